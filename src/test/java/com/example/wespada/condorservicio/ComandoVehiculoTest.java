/*
 * Runs a vehicle command end to end. The test logs in, taps the first vehicle row, types RUT and
 * clave into DialogoActivity's dialog and confirms. Assertions check the alarm the central records
 * and the command line it receives afterwards on its command port, plus two back-to-back
 * confirmations sent directly.
 */
package com.example.wespada.condorservicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.wespada.condorservicio.ui.actividades.Com_veh_ejecucion;
import com.example.wespada.condorservicio.ui.actividades.DialogoActivity;
import com.example.wespada.condorservicio.ui.actividades.MainMenu;
import com.example.wespada.condorservicio.ui.actividades.ProgresoActivity;
import com.example.wespada.condorservicio.ui.fragmentos.MovilFragment;

import central.Central;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComandoVehiculoTest {

    /**
     * The number of seed alarms after the reload, used as the baseline for counting new ones.
     */
    private int alarmas;

    @Before
    public void central() throws Exception {
        alarmas = Anfitrion.central(true).alarmas.size();
    }

    /** Taps the first vehicle row (activate Camion Norte 01) and confirms with the RUT and clave. */
    private void activar(String rut, String clave) throws Exception {
        // The login always uses this account. The rut argument is only what gets typed into the
        // confirmation dialog.
        MainMenu menu = LoginActivityTest.entrar("12.345.678-9", "clave123");
        // MovilFragment must show 4 vehicle rows before the tap, or the row at position 0 may not
        // exist yet.
        RecyclerView moviles = MainMenuTest.lista(menu, MovilFragment.class, 4);
        moviles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Anfitrion.siguienteActividad(DialogoActivity.class);
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.etRut)).setText(rut);
        ((EditText) dialogo.findViewById(R.id.etCla)).setText(clave);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void rightClaveSendsTheCommandAndTheCentralRecordsIt() throws Exception {
        activar("12.345.678-9", "4321");
        Anfitrion.siguienteActividad(ProgresoActivity.class);
        Central.Datos datos = Anfitrion.central(false);
        // The alarm count rises by 1, to alarmas + 1, so the new alarm sits at index alarmas.
        assertEquals(alarmas + 1, datos.alarmas.size());
        Central.Alarma nueva = datos.alarmas.get(alarmas);
        assertEquals("10", nueva.CodAlarma);
        assertEquals(11, nueva.CodEquipo);
        // The command line reaches the central after the alarm, through a separate request, so it
        // is waited for.
        Anfitrion.esperarCentral(d -> !d.comandos.isEmpty());
        // Fields are joined with '*': RUT, 101, ni 1, code 10, then the alarm's description.
        assertTrue(Anfitrion.central(false).comandos.get(0).startsWith("12.345.678-9*101*1*10*Activacion Inyeccion"));
    }

    @Test
    public void wrongClaveIsRefusedAndNothingIsRecorded() throws Exception {
        activar("12.345.678-9", "9999");
        Anfitrion.esperar(() -> "Clave de activación incorrecta".equals(ShadowToast.getTextOfLatestToast()));
        // With a wrong clave the central refuses and the alarm count stays at the baseline.
        assertEquals(alarmas, Anfitrion.central(false).alarmas.size());
    }

    @Test
    public void twoConfirmationsWithinTwoSecondsKeepTheirOwnCodes() throws Exception {
        LoginActivityTest.entrar("12.345.678-9", "clave123");
        new Com_veh_ejecucion(RuntimeEnvironment.getApplication(), 1, 10, "Activacion Inyeccion", "A");
        new Com_veh_ejecucion(RuntimeEnvironment.getApplication(), 2, 9, "Desactivacion Inyeccion", "D");
        Anfitrion.esperarCentral(d -> d.comandos.size() == 2);
        // Both confirmations arrive, and the first keeps its own ni 1, code 10 and suffix A
        // instead of taking the second's.
        assertTrue(Anfitrion.central(false).comandos.contains("12.345.678-9*101*1*10*Activacion Inyeccion*A"));
    }
}
