/*
 * Lists devices, each paired with a satellite activate or deactivate action, from a local table
 * tagged with the rut of the user who loaded it. On view creation the active user's rut is read
 * from local user row 1. If the table has rows and its last stored rut matches, the list is read
 * locally. Otherwise the devices are requested from the web service. A reply with estado "1" is
 * expanded by concatenarAccion into action entries, stored locally with the user's rut, then
 * shown. Account fields are static, filled by Setear or copied from MiFragmentCargaPestanas, and
 * idequipo must be an integer string before the local list is read.
 */
package com.example.wespada.condorservicio.ui.fragmentos;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.Movil;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.ui.DAO.DaoActivar;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.ui.MetaAdapterMovil;
import com.example.wespada.condorservicio.ui.actividades.MiFragmentCargaPestanas;
import com.example.wespada.condorservicio.web.VolleySingleton;
import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovilFragment extends Fragment {
    private Gson gson = new Gson();
    private MetaAdapterMovil adapter;
    private RecyclerView.LayoutManager lManager;
    private static String strcuenta;
    private static String idcuenta;
    private static String idequipo;
    /**
     * Static rut of the active user, set in onCreateView; it is compared with the stored rut and
     * saved alongside a fresh download.
     */
    private static String rutUserActivar; // Usuario Activar de la lista
    private RecyclerView lista;
    FloatingActionButton fab;
    private static final String TAG = "MovilFragment";

    public static MovilFragment newInstance() {
        MovilFragment fragment = new MovilFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        notificarCambios();
    }

    /**
     * Context captured in onAttach, used for DAOs, the adapter and the error toast; null until
     * attached.
     */
    private ContextThemeWrapper mActivity;
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
    }

    /**
     * A null argument keeps that field's current value.
     */
    public static void Setear(Activity activity, String strcuentaCargar, String idcuentaCargar, String idequipocargar) { // usada para recibir cuenta local actual
        if (strcuentaCargar != null)
            strcuenta = strcuentaCargar;
        if (idcuentaCargar != null)
            idcuenta = idcuentaCargar;
        if (idequipocargar != null)
            idequipo = idequipocargar;
    }

    /**
     * Reads the stored entries for this device; parseInt throws if idequipo is null or not
     * numeric. strcuenta is passed to the adapter for its rows.
     */
    private void cargarActivarDDBBLocal() { // cargar equipo activar DDBB Local
        Log.d("cargarActivarDDBBLocal", "=== cargarActivarDDBBLocal strcuenta: "+strcuenta + " idcuenta: "+idcuenta + " idequipo: "+idequipo);

        List<Movil> regMovil = new ArrayList<Movil>();
        DaoActivar daoActivar = new DaoActivar(mActivity);
        int idEquipoInt = Integer.parseInt(idequipo);
        regMovil = daoActivar.getAllEquipoActivar(idEquipoInt);
        Log.d("cargarActivarDDBBLocal", "=== regMovil.isEmpty(): "+regMovil.isEmpty()+" regMovil.size(): "+regMovil.size());
        Log.d("cargarActivarDDBBLocal", "=== getActivity(): "+getActivity()+" strcuenta: "+strcuenta);
        adapter = new MetaAdapterMovil(regMovil, mActivity, strcuenta);
        lista.setAdapter(adapter);
    }

    /**
     * Only strcuenta is copied here; the cache check afterwards only logs and does not reload the
     * list.
     */
    private void notificarCambios() {
        if (strcuenta == null) {
            strcuenta = MiFragmentCargaPestanas.strcuenta;
        }
        if (ExisteActivarLocal_DelUserApp()) { // la DDBB local activar ya fue poblada
            Log.d("tag_Doactivar", "User Activa Rut_Local: " + rutUserActivar);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DaoUserApp daoUserApp = new DaoUserApp(mActivity);
        // Must be set before ExisteActivarLocal_DelUserApp runs, because that check compares
        // against this value.
        rutUserActivar = daoUserApp.getPersona(1L).getRut(); // Usuario Activo actual
        Log.d("tag_Doactivar_error", "INI DAOACTIVAR");

        View v = inflater.inflate(R.layout.fragment_movil, container, false);
        lista = v.findViewById(R.id.reciclador);
        lista.setHasFixedSize(true);

        // Usar un administrador para LinearLayout
        lManager = new LinearLayoutManager(getActivity());
        lista.setLayoutManager(lManager);

        // An empty table, or one loaded for a different user, leads to a download.
        if (!ExisteActivarLocal_DelUserApp()) { // Primer caso la DDBB Local no esta poblada se debe proceder a poblar desde DDBB externa
            Log.d("tag_Doactivar_error", "DDBB Local no esta poblada se debe proceder a poblar desde DDBB externa");
            cargarListaActivar();
        } else { // Sí se encuentra poblada la DDBB
            cargarActivarDDBBLocal(); // Equipos activar ya cargados para el usuario Activo
            Log.d("tag_Doactivar_error", "CARGAR PESTAÑA --> ACTIVAR <--  DDBB LOCAL --> onCreateView");
        }
        return v;
    }

    /**
     * True only when the table has rows and the last stored rut equals the active user's; e.g.
     * stored "A" with active "B" gives false. getLastRutUserActivar must not return null when rows
     * exist, or equals throws.
     */
    private boolean ExisteActivarLocal_DelUserApp() {
        DaoActivar daoActivar = new DaoActivar(mActivity);
        long cantidad = daoActivar.getTotEquiposActivar();
        String rutUserLocalDDBBActivar;
        Log.d("tag_Doactivar_error", "->->-> total equipos activar: " + cantidad);
        if (cantidad > 0) {
            rutUserLocalDDBBActivar = daoActivar.getLastRutUserActivar(); // User Local
            if (rutUserLocalDDBBActivar.equals(rutUserActivar)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Posts the account, account id, device id and external user id; a Volley failure shows a
     * retry toast.
     */
    public void cargarListaActivar() {  // Se carga el activar
        DaoUserApp daoUserApp = new DaoUserApp(mActivity);
        String id_externa = String.valueOf(daoUserApp.getPersona(1L).getId_externa()); // User Activo Actual

        Map<String, String> parametros = new HashMap<String, String>();
        parametros.put("cuenta", strcuenta);
        parametros.put("idcuenta", idcuenta);
        parametros.put("idequipo", idequipo);
        parametros.put("id_user", id_externa);

        JSONObject jsonOb = new JSONObject(parametros);
        JsonObjectRequest jsonWebServices = new JsonObjectRequest(Request.Method.POST, Constantes.WIMOV, jsonOb,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        procesarRespuesta(response); // CARGA TODOS VALORES DESDE DDBB EXTERNA
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mActivity, "Error de comunicación, intenta nuevamente", Toast.LENGTH_LONG).show();
            }
        });
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsonWebServices);
    }

    /**
     * Devices are stored first, then the rut; a JSONException from the rut write is printed and
     * the stored devices stay. Returns true.
     */
    private boolean registraAllEquipoActivarDDBBLocal(Movil[] allEquipos) {
        // funcion para poblar DDBB local equipos activar
        DaoActivar daoActivar = new DaoActivar(mActivity);
        daoActivar.poblarAllEquiposActivar(allEquipos);
        // se registra el Usuario Activar en Local
        try {
            daoActivar.poblarUser_Rut_Activar(rutUserActivar);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Builds one entry per iteration of each loop: the first loop gives Accion "1" with the green
     * icon, the second Accion "0" with the red icon. The second loop runs arrayDesactivar.length()
     * times; e.g. two arrays of 3 give 6 entries, the first three to activate.
     */
    private JSONArray concatenarAccion(JSONArray arrayActivar, JSONArray arrayDesactivar) throws JSONException {
        JSONArray arrayFinal = new JSONArray();
        JSONObject object = null;
        for(int i = 0; i < arrayActivar.length(); i++) {
            object = new JSONObject();
            object.put("Id", arrayActivar.getJSONObject(i).getString("Id"));
            object.put("CodCuenta", arrayActivar.getJSONObject(i).getString("CodCuenta"));
            object.put("EquipoDesc", arrayActivar.getJSONObject(i).getString("EquipoDesc"));
            object.put("Accion", "1"); // Valor agregado por defecto 1
            object.put("DescAccion", "Activación satelital");
            // The drawable resource id is stored as an int, for the adapter to pick the row icon.
            object.put("CargaImagen", R.mipmap.ic_verde);

            arrayFinal.put(object);
        }

        for(int i = 0; i < arrayDesactivar.length(); i++) {
            object = new JSONObject();
            object.put("Id", arrayActivar.getJSONObject(i).getString("Id"));
            object.put("CodCuenta", arrayActivar.getJSONObject(i).getString("CodCuenta"));
            object.put("EquipoDesc", arrayActivar.getJSONObject(i).getString("EquipoDesc"));
            object.put("Accion", "0"); // Valor agregado por defecto 0
            object.put("DescAccion", "Desactivación satelital");
            object.put("CargaImagen", R.mipmap.ic_roja);

            arrayFinal.put(object);
        }

        // Stores the entries locally before returning, so the caller displays them after they are
        // saved.
        registraAllEquipoActivarDDBBLocal(gson.fromJson(arrayFinal.toString(), Movil[].class));
        return arrayFinal;
    }

    /**
     * estado "1" expands, stores and shows the devices; "2" shows the server's "mensaje"; any
     * other value does nothing.
     */
    private void procesarRespuesta(JSONObject response) {
        try {
            String estado = response.getString("estado");
            switch (estado) {
                case "1": { // Base de Datos Externa
                    JSONArray json = response.getJSONArray("moviles");
                    // The same array is passed as both arguments, so each device yields one
                    // activate entry and one deactivate entry.
                    JSONArray finalArray = concatenarAccion(json, json);
                    // The combined array is serialised and parsed back into Movil objects, matched
                    // by field name.
                    Movil[] movil = gson.fromJson(finalArray.toString(), Movil[].class);

                    adapter = new MetaAdapterMovil(Arrays.asList(movil), getActivity(), strcuenta);
                    lista.setAdapter(adapter);

                    break;
                }
                case "2": {
                    String mensaje = response.getString("mensaje");
                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_LONG).show();
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
