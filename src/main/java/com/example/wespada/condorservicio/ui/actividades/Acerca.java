/*
 * Activity that only inflates the activity_acerca layout when it is created, with no other
 * behaviour or state.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.wespada.condorservicio.R;

public class Acerca extends AppCompatActivity {

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca);

    }

}
