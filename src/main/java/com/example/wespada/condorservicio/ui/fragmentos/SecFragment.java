package com.example.wespada.condorservicio.ui.fragmentos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.actividades.Com_veh_ejecucion;
import com.example.wespada.condorservicio.ui.actividades.ProgresoActivity;
import com.example.wespada.condorservicio.web.VolleySingleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment with no view that sends a vehicle command (built by DialogoActivity) to the central.
 * Its input comes through the static Setear and SetearManfly calls, made just before
 * newcargarSampallo; SecFragment_sos sends an SOS the same way.
 */
public class SecFragment extends Fragment {

    protected static String strRut, strClave;
    private static String strManfly, strKey, strKeyz, strCuenta, strMovil;
    private static int intNi, intNa, intCodAlarma;

    public static void SetearManfly(Activity activity, String manfly, String key, String keyz, int ni,
                                    String cuenta, String movil, int na, int codAlarma) {
        strManfly = manfly;
        strKey = key;
        strKeyz = keyz;
        intNi = ni;
        strCuenta = cuenta;
        strMovil = movil;
        intNa = na;
        intCodAlarma = codAlarma;
    }

    public static void Setear(Activity activity, String rut, String clave) {
        strRut = rut;
        strClave = clave;
    }

    /**
     * Posts the command with the typed RUT and the clave's sha512. Returns false, with a toast,
     * when either is empty.
     */
    public boolean newcargarSampallo(final Context context) {
        return enviar(context, Constantes.SAMPA, strClave == null ? "" : Utilidades.Sha512(strClave), ProgresoActivity.class);
    }

    /** Confirms an accepted command on the central's command port. */
    protected void confirmar(Context context, int ni, int codAlarma, int na) {
        new Com_veh_ejecucion(context, ni, codAlarma, Utilidades.dameDescAlarma(codAlarma), Utilidades.DameDescripcion(na));
    }

    /**
     * Posts the values given to Setear and SetearManfly to the central and shows its mensaje; on
     * estado "1" opens the progress screen and confirms.
     */
    protected boolean enviar(final Context context, String url, String ch, final Class<?> progreso) {
        if (strRut == null || strRut.isEmpty() || ch.isEmpty()) {
            Toast.makeText(context, "Ingresa RUT y clave", Toast.LENGTH_LONG).show();
            return false;
        }
        HashMap<String, String> msg = new HashMap<>();
        msg.put("wa", strRut);
        msg.put("ch", ch);
        msg.put("manfly", strManfly);
        msg.put("key", strKey);
        msg.put("keyz", strKeyz);
        msg.put("ni", String.valueOf(intNi));
        msg.put("cuenta", strCuenta);
        msg.put("movil", strMovil);
        msg.put("na", String.valueOf(intNa));
        msg.put("codalarma", String.valueOf(intCodAlarma));
        final String movil = strMovil;
        final int na = intNa, ni = intNi, codAlarma = intCodAlarma;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(msg),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Toast.makeText(context, response.getString("mensaje"), Toast.LENGTH_LONG).show();
                            if (response.getString("estado").equals("1")) {
                                Intent intent = new Intent(context, progreso);
                                intent.putExtra("movil", movil);
                                intent.putExtra("raspu", na);
                                context.startActivity(intent);
                                confirmar(context, ni, codAlarma, na);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("veh_log", "SecFragment error: " + error);
            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        return true;
    }
}
