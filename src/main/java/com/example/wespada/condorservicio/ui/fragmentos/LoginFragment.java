/*
 * Sends a login request each time the fragment's view is created. The static name and toma values
 * from Setear are posted as JSON through the shared Volley queue. On estado "1" the host activity
 * is marked OK and finished, and the returned account is passed with the name to Fm_cboMovil,
 * which then asks the external service for the user's vehicles. On estado "2" or a network error
 * the message is shown and the result is set to canceled. Setear must run before the view is
 * created.
 */
package com.example.wespada.condorservicio.ui.fragmentos;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.web.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    public LoginFragment(){}

    /**
     * Static, so values from Setear persist across instances; they are sent under the keys "dame"
     * and "toma".
     */
    private static String name;
    private static String toma;

    public static void Setear(Activity activity, String name, String toma) {
        LoginFragment.name = name;
        LoginFragment.toma = toma;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The request is sent each time the view is created, including when the fragment's view is
        // rebuilt.
        cargarAdaptador();

        return view;
    }

    /**
     * Queues the request and returns null at once. Volley delivers the outcome later on the main
     * thread to procesarRespuesta or to the error listener.
     */
    public String cargarAdaptador() {

        // user login
        Map<String, String> params = new HashMap<String, String>();
        params.put("dame", name);
        params.put("toma", toma);
        JSONObject jsonParam = new JSONObject(params);
        Response.Listener<JSONObject> respuesta = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                procesarRespuesta(response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here; the activity is marked canceled but not
                // finished.
                Toast.makeText(getActivity(), "Error de comunicación, intenta nuevamente", Toast.LENGTH_LONG).show();
                getActivity().setResult(Activity.RESULT_CANCELED);
            }
        };
        // The header and content-type overrides make both the sent body and the expected reply
        // JSON.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constantes.SEWA, jsonParam, respuesta, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // getParamsEncoding defaults to UTF-8 in Volley.
                String type = "application/json; charset=" + getParamsEncoding();
                return type;
            }

        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
        return null;

    }

    private String procesarRespuesta(JSONObject response) {
        String cuenta = null;
        try {
            String estado = response.getString("estado");
            // mensaje is read before the switch, so a reply without it throws JSONException and no
            // branch runs, even on success.
            String mensaje = response.getString("mensaje");
            Log.d("maho","login respuesta "+response);

            switch (estado) {
                case "1":


                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_LONG).show();
                    // The result is set before finish() so the caller receives RESULT_OK. The code
                    // after finish() still runs because finish only schedules the teardown.
                    getActivity().setResult(Activity.RESULT_OK);

                    getActivity().finish();

                    // A missing cuenta throws here, after the activity is already finishing, so
                    // the vehicle load is skipped.
                    cuenta = response.getString("cuenta");
                    //invocamos a la clase Fm_cboMovil y su metodo publico para cargar el combo de moviles
                    Fm_cboMovil fm_cboMovil=new Fm_cboMovil();
                    // Must come before cargarListaMovilesExterna, which needs the static context
                    // set here. The login name is passed as the mail argument.
                    Fm_cboMovil.Setear(getActivity(), cuenta, name);
                    fm_cboMovil.cargarListaMovilesExterna();
                    break;

                case "2":
                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_LONG).show();
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Holds the account only after estado "1" with cuenta present, otherwise null. The
        // response listener ignores it.
        return cuenta;

    }

}
