/*
 * An AsyncTask that opens a WebSocket on a shared static OkHttpClient, at a path ending in the
 * user's email, and turns numeric alarm codes from incoming messages into a notification-service
 * start plus a return to MainMenu. doInBackground builds the request from the static mailuser,
 * which IniciarSocket fills from the local user record, so that value must be set before the task
 * runs. SocketDesconectado judges the connection state only by the client's connection-pool count.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Recibe las notificaciones enviadas desde el servicio socket.
 * */
public class Acliente_errorNoConecta extends AsyncTask<Void, Void, Void> {

    /**
     * Static and final, so every instance and task shares one client, its dispatcher and its
     * connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private WebSocket ws = null;
    private Request request = null;
    private static String mailuser;

    private Context context;

    public Acliente_errorNoConecta(Context context) {
        this.context = context;

    }


    @Override
    protected Void doInBackground(Void... voids) {

        // mailuser is static and read at this point, so it must already hold the email that
        // IniciarSocket loads.
        request = new Request.Builder().url("ws://alertas.example:8080/Websockalertas/chat/"+mailuser).build();

        final class EchoWebSoketListener extends WebSocketListener {
            private static final int NORMAL_CLOSURE_STATUS = 1000;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Log.d("mho_socke", "onOpen response : " + response);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                String[] str_mensaje    = Utilidades.ParseaCadena(text);
                // The message fields are read by position: 7 is logged and 12 is the alarm code,
                // so a message must parse into at least thirteen fields.
                String cadena_deformada =  "cadena: " + str_mensaje[7]+" cod_alarma: "+  str_mensaje[12];

                Log.d("mho_socke", "onMessage gettxt : " + cadena_deformada);

                output(str_mensaje[12]);
            }


            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                Log.d("mho_socke", "onMessage bytes_text : " + bytes);
                output("recibiendo bytes_text: " + bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.d("mho_socke", "onClosing reason : " + reason);
                webSocket.close(NORMAL_CLOSURE_STATUS, null);
                output("Cierra socket: " + code + " / " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.d("mho_socke", "onFailure response : " + response);

                webSocket.close(NORMAL_CLOSURE_STATUS, null);
                output("Error socket : " + t.getMessage());
            }
        }

        EchoWebSoketListener listener = new EchoWebSoketListener();

        // Because the client is shared, this check also reflects calls left running by earlier
        // tasks.
        Log.d("mho_socke", "Socket LIMPIO: "+ client.dispatcher().runningCalls().isEmpty());

        try {
            ws = client.newWebSocket(request, listener);
            Log.d("mho_socke", "INICIO CORRECTO DEL SOCKET TOT_CONEXIONES: "+
                    client.connectionPool().connectionCount());
        }
        catch (Exception e){
            Log.d("mho_socke", "ERROR!! INICIO DEL SOCKET TOT_CONEXIONES: "+
                    client.connectionPool().connectionCount());
            return null;
        }

        // Right after opening, idle connections are evicted from the shared pool, which changes
        // the count that SocketDesconectado reads.
        client.connectionPool().evictAll();

        return null;
    }

    /**
     * Unlike the account-checked version in Acliente, any positive numeric code with a description
     * is acted on. A null code stays 0 and does nothing, and a non-numeric one returns early. For
     * example, "5" with a known description starts the service and reopens the menu.
     */
    private void output(String strCodAlarma ) {

        Log.d("mho_socke", "output strCodalarma : " + strCodAlarma);

        int idAlarma = 0;
        if (strCodAlarma != null ){
            try{
                idAlarma = Integer.parseInt(strCodAlarma);
            }
            // No es numerica la cadena cod_alarma
            catch (Exception e){
                return;
            }
        }

        String alarmadesc = null;
        if (idAlarma > 0){
            alarmadesc = Utilidades.GetAlarmaDesc(idAlarma);
        }

        /*******************************************************************
         *  NOTIFICACION
         * ******************************************************************/

        if (alarmadesc != null) {
            //Envia datos a Servicio de notifiacion

            Intent in2 = new Intent(context, AServicioNotificacion.class);
            in2.putExtra("alarmadesc",      alarmadesc);
            in2.putExtra("codalarma",       idAlarma);
            in2.putExtra("str_desde_server",     "Mensaje desde Centro Control");
            context.startService(in2);

            /*******************************************************************
             *  FIN NOTIFICACION
             * ******************************************************************/

            /*******************************************************************
             *  CARGA DE ALARMAS
             * ******************************************************************/

            Log.d("mho_socke", "---  ****    --- INICIO CARGA DE ALARMAS  ---  ****    ---: "+
                    "Mensaje desde Centro Control");

            // Redirige de vuelta al menu
            Intent in   = new Intent (context, MainMenu.class);
            // NEW_TASK lets the activity start from a non-Activity context, and CLEAR_TOP reuses
            // an existing MainMenu.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(in);

            Log.d("mho_socke", "---  ****    --- FIN CARGA DE ALARMAS  ---  ****    ---");

        }
    }

    public boolean SocketDesconectado(){

        Log.d("mho_socke", "---  ****   Consulta si el socket esta conectado:"+
                client.connectionPool().connectionCount());

        // A pool with zero connections counts as disconnected; any pooled connection, even an idle
        // one, counts as connected.
        if (client.connectionPool().connectionCount() == 0){
            return true;
        }
        else{
            return false;
        }
    }

    public void IniciarSocket(){

        // Loads the email of local user 1 into the static mailuser before the disconnection check,
        // so later requests from any instance use it.
        mailuser = new DaoUserApp(context).getPersona(1).getEmail();

        if (SocketDesconectado()){
            Log.d("mho_socke", "IniciarSocket: ");
            start();
        }
    }

    private void start() { }

}
