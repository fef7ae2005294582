/*
 * Flag is the process-wide Application object. Its last alarm id and account string are shared by
 * every component that reaches this instance, and they last only while the process lives.
 */
package com.example.wespada.condorservicio.modelo;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class Flag  extends Application {

    private int IdUltimaAlarma;
    private String strCuenta;

    public Flag(){
        setIdUltimaAlarma(0);
    }

    /**
     * Creates the channel AServicioNotificacion posts the live alarms to.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26; on those versions, a notification posted
        // with a different channel id is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel canal = new NotificationChannel("canalServicioInterfaz", "Alarmas", NotificationManager.IMPORTANCE_HIGH);
            getSystemService(NotificationManager.class).createNotificationChannel(canal);
        }
    }

    public int getIdUltimaAlarma () {
        return IdUltimaAlarma;
    }

    public void setIdUltimaAlarma(int idAlm) {
        IdUltimaAlarma = idAlm;
    }

    public String getstrCuenta () {
        return strCuenta;
    }

    public void setstrCuenta(String strCta) {
        strCuenta = strCta;
    }
}
