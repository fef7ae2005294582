/*
 * Starts only: binding returns null. A start intent with codalarma -1 reads the external id of
 * stored persona 1 and starts AServicioTxExterno to reset that user's counter, passing the
 * device's imei_dispositivo extra on as imei_serial. Every start, with or without that action,
 * ends in stopSelf.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;

/**
 * Started service for the notification badge: codalarma -1 resets the user's pending count at
 * the central for this device, through AServicioTxExterno.
 */
public class AguaitameServInterfazNotificacion extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Null means no client can bind, so the only way in is startService with an intent.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent may be null, and a missing codalarma reads as 0, so in either case nothing is
        // sent and the service just stops.
        if (intent != null && intent.getIntExtra("codalarma", 0) == -1) {
            String id_user = String.valueOf(new DaoUserApp(this).getPersona(1L).getId_externa());
            Log.d("tag_notificacion", "AguaitameServInterfazNotificacion setear contador id_user: " + id_user);
            Intent svc = new Intent(this, AServicioTxExterno.class);
            svc.putExtra("ejecutar_accion", AServicioTxExterno.SETEARCONTNOTIFICACIONES);
            svc.putExtra("id_user", id_user);
            svc.putExtra("imei_serial", intent.getStringExtra("imei_dispositivo"));
            startService(svc);
        }
        // stopSelf(startId) stops the service only when this was the latest start.
        // START_NOT_STICKY keeps the system from restarting it with a null intent after it is
        // killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
