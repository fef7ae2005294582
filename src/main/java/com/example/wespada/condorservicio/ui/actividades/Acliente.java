/*
 * Keeps a WebSocket to the alert server for the locally stored user and turns alarm codes pushed
 * on it, or found by a later sync, into a notification-service start and a reload of MainMenu. The
 * constructor must run first, because it fills the static user fields read by the socket URL, the
 * account check in output and the sync parameters. SocketOnLine drives the socket's lifecycle: it
 * pings or reopens, then waits for the listener, which runs on OkHttp's threads, to set the
 * volatile SOCKET_ON_LINE flag. getExisteNotificacionPendiente trims the local alarm table and
 * asks the server, through Volley, for events newer than the newest local id.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.wespada.condorservicio.modelo.Alarma;
import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.DAO.DaoAlarmas;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.web.VolleySingleton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Acliente {

    /**
     * Static, so every instance shares one client; while it is null, SocketOnLine knows that no
     * socket has been started yet.
     */
    private static OkHttpClient client;
    /**
     * Written by the listener thread and read by SocketOnLine after its sleep; it is volatile so
     * the waiting thread sees the listener's write.
     */
    private volatile boolean SOCKET_ON_LINE = false;
    private static String TAG = "mho_socke";
    private WebSocket ws = null;
    private Request request = null;
    private Response myResponse = null;
    private EchoWebSoketListener listener = null;
    private static Acliente mInstance;
    private static Context context;
    private Gson gson = new Gson();
    /**
     * These static user fields are overwritten by each constructor call, so all instances use the
     * data of the most recently built one.
     */
    private static String mailuser;
    private static String coduserexterno;
    private static String idcuenta;
    private static String strcuenta;


    public Acliente(Context context)
    {
        // Assigns the static context through this and keeps only the application context, so the
        // static field never holds an Activity.
        this.context    = context.getApplicationContext();

        DaoUserApp daoUserApp   = new DaoUserApp(Acliente.context);
        // Always reads the local user with id 1. Its email names the socket channel, and its group
        // code becomes the idcuenta that incoming messages must match.
        UserApp usuario   = daoUserApp.getPersona(1);
        mailuser            = usuario.getEmail();
        strcuenta           = usuario.getIdcuenta();
        idcuenta            = String.valueOf(usuario.getCod_grupo());
        coduserexterno      = String.valueOf(usuario.getId_externa());

        Log.d(TAG, "_-_-_-_- INI SINCRONIZAR NOTIFICACIONES  _-_-_-_-");
        Log.d(TAG, "_-_-_-_- this.mailuser: "+ mailuser +" this.coduserexterno: "+ coduserexterno +" this.strcuenta: " + strcuenta+ "" +
                " this.idcuenta: "+ idcuenta);
        Log.d(TAG, "_-_-_-_- FIN SINCRONIZAR NOTIFICACIONES  _-_-_-_-");

    }

    private void iniciarSocket(){
        // Each call builds a new client and listener instead of reusing the old ones, which is why
        // SocketOnLine closes the previous connection before every reopen.
        client      = new OkHttpClient();
        listener    = new EchoWebSoketListener();
        request     = new Request.Builder().url("ws://alertas.example:8080/Websockalertas/chat/"+mailuser).build();
        Log.d(TAG, "-_-_-_-_    Constantes.URL_WSOCK_NOTIFICACION  -_-_-_-_ws://alertas.example:8080/Websockalertas/chat/");
        Log.d(TAG, "-_-_-_-_    INICIALIZAR SOCKET  -_-_-_-_"+mailuser);

        try {
            ws          = client.newWebSocket(request, listener);

            // The flag turns true as soon as newWebSocket returns, before any reply arrives. A
            // SocketOnLine call that starts the socket therefore returns true after its wait,
            // unless the sleep is interrupted.
            SOCKET_ON_LINE  = true;
        }
        catch (Exception e){
            Log.d(TAG, "ERROR!! AL INICIALIZAR SOCKET ");
            // Only the new client's dispatcher is shut down; client stays non-null, so the next
            // SocketOnLine call takes the ping branch.
            client.dispatcher().executorService().shutdownNow();

        }
    }

    /**
     * Checks liveness in three steps: clear the flag, then either start a socket (when there is no
     * client yet) or send PING, then sleep one second and test whether the flag was set in the
     * meantime. The call blocks its thread for about a second. For example, any text message
     * parsed by onMessage during the sleep makes it return true; without one, the socket is
     * closed, reopened and false is returned.
     */
    public boolean SocketOnLine(){
        /**
         * Se Reiniciliza la variable en falso, para que la clase EchoWebSoketListener controle
         * si recibe en el intervalo pedido ( wait de 1000ms)
         * */

        SOCKET_ON_LINE = false;

        /**
         * Se consulta si esta ok el objeto cliente, en caso de haber error el socket
         * no se inicializa, regenera objeto cliente
         * */
        if ( client == null){
            Log.d(TAG, "-_-_-_-_    SOCKET OFF, POR LO QUE SE INICIA  -_-_-_-_");
            iniciarSocket();
        }
        else{
            try {
                // A null ws or a send that throws lands in the catch, which replaces the socket.
                // The reply itself is expected in onMessage.
                ws.send("PING");            // Simulando consulta estado de conexión socket
                Log.d(TAG, "Se Envia PING Esperar Respuesta -> PONG ");
            }
            catch (Exception e) {
                cerrarConexionSocket();
                Log.d(TAG, "Error al Enviar PING!!! _-__-_ Crea Nuevo socket _-__-_");
                iniciarSocket();
            }
        }
        /**
         * Se espera la respuesta de la función EchoWebSoketListener.onMessage,
         * este metodo es controlado por la libreria okhttp3.
         * */
        boolean is_Ok_Thread    = false;

        try {
            Thread.sleep(1000);     // se le da 1000ms para que cambie la variable SOCKET_ON_LINE
            is_Ok_Thread = true;
        }
        catch(InterruptedException ie) {
            ie.printStackTrace();
        }

        // Both conditions must hold, so an interrupted sleep counts as a failure even when the
        // flag was set.
        if ( (SOCKET_ON_LINE) && (is_Ok_Thread) ){
            return true;
        }
        else{
            cerrarConexionSocket();
            Log.d(TAG, "No hay PONG!!_-__-_ INICIALIZAR SOCKETE!!! _-__-_");
            // This reopen sets the flag true again at once, but the method still returns false for
            // this round.
            iniciarSocket();    // se crea el nuevo hilo para una tercera posibilidad de setear la variable global.
        }

        return false;
    }

    /**
     * cancel drops the socket at once without a closing handshake, and the dispatcher's executor
     * is then shut down; the client reference itself is kept.
     */
    public void cerrarConexionSocket(){

        if (client != null ){
            Log.d(TAG,  "-_-_-_-_    CERRAR CONEXION SOCKET  -_-_-_-_" + client.cookieJar().toString());
            if (ws != null) ws.cancel();
            client.dispatcher().executorService().shutdownNow();
        }
        else{
            Log.d(TAG, "-_-_-_-_    NO EXISTE CONEXION SOCKET PARA CERRAR  -_-_-_-_"+mailuser);
        }

    }

    private final class EchoWebSoketListener extends WebSocketListener {
        private static final int NORMAL_CLOSURE_STATUS = 1000;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            myResponse = response;
            Log.d(TAG, "MHO onOpen response : " + response);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.d(TAG, "onMessage Antes de parsear : " + text);

            // The parsed fields are read by position: 0 is the alarm code, 1 is compared with
            // PONG, 2 is logged text, 3 is the online mark and 4 is passed to output as idequipo.
            // A message that parses into fewer than five fields makes these reads throw.
            String[] str_mensaje      = Utilidades.ParseaCadena(text);

            String cadena_deformada =  str_mensaje[2]+" cod_alarma: "+ str_mensaje[0];
            Log.d(TAG, "-_-_-_-_ Recibe Mensaje : " + cadena_deformada);

            // Any text message, not only PONG, marks the socket live for the SocketOnLine wait, so
            // the check below only adds a log line.
            SOCKET_ON_LINE  = true;

            if ( (str_mensaje[3].equals("1"))  || (str_mensaje[1].equals("PONG"))){
                SOCKET_ON_LINE  = true;
                Log.d(TAG, "  SOCKET_ON_LINE: " + SOCKET_ON_LINE + "; online: "+str_mensaje[3]);
            }

            // Every message, PONG replies included, also goes to output, which ignores it unless
            // field 0 is a positive number.
            output(str_mensaje[0], str_mensaje[4]);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Log.d(TAG, "onMessage bytes_text : " + bytes);
            output("recibiendo bytes_text: " + bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.d(TAG, "onClosing reason : " + reason);
            // Answers the server's close with normal closure code 1000 so that the shutdown
            // completes.
            webSocket.close(NORMAL_CLOSURE_STATUS, null);
            output("Cierra socket: " + code + " / " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.d(TAG, "onFailure response : " + response);

            // Cerrar socket antes de notificar; uno ya reemplazado no cierra al actual.
            if (webSocket == ws) cerrarConexionSocket();
            // Closing with code 1000 is still attempted on the failed socket; the one-argument
            // output only logs the error.
            webSocket.close(NORMAL_CLOSURE_STATUS, null);

            output("Error socket : " + t.getMessage());
        }
    }


    /**
     * Filters in order: it drops null or non-numeric codes, then codes of zero or less, then
     * messages whose idequipo differs from idcuenta. For example, code "7" with idequipo "12" and
     * idcuenta "12" notifies and reopens the menu, while "abc" or "0" does nothing.
     */
    private void output(String strCodAlarma, String idequipo ) {
        /**
         * Recibe notificación y si codAlarma es mayor que 0, la procesa
         * */

        Log.d(TAG, "output strCodalarma : " + strCodAlarma);

        if (strCodAlarma != null ){
            int idAlarma;
            try {
                idAlarma = Integer.parseInt(strCodAlarma);
            }
            // No es numerica la cadena cod_alarma
            catch (Exception e){
                return;
            }

            /**
             * cod_alarma mayor que 0
             * */
            if (idAlarma > 0){

                /**
                 * solo se procesan las notificaciones de la cuenta del usuario.
                 * */
                if (idcuenta.equals(idequipo)) {

                    // The notification comes before the menu reload. Each helper returns whether
                    // it started its component, and that result is only logged.
                    String accion = "...-...- NotificarEvento: " + notificarEvento(idAlarma);
                    Log.d(TAG, accion + " ...-...-");

                    accion = "...-...- Carga Lista de Alarmas: " + cargarNuevoListadoAlarmas(idAlarma);
                    Log.d(TAG, accion + " ...-...-");
                }
            }
        }
    }


    /**
     * Solo registra en el log los mensajes del socket.
     * */

    private void output(String strCodAlarma ){

        Log.d(TAG, "output strCodalarma : " + strCodAlarma);

    }


    /**
     * Notifica que un actuador se encendió, apagó, etc.
     * */
    private boolean notificarEvento(int codAlarma){
        /**
         * para las alarmas atendidas 3 o Activado 17 no se notifica.
         * */

        if ( (codAlarma==3) || (codAlarma==17) ){
            return false;
        }

        // The description from Utilidades is sent to AServicioNotificacion together with the
        // numeric code and a fixed origin text.
        String alarmadesc = Utilidades.GetAlarmaDesc(codAlarma);
        //Envia datos a Servicio de notifiacion

        Intent in2 = new Intent(context, AServicioNotificacion.class);
        in2.putExtra("alarmadesc",      alarmadesc);
        in2.putExtra("codalarma",       codAlarma);
        in2.putExtra("str_desde_server",     "Mensaje desde Centro Control");

        try{
            // If startService throws, the method returns false instead of passing the exception
            // on.
            context.startService(in2);
            return true;
        }
        catch(Exception e){
            return false;
        }

    }


    /**
     * Carga nuevamente el listado de alarmas en pantalla menu
     * */
    private boolean cargarNuevoListadoAlarmas(int codAlarma){

        /**
         * para las alarmas atendidas 3 o Activado 17 no se carga el listado
         * */
        if ( (codAlarma==3) || (codAlarma==17) ){
            return false;
        }

        // Redirige de vuelta al menu
        Intent in   = new Intent (context, MainMenu.class);
        // NEW_TASK is needed because the context is the application context, not an Activity.
        // CLEAR_TOP brings an existing MainMenu to the top and drops any activities above it.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try{
            context.startActivity(in);
            return true;
        }
        catch (Exception e){
            return false;
        }

    }


    /**
     * Sincronizar notificaciones con DDBB remota y local
     * verifica si existen nuevos registros.
     * Comprueba la última notificación leída, y la compara con
     * la última notificación remota, la compara, y sincroniza los últimos registros.
     * */
    public boolean getExisteNotificacionPendiente(){

        Log.d(TAG, "-_-_-_-_-_-_     getExisteNotificacionPendiente      -_-_-_-_-_-_");

        DaoAlarmas daoAlarmas       = new DaoAlarmas(context);
        // Counts the local alarm rows. Above 500 the table is wiped and the count reset, so that
        // case skips the sync. For example, 501 rows are deleted and nothing is requested, while
        // 120 rows lead to a request for events after the newest local id.
        long totregistros        = daoAlarmas.getTotalRegistroDDBB();

        Log.d(TAG, "1.-_-_-_-_-_-_ CONTEXT: "+ context + " DaoAlarmas -> toteventos: "+ totregistros);

        // si hay más de 500 registros se eliminan total.
        if (totregistros>500){
            daoAlarmas.eliminaRegistros();
            totregistros    = 0;
        }

        // existen registros locales
        if ( totregistros > 0 ) {
            Log.d(TAG, "Sí Existen eventos DDBB Local: " + totregistros  );

            // The returned max id is the starting point sent to the server as lastId.
            long UltimoIdEvento  = daoAlarmas.getMaxIdEventosAlarmas(0);
            Log.d(TAG, "UltimoIDEvento: "+UltimoIdEvento);

            /**
             *   Carga y compara los últimos registros, desde el último id de evento local.
             * */

            cargarUltimosRegistrosAlarmas_DDBBEXTERNA(UltimoIdEvento);
            // Returns before the server answers, because the request is only queued; both branches
            // return true.
            return true;

        }
        else{

            Log.d(TAG, "NO Existen eventos DDBB Local; se Procede carga ESTADO DDBB EXTERNA: "+totregistros);

            return true;

        }

    }


    /**
     * SINCRONIZACION EVENTOS
     *
     * */
    public void cargarUltimosRegistrosAlarmas_DDBBEXTERNA(long idUltimaAlarma){

        Log.d(TAG, "cargarUltimosRegistrosAlarmas_DDBBEXTERNA: SINCRONIZAR idUltimaAlarma: "+ idUltimaAlarma);

        HashMap<String, String> jsonparams = new HashMap<String, String>();
        jsonparams.put("cuenta",        strcuenta);
        jsonparams.put("idcuenta",      idcuenta);
        // idequipo is always sent as "0"; the account is identified by cuenta and idcuenta.
        jsonparams.put("idequipo",      "0");
        jsonparams.put("id_user",       coduserexterno);
        jsonparams.put("lastId",        String.valueOf(idUltimaAlarma));

        JSONObject parametros = new JSONObject(jsonparams);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                Constantes.LAST_GET,
                parametros,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d(TAG, "<_-_-_  INI Enviar SQL al Server onResponse :");

                        procesarLastRegistrosALARMASExternos(response);

                        Log.d(TAG, "<_-_-_  FIN Enviar SQL al Server onResponse :");
                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network or server errors are only logged here.
                        Log.d(TAG, "<_-_-_  ERROR VOLLEY!!. onErrorResponse :"+error);
                    }
                }
        );

        // Queued on the shared Volley queue; the listener above handles the reply later.
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Procesa la respuesta del servidor: "1" inserta las nuevas alarmas, "2" no hay nuevas.
     * */
    private void procesarLastRegistrosALARMASExternos(final JSONObject response){

        Log.d(TAG, "->->-> CONTEXTO: "+ context );

        Log.d(TAG, "->->-> procesarLastRegistrosALARMASExternos SINCRONIZAR NUEVOS REGISTROS: "+ response);

        // Inicializa Resultados
        List<Alarma> lstlastAlarmas = new ArrayList<Alarma>();

        DaoAlarmas daoAlarmas = new DaoAlarmas(context);

        try {
            // If the estado key is missing, a JSONException is thrown and caught below, so nothing
            // is inserted. Any estado other than "1" or "2" is ignored.
            String estado	= response.getString("estado");

            switch (estado){

                // se inserta las últimas notificaciones.
                case "1":
                    // existen nuevos registros

                    Log.d(TAG, "&&&&&& {1} Atención Antes SINCRONIZACION Tot Registros Previo Insert: "+ 0);

                    JSONArray jsonarray	= response.getJSONArray("alarmas");

                    // Procesar alertas.
                    Log.d(TAG, "&&&&&& Resp Alarmas: "+ jsonarray.toString());

                    // Gson maps the alarmas array straight to Alarma[] before the DAO inserts it.
                    daoAlarmas.insertarNuevosEventosAlarmas_Sincronizado(gson.fromJson(jsonarray.toString(), Alarma[].class), 0 );

                    // After the insert, the first entry of the full local list is taken as the
                    // alarm to announce, so the list must not be empty here.
                    lstlastAlarmas 	= daoAlarmas.getAllEventosALARMAS(0);
                    if  (lstlastAlarmas.get(0).getCodAlarma() != "0"  ){
                        getNotificacionPendiente_SocketPrevioRoto(lstlastAlarmas.get(0).getCodAlarma());
                    }

                    Log.d(TAG, "<_-_-_  SI existen Notificaciones nuevas para cargar tamaño: "+ lstlastAlarmas.size());

                    break;

                case "2":
                    Log.d(TAG, "&&&&&& %%%%%%%%  Atención CARGA A-SINCRONA: %%%%%%%%%%% &&&&&&&&&&");

                    lstlastAlarmas 	= daoAlarmas.getAllEventosALARMAS(0);
                    Log.d(TAG, "<_-_-_  NO HAY!! Notificaciones nuevas para cargar : \n"+ lstlastAlarmas.size());
                    // getUltimaIdNotificacion reads element 0, so an empty local list would throw
                    // here.
                    getUltimaIdNotificacion(lstlastAlarmas);
                    break;

            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Same steps as output, but for a code found by sync and without the account check. A null
     * code leaves the value 0 and does nothing, and the method always returns false.
     */
    private boolean getNotificacionPendiente_SocketPrevioRoto(String codalarma){

        int intcodAlarma = 0;
        String accion = "";

        if ( codalarma != null){
            try{
                intcodAlarma = Integer.parseInt(codalarma);
            }
            catch (Exception e){
                return false;
            }
        }

        if (intcodAlarma > 0){

            accion = "...-...- NotificarEvento: " +  notificarEvento(intcodAlarma);
            Log.d(TAG, accion+" ...-...-");

            accion = "...-...- Carga Lista de Alarmas: " +  cargarNuevoListadoAlarmas(intcodAlarma);
            Log.d(TAG, accion+" ...-...-");

        }

        return false;
    }


    /**
     * Registra en el log la última notificación local y devuelve su id externo.
     * */
    private int getUltimaIdNotificacion(List<Alarma> lstResultados){

        Log.d(TAG, "<_-_-_  Ultima Notificacion : \n"+
                lstResultados.get(0).getIdExterna() +
                " codAlarma: "+ lstResultados.get(0).getCodAlarma() +
                " Movil: "+ lstResultados.get(0).getStrMovil() +
                " Activa Sos: "+ lstResultados.get(0).getActiva_Sos()+
                " Fecha Alerta: " + Utilidades.GetFechaHumana(Integer.parseInt(lstResultados.get(0).getFecAlerta()))
        );

        return lstResultados.get(0).getIdExterna();

    }

}
