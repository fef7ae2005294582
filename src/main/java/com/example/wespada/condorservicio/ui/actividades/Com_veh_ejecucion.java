/*
 * Sends a one-off confirmation for an executed vehicle command over a plain TCP socket, to a host
 * and port taken from Constantes. Creating the object does all the work. The constructor gathers
 * the stored user's rut and external id, then starts confirmaComandoThread. That thread waits two
 * seconds, writes a '*'-separated line ending in ';', and reads the reply. usuarioSistema checks
 * the reply's first field against the user's rut, but the result is only logged.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.content.Context;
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

//Ejecuta confirmación envío acción vehículo
public class Com_veh_ejecucion {

    private Context context;
    private String host;
    private int puerto;
    /**
     * Set to the text of a caught exception, and back to null after a reply chunk is read.
     */
    String response = null;
    private int intcodCuenta;
    private int intcodAlarma;
    private String strdesAlarma = null;
    private String strTipo_Alarma= null;
    private String strRut= null;
    private String strIdUser= null;


    /**
     * All fields must be filled before the thread starts, since run reads them. The thread field
     * itself already exists here, because field initializers run before the constructor body.
     */
    public Com_veh_ejecucion(Context contexto,int intcodCuenta ,int intcodAlarma ,String strdesAlarma ,String strTipo_Alarma ) {

        this.context=contexto;
        this.intcodCuenta= intcodCuenta;
        this.intcodAlarma = intcodAlarma;
        this.strdesAlarma= strdesAlarma;
        this.strTipo_Alarma =  strTipo_Alarma;

        DaoUserApp daoUser = new DaoUserApp(context);
        UserApp usuario = daoUser.getPersona(1);

        strRut= usuario.getRut();
        strIdUser = String.valueOf(usuario.getId_externa());
        puerto = Constantes.getPuertoCom();
        host = Constantes.getHostCom();

        confirmaComandoThread.start();
    }



    /**
     * One thread per instance, and a Thread can be started only once, so each object sends at most
     * one confirmation.
     */
    Thread confirmaComandoThread = new Thread(new Runnable() {
        @Override
        public void run() {
            int bufferSize = 1024;
            Socket socket = null;
            Log.d("com_veh_log", "<><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><> ");
            Log.d("com_veh_log", "<><><><><><>      CONFIRMACION EJECUCION COMANDO              ><><><><>");
            Log.d("com_veh_log", "<><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><> ");
            try {
                //SE CONECTA AL CHAMACO VIA SOCKET ----------------------------
               try {
                    Log.d("com_veh_log","Ini delay validacion: "+ Utilidades.getFechaActual());
                    // An interrupt cuts the two-second wait short, but the send still goes ahead.
                    Thread.sleep(2000);
                    Log.d("com_veh_log","fin delay validacion: "+ Utilidades.getFechaActual());
                   } catch (InterruptedException e) {
                     e.printStackTrace();

                   }


                Log.d("com_veh_log", "Antes de crear socket cliente puerto:" +puerto +"; IP: " + host);

                // Blocks this worker thread until connected; an unknown host or a refused
                // connection goes to the catch blocks below.
                socket = new Socket(host, puerto);
                Log.d("com_veh_log", "Se establece socket cliente puerto:" + puerto + "; IP: " + host + "; Socket:" + socket.toString());


                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bufferSize);
                byte[] buffer = new byte[bufferSize];

                //------------------------------------------
                //ENVIA MENSAJE CONFIRMACION EJECUCION COMANDO
                DataOutputStream dataOutputStream = new DataOutputStream(
                        socket.getOutputStream());
                new DaoUserApp(context).getMensaje(1);
                // The fields go in the order rut*idUser*codCuenta*codAlarma*desAlarma*tipo and end
                // with ';'. Cuenta 5 and alarma 12 give "R*42*5*12*desc*tipo;". writeBytes sends
                // only the low byte of each char, so characters outside Latin-1 are altered.
                String strMensaje = strRut + "*" + strIdUser + "*" + intcodCuenta + "*" +intcodAlarma + "*"+ strdesAlarma + "*"+strTipo_Alarma+";";

                Log.d("com_veh_log", "1.- host:"+ host +" puerto;" + puerto );
                Log.d("com_veh_log", "<><><><> Envia Chamaco TX_String al server:"+strMensaje );
                //envia al servidor
                dataOutputStream.writeBytes(strMensaje);



                //LEE FEEDBACK DEL CHAMACO
                InputStream inputStream = socket.getInputStream();

                int bytesRead;
                // read blocks until the server sends data or closes; -1 means the peer closed
                // before replying.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                    String result = "";
                    result += byteArrayOutputStream.toString("UTF-8");
                    String result1 = result.toString().trim();


                    Log.d("com_veh_log", "<><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><> ");
                    Log.d("com_veh_log", "Recibe RX_Mensaje length:" + bytesRead+ " llega;" + result1);
                    Log.d("com_veh_log", "<><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><><> ");

                    response = null ;

                    // Clearing the buffer keeps each chunk's text apart from the next.
                    byteArrayOutputStream.reset();
                    String[] arrM =  StringTools.parseString(result1, '*');
                    boolean es_userSistem = usuarioSistema(arrM);

                    Log.d("com_veh_log", "es_userSistem: " + es_userSistem);

                    Log.d("com_veh_log", "---  ****    --- SOCKET CLOSE  ---  ****    ---");
                    // Closing here makes the next read throw, so only the first chunk is handled.
                    // The loop then ends in the IOException handler, which overwrites response.
                    socket.close();
                    response = null ;

                }//FIN WHILE



            } catch (UnknownHostException e) {
                e.printStackTrace();
                response = "UnknownHostException: " + e.toString();
            } catch (IOException a) {
                a.printStackTrace();
                response = "IOException: " + a.toString();
            }  finally {

                //SOCKET CLOSE
                if (socket != null) {
                    try {
                        // Closing an already closed socket has no effect, so repeating the close
                        // after the one inside the loop does no harm.
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }



    });

    /**
     * Needs at least two fields; the first one, trimmed, passes if it contains the user's rut
     * anywhere. ["R1 ", "OK"] with rut "R1" gives true, while a lone ["R1"] gives false.
     */
    private  boolean usuarioSistema(String[] arrMsg){
        String rut;
        // el primer campo del mensaje debe contener el rut del usuario
        if(arrMsg.length > 1) {
            rut = arrMsg[0];
            rut = rut.trim();
            if (rut.indexOf(strRut) != -1) {
                return true;
            }
        }
        return false;
    }


}
