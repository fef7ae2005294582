/*
 * Keeps an OkHttp WebSocket open to an alerts endpoint whose path ends with the stored user's
 * email, and turns incoming text frames into alarm notifications. IniciarSocket reads the email,
 * then calls start only when the shared client's connection pool is empty. Text frames are split
 * by Utilidades.ParseaCadena, and field 12 goes to output, which starts AServicioNotificacion and
 * MainMenu for a positive code with a known description. Other events pass non-numeric text to
 * output, which therefore only logs it.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class Acliente_previoCambioFinal {
    private Context context;

    public Acliente_previoCambioFinal(Context context) {
        this.context = context;
    }

    private final class EchoWebSoketListener extends WebSocketListener {
        /**
         * 1000 is the WebSocket normal-closure code, sent when the server starts closing and after
         * a failure.
         */
        private static final int NORMAL_CLOSURE_STATUS = 1000;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.d(TAG, "onOpen response : " + response);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            String[] gettxt = Utilidades.ParseaCadena(text);
            // Frames with 12 or fewer fields are dropped, since fields 7 and 12 are read below.
            if (gettxt == null || gettxt.length <= 12) {
                Log.d(TAG, "onMessage cadena incompleta");
                return;
            }
            String txt = "cadena: " + gettxt[7] + " cod_alarma: " + gettxt[12];
            Log.d(TAG, "onMessage gettxt : " + txt);
            output(gettxt[12]);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Log.d(TAG, "onMessage bytes_text : " + bytes);
            // This text is not an integer, so output stops at its parse step and nothing is
            // started.
            output("recibiendo bytes_text: " + bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.d(TAG, "onClosing reason : " + reason);

            // Answers the server's close with a normal closure so the closing handshake completes.
            webSocket.close(NORMAL_CLOSURE_STATUS, null);
            output("Cierra socket: " + code + " / " + reason);

        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.d(TAG, "onFailure response : " + response);
            webSocket.close(NORMAL_CLOSURE_STATUS, null);
            output("Error socket : " + t.getMessage());
        }
    }

    private static String mailuser;
    /**
     * Static, so every instance shares one client and connection pool; SocketDesconectado counts
     * that shared pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private WebSocket ws = null;
    private Request request = null;
    private final EchoWebSoketListener listener = new EchoWebSoketListener();
    private static final String TAG = "mho_socke";


    private void start() {
        request = new Request.Builder().url("ws://alertas.example:8080/Websockalertas/chat/" + mailuser).build();
        Log.d(TAG, "Socket LIMPIO: " + client.dispatcher().runningCalls().isEmpty());
        try {
            // newWebSocket returns at once and connects in the background; the outcome arrives
            // through the listener's onOpen or onFailure.
            ws = client.newWebSocket(request, listener);
            Log.d(TAG, "INICIO CORRECTO DEL SOCKET TOT_CONEXIONES: " + client.connectionPool().connectionCount());
        } catch (Exception e) {
            Log.d(TAG, "ERROR!! INICIO DEL SOCKET TOT_CONEXIONES: " + client.connectionPool().connectionCount());
        }
    }

    private void output(final String codAlarmaStr) {
        Log.d(TAG, "output strCodalarma : " + codAlarmaStr);


        int icodalarma = 0;
        String str_alarmdesc = null;

        // A null string gives 0, and a non-integer such as 'Error socket : ...' returns early with
        // no action; '5' gives 5.
        try {
            // Y ahora el mensaje va para la función donde se dice cual es la alerta que viene
            icodalarma = codAlarmaStr != null ? Integer.parseInt(codAlarmaStr) : 0;
        } catch (Exception e) {
            return;
        }

        if (icodalarma > 0) {
            str_alarmdesc = Utilidades.GetAlarmaDesc(icodalarma);
        }
        // A null description, from a code of 0 or less or from Utilidades, ends here with nothing
        // started.
        if (str_alarmdesc != null) {

            String str_desde_central = "Mensaje desde Centro Control";

            Intent i = new Intent(context, AServicioNotificacion.class);
            i.putExtra("alarmadesc", str_alarmdesc);
            i.putExtra("codalarma", icodalarma);
            i.putExtra("str_desde_server", str_desde_central);

            context.startService(i);
            final String tag_notificacion = "mho_socke";
            Log.d(tag_notificacion, "---  ****    --- INICIO CARGA DE ALARMAS  ---  ****    ---: " + str_desde_central);

            // indicar la MainMenu que como acción principal
            Intent newIntent = new Intent(context, MainMenu.class);
            // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP reuses an
            // existing MainMenu.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(newIntent);
            Log.d(tag_notificacion, "---  ****    --- FIN CARGA DE ALARMAS  ---  ****    ---");

        }
    }

    public boolean SocketDesconectado() {
        Log.d(TAG, "---  ****    this.client.connectionPool().connectionCount():" + client.connectionPool().connectionCount());
        // Zero pooled connections in the shared client is taken as disconnected.
        int iConexion = client.connectionPool().connectionCount();
        if (iConexion == 0) {
            return true;
        } else {
            return false;
        }

    }

    public void IniciarSocket() {
        // Row 1 of DaoUserApp supplies the email kept in the static mailuser, which start appends
        // to the URL.
        UserApp user_app = new DaoUserApp(context).getPersona(1L);
        mailuser = user_app.getEmail();

        if (SocketDesconectado()) {
            Log.d(TAG, "IniciarSocket: ");
            start();
        }
    }

}
