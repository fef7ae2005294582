/*
 * Reads the position once, in the constructor, and keeps it in two fields the getters return. A
 * permission error or an unknown provider only logs and moves on to the next provider.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * The phone's last known position, from the GPS provider or else the network one. Without a
 * permission or a fix the position stays 0, 0.
 */
public class Ubicacion {

    private double Latitud_Celu = 0;
    private double Longitud_Celu = 0;

    public Ubicacion(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried before network, so a GPS fix wins whenever both providers have one.
        for (String proveedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(proveedor);
                if (location != null) {
                    Latitud_Celu = location.getLatitude();
                    Longitud_Celu = location.getLongitude();
                    // Returning at the first non-null fix stops the network provider from
                    // overwriting a GPS position.
                    return;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A SecurityException means no location permission; an IllegalArgumentException
                // means the device has no such provider. Either way the loop tries the next
                // provider, and the fields stay 0 if none answers.
                Log.d("activasos", "Ubicacion sin " + proveedor + ": " + e);
            }
        }
    }

    public double getLatitud_Celu() {
        return Latitud_Celu;
    }

    public double getLongitud_Celu() {
        return Longitud_Celu;
    }
}
