/*
 * Keeps a connection object in the background and checks it on a timer. onCreate starts one thread
 * that calls SocketOnLine once, then polls every 100 ms; about once a second it counts a missed
 * tick when count has not changed, and once more than three are counted it rechecks the socket
 * when the tally is a multiple of 15 and asks for pending notifications when it is a multiple of
 * 30. onDestroy clears the volatile activo flag, which ends the loop and closes the connection,
 * and sends a broadcast. START_STICKY asks the system to recreate the service after it is killed.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;

public class AServicioWatchDog extends Service {
    /**
     * Compared each second with the value seen at the previous tick; a tick where it has not
     * changed counts as missed.
     */
    int count = 0;
    /**
     * volatile so the false written by onDestroy on the main thread is seen by the worker loop,
     * which then stops.
     */
    private volatile boolean activo = true;
    public AServicioWatchDog() {
        Log.d("carnaza","AServicioWatchDog :");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("mho_socke","AServicioWatchDog onStartCommand:");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("mho_socke","AServicioWatchDog onBind:");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("mho_socke", "onUnbind..");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        Log.d("mho_socke","AServicioWatchDog onCreate:");
        new Thread(new Runnable() {  // HILO QUE CORRE DE 1 EN 1 SEGUNDO
            // lastT marks the start of the current one-second window, missed is the tally driving
            // the checks, and date_previo holds the time of the last check, starting at 0.
            long lastT = System.currentTimeMillis(); final Acliente sock = new Acliente(getApplication());   long lastCount = 0,missed=0,date_previo=0;

            public void run() {
                // The connection is brought online once before the loop begins.
                sock.SocketOnLine();
                while (activo){

                    // With the 100 ms sleep below, a tick fires roughly every 1.0 to 1.1 seconds.
                    if (System.currentTimeMillis() - lastT > 1000){ //CADA VEZ QUE PASE UN SEGUNDO SE EJECUTA
                        missed += (count==lastCount)?  1:0; lastCount = count;

                        if (missed > 3) {
                            Log.d("shoa", ">>>>>>>>>>>> Segundos : " + missed);

                            // Tracing missed from 0: socket checks at 15, 30, 45, 60, 75, 90 and
                            // 105, pending-notification sync at 30, 60 and 90.
                            if (missed %15==0){ // cada 15 segundos
                                final long currentTimeMillis = System.currentTimeMillis();
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss d/MM/yyyy"); String fec_actual = sdf.format(currentTimeMillis),str_previo = sdf.format(date_previo);
                                // Seconds since the previous check, for the log only; the first
                                // check measures from date_previo 0.
                                long seg_tmp = ((currentTimeMillis - date_previo)/1000);

                                Log.d("mho_socke","Nuevo socket >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
                                Log.d("mho_socke","Nuevo socket >>>>>>>>>>>> "+str_previo+" fec_actual: "+fec_actual+" >>>>>>>>>>>> diferencia: "+seg_tmp);
                                Log.d("mho_socke","Nuevo socket >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
                                Log.d("mho_socke",">-_-<>-_-<>-_-<>-_-< MULTIPLO " + missed);

                                // cada 15 segundos confirmar que sigo en linea..
                                if (sock.SocketOnLine()) { // validar que siga on-line el socket
                                    Log.d("mho_socke",">-_-<>-_-<>-_-<>-_-< SOCKET ON-LINE     >-_-<>-_-<>-_-<>-_-<");

                                } else {
                                    Log.d("mho_socke",">-_-<>-_-<>-_-<>-_-< SOCKET OFF     >-_-<>-_-<>-_-<>-_-<");
                                }

                                if (missed%30==0){  // si es multiplo de 30 segundos sinronizo algún comando pendiente de notificar al servidor..

                                    Log.d("mho_socke",">-_-<>-_-<>-_-<>-_-< VALIDAR NOTIFICACION PENDIENTE "+missed  );
                                    Log.d("mho_socke",">-_-<>-_-<>-_-<>-_-< INI SINCRONIZAR NOTIFICACIONES     >-_-<>-_-<>-_-<>-_-<");
                                    sock.getExisteNotificacionPendiente();
                                    Log.d("mho_socke",">-_-<>-_-<>-_-<>-_-< FIN SINCRONIZAR NOTIFICACIONES     >-_-<>-_-<>-_-<>-_-<");

                                }
                                date_previo = currentTimeMillis;
                                // At 90 the test fails, so counting goes on to 105, the next
                                // multiple of 15, where the tally resets to 0 and the cycle starts
                                // again.
                                if (missed>90) {  missed=0; } // reiniciar el contador de segundos
                            }
                        }
                        lastT = System.currentTimeMillis();
                    }

                    // The 100 ms sleep sets how often activo and the clock are rechecked; an
                    // interrupt only prints the trace and the loop continues.
                    try {  Thread.sleep(100);
                    } catch (InterruptedException e) { e.printStackTrace(); } //VELOCIDAD DE SINCRONIZACION

                }
                // Reached only after activo turns false, so the connection is closed on the worker
                // thread once the loop ends.
                sock.cerrarConexionSocket();
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        Log.d("mho_socke","AServicioWatchDog onDestroy:");
        // Stops the worker loop; the thread exits at its next check of activo, within about 100
        // ms.
        activo = false;

        // Sends a broadcast with this action string so any receiver registered for it can react
        // once the service has stopped.
        sendBroadcast(new Intent(".ui.actividades.AIniAutomaticoAServicioWatchDog"));
    }
}
