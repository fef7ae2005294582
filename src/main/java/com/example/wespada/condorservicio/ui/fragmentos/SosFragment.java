/*
 * Shows a list of SOS alert types in a RecyclerView and rebuilds it each time the fragment
 * resumes. onAttach keeps the host activity, onCreateView inflates the layout and sets up the
 * list, and onResume then runs prepararListaSOS, so both the activity and the list exist before
 * loading starts. Loading reads the stored user with id 1 and builds a JSON array of alert entries
 * stamped with that user's group code. Gson converts the array into Sos objects, which go with the
 * user's account id to a fresh MetaAdapterSos.
 */
package com.example.wespada.condorservicio.ui.fragmentos;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.Sos;
import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.ui.MetaAdapterSos;
import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SosFragment extends Fragment {

    private static final String TAG = "SosFragment";
    /**
     * Host activity saved in onAttach. prepararListaSOS passes it to DaoUserApp as the context, so
     * loading relies on onAttach having run first.
     */
    private ContextThemeWrapper mActivity;

    private RecyclerView lista;
    /**
     * Linear layout manager, created again for each view in onCreateView.
     */
    private RecyclerView.LayoutManager lManager;


    /**
     * One Gson instance, reused on every reload of the list.
     */
    private Gson gson = new Gson();
    /**
     * Replaced by a new adapter on every load rather than updated in place.
     */
    private MetaAdapterSos adapter;

    FloatingActionButton fab;

    /**
     * Creates the fragment with no arguments bundle, since all data is read from the stored user
     * at resume time.
     */
    public static SosFragment newInstance() {
        SosFragment fragment = new SosFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the fragment rebuilds the entries and the adapter
        // from the current stored user.
        prepararListaSOS();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activity extends ContextThemeWrapper, so the host can be stored in this field directly.
        mActivity = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View rootView = inflater.inflate(
                R.layout.fragment_movil, container, false);

        lista = rootView.findViewById(R.id.reciclador);
        // Fixed size tells RecyclerView that changes to its items never change its own size, so it
        // can skip re-measuring itself when the adapter changes.
        lista.setHasFixedSize(true);

        // getActivity() is non-null here because onCreateView runs after onAttach.
        lManager = new LinearLayoutManager(getActivity());
        lista.setLayoutManager(lManager);

        return rootView;
    }

    public void prepararListaSOS() {

        DaoUserApp daoUserApp = new DaoUserApp(mActivity);
        // Assumes a user row with id 1 exists, because its fields are read directly below.
        UserApp uApp = daoUserApp.getPersona(1L);

        // The external id is used only in the log line that follows.
        final String intCodCuentaComunitaria = String.valueOf(uApp.getId_externa());
        final String strCuenta = uApp.getIdcuenta();
        final int intCod_grupo = uApp.getCod_grupo();

        // Logs the external id, group code and account id under the tag login_mho to trace which
        // user the list was built for.
        Log.d("login_mho", "SosFragment " +
                "Cargar lista Constantes.getIdUser(): " + intCodCuentaComunitaria
                + " intCodCuentaComunitaria: " + intCod_grupo
                + " strcuenta: " + strCuenta
        );
        // The group code, not the external id, becomes the Cod_Cuenta value written into each
        // entry, while the account id goes on to the adapter.
        cargarListaSOS(intCod_grupo, strCuenta);
    }


    /**
     * Builds the alert entries, converts them to Sos objects and installs a new adapter on lista.
     * The first parameter only feeds the Cod_Cuenta key of each entry.
     */
    private void cargarListaSOS(final int intCodCuentaComunitaria, String strCuenta) {
        JSONArray listadoMoviles = null;

        try {
            listadoMoviles = concatenarAlertasSOS(intCodCuentaComunitaria);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("sos", "listado moviles " + listadoMoviles);
        Log.d("ACTIVAR", "listado moviles " + listadoMoviles);

        // Serializes the array to a string so that Gson can bind it to Sos[], producing one
        // element per JSON object in the same order. With a group code of 5, the first element
        // comes from the object with Id_Sos 22, Nom_Sos Portonazo, Cod_Cuenta 5, Accion 1 and
        // Estado 1.
        Sos[] movilResponse = gson.fromJson(listadoMoviles.toString(), Sos[].class);
        // Arrays.asList wraps the array as a fixed-size list, keeping the entries in ascending id
        // order from 22.
        adapter = new MetaAdapterSos(Arrays.asList(movilResponse), getActivity(), strCuenta);
        // Setting the adapter replaces whatever list the previous resume installed.
        lista.setAdapter(adapter);
    }

    // Builds the fixed list of SOS alert types; only ids 22 to 27 are included
    private JSONArray concatenarAlertasSOS(int intCodCuentaComunitaria) throws JSONException {
        JSONArray retorno = new JSONArray();
        // Six passes, with i running from 22 through 27. Each successful pass appends exactly one
        // object, so index k of retorno holds id 22 + k, for example index 3 holds id 25,
        // Incendio.
        for (int i = 22; i < 28; i++) {
            JSONObject sos = null;
            try {
                // A fresh object on each pass, so no entry shares keys or values with another.
                sos = new JSONObject();

                // Each case writes the same seven keys, so every entry has Id_Sos equal to i,
                // Cod_Cuenta equal to the parameter and Estado 1. The entries differ only in
                // Nom_Sos, Desc_Sos, Comentarios and Accion.
                switch (i) {
                    // Ids 22 to 25 are activation entries, each with Comentarios Activar and
                    // Accion 1.
                    case 22:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Portonazo");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Asalto en progreso, se solicita apoyo");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 1);
                        sos.put("Estado", 1);
                        break;
                    case 23:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Robo Casa");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Atención! evento registrado en geo-referencia, solicita apoyo");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 1);
                        sos.put("Estado", 1);
                        break;
                    case 24:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Apoyo Médico");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Atención!, se requiere apoyo en las coordenadas del evento");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 1);
                        sos.put("Estado", 1);
                        break;
                    case 25:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Incendio");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Siniestro en progreso, acudir a las siguientes coordenadas");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 1);
                        sos.put("Estado", 1);
                        break;
                    // Ids 26 and 27 are the deactivation entries. Both use Accion 0, Comentarios
                    // Desactivar SOS and the same description, and differ only in Nom_Sos.
                    case 26:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Detener Sonido");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Atención! Desactivar alarma sonora");
                        sos.put("Comentarios", "Desactivar SOS");
                        sos.put("Accion", 0);
                        sos.put("Estado", 1);
                        break;

                    case 27:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Error Activación");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Atención! Desactivar alarma sonora");
                        sos.put("Comentarios", "Desactivar SOS");
                        sos.put("Accion", 0);
                        sos.put("Estado", 1);
                        break;
                    case 28:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "SOS Mujer");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Solicito Apoyo, Violencia intra-familiar, se publicará lugar del suceso");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 1);
                        sos.put("Estado", 1);
                        break;
                    case 29:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Tiroteo");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Atención! Solicito apoyo, publicar lugar del evento");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 1);
                        sos.put("Estado", 1);
                        break;
                    case 30:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Turbazo");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Atención! Publicar solicitud de apoyo, activar protocolo");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 1);
                        sos.put("Estado", 1);
                        break;
                    case 31:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Emergencia Natural");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Atención! Activar alertas en puntos críticos");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 1);
                        sos.put("Estado", 1);
                        break;
                    case 32:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Extraviado en el lugar");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Atención solicito ayuda! No puedo retornar");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 1);
                        sos.put("Estado", 1);
                        break;
                    case 33:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Vehículo Panne");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Asistir en lugar, se solicita apoyo de grua en coordenadas");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 3);
                        sos.put("Estado", 1);
                        break;
                    case 34:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Accidente Calzada");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Heridos, se requiere apoyo en lugar, trazar ruta más cercana");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 1);
                        sos.put("Estado", 1);
                        break;
                    case 35:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Panne Combustible");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Asistir en lugar, se solicita apoyo de grua en coordenadas geo-referenciadas");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 3);
                        sos.put("Estado", 1);
                        break;
                    case 36:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Marcar mi Ubicación");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Es visible sólo a mi familia! No genera alerta sonora a la comunidad");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 3);
                        sos.put("Estado", 1);
                        break;
                    case 37:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Test de alarma");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Ejecución sonora de alertas, Se publicará alerta a la comunidad");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 1);
                        sos.put("Estado", 1);
                        break;
                    case 38:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Detener Sonido");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Atención! Desactivar alarma sonora");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 0);
                        sos.put("Estado", 1);
                        break;
                    case 39:
                        sos.put("Id_Sos", i);
                        sos.put("Nom_Sos", "Falsa alarma");
                        sos.put("Cod_Cuenta", intCodCuentaComunitaria);
                        sos.put("Desc_Sos", "Activé alarma por error!!. Ignorar incidencia");
                        sos.put("Comentarios", "Activar");
                        sos.put("Accion", 0);
                        sos.put("Estado", 1);
                        break;
                    default:
                        break;
                }
                // Appended after the switch, so every pass that gets past the puts adds its object
                // to retorno.
                retorno.put(sos);
            } catch (JSONException e) {
                e.printStackTrace();
                // A failed put skips the append for that pass and stops the loop. retorno then
                // holds only the entries completed before it, and the exception is not passed on
                // to the caller.
                break;
            }
        }

        return retorno;
    }
}
