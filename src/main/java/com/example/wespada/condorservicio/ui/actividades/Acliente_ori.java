/*
 * Opens a TCP socket to the host and port from Constantes, sends one line built from the stored
 * user's message, then blocks reading server replies until the stream ends or fails. Each chunk
 * read is split on '*'. The first field must contain the stored user's rut, and the second must be
 * a positive numeric alarm code with a description from Utilidades. For such chunks it starts
 * AServicioNotificacion with the alarm data and brings MainMenu to the front. The socket is
 * static, so the connectivity check in each constructor closes a socket left connected by an
 * earlier instance.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.tools.StringTools;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class Acliente_ori extends AsyncTask<Void, Void, Void> {
    /**
     * Shared by every instance. A new instance's constructor closes it if it is still connected,
     * which makes a read blocked in an older doInBackground throw an IOException and end that run.
     */
    private static Socket socket;
    private Context context;
    /**
     * Holds the decoded chunk only while it is logged. After the loop it is null, or the exception
     * text when connecting or reading failed.
     */
    String response = null;
    private int puerto;
    private String host;
    private static final String TAG = "NEW_socke";
    private static final String TAGO = "NEW_socko";

    private String strRut = null;


    //Constructor de la clase
    public Acliente_ori(Context context) {
        this.context = context;
        // Row 1 of DaoUserApp is taken as the app's user; its rut is what usuarioSistema looks for
        // in the first field of every reply.
        UserApp user_app = new DaoUserApp(this.context).getPersona(1L);
        strRut = user_app.getRut();
        Log.d(TAG, "Acliente.java this.strRut: " + this.strRut);
        puerto = Constantes.getPuerto();
        host = Constantes.getHost();


        Log.d(TAG, "Antes de validar conexion context: " + context);
        // The check also closes any earlier connected socket, here in the constructor, before this
        // task's doInBackground opens a new one.
        boolean isInternetPresent = verificaConexion(context);
        if (!isInternetPresent) {
            Log.d(TAG, "Mostrar alerta sin conexion a datos: ");
            showAlertDialog(context, "Conexion a Internet", "Tu Dispositivo no tiene Conexion a Internet.", false);
        }
    }

    /**
     * Only writes a debug log entry; nothing is shown on screen.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        Log.d(TAG, "Error.... No tienes conexión a Internet!!!");
    }

    public boolean socketEstaConextado() {
        if (!socket.isClosed()) {
            Log.d(TAG, "**** Socket OK ONLINE: " + socket.getLocalSocketAddress().toString());
        } else {
            Log.d(TAG, "**** Socket SIN CONEXION: " + socket.getLocalSocketAddress().toString());
        }
        // True while close() has not been called on the shared socket, whether or not the server
        // is still there.
        return (socket.isClosed()) ? false : true;
    }

    //..........................Verifica que Conexion a Internet exista efectivamente retorna TRUE:Hay conexion  o viceversa.
    public boolean verificaConexion(Context ctx) {
        boolean bConectado = false;
        ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] redes = connec.getAllNetworkInfo();        // Recorro las redes

        // Only the first two entries of getAllNetworkInfo are examined; either one in CONNECTED
        // state makes the result true.
        for (int i = 0; i < Math.min(2, redes.length); i++) {// ¿Tenemos conexion? ponemos a true
            if (redes[i].getState() == NetworkInfo.State.CONNECTED) {
                bConectado = true;
            }
        }

        Log.d(TAG, "*************************************");
        Log.d(TAGO, "**** Validar conexion: " + bConectado);


        Log.d(TAGO, "**** Validar socket: " + socket);
        // A connected socket from an earlier instance is closed under its own lock, so that
        // connection ends before this instance opens its own.
        if ((socket != null) && (socket.isConnected())) {
            Log.d(TAG, "**** Socket conectado: " + socket.isConnected());
            synchronized (socket) {
                Log.d(TAG, "**** Socket getChanel: " + socket.getChannel());
                Log.d(TAG, "**** Socket getChanel: " + socket.getLocalSocketAddress());
                Log.d(TAG, "**** Socket Acliente.socket.getInetAddress(): " + socket.getInetAddress());
                Log.d(TAG, "**** Socket Acliente.socket.getLocalAddress(): " + socket.getLocalAddress());
                Log.d(TAG, "**** Socket Acliente.socket.getLocalPort(): " + socket.getLocalPort());
                Log.d(TAG, "**** Socket Acliente.socket.getLocalSocketAddress(): " + socket.getLocalSocketAddress());
                Log.d(TAG, "**** Socket Acliente.socket.getRemoteSocketAddress(): " + socket.getRemoteSocketAddress());
                Log.d(TAG, "**** Socket Acliente.socket.getPort(): " + socket.getPort());
                socketEstaConextado();
                try {
                    socket.close();
                    Log.d(TAG, "**** Socket Acliente.socket.close(): OK");
                } catch (IOException e) {
                    Log.d(TAG, "**** Socket Acliente.socket.close(): ERROR");
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "*************************************");
        return bConectado;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(TAG, "onPreExecute ======== Acliente ====");
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            //=================================== INICICIA SOCKET =================================================================================================================================
            socket = new Socket(host, puerto);
            Log.d(TAGO, "Se establece socket cliente puerto:" + puerto + "; IP: " + host + "; Socket:" + socket.toString());

            //=================================== CONSTRUYE EL MENSAJE A ENVIAR =================================================================================================================================
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
            // Each read fills at most 1024 bytes, and every chunk is decoded and parsed
            // separately, so a reply split across two reads is handled as two pieces.
            byte[] buffer = new byte[1024];                 // si el tamaño del mensaje es mayor a buffer, se truncara el msje.
            DataOutputStream sockEscribe = new DataOutputStream(socket.getOutputStream());

            // Outgoing format is sendUser + '*0*' + fixed text + ';', e.g. 'X*0*Desde la APP;' for
            // sendUser 'X'. writeBytes sends only the low byte of each char.
            String TX_String = (new DaoUserApp(context)).getMensaje(1L).getSendUser() + "*0*" + "Desde la APP" + ";";
            Log.d(TAG, "<><><><> Envia Chamaco TX_String al server:" + TX_String);
            sockEscribe.writeBytes(TX_String);

            //=================================== RECIBE MENSAJE DESDE SERVER =================================================================================================================================
            InputStream inputStream = socket.getInputStream();
            int bytesRead;

            // Loops until the server closes the stream (read returns -1) or the socket is closed,
            // which throws and is caught below.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
                response = "";
                response += byteArrayOutputStream.toString("UTF-8");
                String str_desde_server = response.toString().trim();
                Log.d(TAGO, "<><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><> ");
                Log.d(TAGO, "Recibe RX_Mensaje length:" + bytesRead + " llega;" + str_desde_server);
                Log.d(TAGO, "<><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><> ");
                response = null;
                // Reset so the next read starts a fresh chunk instead of appending to this one.
                byteArrayOutputStream.reset();



                String[] aParts = StringTools.parseString(str_desde_server, '*');

                // Example: chunk 'abc*5*Texto' with stored rut 'abc' gives three parts, a matching
                // user and code 5.
                boolean es_userSistem = usuarioSistema(aParts);
                Log.d(TAG, "es_userSistem: " + es_userSistem);

                String str_alarmdesc = null;
                int icodalarma = 0;
                if (es_userSistem) {
                    icodalarma = getCodAlarma(aParts);
                    Log.d(TAG, "codalarma: " + icodalarma);
                }
                // A code of 0, from a non-matching user or a non-numeric second field, leaves the
                // description null and skips the alarm handling.
                if (icodalarma > 0) {
                    str_alarmdesc = Utilidades.GetAlarmaDesc(icodalarma);
                }
                Log.d(TAGO, "Descripcion alarma: " + str_alarmdesc);



                if (str_alarmdesc != null) {
                    // Mensaje enviado por el centro
                    String str_desde_central = "Mensaje desde Centro Control";
                    // Only a reply with exactly three fields supplies its own text; two or four
                    // fields keep the default.
                    if (aParts.length == 3) {
                        str_desde_central = aParts[2];
                    }
                    Log.d(TAGO, "Mensaje desde server:" + str_desde_central);

                    Intent i = new Intent(context, AServicioNotificacion.class);
                    i.putExtra("alarmadesc", str_alarmdesc);
                    i.putExtra("codalarma", icodalarma);
                    i.putExtra("str_desde_server", str_desde_central);

                    context.startService(i);
                    final String tag_notificacion = "tag_notificacion";
                    Log.d(tag_notificacion, "---  ****    --- INICIO CARGA DE ALARMAS  ---  ****    ---: " + str_desde_central);

                    // indicar la MainMenu que como acción principal
                    Intent newIntent = new Intent(context, MainMenu.class);
                    // NEW_TASK is needed to start an activity from a non-Activity context;
                    // CLEAR_TOP drops activities above an existing MainMenu.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                    Log.d(tag_notificacion, "---  ****    --- FIN CARGA DE ALARMAS  ---  ****    ---");
                }
            }
            response = null;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            response = "UnknownHostException: " + e.toString();
        } catch (IOException e) {
            e.printStackTrace();
            response = "IOException: " + e.toString();
        } finally {
            // Closes the shared socket whether the loop ended normally or by exception.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private int getCodAlarma(String[] aParts) {
        // Returns 0 for fewer than two fields, an empty second field or one Utilidades.isNumeric
        // rejects; e.g. ['abc','7'] gives 7.
        if (aParts.length > 1 && aParts[1].length() > 0 && Utilidades.isNumeric(aParts[1])) {
            return Integer.parseInt(aParts[1]);
        } else {
            return 0;
        }
    }

    private boolean usuarioSistema(String[] aParts) {


        if (aParts.length > 1) {
            String strRutLlego = aParts[0].trim();
            // Substring match: the trimmed first field only has to contain the stored rut, so
            // 'xabcx' also matches 'abc'.
            return strRutLlego.indexOf(strRut) != -1;
        } else {
            return false;
        }

    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
