/*
 * Robolectric tests that log in through LoginActivityTest.entrar and check the main menu's tabs
 * against the central's seeded data. They check the rows each tab shows and the row counts the
 * DAOs keep in the local database. They also cover the mobile spinner, tapping an alarm and the
 * refresh menu item. The static helpers lista and texto find a tab's list once it has loaded and
 * read its rows; SosTest reuses lista. Each test gets fresh central data from the @Before method,
 * which some tests also use as expected values.
 */
package com.example.wespada.condorservicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.wespada.condorservicio.modelo.Alarma;
import com.example.wespada.condorservicio.ui.DAO.DaoActivar;
import com.example.wespada.condorservicio.ui.DAO.DaoAlarmas;
import com.example.wespada.condorservicio.ui.DAO.DaoEstado;
import com.example.wespada.condorservicio.ui.actividades.AMainMapOpenstreet;
import com.example.wespada.condorservicio.ui.actividades.MainMenu;
import com.example.wespada.condorservicio.ui.fragmentos.EstadoFragment;
import com.example.wespada.condorservicio.ui.fragmentos.MainFragment;
import com.example.wespada.condorservicio.ui.fragmentos.MovilFragment;
import com.google.gson.Gson;

import central.Central;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Central data returned before each test; the alarm tests compare rows and map points against
     * its alarms list.
     */
    private Central.Datos datos;

    @Before
    public void central() throws Exception {
        // Runs before every test so each one starts from the data returned here; later reads use
        // Anfitrion.central(false).
        datos = Anfitrion.central(true);
    }

    /**
     * Looks for the list under the condition given to Anfitrion.esperar, which holds only once the
     * adapter has exactly filas items. It then lays the list out, because a RecyclerView binds no
     * view holders before a layout pass and findViewHolderForAdapterPosition would return null.
     */
    static RecyclerView lista(MainMenu menu, Class<? extends Fragment> clase, int filas) throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals but
        // has to hand the view back.
        RecyclerView[] lista = new RecyclerView[1];
        Anfitrion.esperar(() -> {
            for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
                // Fragments whose view is not created yet are skipped; when several fragments
                // match, the last one in the manager's list wins.
                if (clase.isInstance(f) && f.getView() != null) lista[0] = f.getView().findViewById(R.id.reciclador);
            }
            // The count must match exactly, so a list still showing an earlier load (4 rows where
            // 2 are expected) keeps the condition false.
            return lista[0] != null && lista[0].getAdapter() != null && lista[0].getAdapter().getItemCount() == filas;
        });
        lista[0].measure(0, 0);
        // 1000 by 3000 pixels leaves room to bind every row the tests read, up to position 3.
        lista[0].layout(0, 0, 1000, 3000);
        return lista[0];
    }

    /**
     * Needs a list already laid out by lista, or the view holder for fila is null and this throws.
     */
    static String texto(RecyclerView lista, int fila, int id) {
        return ((TextView) lista.findViewHolderForAdapterPosition(fila).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmsTabLoadsTheAccountsAlarmsAndStoresThem() throws Exception {
        MainMenu menu = LoginActivityTest.entrar("12.345.678-9", "clave123");
        // The seeded account has 4 alarms, so the tab is read only after all 4 are shown.
        RecyclerView alarmas = lista(menu, MainFragment.class, 4);
        assertEquals("Furgon Norte 02", texto(alarmas, 0, R.id.StrMovil));
        assertEquals("Velocidad Excedida", texto(alarmas, 0, R.id.CodAlarma));
        assertEquals("Reporte Velocidad [95] Km/h", texto(alarmas, 0, R.id.Velocidad));
        assertEquals("Encendido Motor", texto(alarmas, 1, R.id.CodAlarma));
        // The same 4 rows in the DAO show that the fetched alarms were also stored locally.
        assertEquals(4, new DaoAlarmas(RuntimeEnvironment.getApplication()).getTotalRegistroDDBB());
    }

    @Test
    public void laterVisitAddsOnlyTheNewerAlarms() throws Exception {
        // The JSON round trip turns the central's alarm objects into the app's model class, which
        // uses the same field names, taking the first two seeded alarms.
        Alarma[] primeras = new Gson().fromJson(new Gson().toJson(datos.alarmas.subList(0, 2)), Alarma[].class);
        // Pre-stores 2 of the 4 alarms, so the menu starts with a partial local cache.
        new DaoAlarmas(RuntimeEnvironment.getApplication()).poblarAllEventosALARMAS(primeras);
        MainMenu menu = LoginActivityTest.entrar("12.345.678-9", "clave123");
        lista(menu, MainFragment.class, 4);
        // 4 rather than 6: the central's "últimas" services return only alarms with Id above
        // lastId, so only the 2 newer ones are added.
        assertEquals(4, new DaoAlarmas(RuntimeEnvironment.getApplication()).getTotalRegistroDDBB());
    }

    @Test
    public void choosingAMobileRebuildsTheTabsForIt() throws Exception {
        MainMenu menu = LoginActivityTest.entrar("12.345.678-9", "clave123");
        // Waits for the full 4-row list first, so the later 2-row wait shows the change made by
        // the spinner.
        lista(menu, MainFragment.class, 4);
        ((Spinner) menu.findViewById(R.id.CmbToolbar)).setSelection(2);
        // With spinner position 2 chosen, the tab is rebuilt with that mobile's 2 alarms only.
        RecyclerView alarmas = lista(menu, MainFragment.class, 2);
        assertEquals("Furgon Norte 02", texto(alarmas, 0, R.id.StrMovil));
    }

    @Test
    public void tappingAnAlarmOpensTheMapOnItsPoint() throws Exception {
        MainMenu menu = LoginActivityTest.entrar("12.345.678-9", "clave123");
        RecyclerView alarmas = lista(menu, MainFragment.class, 4);
        // Needs the layout done by lista, or there is no view holder to click.
        alarmas.findViewHolderForAdapterPosition(0).itemView.performClick();
        AMainMapOpenstreet mapa = Anfitrion.siguienteActividad(AMainMapOpenstreet.class);
        org.osmdroid.views.MapView osm = mapa.findViewById(R.id.openmapview);
        // The alarm's point is the first of the map's 2 overlays.
        assertEquals(2, osm.getOverlays().size());
        ItemizedOverlayWithFocus<?> marcador = (ItemizedOverlayWithFocus<?>) osm.getOverlays().get(0);
        // The first row is the seed's alarm at index 3; its Latitud and Longitud strings are
        // parsed and compared within 1e-9.
        assertEquals(Double.parseDouble(datos.alarmas.get(3).Latitud), marcador.getItem(0).getPoint().getLatitude(), 1e-9);
        assertEquals(Double.parseDouble(datos.alarmas.get(3).Longitud), marcador.getItem(0).getPoint().getLongitude(), 1e-9);
    }

    @Test
    public void vehiclesTabListsEachMobileTwiceAndCachesThem() throws Exception {
        MainMenu menu = LoginActivityTest.entrar("12.345.678-9", "clave123");
        RecyclerView moviles = lista(menu, MovilFragment.class, 4);
        assertEquals("Camion Norte 01", texto(moviles, 0, R.id.StrMovil));
        // Rows 0 and 2 name the same mobile, so the 4 rows are the account's 2 mobiles, each shown
        // twice.
        assertEquals("Camion Norte 01", texto(moviles, 2, R.id.StrMovil));
        assertEquals(4, new DaoActivar(RuntimeEnvironment.getApplication()).getTotEquiposActivar());

        // Number of requests the central has logged so far, taken as the starting point for the
        // check below.
        int pedidos = Anfitrion.central(false).peticiones.size();
        // Logs in again with empty RUT and password.
        LoginActivityTest.escribir("", "");
        MainMenu otraVez = Anfitrion.siguienteActividad(MainMenu.class);
        lista(otraVez, MovilFragment.class, 4);
        // The second menu must not have called wimov.php after that point, so its 4 rows came from
        // the local cache.
        assertTrue(Anfitrion.sinPeticion(pedidos, "wimov.php"));
    }

    @Test
    public void stateTabShowsMovingAndStopped() throws Exception {
        MainMenu menu = LoginActivityTest.entrar("12.345.678-9", "clave123");
        ((ViewPager) menu.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 of the pager is the state tab.
        RecyclerView estados = lista(menu, EstadoFragment.class, 4);
        // The state rows are ordered with the moving vehicle at row 0 and the stopped one at row
        // 1.
        assertEquals("Vehículo detenido", texto(estados, 1, R.id.CodAlarma));
        assertEquals("Vehículo en Movimiento", texto(estados, 0, R.id.CodAlarma));
        assertEquals(4, new DaoEstado(RuntimeEnvironment.getApplication()).getTotalRegistroDDBB());
    }

    @Test
    public void actualizarGoesBackToTheFirstTab() throws Exception {
        MainMenu menu = LoginActivityTest.entrar("12.345.678-9", "clave123");
        ViewPager pager = menu.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_actualizar));
        // Refreshing brings the pager back from page 2 to page 0 and shows a toast.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("[ Listado Actualizado ]", ShadowToast.getTextOfLatestToast());
    }
}
