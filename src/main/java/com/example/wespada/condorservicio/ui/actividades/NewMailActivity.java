/*
 * Handles a password change for the account passed in the intent. It reads account, account code
 * and mail into static fields, shows the mail and asks the server for a display name. The bLogin
 * click checks that the old, new and repeated passwords are non-empty, that the new one differs
 * from the old one, has at least four characters and matches the repeat, then setCambio posts the
 * account, the mail and both encoded values. Replies come back on Volley callbacks: dameNombre
 * fills in the name or closes the screen, and procesarRespuesta turns the server's estado into
 * finishing, retrying or closing.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.web.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password change screen. It shows the mail and a user name fetched from the server, validates
 * three fields, and sends the old and new passwords encoded with Utilidades.Sha512. On success
 * it stores the new value locally.
 */
public class NewMailActivity extends AppCompatActivity implements View.OnClickListener{
    EditText etPassword,etPassword1,etPassword2;
    TextView txtMail,txtNombreUser;
    /**
     * Static, so values from an earlier launch remain when an intent lacks one of the extras.
     */
    private static String strmail;
    private static String strcodcta;
    private static String strcuenta;
    Button bLogin;
    private static Activity myactivity;
    private Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmail);

        if (getIntent().hasExtra("cuenta")) strcuenta = getIntent().getStringExtra("cuenta");//ID QUE MIRA
        if (getIntent().hasExtra("idcuen")) strcodcta = getIntent().getStringExtra("idcuen");
        if (getIntent().hasExtra("mail")) strmail = getIntent().getStringExtra("mail");

        Log.d("maho_cambio", "Parametros strcuenta:" +strcuenta + " strmail:" + strmail + " strcodcuenta: " + strcodcta  );
        TextView textView = findViewById(R.id.txtMail);
        // The request is only queued here; its reply arrives later on the main thread, so the name
        // appears after the views are wired, and the null return value is ignored.
        obtenerNombreUsuario(strmail,strcuenta);
         textView.setText(strmail);
        etPassword  = findViewById(R.id.etPassword);
        etPassword1 = findViewById(R.id.etPassword1);
        etPassword2 = findViewById(R.id.etPassword2);
        bLogin = findViewById(R.id.bLogin);
        bLogin.setOnClickListener(this);
    }

    /**
     * Sends the mail as dame and the account as toma in a JSON body to Constantes.caskyApli; the
     * error listener does nothing, so on failure the name field stays as it was.
     */
    public String obtenerNombreUsuario(final String dame, final String toma){
        Map<String, String> params = new HashMap<String, String>();
        params.put("dame", dame);
        params.put("toma", toma);

        JSONObject jsonObject = new JSONObject(params);
        VolleySingleton.getInstance(this).addToRequestQueue(

                        new JsonObjectRequest(Request.Method.POST,Constantes.caskyApli, jsonObject, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                 dameNombre(response);
                                Log.d("maho", "la respuesta del server:" + response);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }){
                            // Headers declare a JSON body and ask for a JSON reply, matching the
                            // JSONObject request and response types.
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<String, String>();
                                headers.put("Content-Type", "application/json; charset=utf-8");
                                headers.put("Accept", "application/json");
                                return headers;
                            }

                            @Override
                            public String getBodyContentType() {
                                return "application/json; charset=" + getParamsEncoding();
                            }
                        }
                );
        return null;
    }

    /**
     * estado 1 shows mensaje as the user name; estado 2 shows it in a toast and closes with
     * RESULT_CANCELED; any other estado, or a reply missing either key (a JSONException), changes
     * nothing on screen.
     */
    private String dameNombre(JSONObject response){
        try {

            String estado = response.getString("estado");
            String msg = response.getString("mensaje");
            Log.d("retorno"," response: "+response);
            switch (estado) {
                case "1":
                    setResult(Activity.RESULT_OK);
                    ((TextView) findViewById(R.id.txtNombreUser)).setText(msg);
                    return msg;
                case "2":
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The fields are looked up again on each click, and validation stops at the first failing
        // check, leaving focus on the field that failed.
        if(v.getId()==R.id.bLogin){
            etPassword  = findViewById(R.id.etPassword);
            etPassword1 = findViewById(R.id.etPassword1);
            etPassword2 = findViewById(R.id.etPassword2);
            String strnewPass_0 = etPassword.getText().toString();
            String strnewPass_1 = etPassword1.getText().toString();
            String strnewPass_2 = etPassword2.getText().toString();
            Log.d("maho", "Atento new pass");
            if(strnewPass_0.isEmpty()){   Toast.makeText(getApplication(), "Ingresa password antigua!", Toast.LENGTH_LONG).show();  etPassword.requestFocus(); return; }
            else if( strnewPass_1.isEmpty()){      Toast.makeText(getApplication(), "Ingresa nueva password!", Toast.LENGTH_LONG).show();  etPassword1.requestFocus(); return; }
            else  if(strnewPass_2.isEmpty() ){              Toast.makeText(getApplication(), "Repite nueva password!",Toast.LENGTH_LONG).show();   etPassword2.requestFocus(); return; }

            // The check runs before any length check, and both new-password fields are cleared so
            // the user re-enters them together.
            if( Utilidades.sonIguales(strnewPass_1, strnewPass_0)){  // Una nueva contraseña no puede ser igual a la antigua.
                Toast.makeText(getApplication(), "Nueva Password, debe ser distinta a la antigua.", Toast.LENGTH_LONG).show();
                etPassword1.setText("");
                etPassword2.setText("");
                etPassword1.requestFocus();
                return;
            }
            // Each new field is length-checked on its own: "abc" in either one is rejected, while
            // exactly four characters such as "abcd" passes.
            if(strnewPass_1.length()<4){
                Toast.makeText(getApplication(), "Nueva Password, debe tener más de 4 caracteres.", Toast.LENGTH_LONG).show(); etPassword1.setText("");  etPassword1.requestFocus(); etPassword1.requestFocus();
                return;
            }else if(strnewPass_2.length()<4){
                Toast.makeText(getApplication(), "Nueva Password, debe tener más de 4 caracteres.", Toast.LENGTH_LONG).show(); etPassword2.setText("");  etPassword2.requestFocus(); etPassword2.requestFocus();
                return;
            }
            // Only when the two new entries match are the old and new passwords run through
            // Utilidades.Sha512, and setCambio receives only those encoded values.
            if (  Utilidades.sonIguales(strnewPass_1, strnewPass_2)){
                String strnewPaCodificada = Utilidades.Sha512(strnewPass_1);
                String strantePassCODIFICADA = Utilidades.Sha512(strnewPass_0);
                setCambio(strcuenta,strmail, strantePassCODIFICADA , strnewPaCodificada);
            }else{
                Toast.makeText(getApplication(), "Error nuevas contraseñas distintas! \nIngresa nuevamente", Toast.LENGTH_LONG).show();
                etPassword1.setText("");
                etPassword2.setText("");
                etPassword1.requestFocus();
            }
        }
    }

    /**
     * Posts the keys dam, tom, old and new to Constantes.simonCamb and hands the reply to
     * procesarRespuesta with the mail and the encoded new value, so a success can be stored
     * locally; the error listener does nothing, leaving the screen open with its fields as they
     * were.
     */
    public String setCambio(final String damecuenta, final String tomamail, final String antigua, final String nueva){
        Map<String, String> params = new HashMap<String, String>();
        params.put("dam", damecuenta);
        params.put("tom", tomamail);
        params.put("old", antigua);
        params.put("new", nueva);

        JSONObject jsonObject = new JSONObject(params);
        VolleySingleton.getInstance(this).addToRequestQueue(
                new JsonObjectRequest(Request.Method.POST,Constantes.simonCamb, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        procesarRespuesta(response,tomamail,nueva);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        headers.put("Accept", "application/json");
                        return headers;
                    }
                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=" + getParamsEncoding();
                    }
                }
        );
        return null;
    }

    /**
     * Maps estado in two steps: "1" stores the value locally and finishes with RESULT_OK, "2"
     * clears and refocuses the old-password field and stays open, "3" finishes with
     * RESULT_CANCELED, and anything else shows nothing. For example, {estado:"2", mensaje:m} shows
     * m and keeps the screen.
     */
    private String procesarRespuesta(JSONObject response, String tomamail, String nueva){
        try {
            int caso_de_uso = -1;
            String estado = response.getString("estado");
            String msg = response.getString("mensaje");
            Log.d("maho", "NewMailActivity respuesta " + response);
            switch (estado) {
                case "1":
                    caso_de_uso = 0;
                    break;
                case "2":
                    caso_de_uso = 1;
                    break;
                case "3":
                    caso_de_uso = 2;
                    break;
                default:
                    caso_de_uso = -1;
                   break;
            }
            switch (caso_de_uso) {
                case 0:
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_OK);
                    // Stores the encoded new value against the mail, the same value that was sent
                    // to the server.
                    DaoUserApp daopesoap = new DaoUserApp(getApplication());
                               daopesoap.actualizarPassUserApp(tomamail,nueva);
                    finish();
                    break;
                case 1:
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_CANCELED);
                    etPassword.setText("");
                    etPassword.requestFocus();
                    break;
                case 2:
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
