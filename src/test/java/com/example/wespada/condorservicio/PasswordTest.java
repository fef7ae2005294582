/*
 * Robolectric tests of the password screens opened from the main menu: changing the login password
 * by mail, changing the activation clave by RUT, the checks done before any request, and the About
 * screen. Each test starts logged in as the first seeded user. Results are read from the central's
 * user records, which hold sha512 hex digests. abrir opens a screen and waits for the user's name,
 * and cambiar fills in the three fields and submits.
 */
package com.example.wespada.condorservicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.wespada.condorservicio.ui.actividades.Acerca;
import com.example.wespada.condorservicio.ui.actividades.MainMenu;
import com.example.wespada.condorservicio.ui.actividades.NewMailActivity;
import com.example.wespada.condorservicio.ui.actividades.NewRutActivity;

import central.Central;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * The main menu of the login done before each test.
     */
    private MainMenu menu;

    @Before
    public void entrar() throws Exception {
        // Fresh central data for each test, so password changes made by one test are not seen by
        // the next.
        Anfitrion.central(true);
        menu = LoginActivityTest.entrar("12.345.678-9", "clave123");
    }

    /**
     * Selects the menu item, takes the activity it starts and waits until the screen has filled
     * txtNombreUser. It then checks that the name is the seeded user's full name.
     */
    private <T extends Activity> T abrir(int item, Class<T> clase) throws Exception {
        menu.onOptionsItemSelected(new RoboMenuItem(item));
        T pantalla = Anfitrion.siguienteActividad(clase);
        Anfitrion.esperar(() -> ((TextView) pantalla.findViewById(R.id.txtNombreUser)).getText().length() > 0);
        assertEquals("Ana Rojas", ((TextView) pantalla.findViewById(R.id.txtNombreUser)).getText().toString());
        return pantalla;
    }

    /**
     * The fields are the old password, the new one and its repetition; bLogin submits them.
     */
    private static void cambiar(Activity pantalla, String antigua, String nueva, String repetida) {
        ((EditText) pantalla.findViewById(R.id.etPassword)).setText(antigua);
        ((EditText) pantalla.findViewById(R.id.etPassword1)).setText(nueva);
        ((EditText) pantalla.findViewById(R.id.etPassword2)).setText(repetida);
        pantalla.findViewById(R.id.bLogin).performClick();
    }

    @Test
    public void newPasswordByMailIsChangedAtTheCentralAndTakenByTheNextLocalLogin() throws Exception {
        NewMailActivity mail = abrir(R.id.mnu_newpassMail, NewMailActivity.class);
        // The screen shows the logged-in user's RUT in txtMail.
        assertEquals("12.345.678-9", ((TextView) mail.findViewById(R.id.txtMail)).getText().toString());
        cambiar(mail, "clave123", "nueva2025", "nueva2025");
        // The screen finishes once the change has been accepted.
        Anfitrion.esperar(mail::isFinishing);
        // The central's cambiarPassword stores the "new" field as it is sent, so the app must have
        // sent the sha512 digest.
        assertEquals(Central.sha512("nueva2025"), Anfitrion.central(false).usuarios.get(0).pass);

        int pedidos = Anfitrion.central(false).peticiones.size();
        LoginActivityTest.escribir("12.345.678-9", "nueva2025");
        Anfitrion.siguienteActividad(MainMenu.class);
        // Logging in with the new password makes no sewa.php request, so the new password was also
        // kept locally.
        assertTrue(Anfitrion.sinPeticion(pedidos, "sewa.php"));
    }

    @Test
    public void newActivationPasswordIsChangedAtTheCentral() throws Exception {
        NewRutActivity rut = abrir(R.id.mnu_newpassInye, NewRutActivity.class);
        // The seeded activation clave of the first user is 4321.
        cambiar(rut, "4321", "5678", "5678");
        Anfitrion.esperar(rut::isFinishing);
        assertEquals(Central.sha512("5678"), Anfitrion.central(false).usuarios.get(0).clave);
    }

    @Test
    public void activationPasswordChangeTakesARutStoredWithoutDots() throws Exception {
        // Empties the started services left by the first login before logging in as the second
        // user.
        while (shadowOf(menu.getApplication()).getNextStartedService() != null) { /* the first login's services */ }
        // The second seeded user, whose RUT is written without dots.
        menu = LoginActivityTest.entrar("11111111-1", "sur2024");
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_newpassInye));
        NewRutActivity rut = Anfitrion.siguienteActividad(NewRutActivity.class);
        // The central's cambiarClave compares the part before "-" with dots removed, so
        // "11111111-1" matches the request's "11111111".
        cambiar(rut, "8765", "5678", "5678");
        Anfitrion.esperar(rut::isFinishing);
        // The second user's record is at index 1.
        assertEquals(Central.sha512("5678"), Anfitrion.central(false).usuarios.get(1).clave);
    }

    @Test
    public void unknownUserClosesTheActivationPasswordScreen() throws Exception {
        // The RUT is not registered at the central, so the central answers with "Usuario no
        // registrado".
        Intent intent = new Intent(menu, NewRutActivity.class).putExtra("mail", "99.999.999-9").putExtra("cuenta", "otra");
        NewRutActivity rut = Robolectric.buildActivity(NewRutActivity.class, intent).setup().get();
        Anfitrion.esperar(rut::isFinishing);
        assertEquals("Usuario no registrado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameAsOldAndShorterThanFourAreRefusedWithoutARequest() throws Exception {
        NewMailActivity mail = abrir(R.id.mnu_newpassMail, NewMailActivity.class);
        int pedidos = Anfitrion.central(false).peticiones.size();
        cambiar(mail, "clave123", "clave123", "clave123");
        // Runs the posted work so the toast is shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Nueva Password, debe ser distinta a la antigua.", ShadowToast.getTextOfLatestToast());
        cambiar(mail, "clave123", "abc", "abc");
        ShadowLooper.idleMainLooper();
        assertEquals("Nueva Password, debe tener más de 4 caracteres.", ShadowToast.getTextOfLatestToast());
        // Neither refused change made a sewa.php request.
        assertTrue(Anfitrion.sinPeticion(pedidos, "sewa.php"));
    }

    @Test
    public void acercaShowsTheVersion() throws Exception {
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_acerca));
        Acerca acerca = Anfitrion.siguienteActividad(Acerca.class);
        assertEquals(menu.getString(R.string.acerca_version), ((TextView) acerca.findViewById(R.id.acerca_ver)).getText().toString());
    }
}
