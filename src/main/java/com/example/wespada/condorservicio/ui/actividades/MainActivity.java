/*
 * Main screen that shows activity_main and reads the "cuenta" extra from the intent that starts it
 * into a static field. Each resume sets the same layout again, and the lifecycle methods log their
 * steps. onActivityResult checks the request and result codes but only logs.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.example.wespada.condorservicio.R;

public class MainActivity extends AppCompatActivity {

    private Context context;
    /**
     * Static, so it keeps the last account across instances; it is null when the starting intent
     * has no "cuenta" extra.
     */
    private static String strcuenta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // cuando pinches en la notificacion, aqui puedes entrar

        setContentView(R.layout.activity_main);

        Intent intenp = getIntent();
        strcuenta = intenp.getStringExtra("cuenta");
        Log.d("maho", "1.- onCreate MDI-> " + strcuenta);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("maho","onResume MDI-> "+strcuenta);
        // onResume also runs after onCreate, so on first start the layout is set twice; each
        // setContentView replaces the views built before.
        notificarSetCambios();
    }

    private void notificarSetCambios() {

        setContentView(R.layout.activity_main);
        Log.d("milog", "1 Notificacion de cambios");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("maho","onPause MDI");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.d("maho","onDestroy MDI");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("maho", "3.- onActivityResult");
        // Check which request we're responding to
          if (requestCode == 100 || requestCode == 3) {
            // Make sure the request was successful
              if (resultCode == RESULT_OK || resultCode == 203){

              Log.d("maho", "1 call MainFragment");
                Log.d("tag_alarmas", "MainActivity.java cargarALARMAS_DDBBEXTERNA++++++++ PENDIENTE CAMBIAR POR SINCRONIA ++++++ 1 ");

            }
        }
    }

}
