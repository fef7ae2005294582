/*
 * Shows a confirmation dialog before an emergency (SOS) command is sent for one mobile. A caller
 * first calls the static setDialogo, which stores the target's name, account and three integers,
 * plus the stored user's RUT and password, in static fields; the activity's dialog reads those
 * fields, so setDialogo needs to run before the activity starts. On "Aceptar", setManfly builds
 * and encrypts a payload from the phone's location and those values and passes it to
 * SecFragment_sos, which also receives the credentials. A SecFragment_sos is then added without a
 * container view. Every other way of leaving the dialog finishes the activity.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.tools.Utililidades;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.ui.fragmentos.SecFragment_sos;

public class DialogoActivitySos extends AppCompatActivity {

    /**
     * Holds the Activity passed to setDialogo, not this activity; setManfly and the accept handler
     * cast it back to Activity for SecFragment_sos.
     */
    private static Context context;
    /**
     * Static so the values that setDialogo stores are still there when a new instance of this
     * activity reads them; intNa == 0 picks the "Desactivar" label and colour, and any other value
     * picks "Activar".
     */
    private static int intMi,intNi,intNa;
    private static FragmentActivity myContext;
    private TextView tvAccion,tvMovil;
    private static String  strMovil, strCuenta,strPass, strRutUser;
    public EditText etClave, etRut;

    /**
     * Returns false when c is null or NomSos or Cuenta is empty, leaving the previous target
     * fields unchanged; otherwise stores all five and returns true. The stored user's password and
     * RUT are read before these checks, and c is stored before its null check.
     */
    public static boolean setDialogo(Activity c, int Mi,int Ni,int Na, String NomSos, String Cuenta) {

        //******LEER REQUISITOS PARA ENVIAR COMADOS*************
      DaoUserApp objDaoUserApp = new DaoUserApp(c);
      // Record id 1 is the locally stored logged-in user, the same id LoginActivity reads.
      UserApp UserLogin = objDaoUserApp.getPersona(1L);
      //***********************************************
      strPass=UserLogin.getPass();
      strRutUser=UserLogin.getRut();

        context = c;
        if (c == null)
            return false;

        if (NomSos.isEmpty())
            return false;

        if (Cuenta.isEmpty())
            return false;

        // Only reached after every check passed, so a rejected call never mixes new and old target
        // values.
        intMi = Mi;
        intNi = Ni;
        intNa = Na;
        strMovil = NomSos;
        strCuenta = Cuenta;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verDialogoAlerta();

    }

    /**
     * Only 0 maps to "Desactivar"; 1, -1 or any other value gives "Activar".
     */
    public String getAccion(){
        String startstr;
        if (intNa==0)
            startstr   = "Desactivar";
        else
            startstr   = "Activar";
        return startstr;
    }

    /**
     * Uses the same intNa rule as getAccion, so the label and its background colour always agree;
     * verDialogoAlerta parses the string with Color.parseColor.
     */
    public String getColor(){
        String startstr;
        if (intNa==0)
            startstr   = "#8b0d1c";
        else
            startstr   = "#166110";
        return startstr;
    }

    private void setManfly() {

        // Creo un metodo para mandar info encriptada a la patana
        Utililidades objUtilidades = new Utililidades();

        //ubicacion
        Ubicacion miUbi = new Ubicacion(DialogoActivitySos.this);
        // The coordinates come from an Ubicacion built on this activity, not on the stored
        // context.
        double Latitud = miUbi.getLatitud_Celu();
        double Longitud = miUbi.getLongitud_Celu();

        String str = objUtilidades.damePo(String.valueOf(Latitud) + "_" + String.valueOf(Longitud)+"_"+strRutUser);
        str += ";"+strCuenta;
        int I = objUtilidades.dameEspa(intNa);
        str +=";"+objUtilidades.damI(intMi, intNi, I);
        str +=";"+objUtilidades.damIi(intMi, intNi, I);
        str +=";"+I;

        String manda = objUtilidades.Encriptame(str);
        // The accumulated key is passed both encrypted and plain, together with the encrypted
        // payload.
        String mandaKey = objUtilidades.Encriptame(objUtilidades.getKeyAcum());
        String strKeyAcum = objUtilidades.getKeyAcum();

        Log.d("activasos","SecFragment_sos.SetearManfly alarma: "+strMovil);

        // The raw intNi, intNa and intMi values are also passed, beside the versions encoded in
        // the payload.
        SecFragment_sos.SetearManfly((Activity) context,manda,mandaKey,strKeyAcum,intNi, strCuenta, strMovil,intNa,intMi);
    }

    private void verDialogoAlerta(){

        android.app.AlertDialog.Builder a_builder = new android.app.AlertDialog.Builder(DialogoActivitySos.this);

        //Usar un layout con color de fondo
        View dialogView =getLayoutInflater().inflate(R.layout.dialogo_personalizado,null);
        tvAccion =dialogView.findViewById(R.id.tvAccion);
        tvMovil=dialogView.findViewById(R.id.tvMovil);

        // Both text views get the same colour, so the whole header reflects activate or
        // deactivate.
        tvAccion.setBackgroundColor(Color.parseColor(getColor()));
        tvMovil.setBackgroundColor(Color.parseColor(getColor()));

        tvAccion.setText(getAccion());
        tvMovil.setText(strMovil);
        a_builder.setView(dialogView);


        // This builder, which gets dialogView, is the dialog that is shown.
        AlertDialog.Builder dialogo = new AlertDialog.Builder(DialogoActivitySos.this);
        dialogo.setTitle("Atención!!! Se ejecutará Protocolo de Emergencia");
        dialogo.setMessage("¿Desea continuar?");
        dialogo.setView(dialogView);

        dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int id) {

                // Cada vez que el usuario acepte se llama a la accion de SOS
           setManfly();
           SecFragment_sos.Setear((Activity)context,strRutUser,strPass);

                FragmentManager manager=getSupportFragmentManager();
                SecFragment_sos fragment_sos=new SecFragment_sos();
                FragmentTransaction transaction=manager.beginTransaction();
                // The fragment is added by the tag "SecFragment_sos" with no container view, so it
                // has no visible layout.
                transaction.add(fragment_sos,"SecFragment_sos");
                transaction.commit();

           // The activity finishes only when newcargarSampallo returns false; on true it stays
           // open after the dialog closes.
           if (!fragment_sos.newcargarSampallo(context))
               finish();
            }
        });

        dialogo.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int id) {
                finish();
            }
        });

        dialogo.setIcon(R.drawable.alert);
        // Back or a tap outside also finishes the activity, so no path leaves it open without the
        // dialog except a true result at 148.
        dialogo.setOnCancelListener(dialog -> finish());
        dialogo.show();


    }



}
