/*
 * Shows activity_movil and puts a new SosFragment in its soscontainer on first creation.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.ui.fragmentos.SosFragment;

/**
 * Hosts SosFragment, the list of SOS alerts, opened from the Alarmas tab's button.
 */
public class SosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movil);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second SosFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.soscontainer, SosFragment.newInstance()).commit();
        }
    }
}
