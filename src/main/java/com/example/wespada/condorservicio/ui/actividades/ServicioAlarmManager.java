/*
 * Handles an alarm broadcast. It parses the "cod_alarma" extra to an int, using 0 when the extra
 * is absent, and posts a notification titled from Utilidades.GetAlarmaDesc. Tapping the
 * notification opens AguaitameServInterfazNotificacion in a fresh task. It then starts
 * ServicioEjecutaSonido with the same code to play the matching sound. If starting that service
 * throws, the sound is played directly with this receiver's context instead.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.tools.Utilidades;

/**
 * Muestra una notificacion para la alarma recibida y lanza el servicio
 * que reproduce el sonido correspondiente.
 */
public class ServicioAlarmManager extends BroadcastReceiver {
    private static final String TAG = "tag_notificacion";
    @Override
    public void onReceive(Context context, Intent intent) {
        String title;
        int badge;
        // Starting at 0 means a broadcast with no extras still produces a notification, for code
        // 0.
        int codalarma1=0;
        String msg1; String fec_send1; String from1; String google_original_priority1;

        Log.e(TAG, "------- ServicioAlarmManager onReceive");
        if (intent.getExtras() != null) {
            //recibimos y validamos los parametros para enviar la notificacion
            if (intent.getExtras().getString("title") != null) { title = intent.getExtras().getString("title"); }
            if (intent.getExtras().getString("cod_alarma") != null) {
                // Integer.parseInt throws NumberFormatException on a non-numeric value, which
                // would end onReceive before any notification is posted.
                codalarma1 = Integer.parseInt(intent.getExtras().getString("cod_alarma")); } else {
                codalarma1 = 0; }

            if (intent.getExtras().getString("cod_grupo") != null) { String cod_grupo = intent.getExtras().getString("cod_grupo"); }
            // The same parse rule applies to "badge": a non-numeric value throws here.
            if (intent.getExtras().getString("badge") != null) { badge = Integer.parseInt(intent.getExtras().getString("badge")); }
            if (intent.getExtras().getString("mensaje") != null) { msg1 = intent.getExtras().getString("mensaje"); }
            if (intent.getExtras().getString("fec_send") != null) { fec_send1 = intent.getExtras().getString("fec_send"); }
            if (intent.getExtras().getString("from") != null)     { from1 = intent.getExtras().getString("from"); }
            if (intent.getExtras().getString("google.original_priority") != null) {google_original_priority1 = intent.getExtras().getString("google.original_priority"); }
        }
        String tit = Utilidades.GetAlarmaDesc(codalarma1);
        Log.e(TAG, "------- ServicioAlarmManager title: " + tit); Log.e(TAG, "------- ServicioAlarmManager cod_alarma: " + codalarma1);
        // Example: code 0 gives "AlarmMger_" followed by GetAlarmaDesc(0).
        String titulo = "AlarmMger_"+tit;
        // The builder and the channel created below share this id; on Android 8+, the notification
        // only shows if it names an existing channel.
        String noId = "fcm_default_channel";
        Intent resultIntent = new Intent(context, AguaitameServInterfazNotificacion.class);
        // NEW_TASK is needed to start an activity from a non-activity context. Combined with
        // CLEAR_TASK, the target activity starts alone in a cleared task.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPendingIntent;
        // Request code 0 with the same intent each time means every alarm refers to one shared
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, noId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(titulo)
                        .setContentText("ServicioAlarmManager_onReceive")
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(resultPendingIntent);
        NotificationManager notificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset the importance or settings
            // the user chose, so doing this on every broadcast keeps those choices.
            NotificationChannel channel = new NotificationChannel(noId, "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // The id is fixed at 0, so each new alarm replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        Intent ap_srv = new Intent(context, ServicioEjecutaSonido.class);
        // Passed as an int under "codalarma", matching the getIntExtra key in
        // ServicioEjecutaSonido.
        ap_srv.putExtra("codalarma", codalarma1);
        try {
                // On Android 8+, startService can throw when the app is in the background; the
                // catch then plays the sound through a plain ServicioEjecutaSonido instance.
                context.startService(ap_srv);Log.e(TAG, "------- ServicioAlarmManager -> Exito! al ejecutar servicio sonido");
        }catch(Exception e){Log.e(TAG, "------- ServicioAlarmManager -> Error al ejecutar servicio sonido");
                new ServicioEjecutaSonido().ejecutarSonidoNotificacion(codalarma1, context);}
        Log.e(TAG, "------- ServicioAlarmManager Fin notificacion");
    }
}
