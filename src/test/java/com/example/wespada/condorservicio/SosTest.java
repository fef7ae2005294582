/*
 * Robolectric tests of the SOS flow: from the alarm tab's button through SosActivity to the
 * confirmation dialog for Incendio. They check what the central records when it is accepted, and
 * that back and Cancelar record nothing. Setup records how many alarms the central already holds
 * and sets a last known GPS position, which must come back as the alarm's coordinates.
 */
package com.example.wespada.condorservicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.wespada.condorservicio.ui.actividades.DialogoActivitySos;
import com.example.wespada.condorservicio.ui.actividades.MainMenu;
import com.example.wespada.condorservicio.ui.actividades.ProgresoActivity_Sos;
import com.example.wespada.condorservicio.ui.actividades.SosActivity;
import com.example.wespada.condorservicio.ui.fragmentos.MainFragment;

import central.Central;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SosTest {

    /**
     * Number of seeded alarms; a new SOS is appended at this index.
     */
    private int alarmas;
    /**
     * Set by incendio(), so a test can check that the dialog activity finished.
     */
    private DialogoActivitySos dialogo;

    @Before
    public void central() throws Exception {
        alarmas = Anfitrion.central(true).alarmas.size();
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-33.51);
        aqui.setLongitude(-70.72);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // -33.51, -70.72 is the position expected in the alarm the central records.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);
    }

    /** From the Alarmas tab's button to the confirm dialog of "Incendio". */
    private AlertDialog incendio() throws Exception {
        MainMenu menu = LoginActivityTest.entrar("12.345.678-9", "clave123");
        // Waits for the alarm tab's 4 rows, so the menu is fully loaded before the button is
        // pressed.
        MainMenuTest.lista(menu, MainFragment.class, 4);
        menu.findViewById(R.id.fab).performClick();
        SosActivity sos = Anfitrion.siguienteActividad(SosActivity.class);
        RecyclerView tipos = sos.findViewById(R.id.reciclador);
        tipos.measure(0, 0);
        // Without a layout pass the list has no view holder to click.
        tipos.layout(0, 0, 1000, 3000);
        // Row 3 of the SOS types is Incendio.
        tipos.findViewHolderForAdapterPosition(3).itemView.performClick();
        dialogo = Anfitrion.siguienteActividad(DialogoActivitySos.class);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void incendioIsRecordedByTheCentralWithThePhonesPosition() throws Exception {
        AlertDialog confirmar = incendio();
        assertEquals("Activar", ((TextView) confirmar.findViewById(R.id.tvAccion)).getText().toString());
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Anfitrion.siguienteActividad(ProgresoActivity_Sos.class);
        Central.Datos datos = Anfitrion.central(false);
        // Exactly one new alarm; the central gives it Id one above the highest existing one.
        assertEquals(alarmas + 1, datos.alarmas.size());
        Central.Alarma sos = datos.alarmas.get(alarmas);
        assertEquals("25", sos.CodAlarma);
        // The central takes cod_grupo from the request's ni field.
        assertEquals(10, sos.cod_grupo);
        assertEquals(-33.51, Double.parseDouble(sos.Latitud), 1e-9);
        assertEquals(-70.72, Double.parseDouble(sos.Longitud), 1e-9);
        // The central builds this text from the sender's name, fono and direccion, then adds "
        // fin".
        assertEquals("Ana Rojas fono:+56911111111 dir:Los Aromos 123 fin", sos.Activa_Sos);
    }

    @Test
    public void backClosesTheConfirmation() throws Exception {
        // cancel() acts like the back key on the dialog.
        incendio().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(dialogo.isFinishing());
    }

    @Test
    public void cancelarSendsNothing() throws Exception {
        AlertDialog dialogo = incendio();
        int pedidos = Anfitrion.central(false).peticiones.size();
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Gives any background request half a second to reach the central before the counts are
        // compared.
        Thread.sleep(500);
        Central.Datos datos = Anfitrion.central(false);
        assertEquals(alarmas, datos.alarmas.size());
        // Neither the alarm count nor the request count changed, so nothing was sent.
        assertEquals(pedidos, datos.peticiones.size());
    }
}
