/*
 * Builds and launches the map screen for one event. setIntent packs the six event values into an
 * Evento extra aimed at AMainMapOpenstreet, and Setear starts that intent from the given activity.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.example.wespada.condorservicio.modelo.Evento;

public class MapaActivity extends AppCompatActivity{

    public MapaActivity() {
    }

    public static void Setear(Activity activity,
                              String laPatente,
                              String elEvento,
                              String laVelocidad,
                              String   laFechaYhora,
                              double  laLatitud,
                              double  laLongitud){
        Log.d("log", "400.-  **** Carga Nueva Activity para el Mapa -> Clase  MapaActivity****** ");
        activity.startActivity(setIntent(activity,laPatente,elEvento,laVelocidad,laFechaYhora,laLatitud,laLongitud));
    }



    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from any Context, not only an activity;
     * the receiving screen finds the Evento under the key evento.
     */
    public static Intent setIntent(Context context,
                                   String laPatente,
                                   String elEvento,
                                   String laVelocidad,
                                   String   laFechaYhora,
                                   double  laLatitud,
                                   double  laLongitud){
        Intent intent = new Intent(context,AMainMapOpenstreet.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Evento evento = new Evento(laPatente, elEvento, laVelocidad ,  laFechaYhora , laLatitud ,  laLongitud);
        intent.putExtra("evento",evento);
        return intent;
    }
}
