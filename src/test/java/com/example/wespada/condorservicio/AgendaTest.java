/*
 * Drives the Contactos screen through Robolectric. Each test reloads the central's seed data, logs
 * in through LoginActivityTest, opens the Agenda from the menu and waits for the expected count of
 * contacts. Small helpers find a row by name, long-press it, fill the add dialog, or ask the
 * central whether a contact exists. Assertions check both the screen and the central's stored
 * state, and one test stops the central to check that a failed request leaves the local data
 * alone.
 */
package com.example.wespada.condorservicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.example.wespada.condorservicio.modelo.Contacto;
import com.example.wespada.condorservicio.ui.DAO.DaoContacto;
import com.example.wespada.condorservicio.ui.actividades.Agenda;
import com.example.wespada.condorservicio.ui.actividades.ContactoActivity;
import com.example.wespada.condorservicio.ui.actividades.MainMenu;

import central.Central;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    @Before
    public void central() throws Exception {
        // Reloads the central's seed data, or restarts it if an earlier test stopped it, so each
        // test starts from the same contacts.
        Anfitrion.central(true);
    }

    /** Logs in and opens Contactos, waiting for the list of that many contacts. */
    private static Agenda agenda(String rut, String pass, int contactos) throws Exception {
        MainMenu menu = LoginActivityTest.entrar(rut, pass);
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_contactos));
        Agenda agenda = Anfitrion.siguienteActividad(Agenda.class);
        ListView lista = agenda.findViewById(R.id.listViewContactos);
        // The list fills in asynchronously from the central's answer. Waiting on the exact count
        // also asserts how many contacts that user gets.
        Anfitrion.esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == contactos);
        return agenda;
    }

    private static int posicion(Agenda agenda, String nombre) {
        ListView lista = agenda.findViewById(R.id.listViewContactos);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (((Contacto) lista.getItemAtPosition(i)).getNombre().equals(nombre)) return i;
        }
        // Doubles as an assertion: a missing name fails the test with that name as the message.
        throw new AssertionError(nombre);
    }

    private static boolean enCentral(String nombre) throws Exception {
        // Reads the central's current contacts, not the app's list, so it shows whether a request
        // really reached the server.
        return Anfitrion.central(false).contactos.stream().anyMatch(c -> c.nombre.equals(nombre));
    }

    private static void largo(Agenda agenda, String nombre) {
        ListView lista = agenda.findViewById(R.id.listViewContactos);
        int i = posicion(agenda, nombre);
        // Calls the listener directly with a null view, passing the position as the id, which is
        // enough for Agenda's handler to find the row.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, i, i);
    }

    private static void agregar(Agenda agenda, String rut, String nombre) {
        agenda.findViewById(R.id.fab).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.Et_Rut)).setText(rut);
        ((EditText) dialogo.findViewById(R.id.etNombre)).setText(nombre);
        ((EditText) dialogo.findViewById(R.id.etTelefono)).setText("+56900000000");
        ((EditText) dialogo.findViewById(R.id.etEmail)).setText("nuevo@example.com");
        ((EditText) dialogo.findViewById(R.id.Et_Pass1)).setText("secreta");
        ((EditText) dialogo.findViewById(R.id.Et_Pass2)).setText("secreta");
        // Both password fields hold the same value, so any refusal seen in the tests comes from
        // the privilege check or the central, not from a mismatch.
        dialogo.findViewById(R.id.btnRegistrar).performClick();
    }

    @Test
    public void userWithoutFamilyGetsTheOtherContactsWhenTheCentralSendsNoFamilyList() throws Exception {
        // User 11111111-1 has no family list, yet still gets 3 contacts. Finding Bomberos Region
        // 14 among them shows the other contacts arrive anyway.
        posicion(agenda("11111111-1", "sur2024", 3), "Bomberos Region 14");
    }

    @Test
    public void listsTheFamilyGroupCommuneAndRegionContacts() throws Exception {
        Agenda agenda = agenda("12.345.678-9", "clave123", 5);
        ListView lista = agenda.findViewById(R.id.listViewContactos);
        Contacto carabineros = (Contacto) lista.getItemAtPosition(posicion(agenda, "Carabineros Cuadrante 10"));
        // Emergency contacts such as Carabineros come back with reg_editable 0, while family
        // members such as Pedro Rojas come back with 1.
        assertEquals(0, carabineros.getReg_editable());
        assertEquals(1, ((Contacto) lista.getItemAtPosition(posicion(agenda, "Pedro Rojas"))).getReg_editable());
    }

    @Test
    public void searchFindsContactsByName() throws Exception {
        Agenda agenda = agenda("12.345.678-9", "clave123", 5);
        shadowOf(agenda).clickMenuItem(R.id.action_buscar);
        EditText buscar = agenda.getSupportActionBar().getCustomView().findViewById(R.id.edtSearch);
        buscar.setText("Bomberos");
        // The search runs on the keyboard's search action, not while typing, so the action has to
        // be sent explicitly.
        buscar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView lista = agenda.findViewById(R.id.listViewContactos);
        assertEquals(1, lista.getAdapter().getCount());
        // Of the 5 contacts only Bomberos Region 13 matches, so the filtered adapter holds exactly
        // one row.
        assertEquals("Bomberos Region 13", ((Contacto) lista.getItemAtPosition(0)).getNombre());
    }

    @Test
    public void addsAFamilyContactAtTheCentral() throws Exception {
        Agenda agenda = agenda("12.345.678-9", "clave123", 5);
        agregar(agenda, "18.888.888-8", "Marta Rojas");
        // The toast appears only after the central answers, so waiting on it orders the check of
        // the central's data.
        Anfitrion.esperar(() -> "Contacto registrado".equals(ShadowToast.getTextOfLatestToast()));
        Central.Contacto nuevo = Anfitrion.central(false).contactos.stream().filter(c -> c.nombre.equals("Marta Rojas")).findFirst().get();
        // The central stores the password's sha512, not the typed text; the new contact is placed
        // in family code 100.
        assertEquals(Central.sha512("secreta"), nuevo.pass);
        assertEquals(100, nuevo.cod_familia);
    }

    @Test
    public void longPressDeletesAFamilyContact() throws Exception {
        Agenda agenda = agenda("12.345.678-9", "clave123", 5);
        largo(agenda, "Pedro Rojas");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the central's answer before checking that the contact is gone from its list.
        Anfitrion.esperar(() -> "Contacto eliminado".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(enCentral("Pedro Rojas"));
    }

    private static ContactoActivity contacto(String nombre) throws Exception {
        Agenda agenda = agenda("12.345.678-9", "clave123", 5);
        ListView lista = agenda.findViewById(R.id.listViewContactos);
        int i = posicion(agenda, nombre);
        // A plain tap on a row opens ContactoActivity for that contact, which the helper waits for
        // and starts.
        lista.performItemClick(null, i, i);
        return Anfitrion.siguienteActividad(ContactoActivity.class);
    }

    @Test
    public void editsAFamilyContactAndCallsIt() throws Exception {
        ContactoActivity contacto = contacto("Sofia Rojas");
        // The grant comes before the call action so that the dial goes out instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((EditText) contacto.findViewById(R.id.etTelefonoE)).setText("+56912345678");
        contacto.onOptionsItemSelected(new RoboMenuItem(R.id.action_guardar));
        Anfitrion.esperar(() -> "Contacto actualizado".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Anfitrion.central(false).contactos.stream().anyMatch(c -> c.telefono.equals("+56912345678")));

        contacto.onOptionsItemSelected(new RoboMenuItem(R.id.action_llamar));
        Intent llamada = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!Intent.ACTION_CALL.equals(llamada.getAction())) llamada = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The call uses the number just saved, showing the screen kept the edited value.
        assertEquals("tel:+56912345678", llamada.getDataString());
    }

    @Test
    public void unreachableCentralLeavesTheLocalContactsAsTheCentralHasThem() throws Exception {
        ContactoActivity contacto = contacto("Sofia Rojas");
        // The central stops after the contact screen is open, so only the save, add and delete
        // below meet the network failure.
        Anfitrion.caerCentral();
        ((EditText) contacto.findViewById(R.id.etTelefonoE)).setText("+56912345678");
        contacto.onOptionsItemSelected(new RoboMenuItem(R.id.action_guardar));
        Anfitrion.esperar(() -> "Error de comunicación, contacto no actualizado".equals(ShadowToast.getTextOfLatestToast()));
        DaoContacto local = new DaoContacto(RuntimeEnvironment.getApplication());
        // The local database must not take the new phone number when the central did not confirm
        // it.
        assertTrue(local.getAllPersonaList().stream().noneMatch(c -> c.getTelefono().equals("+56912345678")));

        // After the failed save the app opens the Agenda again, and this test continues on that
        // new screen.
        Agenda agenda = Anfitrion.siguienteActividad(Agenda.class);
        agregar(agenda, "18.888.888-8", "Marta Rojas");
        Anfitrion.esperar(() -> "Error de comunicación, contacto no registrado".equals(ShadowToast.getTextOfLatestToast()));
        // A count of 0 shows the failed registration wrote nothing locally.
        assertEquals(0, local.getExisteContacto("18.888.888-8"));
        largo(agenda, "Pedro Rojas");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Anfitrion.esperar(() -> "Error de comunicación, contacto no eliminado".equals(ShadowToast.getTextOfLatestToast()));
        // Pedro Rojas is still listed after the failed delete; posicion fails otherwise.
        posicion(agenda, "Pedro Rojas");
    }

    @Test
    public void malformedEmailIsRefusedAndACallWithoutPermissionAsksForIt() throws Exception {
        ContactoActivity contacto = contacto("Sofia Rojas");
        ((EditText) contacto.findViewById(R.id.etEmailE)).setText("sofia@");
        contacto.onOptionsItemSelected(new RoboMenuItem(R.id.action_guardar));
        // Validation is local and answers synchronously, so one idle of the main looper is enough
        // to show the toast.
        ShadowLooper.idleMainLooper();
        assertEquals("Email incorrecto", ShadowToast.getTextOfLatestToast());
        // The screen stays open so the user can fix the email.
        assertFalse(contacto.isFinishing());

        contacto.onOptionsItemSelected(new RoboMenuItem(R.id.action_llamar));
        Intent siguiente;
        while ((siguiente = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // CALL_PHONE is not granted in this test, so draining every started activity must turn
            // up no ACTION_CALL intent.
            assertFalse(Intent.ACTION_CALL.equals(siguiente.getAction()));
        }
    }

    @Test
    public void lowNivelAndEmergencyContactsAreRefused() throws Exception {
        // User 22.222.222-2 sees 4 contacts and, as checked below, lacks the privilege to add
        // contacts.
        Agenda agenda = agenda("22.222.222-2", "centro99", 4);
        agregar(agenda, "19.999.999-9", "Tomas Diaz");
        ShadowLooper.idleMainLooper();
        assertEquals("No tienes privilegios para esta operación", ShadowToast.getTextOfLatestToast());
        assertFalse(enCentral("Tomas Diaz"));
        // The list keeps its 4 rows, so the refused contact was not added on screen either.
        assertEquals(4, ((ListView) agenda.findViewById(R.id.listViewContactos)).getAdapter().getCount());

        largo(agenda, "Carabineros Cuadrante 10");
        ShadowLooper.idleMainLooper();
        assertEquals("Atención!!! No puedes eliminar un cotacto de Emergencia", ShadowToast.getTextOfLatestToast());
        // Deleting an emergency contact is refused before any request, and the central still holds
        // it.
        assertTrue(enCentral("Carabineros Cuadrante 10"));
    }
}
