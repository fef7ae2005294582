/*
 * Builds the vehicle list that MainMenu receives, either from SQLite or from a JSON reply, and
 * starts a background service that fetches that list from outside. Setear must run first, because
 * every path starts an intent or opens a DAO through the static mContext it sets. Both list
 * builders produce parallel label and code arrays with a fixed header entry at index 0. They take
 * the account id from the first vehicle and launch MainMenu with those arrays. The JSON path also
 * saves the parsed vehicles to SQLite after the activity is launched.
 */
package com.example.wespada.condorservicio.ui.fragmentos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.wespada.condorservicio.modelo.Movil;
import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.ui.DAO.DaoCboMovil;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.ui.actividades.AServicioTxExterno;
import com.example.wespada.condorservicio.ui.actividades.MainMenu;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fm_cboMovil extends Fragment {

    public Fm_cboMovil() {
        // Required empty public constructor
    }

    /**
     * Maps the "moviles" JSON array onto Movil objects so they can be saved locally.
     */
    private Gson gson = new Gson();
    /**
     * Static, so values given to Setear through one instance are read by instances created later,
     * such as the one LoginFragment creates.
     */
    private  static Activity myactivity;
    private  static Context mContext;
    private static String strcuenta;
    private static String strmail;
    private static String striduser;
    private static final String TAG =Fm_cboMovil.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated; callers create the class and call its methods directly rather
        // than showing it on screen.
        return null;
    }


    /**
     * The same activity is kept both as myactivity and as the Context used for DAOs, intents and
     * services.
     */
    public static void Setear(Activity activity, String cuenta, String mail) {
        strcuenta = cuenta;
        strmail = mail;
        myactivity = activity;
        mContext = activity;
    }


    // para cargar datos desde BD local y enviar parametro (intent) para invocar moviles
    public void cargarListaMovilesLocal(String cuenta, String id_user) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("cuenta", cuenta);
        params.put("id_user", id_user);
        Log.d("login_mho","Fm_cboMovil.java -- cargarListaMovilesLocal-> Obtener MOviles - strcuenta:" +cuenta+" id_user: "+id_user);

        // Reads the vehicles cached in SQLite and opens MainMenu with them, with no network
        // request.
        procesarRespuestaLocalSinTX_RX();
        return;
    }


    // pide al servicio externo la lista de moviles del usuario guardado localmente
    public void cargarListaMovilesExterna() {
        Log.e("serv_listamoviles", "------ INI cargarListaMovilesExterna SERVICIO DDBB EXTERNA ------");

        // Reads the user stored at row id 1. The service receives that record's external id,
        // account and email, not the values from Setear.
        DaoUserApp dao = new DaoUserApp(mContext);
        UserApp userApp = dao.getPersona(1L);
        String id_user = String.valueOf(userApp.getId_externa());
        String cuenta = userApp.getIdcuenta();
        String mail = userApp.getEmail();

        Intent IntentServicio = new Intent(mContext, AServicioTxExterno.class);
        // ejecutar_accion names the action the service should perform. startService returns at
        // once, and any reply is handled by the service, not here.
        IntentServicio.putExtra("ejecutar_accion","cargarListaMovilesExterna");
        IntentServicio.putExtra("id_user",id_user);
        IntentServicio.putExtra("cuenta",cuenta);
        IntentServicio.putExtra("mail",mail);
        mContext.startService(IntentServicio);
    }


    // ---------------------   LOCAL ------------------//


    private void getComboMovilesLocalmente(List<Movil> Activities) throws JSONException {

        Log.d("tag_err_movil", "inicio cuenta: " + strcuenta + " strmail: " + strmail);
        String Id = "0";

        // One extra slot holds the header at index 0, so list item k lands at index k+1. With 3
        // vehicles TmpSize is 4 and indices 1..3 hold them; an empty list leaves only the header.
        int TmpSize = Activities.size() + 1;
        String[] arrMoviles = new String[TmpSize];
        String[] arrCodEqui = new String[TmpSize];

        arrMoviles[0] = "InterfazChile \u00a9 Seguridad";
        arrCodEqui[0] = "0";

        for (int i = 1; i < TmpSize; i++) {
            // Underscores become spaces for display. The codes stay aligned with the labels: the
            // vehicle at list position 0 fills arrMoviles[1] and arrCodEqui[1].
            arrMoviles[i] = Activities.get((i - 1)).getEquipoDesc().replace("_", " ");
            arrCodEqui[i] = String.valueOf(Activities.get((i - 1)).getId());
        }

        if (TmpSize > 1) {
            // The account id comes from the first vehicle only; an empty list keeps "0".
            Id = String.valueOf(Activities.get(0).getCodCuenta());

        } else {
            Id = "0";
        }

        //creamos un intent
        Intent intent = new Intent(mContext, MainMenu.class);
        intent.putExtra("cuenta", strcuenta);
        intent.putExtra("mail", strmail);
        intent.putExtra("idCuenta", Id);
        // "0" matches the code of the header entry at index 0.
        intent.putExtra("idEquipo", "0");
        intent.putExtra("arrMoviles", arrMoviles);
        intent.putExtra("arrCodEqui", arrCodEqui);

        // arrCodEqui.toString() logs the array's type and hash, not its contents.
        Log.d("tag_err_movil", "ComboMoviles strcuenta: " + strcuenta + " strmail: " + strmail + " idCuent: " + Id + " Moviles.length" + TmpSize + " CodEqui:" + arrCodEqui.toString());
        // Dispositivos locales
        mContext.startActivity(intent);


    }


    private void procesarRespuestaLocalSinTX_RX() {


        Log.d("tag_daocbomovil", "Carga desde DDBB LOCAL Fm_cboMovil");
        // Loads every cached vehicle. A JSONException from building the intent is only printed,
        // and MainMenu is then not started.
        List<Movil> Activities = new DaoCboMovil(mContext).getAllComboMovil();

        try {
            getComboMovilesLocalmente(Activities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // ------------------   REMOTO   ------------- //

    private void procesarRespuesta(JSONObject response) {
        Log.e("login_reg", "------ INI Recibe lista MOVILES EXTERNA ------");
        try {
            // estado picks the branch: "1" carries a moviles array and "2" carries a mensaje for
            // the user. Any other value does nothing, and a missing key ends in the printed
            // exception.
            String estado = response.getString("estado");

            switch (estado) {
                case "1":

                    JSONArray msg = response.getJSONArray("moviles");
                    // MainMenu is launched from the JSON first, then the same array is parsed with
                    // Gson and saved, so a JSONException while building the arrays skips the save.
                    obtenerArrayMoviles(msg);

                    Log.d("login_reg", "Carga desde DDBBEXTERNA Fm_cboMovil: respuesta: " + msg);


                    Movil[] Activity = gson.fromJson(msg.toString(), Movil[].class);

                    // lo guarda en SQLite
                    new DaoCboMovil(mContext).poblarAllComboMovil(Activity);

                    break;

                case "2":
                    String mensaje = response.getString("mensaje");

                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_LONG).show();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //---primera  TX -> RX de moviles , version REMOTA
    private void obtenerArrayMoviles(JSONArray activities) throws JSONException {
        Log.e("login_reg", "------ INI obtenerArrayMoviles ------");
        String Id = "0";

        // Same layout as the local path: header at index 0 with code "0", and JSON item k at index
        // k+1. Two items give TmpSize 3.
        int TmpSize = activities.length() + 1;
        String[] arrMoviles = new String[TmpSize];
        String[] arrCodEqui = new String[TmpSize];

        arrMoviles[0] = "Mis dispositivos InterfazChile";
        arrCodEqui[0] = "0";

        for (int i = 1; i < TmpSize; i++) {
            JSONObject json = activities.getJSONObject(i - 1);
            // A missing EquipoDesc or Id key throws JSONException, which aborts the whole list and
            // the launch.
            arrMoviles[i] = json.getString("EquipoDesc").replace("_", " ");
            arrCodEqui[i] = json.getString("Id");
        }

        if (TmpSize > 1) {
            JSONObject first_item = activities.getJSONObject(0);
            // CodCuenta of the first item becomes idCuenta; an empty array keeps "0".
            Id = first_item.getString("CodCuenta");

        } else {
            Id = "0";
        }

        //creamos un intent
        Intent intent = new Intent(mContext, MainMenu.class);
        intent.putExtra("cuenta", strcuenta);
        intent.putExtra("mail", strmail);
        intent.putExtra("idCuenta", Id);
        intent.putExtra("idEquipo", "0");
        intent.putExtra("arrMoviles", arrMoviles);
        intent.putExtra("arrCodEqui", arrCodEqui);

        Log.d("login_mho", "ComboMoviles myactivity: " + mContext + " cuenta: " + strcuenta + " strmail: " + strmail + " idCuent: " + Id + " Moviles.length" + TmpSize + " CodEqui:" + arrCodEqui.toString());
        mContext.startActivity(intent);

    }

}
