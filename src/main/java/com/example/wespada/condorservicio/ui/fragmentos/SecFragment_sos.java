package com.example.wespada.condorservicio.ui.fragmentos;

import android.content.Context;

import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.ui.actividades.ProgresoActivity_Sos;

/**
 * Fragment with no view that sends an SOS (built by DialogoActivitySos, with the phone's
 * position) to the central, with the values given to Setear (the stored user's RUT and password
 * hash) and SetearManfly.
 */
public class SecFragment_sos extends SecFragment {

    /** Returns whether the SOS was sent; DialogoActivitySos closes when it was not. */
    @Override
    public boolean newcargarSampallo(final Context context) {
        return enviar(context, Constantes.SAMPA_DOG, strClave == null ? "" : strClave, ProgresoActivity_Sos.class);
    }

    /** An SOS has no vehicle command to confirm on the command port. */
    @Override
    protected void confirmar(Context context, int ni, int codAlarma, int na) {
    }
}
