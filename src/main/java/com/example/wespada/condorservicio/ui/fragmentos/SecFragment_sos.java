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
import com.example.wespada.condorservicio.ui.actividades.ProgresoActivity_Sos;
import com.example.wespada.condorservicio.web.VolleySingleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment with no view that sends an SOS (built by DialogoActivitySos, with the phone's
 * position) to the central. Its input comes through the static Setear and SetearManfly calls.
 */
public class SecFragment_sos extends Fragment {

    private static Activity myactivity;
    private static String strRut, strPass;
    private static String strManda, strKey, strKeyz, strCuenta, strMovil;
    private static int intNi, intNa, intMi;

    public static void SetearManfly(Activity activity, String manda, String key, String keyz, int ni,
                                    String cuenta, String movil, int na, int mi) {
        myactivity = activity;
        strManda = manda;
        strKey = key;
        strKeyz = keyz;
        intNi = ni;
        strCuenta = cuenta;
        strMovil = movil;
        intNa = na;
        intMi = mi;
    }

    public static void Setear(Activity activity, String rut, String pass) {
        myactivity = activity;
        strRut = rut;
        strPass = pass;
    }

    /**
     * Posts the SOS with the stored user's RUT and password hash. Returns false when there is no
     * user to send it as.
     */
    public boolean newcargarSampallo(final Context context) {
        if (strRut == null || strRut.isEmpty() || strPass == null || strPass.isEmpty()) {
            Toast.makeText(context, "Usuario sin credenciales", Toast.LENGTH_LONG).show();
            return false;
        }
        HashMap<String, String> msg = new HashMap<>();
        msg.put("wa", strRut);
        msg.put("ch", strPass);
        msg.put("manfly", strManda);
        msg.put("key", strKey);
        msg.put("keyz", strKeyz);
        msg.put("ni", String.valueOf(intNi));
        msg.put("cuenta", strCuenta);
        msg.put("movil", strMovil);
        msg.put("na", String.valueOf(intNa));
        msg.put("codalarma", String.valueOf(intMi));
        final String movil = strMovil;
        final int na = intNa;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constantes.SAMPA_DOG, new JSONObject(msg),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Toast.makeText(context, response.getString("mensaje"), Toast.LENGTH_LONG).show();
                            if (response.getString("estado").equals("1")) {
                                Intent intent = new Intent(context, ProgresoActivity_Sos.class);
                                intent.putExtra("movil", movil);
                                intent.putExtra("raspu", na);
                                context.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("activasos", "SecFragment_sos error: " + error);
            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        return true;
    }
}
