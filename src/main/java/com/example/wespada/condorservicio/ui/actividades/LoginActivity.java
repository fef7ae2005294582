/*
 * Login screen that resolves a user either from the locally stored record or from a web service.
 * Tapping bLogin with both fields empty reuses the stored user (id 1) when one exists. With both
 * fields filled, the stored user is reused if its email and password match the SHA-512 of the
 * typed password. Otherwise the hashed password and the typed RUT are posted with Volley to
 * Constantes.SEWA, and procesarRespuestaLogin handles the JSON reply. Estado "1" clears the local
 * alarm, state and contact tables, stores the new user and loads its mobiles; "2", "3" and "4"
 * show the message and reset fields. Both success paths publish the user id and email through
 * Constantes and give the account to Fm_cboMovil.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.DAO.DaoAlarmas;
import com.example.wespada.condorservicio.ui.DAO.DaoContacto;
import com.example.wespada.condorservicio.ui.DAO.DaoEstado;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.ui.fragmentos.Fm_cboMovil;
import com.example.wespada.condorservicio.web.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Used only by registraUserDDBBLocal; the other logs use literal tags.
     */
    public static String TAG="tag_login";
    EditText etUsername, etPassword;
    Button bLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);

        bLogin = findViewById(R.id.bLogin);
        bLogin.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        // Only bLogin is handled; any other view id does nothing.
        switch (view.getId()){
            case R.id.bLogin:
                String strEmail = etUsername.getText().toString();
                String strPass_username = etPassword.getText().toString();
                DaoUserApp objDaoUserApp = new DaoUserApp(LoginActivity.this);
                boolean existeRegistro = objDaoUserApp.ExiteUnRegistro();

                // With both fields empty and a stored user, its email and password replace the
                // empty strings, so the empty-field toasts below do not fire.
                if (strEmail.isEmpty() && strPass_username.isEmpty() && existeRegistro) {
                    // validar si se ingresan credenciales si es valida, sino camban
                    Log.d("esta_registrado", "No ingresa Credenciales y existe usuario local logeado previamente ");
                    // Record id 1 is treated as the single stored user.
                    UserApp newUser = objDaoUserApp.getPersona(1L);
                        strEmail = newUser.getEmail();
                        strPass_username = newUser.getPass();
                        Log.d("esta_registrado", "Carga Parametros DDBB Local");

                    // procesarComboMovilLocal calls finish(), but finish only schedules closing,
                    // so the Constantes lines after it still run.
                    procesarComboMovilLocal(newUser);
                        Log.d("esta_registrado", " 1 useron");
                        Constantes.setIdUser(String.valueOf(newUser.getId_externa()));
                        Constantes.setemailUser(newUser.getEmail());
                } else if (!strEmail.isEmpty() && !strPass_username.isEmpty()) {
                    // Si email o contraseña no son vacios se pide los Datos a la Ddbb
                    Log.d("login_reg", "Ingresa Credenciales, luego valida cargar usuario desde DDBB Local o DDBB Externa ");

                    // Stays false when there is no stored user or the stored user does not match,
                    // and that sends the login to the server.
                    boolean validaUserLog = false;
                    //si Existe local validar que sea el mismo usuario para cargar desde el local
                    if (existeRegistro) {
                        //si es el mismo load usuario local
                        UserApp newUser = objDaoUserApp.getPersona(1L);
                        Log.d("login_reg","1");
                        // The stored password is the hash saved from an earlier server login, so
                        // the typed password is hashed before comparing.
                        if (validaUltimoUserLocalregistrado(newUser,strEmail,strPass_username)) {
                            // si es el mísmo carga los datos locales
                            Log.d("login_reg", "2");
                            validaUserLog = true;
                            Log.d("login_reg", "Carga Parametros DDBB Local");
                            procesarComboMovilLocal(newUser);
                            Constantes.setIdUser(String.valueOf(newUser.getId_externa()));
                            Constantes.setemailUser(newUser.getEmail());
                        }
                    }

                    if (!validaUserLog) {
                        // si no es el mísmo carga desde la DDBB externa, que limpia las tablas config al validar
                        strPass_username=Utilidades.Sha512(strPass_username);
                          // The request runs asynchronously; onClick returns at once and the reply
                          // is handled later in procesarRespuestaLogin.
                          cargarAdaptador(strEmail, strPass_username);

                    }
                }

                // Reached on every path. With only one field filled, neither branch above runs,
                // and the first empty field (RUT first) is named. With both empty and no stored
                // user, the RUT toast shows. After a server login, strPass_username holds the
                // non-empty hash, so nothing shows.
                if (strEmail.isEmpty()) {
                    Toast.makeText(getApplication(), "Ingresa tu RUT", Toast.LENGTH_LONG).show();
                    etUsername.requestFocus();
                    break;
                }else if (strPass_username.isEmpty()) {
                    Toast.makeText(getApplication(), "Ingresa Clave", Toast.LENGTH_LONG).show();
                    etPassword.requestFocus();
                    break;
                }
        }
    }
    /**
     * Sets RESULT_OK and finish() first; the rest still runs. It gives Fm_cboMovil the stored
     * account and email, then loads the mobiles from local data using the account and external id.
     * The returned account is ignored by both callers.
     */
    private String procesarComboMovilLocal(UserApp userlogin) {

        Log.d("login_reg", "procesarComboMovilLocal: " + userlogin.getIdcuenta()+" meil: "+userlogin.getEmail());
        //cargar combo movil
        setResult(RESULT_OK);
        finish();

        Fm_cboMovil objDatos = new Fm_cboMovil();

        Fm_cboMovil.Setear(LoginActivity.this, userlogin.getIdcuenta(), userlogin.getEmail());
        Log.d("login_reg", "procesarComboMovilLocal userlogin.getIdcuenta(): " + userlogin.getIdcuenta()+" userlogin.getEmail(): "+userlogin.getEmail());
        objDatos.cargarListaMovilesLocal(userlogin.getIdcuenta(),String.valueOf(userlogin.getId_externa())); // LOCAL

        return userlogin.getIdcuenta();
    }


    /**
     * Both comparisons use exact String.equals: the email with the typed text and the stored
     * password with the SHA-512 of the typed password. Any difference returns false.
     */
    public boolean validaUltimoUserLocalregistrado(UserApp userlogin, String emailEdit, String userPassword){
        boolean retorno = false;
        String pass = Utilidades.Sha512(userPassword);
        if ((userlogin.getEmail().equals(emailEdit)) && (userlogin.getPass().equals(pass))) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Posts {"dame": pMail, "toma": pass}, where pass is already hashed by the caller. Always
     * returns null; the outcome arrives only through the listeners.
     */
    public String cargarAdaptador(String pMail, String pass){

        Map<String, String> params = new HashMap<String, String>();
        // Holds the etUsername text, which the empty-field toast asks for as a RUT.
        String rutUser=pMail;
        params.put("dame", rutUser);
        params.put("toma",pass);
        Log.d("login_reg", "LoginActivity.java toma enviada");

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(
                        Request.Method.POST,
                        Constantes.SEWA,
                        jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // ESTO SE EJECUTA SI SE OBTIENE RESPUESTA DEL WEBSERVICE
                                Log.d("login_reg", "LoginActivity.java retorno: "+procesarRespuestaLogin(response, rutUser, pass));
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // ESTO SE EJECUTA SI FALLA LA COMUNICACIÓN
                                Toast.makeText(getApplication(), "Error de comunicación, intenta nuevamente", Toast.LENGTH_LONG).show();
                            }
                        }
                )
                {
                    //cabeceras codificación con el formato celular
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // These headers replace Volley's defaults for this request.
                        Map<String,String> headers = new HashMap<String, String>();
                        headers.put("Content-Type","application/json; charset=utf-8");
                        headers.put("Accept","application/json");
                        return headers;
                    }

                    @Override
                    public String getBodyContentType() {
                        // Volley's getParamsEncoding defaults to UTF-8, giving "application/json;
                        // charset=UTF-8".
                        return "application/json; charset=" + getParamsEncoding();
                    }
                };
        // The shared queue is built from the application context, so it does not hold this
        // activity.
        VolleySingleton.getInstance(getApplication()).addToRequestQueue(jsonObjectRequest);

        return null;
    }

    /**
     * Builds a UserApp from the reply plus the given email and hashed password. A missing key or a
     * wrong type throws JSONException, leaving retorno false so nothing is stored. The method
     * always returns true, and its caller ignores the value.
     */
    private boolean registraUserDDBBLocal(JSONObject clienteJson, String email, String pass_login){
        boolean retorno=false;

        Log.d(TAG, "registraUserDDBBLocal: "+clienteJson);

        UserApp newUsuario =null;
        try {

            newUsuario = new UserApp(clienteJson.getInt("idexterno"),
                    clienteJson.getString("rut"),
                    clienteJson.getString("cuenta"),
                    clienteJson.getString("nomcompleto"),
                    email,
                    pass_login,
                    clienteJson.getString("fono"),
                    clienteJson.getInt("nivel"),
                    clienteJson.getInt("estado"),
                    clienteJson.getString("direccion"),
                    clienteJson.getInt("cliente_pago"),
                    clienteJson.getInt("activasonora"),
                    clienteJson.getInt("cod_grupo"),
                    clienteJson.getInt("cod_vehiculos"),
                    clienteJson.getInt("cod_familia"),
                    clienteJson.getInt("tot_contactos"),
                    clienteJson.getInt("cod_comunal"),
                    clienteJson.getInt("cod_regional"),
                    clienteJson.getString("nom_icono"),
                    1);

            retorno = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (retorno){

            DaoUserApp objDaoUserApp = new DaoUserApp(LoginActivity.this);

            List<UserApp> listdaoUserApp = objDaoUserApp.getAllUserLoginList();

            // Whether the table is empty or not, the same poblarUserApp call runs; the branches
            // differ only in their log message.
            if (listdaoUserApp.size() == 0) {
                objDaoUserApp.poblarUserApp(newUsuario);
                Log.d("login_reg","DAO vacia se inserta un registro UserApp:");
            } else if (listdaoUserApp.size() > 0){
                objDaoUserApp.poblarUserApp(newUsuario);

                Log.d("login_reg", "DAO con registro se inserta un nuevo registro UserApp:");
            } else
                Log.d("login_reg","DAO POR DEFECTO:");
        }

        return true;
    }



    /**
     * Reads estado, mensaje and rut first. If any is missing, the JSONException is caught and null
     * is returned with no toast. The RUT is stored in Constantes before estado is checked, so
     * rejected logins also set it.
     */
    private String procesarRespuestaLogin(JSONObject jsonObject, String email, String pass_username ) {
        Log.d("login_reg", "procesarRespuesta: "+jsonObject);
        try {
            int count = 0;
            String valor_retornado;

            String estado = jsonObject.getString("estado");
            String mensaje = jsonObject.getString("mensaje");
            Constantes.setRutUser(jsonObject.getString("rut"));

            Log.d("login_reg","Estado: "+estado);
            int caso;

            // Maps estado "1" to "4" onto cases 0 to 3; any other value becomes -1.
            switch (estado) {
                case "1":
                    caso=0;
                    break;
                case "2":
                    caso=1;
                    break;
                case "3":
                    caso=2;
                    break;
                case "4":
                    caso=3;
                    break;
                default:
                    caso=-1;
                    break;
            }

            switch (caso) {

                case 0:
                    Log.e("login_reg", "------ SETEAR TABLAS CONFIG ------");

                    // Case 0: the alarm, state and contact tables are cleared before the new user
                    // is stored, so no data from a previous user remains.
                    DaoAlarmas objDaoAlarmas = new DaoAlarmas(getApplication());
                    objDaoAlarmas.eliminaRegistros();

                    DaoEstado objDaoEstado = new DaoEstado(getApplication());
                    objDaoEstado.eliminaRegistros();

                    DaoContacto objDaoContactoLogin = new DaoContacto(getApplication());
                    objDaoContactoLogin.eliminaRegistros();

                    // Its boolean result is ignored; the login continues even if the JSON could
                    // not be stored.
                    registraUserDDBBLocal(jsonObject, email, pass_username);

                    Log.e("login_reg", "------ INI cargarAdaptador Tablas CONFIG DDBB EXTERNA ------");

                    setResult(RESULT_OK);
                    valor_retornado = jsonObject.getString("cuenta");

                    Fm_cboMovil objDatos = new Fm_cboMovil();
                    Fm_cboMovil.Setear(LoginActivity.this, valor_retornado, email);

                    count = Integer.parseInt(jsonObject.getString("cliente_pago"));
                    int nivelAcceso = Integer.parseInt(jsonObject.getString("nivel"));

                    // Joins the RUT, external id and account with "*"; for example, RUT "11-1", id
                    // "42" and account "7" give "11-1*42*7".
                    Constantes.setSendUser(Constantes.getRutUser()+"*"+jsonObject.getString("idexterno")+"*"+valor_retornado);
                    Constantes.setIdUser(jsonObject.getString("idexterno"));
                    Constantes.setemailUser(email);
                    Log.d("login_reg", "procesarRespuestaLogin DDBB Externa idUser: " +Constantes.getIdUser()+" email: "+Constantes.getemailUser());
                    Constantes.setUserClientePago(count);

                    Constantes.setNivelAcceso(nivelAcceso);
                    // Called after Fm_cboMovil.Setear has received this account and email.
                    objDatos.cargarListaMovilesExterna();

                    Toast.makeText(getApplication(),
                            mensaje, Toast.LENGTH_LONG).show();
                    // The returned account only reaches the log line in the response listener.
                    finish();
                    return valor_retornado;
                // Estado "2": shows the message and clears both fields for a new attempt.
                case 1:

                    String men1 = mensaje + "\n" + "Ingresa nuevamente";
                    Toast.makeText(getApplication(),men1, Toast.LENGTH_LONG).show();

                    setResult(RESULT_CANCELED);

                    etUsername.setText("");
                    etPassword.setText("");//password
                    etUsername.requestFocus();

                    return null;

                // Estado "3": only the password is cleared, so the typed RUT stays.
                case 2:
                    String men2 = mensaje + "\n" + "Ingresa nuevamente";

                    Toast.makeText(getApplication(),men2, Toast.LENGTH_LONG).show();

                    setResult(RESULT_CANCELED);

                    etPassword.setText("");//password
                    etPassword.requestFocus();

                    return null;

                // Estado "4": adds provider contact text to the message; the "Case 4" log refers
                // to estado "4", not case 4.
                case 3:

                    String mensaje_login = mensaje + "\n" + "Contacta al proveedor Servicios Ejemplo";
                    Log.d("login_reg", "Case 4 "+mensaje_login);

                    Toast.makeText(getApplication(),
                            mensaje_login, Toast.LENGTH_LONG).show();

                    setResult(RESULT_CANCELED);

                    etUsername.setText("");
                    etPassword.setText("");//password
                    etUsername.requestFocus();
                    return null;


                // An unknown estado gives no toast and no activity result, and the fields are left
                // as typed.
                default:
                    return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows a message with an "Ok" button whose null listener just dismisses the dialog.
     */
    private void showErrorMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Ok",null);
        builder.show();
    }

}
