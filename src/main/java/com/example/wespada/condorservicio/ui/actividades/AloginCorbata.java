/*
 * Checks the stored credentials at start, then runs a two-step login against the web service using
 * Volley. cargarAdaptador posts a name/value pair to Constantes.SEWA, and the reply goes to
 * procesarRespuesta(JSONObject, String). On estado "1" that method copies the account, user id,
 * payment flag and access level into Constantes and the static fields, then calls
 * cargarListaMoviles. That second request posts the account and the stored user's external id to
 * Constantes.WISEL. obtenerArrayMoviles turns its reply into parallel name and id arrays handed to
 * MainMenu, and because both requests are asynchronous, results are acted on inside the listeners.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.web.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AloginCorbata extends AppCompatActivity {

    /**
     * Static, so the mail and account are shared by every instance; procesarRespuesta sets them on
     * a successful login, and they are read later when the vehicle list request is built and when
     * MainMenu is started.
     */
    private static String strmail;
    private static String strcuenta;

    /**
     * Only validates the user and password held in Constantes; it sets no content view and starts
     * no request itself.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String strUser = "";
        String strPassUser = "";
        Log.d("login_mho","AloginCorbata.java user: onCreate" + Constantes.getStrUser());
            strUser = Constantes.getStrUser();
            strPassUser = Constantes.getStrPassUser();
        Log.d("sos","Llama a getLocation -> LoginActivity");
        // The checks run in order: an empty user is reported before an empty password, and only a
        // non-empty pair reaches Sha512.
        if (strUser.isEmpty()) {
            Toast.makeText(getApplication(), "Ingresa tu RUT", Toast.LENGTH_LONG).show();
        } else if (strPassUser.isEmpty()) {
            Toast.makeText(getApplication(), "Ingresa password", Toast.LENGTH_LONG).show();
        } else {
            Utilidades.Sha512(strPassUser);
            Log.d("sos", "Llama a getLocation -> LoginActivity");
        }

    }

    /**
     * Sends {"dame": name, "toma": valor} as a JSON POST body and returns at once with the initial
     * null, because the outcome is handled later in onResponse on the main thread.
     */
    public String cargarAdaptador(final String name, final String valor){
        String retorna = null;
        Log.d("login_mho", "AloginCorbata.java cargarAdaptador: " +  name );
        String url = Constantes.SEWA;
        Map<String,String> params = new HashMap<>();
        params.put("dame" , name);
        params.put("toma" , valor);
        Log.d("login_mho", "despues: " +  name );

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest usuarioRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject respuesta) {
                Log.d("login_mho","AloginCorbata.java antes del retorno: " );

                // name is passed on as the mail that procesarRespuesta copies into strmail on
                // success.
                String proceso =  procesarRespuesta(respuesta, name);
                Log.d("login_mho"," AloginCorbata.java retorno: " +  proceso );




            }



        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only shows a dialog; no result code is set and the
                // activity stays open.
                showErrorMessage("Error de comunicación, intenta nuevamente");
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type","application/json; charset=utf-8");
                headers.put("Accept","application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // getParamsEncoding is Volley's request charset, UTF-8 by default, so this agrees
                // with the Content-Type header above.
                return "application/json; charset=" + getParamsEncoding();
            }

        };

        VolleySingleton.getInstance(getApplication()).addToRequestQueue(usuarioRequest);

        return retorna;
    }

    /**
     * estado, mensaje and rut are read before the switch, so a reply missing any of them throws
     * JSONException, stores nothing and returns null. The parameter strmail shadows the static
     * field of the same name and is copied into it on success.
     */
    private String procesarRespuesta(JSONObject respuesta, String strmail) {
        Log.d("login_mho","AloginCorbata.java procesarRespuesta: " + respuesta );
        String retorna = null;

        try {
            String estado = "";
            String cuenta = "";
            String rut = "";
            String mensaje = "";

            estado = respuesta.getString("estado");
            mensaje = respuesta.getString("mensaje");
            rut = respuesta.getString("rut");
            // The rut is stored for every reply that carries the three fields, whatever the
            // estado.
            Constantes.setRutUser(rut);



            switch (estado) {
                case "1":
                    // finish() only schedules the activity to close; the rest of this case still
                    // runs, including the follow-up request.
                    setResult(RESULT_OK);
                    finish();
                    cuenta = respuesta.getString("cuenta");
                    this.strcuenta = cuenta;
                    this.strmail = strmail;
                    int cliente_pago = Integer.parseInt(respuesta.getString("cliente_pago"));
                    int nivel = Integer.parseInt(respuesta.getString("nivel"));
                    String iduser = respuesta.getString("id_user");
                    // Joins the fields in the order rut*id_user*cuenta: rut "R", id "42" and
                    // cuenta "7" give "R*42*7".
                    Constantes.setSendUser(Constantes.getRutUser() + "*" + iduser + "*" + cuenta);
                    Constantes.setIdUser(iduser);
                    Constantes.setUserClientePago(cliente_pago);
                    Constantes.setNivelAcceso(nivel);
                    // Must come after strcuenta is assigned, since cargarListaMoviles reads it for
                    // the request body.
                    cargarListaMoviles();
                    retorna = cuenta;
                    break;
                case "2":
                    setResult(RESULT_CANCELED);
                    retorna = null;

                default:
                    break;
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        return retorna;

    }
    private void showErrorMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AloginCorbata.this);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    public void cargarListaMoviles(){
        // The id sent is the external id of the locally stored person with id 1, not the id_user
        // just received into Constantes.
        String iduser = "" + new DaoUserApp(this).getPersona(1L).getId_externa();
        Log.d("login_mho", "MovilFragment Cargar ACTOVAR lista Constantes.getIdUser(): " + iduser );

        String url = Constantes.WISEL;
        Map<String,String> params = new HashMap<>();
        params.put("cuenta" , strcuenta);
        params.put("id_user", iduser);
        JSONObject jsonObject = new JSONObject(params);



        Log.d("login_mho", "AloginCorbata.java cargarListaMoviles: " +  strcuenta);
        JsonObjectRequest activoRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject respuesta) {
                // Calls the one-argument overload, which only looks for the vehicle list.
                procesarRespuesta( respuesta);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error de comunicación, intenta nuevamente", Toast.LENGTH_LONG).show();
            }
        });
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(activoRequest);

    }

    /**
     * Only estado "1" leads on to MainMenu; any other estado, or a missing field, ends here with
     * no feedback to the user.
     */
    private void procesarRespuesta(JSONObject respuesta) {
        try {
            Log.d("login_mho","AloginCorbata.java procesarRespuesta: " + respuesta );
            String estado = "";
            estado = respuesta.getString("estado");

            switch (estado) {
                case "1":
                    JSONArray json = respuesta.getJSONArray("moviles");
                    obtenerArrayMoviles(json);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void obtenerArrayMoviles(JSONArray json) throws JSONException{

        Log.d("login_mho","AloginCorbata.java obtenerArrayMoviles: " + this + " cuenta: " + strcuenta + " strmail: " + strmail);
        // One extra slot at index 0 holds a fixed entry, so both arrays are one longer than the
        // JSON list. Two vehicles give length 3, with JSON item i-1 stored at index i.
        String[] Moviles = new String[json.length()+1];
        String[] CodEqui = new String[json.length()+1];

        Moviles[0] = "Empresa Ejemplo";
        CodEqui[0] = "0";

        for(int i =1; i < Moviles.length ; i++){
            // Underscores in the description become spaces for display.
            Moviles[i] = json.getJSONObject(i-1).getString("EquipoDesc").replace("_", " ");
            CodEqui[i] = json.getJSONObject(i-1).getString("Id");
        }
        String idCuent = "0";
        // With an empty list the arrays hold only the fixed entry and idCuenta stays "0";
        // otherwise the account code is taken from the first vehicle alone.
        if(Moviles.length>1)
            idCuent = json.getJSONObject(0).getString("CodCuenta");
        Intent intent = new Intent(this, MainMenu.class);
        intent.putExtra("cuenta", strcuenta);
        intent.putExtra("mail", strmail);
        intent.putExtra("idCuenta", idCuent);
        // idEquipo is always "0", the same code as the fixed first entry.
        intent.putExtra("idEquipo", "0");
        intent.putExtra("arrMoviles", Moviles);
        intent.putExtra("arrCodEqui",CodEqui);
        Log.d("login_mho","AloginCorbata.java ComboMoviles this: " + this + " cuenta: " + strcuenta + " strmail: " + strmail + " idCuent: " + idCuent + " Moviles.length" + Moviles.length + " CodEqui:" +  CodEqui.toString());
        startActivity(intent);

    }


}
