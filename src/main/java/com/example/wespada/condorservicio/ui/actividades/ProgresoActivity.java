/*
 * Shows a modal, indeterminate progress dialog titled with the description of the "raspu" code and
 * the "movil" value. A background thread waits two seconds, then dismisses the dialog and finishes
 * the activity, so this screen only ever appears briefly.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.wespada.condorservicio.tools.Utilidades;

public class ProgresoActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() returns null when the intent has no extras, and the calls below would then
        // throw.
        Bundle extras = getIntent().getExtras();
        String movilTarg,DescripRaspuTarg;
        if (extras.getString("movil")!=null ){movilTarg = extras.getString("movil");}else{movilTarg="A";}
        // getInt returns 0 for a missing key, so an absent "raspu" still goes through
        // DameDescripcion(0); only a negative value gives "T".
        if (extras.getInt("raspu")> -1 ){DescripRaspuTarg = Utilidades.DameDescripcion(extras.getInt("raspu"));}else{DescripRaspuTarg="T";}
        MostrarProgresoSampallo(movilTarg,DescripRaspuTarg);
    }

    private void MostrarProgresoSampallo (String movil, String raspu) {
        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(this, raspu+" "+movil, "Procesando orden y sincronizando sub-sistemas, espera un momento...", true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed and the activity finished only if the dialog is still on
                // screen after the wait.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    finish();
                }
            }
        }).start();
    }
}
