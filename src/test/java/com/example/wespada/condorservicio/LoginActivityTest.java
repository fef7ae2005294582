package com.example.wespada.condorservicio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherAsksForRutWhenFieldsAreEmpty() throws Exception {
        Activity login = Lanzador.iniciar();
        login.findViewById(R.id.bLogin).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ingresa tu RUT", ShadowToast.getTextOfLatestToast());
    }
}
