/*
 * Shows a custom dialog asking the user to confirm an "Activar" or "Desactivar" action for a given
 * movil and cuenta, then passes the typed rut and clave to SecFragment. The inputs are held in
 * static fields, so setDialogo must be called before this activity is started. On confirm,
 * setManfly builds a semicolon-joined string from those values, runs it and a key through
 * Utililidades, and hands the results to SecFragment before a headless SecFragment is added.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.tools.Utililidades;
import com.example.wespada.condorservicio.ui.fragmentos.SecFragment;

public class DialogoActivity extends AppCompatActivity {
    public EditText etClave,etRut;
    /**
     * Static, so the values from setDialogo outlive the caller and are read when this activity is
     * created.
     */
    private static int intMi,intNi,intNa,intCodAlarma;
    private static String strMovil,strCuenta;
    private TextView tvAccion, tvMovil;
    private static FragmentActivity myContext;
    private static Context context;

    /**
     * Stores the values only when mycontext is non-null and movil and cuenta are non-empty,
     * returning false otherwise. context is assigned before the null check, so a call with a null
     * activity clears it. movil and cuenta must be non-null, since isEmpty is called on them.
     */
    public static boolean setDialogo(Activity mycontext,int mi,int ni,int na,String movil, String cuenta){
        context = mycontext;

        if(mycontext==null)
            return false;

        if(movil.isEmpty())
            return false;

        if(cuenta.isEmpty())
            return false;
        intMi = mi;
        intNi = ni;
        intNa = na;
        strMovil = movil;
        strCuenta = cuenta;

        return true;

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verDialogoAlerta();

    }

    public String getAccion(){
        // intNa 0 gives "Desactivar"; any other value gives "Activar". getColor follows the same
        // split, so the label and its background always agree.
        if(intNa==0){
            return "Desactivar";
        }else{
            return "Activar";
        }
    }

    public String getColor(){
        if(intNa==0){
            return "#8b0d1c";
        }else{
            return "#166110";
        }
    }

    private void setManfly(){

        Utililidades u = new Utililidades();
        String strmovilo = u.damePo(strMovil);
        String strcuentao = strCuenta;
        int esp = u.dameEspa(intNa);
        int drpcod = u.damI(intMi, intNi, esp);
        int drpaut = u.damIi(intMi, intNi, esp);
        intCodAlarma = u.dameCodAlarma(intNa);

        // Fields go in a fixed order separated by ";". For example, damePo giving "P", cuenta "C",
        // drpcod 10, drpaut 20 and esp 3 give "P;C;10;20;3".
        String manfly = strmovilo+";"+strcuentao+";"+drpcod+";"+drpaut+";"+esp;
        Log.d("veh_log","intNa: "+intNa);
        Log.d("veh_log","codalarma: "+intCodAlarma);
        String manfly_ence = u.Encriptame(manfly);

        // getKeyAcum is called twice: the first result is passed through Encriptame, and the
        // second is passed to SecFragment unchanged as keyz.
        String key = u.getKeyAcum();
        String key_ence = u.Encriptame(key);
        String keyz = u.getKeyAcum();

        SecFragment.SetearManfly((Activity)context, manfly_ence, key_ence, keyz,intNi,strCuenta,strMovil,intNa,intCodAlarma);

    }

    private void verDialogoAlerta(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.dialogo_personalizado, null);
        tvAccion = mView.findViewById(R.id.tvAccion);
        Log.d("veh_log","tvAccion: "+tvAccion.getText());
        tvMovil = mView.findViewById(R.id.tvMovil);
        Log.d("veh_log","tvMovil: "+tvMovil.getText());
        tvAccion.setBackgroundColor(Color.parseColor(getColor()));
        tvMovil.setBackgroundColor(Color.parseColor(getColor()));
        tvAccion.setText(getAccion());
        tvMovil.setText(strMovil);
        etClave = mView.findViewById(R.id.etCla);
        etRut = mView.findViewById(R.id.etRut);
        builder.setView(mView);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String clave = etClave.getText().toString();
                String rut = etRut.getText().toString();
                Log.d("veh_log","clave: ****");
                Log.d("veh_log","rut: "+rut);
                // setManfly must run before Setear and before the fragment is added, so that
                // SecFragment has both sets of values.
                setManfly();
                SecFragment.Setear((Activity)context,rut,clave);
                SecFragment fragment = new SecFragment();
                getSupportFragmentManager().beginTransaction().add(fragment, "SecFragment").commit();
                // Receives the static context from setDialogo, not this dialog activity, and is
                // called right after commit().
                fragment.newcargarSampallo(context);
            }
        });
        // Cancel, back or a tap outside closes the activity without calling SecFragment.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(d -> finish());
        dialog.show();

    }
}
