/*
 * Lets the user change their password. onCreate stores the account, account id and mail extras in
 * static fields, sends the mail and account to Constantes.caskyApli to fetch a display name, and
 * wires the button. onClick checks the three password fields, hashes the old and new values and
 * passes them to setCambio, which adds the rut and nivel of the first locally stored user and
 * posts everything to Constantes.wiselCamb. Both requests go through the VolleySingleton queue;
 * dameNombre and procesarRespuesta read each reply's "estado" and "mensaje" to set the activity
 * result, show a message or close the screen, while request errors reach empty listeners and
 * change nothing.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.web.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRutActivity extends AppCompatActivity implements View.OnClickListener {
    Button bLogin;
    EditText etPassword,etPassword1,etPassword2;
    TextView txtNombreUser,txtMail;
    private Context context;
    /**
     * These are static, so they outlive this instance; each one is overwritten only when the
     * matching extra is present, otherwise it keeps an earlier launch's value, or null on first
     * use.
     */
    private static String strcuenta,strcodcta,strmail ;
    private static Activity myactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newrut);
        // A missing extra leaves the field as it was rather than clearing it, so the request below
        // may carry values from a previous launch.
        if (getIntent().hasExtra("cuenta")) {strcuenta = getIntent().getStringExtra("cuenta");}
        if (getIntent().hasExtra("idcuen")) {strcodcta = getIntent().getStringExtra("idcuen");}
        if (getIntent().hasExtra("mail")) {strmail = getIntent().getStringExtra("mail");}
        Log.d("maho", "Parametros strcuenta:"+strcuenta + " strmail:"+strmail+ " strcodcuenta: " +strcodcta);
        // The request is only queued here; its reply arrives later, after setContentView has run,
        // so dameNombre can find txtNombreUser.
        obtenerNombreUsuario(strmail,strcuenta);

        etPassword= findViewById(R.id.etPassword);
        etPassword1= findViewById(R.id.etPassword1);
        etPassword2= findViewById(R.id.etPassword2);
        bLogin= findViewById(R.id.bLogin);
        bLogin.setOnClickListener(this);
    }

    /**
     * Builds a JSON body with keys "dame" (here the mail) and "toma" (here the account) and queues
     * a POST. It always returns null because the name only becomes known when the reply reaches
     * dameNombre.
     */
    public String obtenerNombreUsuario(String dam,String toma){
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("dame",dam);
        hashMap.put("toma",toma);
        JSONObject jsonObject = new JSONObject(hashMap);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constantes.caskyApli, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dameNombre(response);
                Log.d("maho", "la respuesta del server:"+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            public String getBodyContentType() {
                // With Volley's default params encoding of UTF-8, this yields "application/json;
                // charset=UTF-8", the same type as the header below.
                return "application/json; charset=" + getParamsEncoding();
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json; charset=utf-8");
                header.put("Accept","application/json");
                return header;
            }
        };
        // The request runs off the main thread, and Volley delivers onResponse back on the main
        // thread, so the listener can touch views.
        VolleySingleton.getInstance(NewRutActivity.this).addToRequestQueue(jsonObjectRequest);
        return null;
    }

    /**
     * For estado "1", mensaje is the user name: it is shown and RESULT_OK is set, but the screen
     * stays open. For "2", the message is shown, the result is set to cancelled and the activity
     * closes. Any other estado, or a reply missing either key (JSONException), leaves the screen
     * untouched. The return value is ignored by the caller.
     */
    private String dameNombre(JSONObject response) {
        try {
            String estado = response.getString("estado"),mensaje=response.getString("mensaje");
            switch (estado) {
                case "1":
                    setResult(RESULT_OK);
                    ((TextView)findViewById(R.id.txtNombreUser)).setText(mensaje);
                    return mensaje;
                case "2":
                    Toast.makeText(NewRutActivity.this, mensaje, Toast.LENGTH_LONG).show();
                    setResult(RESULT_CANCELED);
                    finish();
                    return null;
                default:
                    return null;
            }
        }catch(
        JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public void onClick(View v) {
        // The checks run in a fixed order: old field filled, both new fields filled, new differs
        // from old, both new values at least 4 characters, and the two new values equal. Only when
        // all of them pass does setCambio run. Example: old "abcd" with new "abc" twice passes the
        // empty checks and the differs check, then fails at length 3 < 4, and only the first new
        // field is cleared.
        switch (v.getId())
        {
            case R.id.bLogin:
                etPassword= findViewById(R.id.etPassword);
                etPassword1= findViewById(R.id.etPassword1);
                etPassword2= findViewById(R.id.etPassword2);
                String aux_old = etPassword.getText().toString();
                String aux_new1 = etPassword1.getText().toString();
                String aux_new2 = etPassword2.getText().toString();
                Log.d("maho", "Atento new pass");
                // each failed check stops before the change request is sent
                if(aux_old.isEmpty()){Toast.makeText(getApplication(), "Ingresa password antigua!", Toast.LENGTH_LONG).show(); etPassword.requestFocus(); break;}
                else
                {
                    if(aux_new1.isEmpty()){Toast.makeText(getApplication(), "Ingresa nueva password!", Toast.LENGTH_LONG).show(); etPassword1.requestFocus(); break;}
                    else
                    {
                        if(aux_new2.isEmpty()){Toast.makeText(getApplication(), "Repite nueva password!", Toast.LENGTH_LONG).show(); etPassword2.requestFocus(); break;}
                    }
                }
                // Both new fields are cleared, because the repeat field would otherwise still hold
                // the rejected value.
                if (Utilidades.sonIguales(aux_new1, aux_old)){
                        Toast.makeText(getApplication(), "Nueva Password, debe ser distinta a la antigua.", Toast.LENGTH_LONG).show();
                        etPassword1.setText("");
                        etPassword2.setText("");
                        etPassword1.requestFocus();
                        break;
                }
                // A value of exactly 4 characters passes this check; 3 or fewer is rejected. Only
                // the offending field is cleared.
                if(aux_new1.length()<4) {
                    Toast.makeText(getApplication(), "Nueva Password, debe tener más de 4 caracteres.", Toast.LENGTH_LONG).show();
                    etPassword1.setText("");
                    etPassword1.requestFocus();
                    etPassword1.requestFocus();
                    break;
                }else{
                    if(aux_new2.length()<4) {
                        Toast.makeText(getApplication(), "Nueva Password, debe tener más de 4 caracteres.", Toast.LENGTH_LONG).show();
                        etPassword2.setText("");
                        etPassword2.requestFocus();
                        etPassword2.requestFocus();
                        break;
                    }
                }
                // Only Utilidades.Sha512 hashes of the old and new values reach setCambio, never
                // the typed text. On a mismatch, both new fields are reset so the user retypes
                // them as a pair.
                if (Utilidades.sonIguales(aux_new1, aux_new2)){
                    String codi = Utilidades.Sha512(aux_old);
                    String newi = Utilidades.Sha512(aux_new1);
                    setCambio(codi,newi,strcodcta);
                }else{
                    Toast.makeText(getApplication(), "Error nuevas contraseñas distintas! \nIngresa nuevamente", Toast.LENGTH_LONG).show();
                    etPassword1.setText("");
                    etPassword2.setText("");
                    etPassword1.requestFocus();
                }
                break;
        }
    }

    /**
     * Requires at least one stored user login, because get(0) on an empty list throws. The rut and
     * nivel come from that first stored user, not from the intent extras. Like
     * obtenerNombreUsuario, it returns null right away and the outcome is handled in
     * procesarRespuesta.
     */
    public String setCambio(String old, String nuevo,String id){
        DaoUserApp cup = new DaoUserApp(NewRutActivity.this);
        UserApp userWord = cup.getAllUserLoginList().get(0);
        String rut = userWord.getRut();
        int nivelt = userWord.getNivel();
        // The rut is passed through Utilidades.DameRutSinPuntosNiGuion before it is sent.
        String newrut = Utilidades.DameRutSinPuntosNiGuion(rut);
        Log.d("cambio_activacion","Antes del retorno consulta codcta:"+id+" mail: "+strmail+" newrut_sinpuntos: "+newrut+" nivel: "+ nivelt);
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("dam",id);
        hashMap.put("rut",newrut);
        // The map holds only strings, so nivel is converted; for example, level 2 is sent as "2".
        hashMap.put("nivel",String.valueOf(nivelt));
        hashMap.put("old",old);
        hashMap.put("new",nuevo);
        JSONObject jsonObject = new JSONObject(hashMap);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constantes.wiselCamb, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                procesarRespuesta(response);
                Log.d("cambio_activacion", "retorno:"+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            public String getBodyContentType() {
                return "application/json; charset=" + getParamsEncoding();
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json; charset=utf-8");
                header.put("Accept","application/json");
                return header;
            }
        };
        VolleySingleton.getInstance(NewRutActivity.this).addToRequestQueue(jsonObjectRequest);
        return null;
    }

    /**
     * Estado "1" shows the server message, sets RESULT_OK and closes the screen. "2" sets the
     * result to cancelled but keeps the screen open for another try. "3" sets the result to
     * cancelled and closes. Other codes, or a missing key, change nothing.
     */
    private String procesarRespuesta(JSONObject response) {
        try {
            String estado = response.getString("estado");
            String mensaje = response.getString("mensaje");
            Log.d("maho", "NewMailActivity respuesta " + response);
            switch (estado) {
                case "1":
                    Toast.makeText(getApplication(), mensaje, Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                    finish();
                    return null;
                case "2":
                    Toast.makeText(getApplication(), mensaje, Toast.LENGTH_LONG).show();
                    setResult(RESULT_CANCELED);
                    // Only the old password field is cleared, so the entered new values stay for
                    // the retry.
                    etPassword.setText("");
                    etPassword.requestFocus();
                    return null;
                case "3":
                    Toast.makeText(getApplication(), mensaje, Toast.LENGTH_LONG).show();
                    setResult(RESULT_CANCELED);
                    finish();
                    return null;
                default:
                    return null;
            }
        }catch(
                JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
