/*
 * Tests the launcher's login screen. escribir fills the RUT and password and presses bLogin.
 * entrar also runs the AServicioTxExterno the login starts, which Robolectric does not run on its
 * own, and then starts the MainMenu that follows. Other test classes reuse entrar to reach the
 * main menu, and moviles reads the toolbar spinner of vehicles.
 */
package com.example.wespada.condorservicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.wespada.condorservicio.ui.DAO.DaoAlarmas;
import com.example.wespada.condorservicio.ui.actividades.AServicioTxExterno;
import com.example.wespada.condorservicio.ui.actividades.MainMenu;
import com.example.wespada.condorservicio.ui.fragmentos.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void central() throws Exception {
        Anfitrion.central(true);
    }

    /** Types the RUT and password into the launcher's screen and presses bLogin. */
    static Activity escribir(String rut, String pass) throws Exception {
        // Starts whichever activity the manifest marks as launcher, so the test follows the app's
        // real entry point.
        Activity login = Anfitrion.iniciar();
        ((EditText) login.findViewById(R.id.etUsername)).setText(rut);
        ((EditText) login.findViewById(R.id.etPassword)).setText(pass);
        login.findViewById(R.id.bLogin).performClick();
        return login;
    }

    /** Logs in against the central and returns the MainMenu it opens. */
    public static MainMenu entrar(String rut, String pass) throws Exception {
        escribir(rut, pass);
        // The service runs before waiting for MainMenu. Calling these in the other order would
        // wait on a start that depends on that service.
        Anfitrion.siguienteServicio(AServicioTxExterno.class);
        return Anfitrion.siguienteActividad(MainMenu.class);
    }

    static String[] moviles(MainMenu menu) {
        Spinner spinner = menu.findViewById(R.id.CmbToolbar);
        String[] items = new String[spinner.getAdapter().getCount()];
        // The spinner's items are strings; the tests below show a first entry before the account's
        // vehicles.
        for (int i = 0; i < items.length; i++) items[i] = (String) spinner.getAdapter().getItem(i);
        return items;
    }

    @Test
    public void launcherAsksForRutWhenFieldsAreEmpty() throws Exception {
        Activity login = Anfitrion.iniciar();
        login.findViewById(R.id.bLogin).performClick();
        // The toast is posted on the main looper, so it has to run before the toast can be read.
        ShadowLooper.idleMainLooper();
        assertEquals("Ingresa tu RUT", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightPasswordOpensMainMenuWithTheAccountsMobiles() throws Exception {
        MainMenu menu = entrar("12.345.678-9", "clave123");
        assertEquals("Camion Norte 01", moviles(menu)[1]);
        assertEquals("Furgon Norte 02", moviles(menu)[2]);
        // Three entries: index 0, then Camion Norte 01 and Furgon Norte 02.
        assertEquals(3, moviles(menu).length);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndClearsThePassword() throws Exception {
        Activity login = escribir("12.345.678-9", "otra");
        Anfitrion.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Password incorrecta\nIngresa nuevamente", ShadowToast.getTextOfLatestToast());
        // Only the password is cleared on refusal; the RUT stays for another try.
        assertEquals("", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
        assertEquals("12.345.678-9", ((EditText) login.findViewById(R.id.etUsername)).getText().toString());
    }

    @Test
    public void unreachableCentralIsToldToTheUser() throws Exception {
        // Stopped before the button press, so the login request itself fails.
        Anfitrion.caerCentral();
        escribir("12.345.678-9", "clave123");
        Anfitrion.esperar(() -> "Error de comunicación, intenta nuevamente".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongPasswordKeepsThePreviousUsersLocalAlarms() throws Exception {
        // The first login loads 4 alarms into local storage; the failed second login must leave
        // those 4 in place.
        MainMenuTest.lista(entrar("12.345.678-9", "clave123"), MainFragment.class, 4);
        escribir("12.345.678-9", "otra");
        Anfitrion.esperar(() -> "Password incorrecta\nIngresa nuevamente".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, new DaoAlarmas(RuntimeEnvironment.getApplication()).getTotalRegistroDDBB());
    }

    @Test
    public void storedUserLogsInAgainFromLocalDataWithoutARequest() throws Exception {
        entrar("12.345.678-9", "clave123");
        // Counts the requests so far, so the later check looks only at requests after this point.
        int pedidos = Anfitrion.central(false).peticiones.size();
        escribir("", "");
        // With a user already stored, empty fields go straight to MainMenu, carrying the vehicle
        // list in arrMoviles.
        Intent siguiente = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("Camion Norte 01", siguiente.getStringArrayExtra("arrMoviles")[1]);
        // No sewa.php request reached the central after the count taken above.
        assertTrue(Anfitrion.sinPeticion(pedidos, "sewa.php"));
    }
}
