/*
 * Shows an alarm notification for each start request carrying a description, a server text and an
 * alarm code, then plays a sound matched to that code. onStartCommand reads the extras, picks an
 * icon through Utilidades.getNombreIcono, builds a notification whose tap opens MainMenu, posts it
 * under a fixed id and hands the code to ejecutarSonido, which waits one second on a new thread
 * before playing. The last non-null start intent is kept in miIntent and returned by getIntent.
 * Every path of onStartCommand returns START_NOT_STICKY, so the system does not recreate the
 * service by itself after killing it.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.tools.Utilidades;

public class AServicioNotificacion extends Service {

    private boolean SwCargarVentanaAlarmas = true;
    MediaPlayer mediaPlayer;
    private Context Context;

    /**
     * Fixed id passed to notify, so a new alarm replaces the one from this service still on screen
     * instead of stacking a second entry.
     */
    int notificationID = 1277;
    private NotificationManager nm;

    /**
     * Last non-null intent given to onStartCommand; null until the first start request arrives,
     * and the value getIntent hands out.
     */
    private Intent miIntent;


    public AServicioNotificacion() {
        Log.d("tag_notificacion", "AServicioNotificacion.java -> AServicioNotificacion");

    }

    /**
     * Returning null means no client can bind; the service is driven only by start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("tag_notificacion", "AServicioNotificacion.java onBind:");
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("tag_notificacion", "AServicioNotificacion  -> onCreate ;;  cargar MainPrincipal ALARMAS MHO:");

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("tag_noti_pendingIntent", "AServicioNotificacion  -> onStartCommand ;;  EjecutaNotificacion:");
        String str_desde_server;
        String str_titulo;
        int int_cod_mov_alarma = 0;
        // TODO: Evaluar este caso que pasa cuando llega nulo lo que debe hacer pareciera ser que retornar START_NOT_STICKY;
        if (intent == null) {
            Log.d("tag_notificacion", "intent null retornar: " + intent + " miIntent: " + miIntent);
            Utilidades.Sha512("");
            Log.d("tag_notificacion", "Error intent: " + intent + " flags: " + flags + " startId: " + startId);
            Log.d("chamako_start", "Retorna 1 : " + START_NOT_STICKY);
            return START_NOT_STICKY;
        }

        // Saved before the extras are checked, so getIntent returns this intent even when its
        // extras are rejected below.
        miIntent = intent;


        // Each ternary yields the extra or null; for codalarma, the -1 default of a missing extra
        // becomes 0, so an intent without a code goes on as code 0.
        str_titulo = (intent.getStringExtra("alarmadesc") != null) ? intent.getStringExtra("alarmadesc") : null;
        str_desde_server = (intent.getStringExtra("str_desde_server") != null) ? intent.getStringExtra("str_desde_server") : null;
        int_cod_mov_alarma = (intent.getIntExtra("codalarma", -1) != -1) ? intent.getIntExtra("codalarma", -1) : 0;
        // Title and server text must both be present; if either is missing nothing is posted and
        // no sound plays.
        if (str_titulo == null || str_desde_server == null || int_cod_mov_alarma == -1) {
            Log.d("tag_notificacion", "Retorna 2: " + START_NOT_STICKY);
            return START_NOT_STICKY;
        } else {

            String str_titulo_noti = str_titulo;
            String str_cuerpo_noti = str_desde_server;

            int srcIcono;
            // The same drawable id serves as the small icon and, decoded to a bitmap below, as the
            // large icon.
            srcIcono = Utilidades.getNombreIcono(int_cod_mov_alarma);

            Log.d("tag_noti_pendingIntent", "getNombreIcono: " + Utilidades.getNombreIcono(int_cod_mov_alarma) + " codalarma: " + int_cod_mov_alarma);
            Intent i = new Intent(this, MainMenu.class);

            // FLAG_ACTIVITY_NO_USER_ACTION tells Android that opening MainMenu from the
            // notification is not a user action, so the activity being paused does not get
            // onUserLeaveHint.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            // Pending intent instance
            PendingIntent pendingIntent = null;
            // Request code 0 and an identical MainMenu intent give every notification the same
            // PendingIntent; both branches mark it immutable, and only the older-API branch adds
            // FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// PARA API 23 Marshmallow
                pendingIntent = PendingIntent.getActivity(this, 0, i,
                        PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, i,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            // The manager is looked up again on each request and kept in nm.
            nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Bitmap src = BitmapFactory.decodeResource(getResources(), srcIcono);


            // On Android 8 and later the notification only appears if a channel with this id
            // already exists.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, "canalServicioInterfaz");
            // setAutoCancel removes the notification when tapped; the vibration pattern is in
            // milliseconds, alternating pause and buzz: wait 100, vibrate 250, wait 100, vibrate
            // 500.
            mBuilder.setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(str_titulo_noti)
                    .setContentText(str_cuerpo_noti)
                    .setSmallIcon(srcIcono)
                    .setLargeIcon(src)
                    .setVibrate(new long[]{100, 250, 100, 500});

            mBuilder.build();
            // Posting with the fixed notificationID updates an existing entry rather than adding
            // one.
            nm.notify(notificationID, mBuilder.build());

            // The application context is passed because the sound thread keeps running after this
            // method has returned.
            ejecutarSonido(int_cod_mov_alarma, getApplication());

            return START_NOT_STICKY;
        }
    }


    /**
     * Plays the sound for codAlarma on a new thread so onStartCommand returns at once; each call
     * creates its own thread and player.
     */
    public void ejecutarSonido(final int codAlarma, final Context myContext) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Playback starts one second after the notification is posted; an interrupt
                    // only prints the trace and the sound plays right away.
                    Thread.sleep(1000); //esperar 1 segundo
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d("tag_notificacion", "********  NUEVO HILO ejecutarSonido ******** ::: CODALARMA ::: " + codAlarma);
                int srcSonido = 0;
                // Several codes share a sound: 19, 22, 23 and 26 play policia, 16, 24 and 25 play
                // bombero, and any code not listed, including 0 from a missing extra, plays
                // alerta.
                switch (codAlarma) {
                    case 1:
                        srcSonido = R.raw.encendido;
                        break;
                    case 2:
                        srcSonido = R.raw.apagado;
                        break;
                    case 4:
                        srcSonido = R.raw.iniciomov;
                        break;
                    case 5:
                        srcSonido = R.raw.detenido;
                        break;
                    case 6:
                        srcSonido = R.raw.velmax;
                        break;
                    case 9:
                        srcSonido = R.raw.desactivado;
                        break;
                    case 10:
                        srcSonido = R.raw.activado;
                        break;
                    case 16:
                        srcSonido = R.raw.bombero;
                        break;
                    case 19:
                        srcSonido = R.raw.policia;
                        break;
                    case 22:
                        srcSonido = R.raw.policia;
                        break;
                    case 23:
                        srcSonido = R.raw.policia;
                        break;
                    case 24:
                        srcSonido = R.raw.bombero;
                        break;
                    case 25:
                        srcSonido = R.raw.bombero;
                        break;
                    case 26:
                        srcSonido = R.raw.policia;
                        break;
                    case 40:
                        srcSonido = R.raw.protoincendio;
                        break;
                    case 50:
                        srcSonido = R.raw.alerta_whatsapp;
                        break;

                    default:
                        srcSonido =R.raw.alerta;
                        break;
                }
                // MediaPlayer.create returns a prepared player; releasing it in the completion
                // listener frees it once the clip ends.
                MediaPlayer player = MediaPlayer.create(myContext, srcSonido);
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        }).start();

    }

    /**
     * Same code-to-sound mapping as ejecutarSonido, but plays immediately on the calling thread
     * using the service as context.
     */
    public void alerta_eli(int codAlarma) {
        Log.d("tag_notificacion", "Ejecutar sonido codalarma: " + codAlarma);

        int srcSonido = 0;
        switch (codAlarma) {
            case 1:
                srcSonido = R.raw.encendido;
                break;
            case 2:
                srcSonido = R.raw.apagado;
                break;
            case 4:
                srcSonido = R.raw.iniciomov;
                break;
            case 5:
                srcSonido = R.raw.detenido;
                break;
            case 6:
                srcSonido = R.raw.velmax;
                break;
            case 9:
                srcSonido = R.raw.desactivado;
                break;
            case 10:
                srcSonido = R.raw.activado;
                break;
            case 16:
                srcSonido = R.raw.bombero;
                break;
            case 19:
                srcSonido = R.raw.policia;
                break;
            case 22:
                srcSonido = R.raw.policia;
                break;
            case 23:
                srcSonido = R.raw.policia;
                break;
            case 24:
                srcSonido = R.raw.bombero;
                break;
            case 25:
                srcSonido = R.raw.bombero;
                break;
            case 26:
                srcSonido = R.raw.policia;
                break;
            case 40:
                srcSonido = R.raw.protoincendio;
                break;
            case 50:
                srcSonido = R.raw.alerta_whatsapp;
                break;

            default:
                srcSonido =R.raw.alerta;
                break;
        }
        // Each call makes and starts its own player, released when its clip completes.
        MediaPlayer player = MediaPlayer.create(this, srcSonido);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();

    }

    /**
     * Only logs before handing over to Service.onDestroy; the notification and any playing sound
     * are left as they are.
     */
    @Override
    public void onDestroy() {
        Log.d("tag_notificacion", "ServicioNotificacion onDestroy:");
        super.onDestroy();
    }

    /**
     * Gives other code the last start intent this service accepted, or null before any.
     */
    public Intent getIntent() {
        Log.d("tag_notificacion", "ServicioNotificacion getIntent:");

        return miIntent;
    }

    /**
     * Returning true makes Android call onRebind, not onBind, when a client binds again later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("tag_notificacion", "ServicioNotificacion onUnbind:");

        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d("tag_notificacion", "ServicioNotificacion onRebind:");
    }

}
