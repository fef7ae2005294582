/*
 * Shows one device's alarm events in a RecyclerView and keeps a local alarms table in step with a
 * web service. The account name, account id and device id sit in static fields shared by every
 * instance. Setear fills them, and null ones are copied from MiFragmentCargaPestanas. idequipo
 * must hold an integer string before the view is created. On view creation DbLocal_Sincronizada
 * checks the local row count. With rows, it posts the highest local id so the reply adds newer
 * rows and the full local list is reloaded. With none, it downloads everything, shows it and
 * stores it locally. Volley replies arrive asynchronously and each one replaces the adapter.
 */
package com.example.wespada.condorservicio.ui.fragmentos;

import android.app.Activity;
import android.content.Intent;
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
import com.example.wespada.condorservicio.modelo.Alarma;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.ui.DAO.DaoAlarmas;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.ui.MetaAdapter;
import com.example.wespada.condorservicio.ui.actividades.MiFragmentCargaPestanas;
import com.example.wespada.condorservicio.ui.actividades.SosActivity;
import com.example.wespada.condorservicio.web.VolleySingleton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment {
    private MetaAdapter adapter;
    private Gson gson = new Gson();
    private RecyclerView.LayoutManager lManager;
    /**
     * Static, so values outlive any one fragment instance; once non-null they are only replaced
     * through Setear.
     */
    private static String strcuenta;
    private static String idcuenta;
    private static String idequipo;
    private RecyclerView lista;
    FloatingActionButton fab;

    @Override
    public void onResume() {
        super.onResume();
        notificarCambios();
    }

    /**
     * Context captured in onAttach and passed to every DAO; it is null until the fragment is
     * attached.
     */
    private ContextThemeWrapper mActivity;
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
    }

    /**
     * Copies only fields that are still null, so values already given by Setear are not
     * overwritten.
     */
    private void notificarCambios(){
        if (strcuenta == null) {
            strcuenta = MiFragmentCargaPestanas.strcuenta;
        }
        if (idcuenta == null) {
            idcuenta = MiFragmentCargaPestanas.idcuenta;
        }
        if (idequipo == null) {
            idequipo = MiFragmentCargaPestanas.idequipo;
        }
    }

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    /**
     * A null argument keeps that field's current value, so a caller can update one field without
     * clearing the others.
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
     * Incremental fetch: lastId carries the highest alarm id already stored, e.g. a local maximum
     * of 120 is sent as "120", so the server can answer with only newer rows. The reply is handled
     * in procesarLastRegistrosALARMASExternos.
     */
    public void cargarUltimosRegistrosAlarmas_DDBBEXTERNA(long idAlarmaLocal) {
        DaoUserApp daoUserApp = new DaoUserApp(mActivity);
        // Row 1 of the local user table is read as the active user; its external id is sent as
        // id_user.
        String id_externa = String.valueOf(daoUserApp.getPersona(1L).getId_externa()); // UserApp Local en actividad
        long idUltimaAlarma = idAlarmaLocal;
        Log.d("tag_alarmas","cargarUltimosRegistrosAlarmas_DDBBEXTERNA: SINCRONIZAR idUltimaAlarma: "+idUltimaAlarma);

        Map<String, String> parametros = new HashMap<String, String>();
        parametros.put("cuenta", strcuenta);
        parametros.put("idcuenta", idcuenta);
        parametros.put("idequipo", idequipo);
        parametros.put("id_user", id_externa);
        parametros.put("lastId" , String.valueOf(idUltimaAlarma));
        JSONObject jsonOb = new JSONObject(parametros);
        JsonObjectRequest jsonWebServices = new JsonObjectRequest(Request.Method.POST, Constantes.LAST_GET, jsonOb,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        procesarLastRegistrosALARMASExternos(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The shared Volley queue sends the request off the main thread and delivers the reply to
        // the listener above.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsonWebServices);
    }

    /**
     * estado "1" means new rows came back and must be inserted before reloading; "2" means the
     * list is rebuilt from local data alone; any other value leaves the list as it is.
     */
    private void procesarLastRegistrosALARMASExternos(JSONObject response) {
        Log.d("tag_alarmas", "->->-> procesarLastRegistrosALARMASExternos SINCRONIZAR NUEVOS REGISTROS: "+response);

        // parseInt throws NumberFormatException if idequipo is null or not numeric.
        int idEquipo = Integer.parseInt(idequipo); // UserApp Local en actividad
        List<Alarma> listAlarma = new ArrayList<Alarma>();
        DaoAlarmas daoAlarma = new DaoAlarmas(mActivity);
        try {
            String estado   = response.getString("estado");
            switch (estado) { // Registros DDBB Externa
                case "1": {
                    Log.d("tag_alarmas_sicro", "&&&&&& Atención Antes SINCRONIZACION Tot Registros Previo Insert: 0");
                    JSONArray json = response.getJSONArray("alarmas");
                    // Gson maps each object in "alarmas" onto Alarma fields by matching names.
                    Alarma[] nuevaAlarma = gson.fromJson(json.toString(), Alarma[].class);
                    daoAlarma.insertarNuevosEventosAlarmas_Sincronizado(nuevaAlarma, idEquipo); // inserta nuevos registros
                    // The whole local list is reread after the insert, so the screen shows stored
                    // and new rows together.
                    listAlarma = daoAlarma.getAllEventosALARMAS(idEquipo); // Carga todos los registros de la DDBB Local
                    adapter = new MetaAdapter(listAlarma, getActivity());
                    lista.setAdapter(adapter);
                    break;
                }
                case "2": {
                    Log.d("tag_alarmas_sicro", "&&&&&& %%%%%%%%  AtencióN CARGA A-SINCRONA: %%%%%%%%%%% &&&&&&&&&&");
                    listAlarma = daoAlarma.getAllEventosALARMAS(idEquipo); // Carga todos los registros de la DDBB Local
                    adapter = new MetaAdapter(listAlarma, getActivity());
                    lista.setAdapter(adapter);
                    break;
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request is asynchronous, so this returns before any reply; the false value carries no
     * sync result.
     */
    private boolean sincronizarRegistros_DDBBExterna_y_DDBBLocal(long idAlarmaLocal) {  // Carga a-sincrona
        cargarUltimosRegistrosAlarmas_DDBBEXTERNA(idAlarmaLocal);
        return false;
    }

    /**
     * Chooses between the incremental fetch and a full download, based on how many rows the local
     * table holds.
     */
    private boolean DbLocal_Sincronizada() {
        Log.d("tag_alarmas_error", "1.- DbLocal_Sincronizada Antes del error this.getActivity(): ");
        Log.d("tag_alarmas_error", "2.- DbLocal_Sincronizada this.getActivity(): "+this.getActivity());
        DaoAlarmas dao = new DaoAlarmas(mActivity);
        long idAlarmaLocal = 0;
        int idEquipo = Integer.parseInt(idequipo); // UserApp Local en actividad
        long cantidad = dao.getTotalRegistroDDBB();

        // Above 500 rows the table is cleared and cantidad reset, so the else branch runs a full
        // download; e.g. 501 rows means delete all, then fetch everything.
        if (cantidad > 500) { // Se eliminaran todos los registros si son mayores a 500
            dao.eliminaRegistros();
            cantidad = 0;
        }

        if (cantidad > 0) {
            Log.d("tag_alarmas","Sí Existen eventos DDBB Local: "+cantidad);
            // The highest stored id for this device becomes the lastId sent to the server.
            idAlarmaLocal = dao.getMaxIdEventosAlarmas(idEquipo); // Conocemos id Max Alarma Local
            Log.d("tag_alarmas", "IdEquipo: "+idEquipo+" UltimoIDEvento: "+idAlarmaLocal);
            sincronizarRegistros_DDBBExterna_y_DDBBLocal(idAlarmaLocal);
            // The toast appears once the request is queued, before the server has answered.
            Toast.makeText(getActivity(), "[ Alarmas Actualizadas ]", Toast.LENGTH_SHORT).show();
            return true;
        }else {
            Log.d("tag_alarmas","NO Existen eventos DDBB Local; se Procede carga ESTADO DDBB EXTERNA: "+cantidad);
            cargarALARMAS_DDBBEXTERNA();
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only strcuenta is copied here; idcuenta and idequipo must already be set by Setear,
        // since onResume runs after this method.
        if (strcuenta == null) {
            strcuenta = MiFragmentCargaPestanas.strcuenta;
        }

        View view = inflater.inflate(R.layout.fragment_main, container, false);
        lista = view.findViewById(R.id.reciclador);
        // Tells the RecyclerView its own size does not change with adapter contents, so contents
        // updates need no relayout of it.
        lista.setHasFixedSize(true);
        // Usar un administrador para LinearLayout
        lManager = new LinearLayoutManager(getActivity());
        lista.setLayoutManager(lManager);

        // In the else branch the local rows are shown at once; a network reply arriving later
        // swaps in a new adapter.
        if (!DbLocal_Sincronizada()) {
            Log.d("tag_alarmas_error", "3.- DDBB ESTADO Local; NO esta poblada o NO se encuentra sincronizada se debe proceder a poblar desde DDBB externa");
        }else{
            Log.d("tag_alarmas_error", "4.- DbLocal_Sincronizada this.getActivity(): "+this.getActivity());
            cargarEventosALARMAS_DDBBLocal_SinTX_RX(); // cargar tabla local
        }

        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SOS screen receives the account name under the extra key "cuenta".
                Intent i = new Intent(getActivity(), SosActivity.class);
                i.putExtra("cuenta", strcuenta);
                getActivity().startActivity(i);
            }
        });
        return view;
    }

    /**
     * Reads all alarms for the device straight from the local table on the calling thread, with no
     * network access.
     */
    private void cargarEventosALARMAS_DDBBLocal_SinTX_RX() // REGISTROS DDBB Local Lista General sin opción Rx o Tx sólo carga
    { // Se cargan eventos desde la tabla local
        Log.d("tag_alarmas", "=========================================================================================================================");
        Log.d("tag_alarmas", "=== cargarEventosESTADO_DDBBLocal_SinTX_RX strcuenta: " + strcuenta + " idcuenta: " + idcuenta + " idequipo: " + idequipo);
        Log.d("tag_alarmas", "=========================================================================================================================");

        List<Alarma> listregmovil = new ArrayList<Alarma>();
        DaoAlarmas daoAlarma = new DaoAlarmas(mActivity);
        int idEquipoInt = Integer.parseInt(idequipo);
        listregmovil = daoAlarma.getAllEventosALARMAS(idEquipoInt);

        adapter = new MetaAdapter(listregmovil, getActivity());
        lista.setAdapter(adapter);
    }

    /**
     * Full download without lastId, used when the local table has no rows; the reply goes to
     * procesarRespuesta.
     */
    public void cargarALARMAS_DDBBEXTERNA() {
        DaoUserApp daoUserApp = new DaoUserApp(mActivity);
        String id_externa = String.valueOf(daoUserApp.getPersona(1L).getId_externa()); // UserActivo actual
        Log.d("tag_alarmas","MainFragmen Cargar ALARMAS Constantes.getIdUser(): "+id_externa);
        Map<String, String> parametros = new HashMap<String, String>();
        parametros.put("cuenta", strcuenta);
        parametros.put("idcuenta", idcuenta);
        parametros.put("idequipo", idequipo);
        parametros.put("id_user", id_externa);
        JSONObject jsonOb = new JSONObject(parametros);
        JsonObjectRequest jsonWebServices = new JsonObjectRequest(Request.Method.POST, Constantes.GET, jsonOb,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        procesarRespuesta(response); // CARGA REGISTRO DE ULTIMAS ALARMAS
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsonWebServices);
    }
    /**
     * estado "1" shows the server's alarms and stores them locally; "2" shows the server's
     * "mensaje" text; other values do nothing.
     */
    private void procesarRespuesta(JSONObject response) {
        try {
            String estado = response.getString("estado");
            switch (estado) {
                case "1": { // Base de Datos Externa
                    JSONArray json = response.getJSONArray("alarmas");
                    Alarma[] alarmas = gson.fromJson(json.toString(), Alarma[].class);
                    // Enviar a la Base de Datos local alarmas Equipo
                    adapter = new MetaAdapter(Arrays.asList(alarmas), getActivity());
                    lista.setAdapter(adapter);
                    registraAllEventosALARMAS_DDBBLocal(alarmas);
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

    /**
     * Returns true after handing the whole array to the DAO.
     */
    private boolean registraAllEventosALARMAS_DDBBLocal(Alarma[] alarmas) {
        // funcion para poblar DDBB local alarmas
        DaoAlarmas dao = new DaoAlarmas(mActivity);
        dao.poblarAllEventosALARMAS(alarmas);
        return true;
    }
}
