/*
 * Carries out network actions against a remote server, chosen by the "ejecutar_accion" extra of
 * each start request. Three actions post a JSON body built from intent extras through the shared
 * Volley queue: resetting a notification counter, registering a new token, and fetching the
 * vehicle list; two others only log their extras. For the vehicle list, a reply with estado "1"
 * goes to procesarRespuesta, which opens MainMenu through obtenerArrayMoviles with display names
 * and ids, then stores the Gson-parsed Movil array through DaoCboMovil. Replies arrive in Volley
 * callbacks after onStartCommand has returned, and onStartCommand always answers START_NOT_STICKY.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.wespada.condorservicio.modelo.Movil;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.ui.DAO.DaoCboMovil;
import com.example.wespada.condorservicio.web.VolleySingleton;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AServicioTxExterno extends Service {

    /**
     * Action names compared with the "ejecutar_accion" extra; a sender must use exactly these
     * strings or the default case only logs.
     */
    static final String SETEARCONTNOTIFICACIONES     = "setearContNotificaciones";
    static final String REG_NUEVO_TOKEN              = "registrarNuevoTokenDDBBExterna";
    static final String COUNT_NOTIFICACIONES         = "registrarCountNotificacionesPendientes";
    static final String REG_RECEPCION_NOTIFICACION   = "registraRecepcionNotificacion";
    static final String REG_LISTAMOVILES_EXTERNA     = "cargarListaMovilesExterna";


    public AServicioTxExterno() {
    }

    /**
     * Binding is not supported: any bind attempt gets this exception.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public String TAG = "tag_notificacion";
    /**
     * One Gson instance, reused to turn the "moviles" array into Movil objects.
     */
    private Gson gson = new Gson();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent carries no action, so nothing is sent.
        if (intent != null) {
            String str_ejecutar_accion = intent.getStringExtra("ejecutar_accion");
            switch (str_ejecutar_accion) {
                case SETEARCONTNOTIFICACIONES:{
                    String str_id_user = (intent.getStringExtra("id_user") != null) ? intent.getStringExtra("id_user") : null;
                    String str_imei_serial = (intent.getStringExtra("imei_serial") != null) ? intent.getStringExtra("imei_serial") : null;
                    Log.e("tag_notificacion"," ### SETEARCONTNOTIFICACIONES id_user:"+str_id_user+" imei_serial: "+str_imei_serial);
                    // The counter request is sent only when both id_user and imei_serial are
                    // present; otherwise the case just ends.
                    if (str_id_user != null && str_imei_serial != null) {
                        setearContadorServidorExternoHttp(str_id_user,str_imei_serial);
                    }
                    break;
                }
                case REG_NUEVO_TOKEN:{
                    String str_id_user = (intent.getStringExtra("id_user") != null) ? intent.getStringExtra("id_user") : null;
                    String str_imei_serial = (intent.getStringExtra("imei_serial") != null) ? intent.getStringExtra("imei_serial") : null;
                    String str_new_token = (intent.getStringExtra("new_token") != null) ? intent.getStringExtra("new_token") : null;

                    // All three values are required; if any is missing the service returns without
                    // contacting the server.
                    if (str_id_user == null || str_imei_serial == null || str_new_token == null) {
                        return START_NOT_STICKY;
                    } else {
                        txTokenServidorExterno(str_id_user,str_new_token,str_imei_serial);
                    }
                    break;
                }
                // Only logs; cont_bage is read into str_new_token and no request is made.
                case COUNT_NOTIFICACIONES:{
                    String str_id_user = (intent.getStringExtra("id_user") != null) ? intent.getStringExtra("id_user") : null;
                    String str_new_token = (intent.getStringExtra("cont_bage") != null) ? intent.getStringExtra("cont_bage") : null;
                    Log.d(TAG,"Case-> COUNT_NOTIFICACIONES id_user: " + str_id_user+ " new_token: " + str_new_token);
                    break;
                }
                // Only logs; "FechaHoraRecepcion" is printed as literal text, not a time.
                case REG_RECEPCION_NOTIFICACION:{
                    String str_id_user_recibe = (intent.getStringExtra("id_user_recibe") != null) ? intent.getStringExtra("id_user_recibe") : null;
                    Log.d(TAG,"Case-> REG_RECEPCION_NOTIFICACION id_user_recibe: " + str_id_user_recibe+ " FechaHoraRecepcion: " + "FechaHoraRecepcion");
                    break;
                }

                case REG_LISTAMOVILES_EXTERNA: {
                    String str_id_user = (intent.getStringExtra("id_user") != null) ? intent.getStringExtra("id_user") : null;
                    String str_cuenta = (intent.getStringExtra("cuenta") != null) ? intent.getStringExtra("cuenta") : null;
                    String str_mail = (intent.getStringExtra("mail") != null) ? intent.getStringExtra("mail") : null;

                    Log.d("serv_listamoviles"," ### REG_LISTAMOVILES_EXTERNA id_user:"+str_id_user+" cuenta: "+str_cuenta+" str_mail: "+str_mail);
                    // mail is required here although it is not sent to the server; it is only
                    // carried through to MainMenu.
                    if (str_id_user == null || str_cuenta == null || str_mail == null) {
                        return START_NOT_STICKY;
                    } else {
                        obtenerListaMovilesExternoHttp(str_id_user, str_cuenta,str_mail);
                    }
                    break;
                }

                default:{
                    Log.d(TAG,"Case-> default.. ");
                    break;
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Posts id_user and cuenta to Constantes.WISEL; only a reply with estado "1" is processed,
     * other values are logged, and a reply without estado raises a JSONException that is printed.
     */
    private void obtenerListaMovilesExternoHttp(final String str_id_user, final String str_cuenta,final String str_mail) {
        HashMap<String, String> msg = new HashMap<>();
        msg.put("id_user", str_id_user);
        msg.put("cuenta", str_cuenta);
        JSONObject jsonObject = new JSONObject(msg);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constantes.WISEL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str_estado = response.getString("estado");
                    if (str_estado.equals("1")) {
                        procesarRespuesta(response,str_cuenta, str_mail);
                    } else {
                        Log.e(TAG,"-- Error obtenerListaMovilesExternoHttp estado: " + str_estado);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG,"onErrorResponse servidor externo : "+error);
            }
        });
        // Enqueuing returns at once; the listeners above run when the server answers or the
        // request fails.
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Translates the reply estado into an internal code, "1" to 0 and "2" to 1, anything else to
     * -1, which matches no case and does nothing.
     */
    private void procesarRespuesta(JSONObject response, String str_cuenta, String str_mail) {
        try {
            String str_retEstado = response.getString("estado");
            int int_Estado = 0;

            switch (str_retEstado) {
                case "1":
                    int_Estado = 0;
                    break;
                case "2":
                    int_Estado = 1;
                    break;
                default:
                    int_Estado = -1;
                    break;
            }

            switch (int_Estado) {
                case 0:{
                    JSONArray json = response.getJSONArray("moviles");
                    // MainMenu is started before the list is stored; both steps read the same
                    // "moviles" array.
                    obtenerArrayMoviles(json, str_cuenta, str_mail);
                    // Gson maps each array element to a Movil by field name before DaoCboMovil
                    // stores the whole array.
                    Movil[] model = gson.fromJson((json.toString()), Movil[].class);
                    new DaoCboMovil(this).poblarAllComboMovil(model);
                    }
                    break;
                case 1:{
                    // Reads mensaje without using it; a missing key throws JSONException, caught
                    // below.
                    response.getString("mensaje");
                    //---------- ERROR RESPONSE ---------//
                    break;
                    }
                }
            } catch (JSONException e1) {
            e1.printStackTrace();
            }

    }

    /**
     * Builds two parallel arrays for MainMenu, names and ids, each with a fixed first entry, and
     * starts the activity with them.
     */
    private void obtenerArrayMoviles(JSONArray json, String str_cuenta, String str_mail) throws JSONException {
        String codequipo = "0";
        String codCuenta = "0";
        Log.e("serv_listamoviles","------ INI obtenerArrayMoviles ------");
        // One slot more than the array holds, for the fixed first entry; with 3 moviles the arrays
        // have length 4, index 0 fixed and indexes 1 to 3 filled from elements 0 to 2.
        int intlenghtjsonarr = json.length() + 1;

        String[] arrEquipos = new String[intlenghtjsonarr];                 //// ARRAY PARA EL COMBOOOOOO MAESTROOOOO :::: INICIO
        String[] arrCodEqui = new String[intlenghtjsonarr];

        arrEquipos[0] = "EmpresaEjemplo \u00a9";
        arrCodEqui[0] = "0";



        for (int i = 1; i < intlenghtjsonarr; i++) {                        //// ARRAY PARA EL COMBOOOOOO MAESTROOOOO :::: MEDIO
            // Underscores become spaces in the shown name, for example "Camion_01" becomes "Camion
            // 01"; the Id is kept as a string at the same index.
            arrEquipos[i] = json.getJSONObject(i - 1).getString("EquipoDesc").replace("_", " ");
            arrCodEqui[i] = json.getJSONObject(i - 1).getString("Id");
        }

        // codCuenta comes from the first movil; with an empty array it stays "0", and codequipo is
        // "0" in both cases.
        if (intlenghtjsonarr > 1) {
            codequipo = "0";
            codCuenta = json.getJSONObject(0).getString("CodCuenta");
        }
        Intent intent = new Intent(this, MainMenu.class);
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, or Android
        // refuses the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cuenta", str_cuenta);
        intent.putExtra("mail", str_mail);
        intent.putExtra("idCuenta", codCuenta);
        intent.putExtra("idEquipo", codequipo);
        intent.putExtra("arrMoviles", arrEquipos);
        intent.putExtra("arrCodEqui", arrCodEqui);
        startActivity(intent);

    }


    /**
     * Posts id_user and imei_serial to the counter endpoint; the reply estado is only logged,
     * nothing is retried or stored.
     */
    private void setearContadorServidorExternoHttp(final String str_id_user,String str_imei_serial) {
        HashMap<String, String> msg = new HashMap<>();
        msg.put("id_user", str_id_user);
        msg.put("imei_serial", str_imei_serial);
        Log.e(TAG,"setearContadorServidorExternoHttp id_user: " + str_id_user+" \n imei_serial: " + str_imei_serial);
        JSONObject jsonObject = new JSONObject(msg);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constantes.GET_SETEARCONTNOTIFICACIONES, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str_estado = response.getString("estado");

                    Log.e(TAG,"Respuesta servidor externo estado: " + str_estado);
                    if (str_estado.equals("1")) {
                        Log.e(TAG,"-- RETORNO SERV EXTERNO -- setearContadorServidorExternoHttp estado: " + str_estado);

                    } else {
                        Log.e(TAG,"-- Error setearContadorServidorExternoHttp estado: " + str_estado);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG,"onErrorResponse servidor externo : "+error);

            }
        });
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sends id_user, imei_serial and the new token; success and failure are only logged, and a
     * failed request is not retried.
     */
    private void txTokenServidorExterno(final String str_id_user,final String str_new_token,String str_imei_serial) {

        HashMap<String, String> msg = new HashMap<>();
        msg.put("id_user", str_id_user);
        msg.put("imei_serial", str_imei_serial);
        msg.put("token", str_new_token);
        Log.e(TAG,"txTokenServidorExterno id_user: " + str_id_user+" \n imei_serial: " + str_imei_serial);
        JSONObject jsonObject = new JSONObject(msg);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constantes.GET_REGISTRONUEVOTOKENUSER, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str_estado = response.getString("estado");
                    Log.e(TAG,"Respuesta servidor externo estado: " + str_estado);
                    if (str_estado.equals("1")) {
                        Log.e(TAG,"-- RETORNO SERV EXTERNO -- Token registrado correctamente: " + str_estado);

                    } else {
                        Log.e(TAG,"-- RETORNO SERV EXTERNO -- Error al registrar token: " + str_estado);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG,"onErrorResponse servidor externo : "+error);

            }
        });

        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }






}
