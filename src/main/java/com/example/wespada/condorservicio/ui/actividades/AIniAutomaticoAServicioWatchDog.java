/*
 * Responds to whatever broadcast it is registered for by opening the system screen where users
 * exclude apps from battery optimization; it reads nothing from the received intent.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AIniAutomaticoAServicioWatchDog extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("mho_socke", "AIniAutomaticoAServicioWatchDog: "+context);
        Intent intent1 = new Intent();
        intent1.setAction( android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        // required when starting an activity from a receiver context
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

}
