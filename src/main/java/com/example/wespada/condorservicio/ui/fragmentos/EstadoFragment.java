/*
 * Shows the Estado events for one cuenta and equipo in a RecyclerView, backed by a local database
 * that is refreshed from a remote server over Volley. When the view is created, the local table is
 * trimmed. Then either only events newer than the highest local id are requested or, when the
 * table is empty, the full list is requested. The local rows are shown at once, and the response
 * later replaces the adapter. The cuenta and equipo identifiers are static, shared by all
 * instances, and must be set through Setear or taken from MiFragmentCargaPestanas before the view
 * is built.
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
import com.example.wespada.condorservicio.modelo.Estado;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.ui.DAO.DaoEstado;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.ui.MetaAdapterEstado;
import com.example.wespada.condorservicio.ui.actividades.MiFragmentCargaPestanas;
import com.example.wespada.condorservicio.web.VolleySingleton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstadoFragment extends Fragment {

    /**
     * Static, so values set through Setear or copied from MiFragmentCargaPestanas survive new
     * instances and are sent with every request.
     */
    private static String strcuenta;
    private static String idcuenta;
    private static String idequipo;
    private static final String TAG = "EstadoFragment";
    private RecyclerView lista;
    /**
     * One Gson instance maps the "eventos" JSON arrays to Estado[].
     */
    private Gson gson = new Gson();
    private MetaAdapterEstado adapter;
    private RecyclerView.LayoutManager lManager;
    /**
     * Holds the attached Activity; it serves as the Context for the DAOs, adapters and toasts.
     */
    private ContextThemeWrapper mActivity;


    @Override
    public void onResume() {
        super.onResume();
        notificarCambios();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Fills only the identifiers that are still null, so values already given to Setear take
     * priority over MiFragmentCargaPestanas.
     */
    private void notificarCambios() {

        if (strcuenta==null){strcuenta=MiFragmentCargaPestanas.strcuenta;}
        if (idcuenta==null){idcuenta=MiFragmentCargaPestanas.idcuenta;}
        if (idequipo==null){idequipo=MiFragmentCargaPestanas.idequipo;}
    }

    public static EstadoFragment newInstance() {

        EstadoFragment fragment = new EstadoFragment();
        return fragment;
    }


    /**
     * Overwrites each identifier only when its argument is non-null; Setear(a, "X", null, "7")
     * keeps the previous idcuenta.
     */
    public static void Setear(Activity activity, String s_cuenta, String id_cuenta, String id_equipo) {

        if(s_cuenta != null) {
            strcuenta=s_cuenta;
        }
        if(id_cuenta != null) {
            idcuenta=id_cuenta;
        }
        if(id_equipo != null) {
            idequipo=id_equipo;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // idequipo must already hold a decimal integer string before the sync below, because
        // Integer.parseInt throws on null or non-numeric text.
        if (strcuenta==null){strcuenta=MiFragmentCargaPestanas.strcuenta;}

        View vista = inflater.inflate(R.layout.fragment_evento, container, false);

        lista = vista.findViewById(R.id.reciclador);
        lista.setHasFixedSize(true);

        lManager = new LinearLayoutManager(getActivity());
        lista.setLayoutManager(lManager);


        //verifica si base de datos local esta poblada y sincronizada con el servidor externo
        if (!DbLocal_Sincronizada()) {
            Log.d("tag_estado", "DDBB ESTADO Local; NO esta poblada o NO se encuentra sincronizada se debe proceder a poblar desde DDBB externa");
        } else {
            // Both branches of DbLocal_Sincronizada return true, so the local rows are shown right
            // away; the request it started replaces the adapter when its response arrives.
            cargarEventosESTADO_DDBBLocal_SinTX_RX();
        }



        return vista;
    }


    private boolean DbLocal_Sincronizada() {
        DaoEstado daoEstado = new DaoEstado(mActivity);
        // Above 500 stored rows the whole table is cleared; for example, 501 rows drop to 0, which
        // forces the full reload from the server below.
        int MAXIMO_REGISTROS_ALMACENADOS = 500;

        int idequipo_con_valor = Integer.parseInt(idequipo);

        long cuentaEventosDBLocal = daoEstado.getTotalRegistroDDBB();
        // valida tamaño maximo de registros almacenados

        if (cuentaEventosDBLocal>MAXIMO_REGISTROS_ALMACENADOS){
            // eliminar registros pues sobrepasa el maximo estipulado

            daoEstado.eliminaRegistros();
            cuentaEventosDBLocal=0;
        }

        long ultimoIdEvento = 0;
        // When rows are present, the highest local event id for this equipo is sent as lastId; a
        // local maximum of 120 is sent as "120".
        if (cuentaEventosDBLocal > 0) {
            Log.d("tag_estado","Sí Existen eventos DDBB Local: "+cuentaEventosDBLocal);


            // traer el ultimo Evento -- para enviar y comparar con mensajes externos

            ultimoIdEvento = daoEstado.getMaxIdEventosEstado(idequipo_con_valor);

            Log.d("tag_estado","IdEquipo: "+idequipo_con_valor+ " UltimoIDEvento: "+ultimoIdEvento);

            sincronizarRegistros_DDBBExterna_y_DDBBLocal(ultimoIdEvento);

            return true;
        }else{
            Log.d("tag_estado","NO Existen eventos DDBB Local; se Procede carga ESTADO DDBB EXTERNA: "+cuentaEventosDBLocal);

            // An empty table gets the complete list from Constantes.EVE instead.
            cargarESTADO_DDBBEXTERNA();
            return true;

        }

    }


    private boolean sincronizarRegistros_DDBBExterna_y_DDBBLocal(long ultimoIdEventoLocal) {

        cargarUltimosRegistros_DDBBEXTERNA(ultimoIdEventoLocal);

        return false;
    }


    public void cargarUltimosRegistros_DDBBEXTERNA(long ultimoIdEventoLocal) {

        DaoUserApp daoUserApp = new DaoUserApp(mActivity);
        // The app user's external id is read from the local user row with key 1 and sent as
        // id_user.
        String IDUSUARIO_DE_LOGUEO_APP_MOVIL = String.valueOf(daoUserApp.getPersona(1L).getId_externa());
        Log.d("login_mho", "EventoFragment llama a cargar ESTADO Constantes.getIdUser(): " + IDUSUARIO_DE_LOGUEO_APP_MOVIL);


        Map<String, String> params = new HashMap<>();
        params.put("cuenta", strcuenta);
        params.put("idcuenta", idcuenta);
        params.put("idequipo", idequipo);
        params.put("id_user", IDUSUARIO_DE_LOGUEO_APP_MOVIL);
        // lastId carries the highest local event id.
        params.put("lastId", String.valueOf(ultimoIdEventoLocal));

        JSONObject parametros = new JSONObject(params);

        // The map becomes the JSON body of a POST. Volley delivers the response on the main
        // thread, so the handler can touch the RecyclerView directly. Errors are ignored, which
        // leaves the list as already shown.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(
                new JsonObjectRequest(
                        Request.Method.POST,
                        Constantes.LAST_EVE,
                        parametros,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                procesarLastRegistrosExternos(response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                )
        );
    }


    /**
     * Handles the incremental response by its "estado" field. On "1" it stores the new events and
     * then reloads the full local list for this equipo. On "2" it shows the server's "mensaje" and
     * reloads the unchanged local list. Any other value does nothing.
     */
    private void procesarLastRegistrosExternos(JSONObject respuesta) {
        int idequipo_con_valor = Integer.parseInt(idequipo);

        List<Estado> movimientosESTADO_Externos = new ArrayList<>();
        DaoEstado daoEstado = new DaoEstado(mActivity);


        try {
            String estado = respuesta.getString("estado");

            switch (estado) {
                case "1":

                    JSONArray jsonMovimientos = respuesta.getJSONArray("eventos");

                    //trae los eventos desde la DDBB externa y los procesa acá
                    Estado[] movimientosESTADO = gson.fromJson(jsonMovimientos.toString(), Estado[].class);

                    Log.d("tag_estado", "&&&&&& ESTADO Atención SINCRONIZACION Tot Registros Previo Insert: "+movimientosESTADO.length);

                    // Inserting before reading back means the rebuilt list includes the events
                    // just received.
                    daoEstado.insertarNuevosEventosESTADO_Sincronizado(movimientosESTADO);

                    // Cargar lista RecyclerView
                    List<Estado> lista_informes_estado_DDBB_Local = null;
                    lista_informes_estado_DDBB_Local = daoEstado.getAllEventosESTADO(idequipo_con_valor);

                    adapter = new MetaAdapterEstado(lista_informes_estado_DDBB_Local,mActivity);
                    lista.setAdapter(adapter);

                    break;

                case "2":
                    final String mensaje2 = respuesta.getString("mensaje");
                    Toast.makeText(mActivity, mensaje2, Toast.LENGTH_LONG).show();


                    // Cargar lista RecyclerView desde la DDBB local
                    Log.d("tag_estado", "&&&&&& %%%%%%%%  ESTADO Atención CARGA A-SINCRONA: %%%%%%%%%%% &&&&&&&&&&");


                    List<Estado> eventoEstadoLocal = daoEstado.getAllEventosESTADO(idequipo_con_valor);

                    adapter = new MetaAdapterEstado(eventoEstadoLocal, mActivity);
                    lista.setAdapter(adapter);
                    break;
                default:
                    // nothing
                    break;
            }

        } catch (JSONException e) {
            // A missing "estado", "eventos" or "mensaje" field ends here and leaves the current
            // list on screen.
            e.printStackTrace();
        }



    }

    /**
     * Shows what the local table holds for this equipo, with no network traffic.
     */
    private void cargarEventosESTADO_DDBBLocal_SinTX_RX() {
        Log.d("tag_estado", "=========================================================================================================================");
        Log.d("tag_estado", "=== cargarEventosESTADO_DDBBLocal_SinTX_RX strcuenta: "+strcuenta+ " idcuenta: "+ idcuenta+ " idequipo: "+ idequipo);
        Log.d("tag_estado", "=========================================================================================================================");

        List<Estado> movimientosESTADO = new ArrayList<>();

        DaoEstado daoEstado = new DaoEstado(mActivity);

        int idequipo_con_valor = Integer.parseInt(idequipo);

        movimientosESTADO = daoEstado.getAllEventosESTADO(idequipo_con_valor);

        adapter = new MetaAdapterEstado(movimientosESTADO, getActivity());
        lista.setAdapter(adapter);



    }


    public void cargarESTADO_DDBBEXTERNA() {

        DaoUserApp daoUserApp = new DaoUserApp(mActivity);
        // This is the same user lookup as the incremental request, but the body carries no lastId.
        String IDUSUARIO_DE_LOGUEO_APP_MOVIL = String.valueOf(daoUserApp.getPersona(1L).getId_externa());
        Log.d("login_mho", "EventoFragment llama a cargar ESTADO Constantes.getIdUser(): " + IDUSUARIO_DE_LOGUEO_APP_MOVIL);

        Map<String, String> params = new HashMap<>();
        params.put("cuenta", strcuenta);
        params.put("idcuenta", idcuenta);
        params.put("idequipo", idequipo);
        params.put("id_user",IDUSUARIO_DE_LOGUEO_APP_MOVIL );

        JSONObject parametros = new JSONObject(params);

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(
                new JsonObjectRequest(
                        Request.Method.POST,
                        Constantes.EVE,
                        parametros,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                procesarRespuesta(response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                )
        );

    }


    /**
     * Handles the full-list response. On "1" the received events are shown directly and also
     * written to the local table, so a later view creation can sync incrementally from them. On
     * "2" only the server's message is shown.
     */
    private void procesarRespuesta(JSONObject respuesta) {

        try {
            String estado = respuesta.getString("estado");

            switch (estado) {
                case "1":

                    JSONArray jsonArrayEstado = respuesta.getJSONArray("eventos");

                    Estado[] lista_ESTADOS = gson.fromJson(jsonArrayEstado.toString(), Estado[].class);

                    // Arrays.asList wraps the array as a fixed-size list, so the adapter shows
                    // exactly what the server sent.
                    List<Estado> movimientosESTADO = Arrays.asList(lista_ESTADOS);

                    adapter = new MetaAdapterEstado(movimientosESTADO,mActivity);

                    registraAllEventosESTADO_DDBBLocal(lista_ESTADOS);

                    lista.setAdapter(adapter);
                    break;

                case "2":
                    final String mensaje2 = respuesta.getString("mensaje");
                    Toast.makeText(mActivity, mensaje2, Toast.LENGTH_LONG).show();
                    break;

                default:
                    // nothing
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Writes the complete server list to the local table through poblarAllEventosESTADO; the
     * result is always true.
     */
    private boolean registraAllEventosESTADO_DDBBLocal(Estado[] lista_ESTADOS) {
        DaoEstado daoEstado = new DaoEstado(mActivity);
        daoEstado.poblarAllEventosESTADO(lista_ESTADOS);
        return true;
    }



}
