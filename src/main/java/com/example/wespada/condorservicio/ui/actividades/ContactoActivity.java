/*
 * Shows one contact received in Intent extras, lets an app user with nivel 7 or more edit its
 * name, phone and email, and can dial its phone. onCreate first loads the app user's own
 * parameters (nivel, location codes, admin rut, address, account name) from the first DaoUserApp
 * row, then builds a Contacto from the extras and fills the form. Saving validates the form,
 * writes the edited row through DaoContacto, posts the change with Volley to
 * Constantes.UPDATE_CONTAC_FAMILIA and opens Agenda. The Volley listeners then keep or restore the
 * local row depending on the server's estado. The privilege checks and the codes sent to the
 * server come from the app user's fields, not from the contact.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.Contacto;
import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.ui.DAO.DaoContacto;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.web.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two sets of values: the contact being shown, in contacto, built from the extras, and the
 * logged-in app user's parameters in the plain fields, which decide privileges and fill the
 * location part of the update request.
 */
public class ContactoActivity extends AppCompatActivity {

    private static String TAG = "tag_contactos";

    EditText etNombreE, etTelefonoE, etPass, etPassword2, etEmailE;
    TextView tvNombreE, tvRut, tvPassword, tvPassword2, tvEmailE;
    private String rut_admin = "";
    // Parametros del usuario de la App (nivel, codigos y total de contactos)
    ImageView imageIcono;
    /**
     * Filled by CargaParametrosUserAppLoadContactos from the first stored UserApp, so nivel here
     * is the app user's level, not the contact's.
     */
    private int tot_contactos, cod_comunal, cod_regional, cod_grupo, cod_familia, nivel;
    private String dir_user_admin, nom_cta_admin, nom_icono;
    /**
     * Copied from the extras in onCreate; the show or hide logic reads contacto.getReg_editable()
     * directly instead.
     */
    private int registro_editable = 0;
    Contacto contacto;
    DaoContacto daocontacto;
    DaoUserApp daouserapp;

    private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    // Setters and Getters
    public void setRut_admin(String rut_admin) {
        this.rut_admin = rut_admin;
    }

    public String getRut_admin() {
        return rut_admin;
    }

    public void setNivel(int _nivel) {
        this.nivel = _nivel;
    }

    public int getNivel() {
        return nivel;
    }

    public void setTot_contactos(int _tot_contactos) {
        this.tot_contactos = _tot_contactos;
    }

    public int getTot_contactos() {
        return tot_contactos;
    }

    public void setCod_comunal(int _cod_comunal) {
        this.cod_comunal = _cod_comunal;
    }

    public int getCod_comunal() {
        return cod_comunal;
    }

    public void setCod_regional(int _cod_regional) {
        this.cod_regional = _cod_regional;
    }

    public int getCod_regional() {
        return cod_regional;
    }

    public void setCod_grupo(int _cod_grupo) {
        this.cod_grupo = _cod_grupo;
    }

    public int getCod_grupo() {
        return cod_grupo;
    }

    public void setCod_familia(int _cod_familia) {
        this.cod_familia = _cod_familia;
    }

    public int getCod_familia() {
        return cod_familia;
    }

    public void setDireccUserAdmin(String _direccuserAdmin) {
        this.dir_user_admin = _direccuserAdmin;
    }

    public String getDireccUserAdmin() {
        return dir_user_admin;
    }

    public void setNom_cta_admin(String _nomctaAdmin) {
        this.nom_cta_admin = _nomctaAdmin;
    }

    public String getNom_cta_admin() {
        return nom_cta_admin;
    }

    public void setNom_icono(String _nomIcono) {
        this.nom_icono = _nomIcono;
    }

    public String getNom_icono() {
        return nom_icono;
    }

    /**
     * Requests CALL_PHONE on every creation; the call action in the menu uses ACTION_CALL, and
     * asks again for that permission when it is missing.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto);
        Log.d("mho_llamar", "ContactoActivity oncreate");
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CALL_PHONE}, 1);

        // Runs before the extras are read so that the admin fields are set before any save; it
        // needs at least one stored UserApp row.
        CargaParametrosUserAppLoadContactos();// obtenemos los parametros del usuario web

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // Con estas referencias los textview son identificados para mostrar u ocultar campos segun
        // la variable reg_editables
        tvNombreE = findViewById(R.id.tvNombreE);
        etNombreE = findViewById(R.id.etNombreE);
        etTelefonoE = findViewById(R.id.etTelefonoE);
        etEmailE = findViewById(R.id.etEmailE);
        etPass = findViewById(R.id.etPassword);
        tvPassword = findViewById(R.id.tvPassword);
        tvPassword2 = findViewById(R.id.tvPassword2);
        tvEmailE = findViewById(R.id.tvEmailE);
        etPassword2 = findViewById(R.id.etPassword2);
        daocontacto = new DaoContacto(this);

        // Obtenemos los datos del contacto recibidos en el bundle
        if (bundle != null) {
            Log.d(TAG, "bundle.get(\"rut\").toString()" + bundle.get("rut").toString() + "\n" +
                    "bundle.get(\"pass\").toString(): ****" + "\n" +
                    "bundle.get(\"phone\").toString() : " + bundle.get("phone").toString() + "\n" +
                    "bundle.get(\"nombre\").toString() : " + bundle.get("nombre").toString() + "\n" +
                    "Integer.parseInt(bundle.get(\"id\").toString()) : " + Integer.parseInt(bundle.get("id").toString()) + "\n" +
                    "bundle.get(\"nom_icono\").toString() : " + bundle.get("nom_icono").toString() + "\n" +
                    "Integer.parseInt(bundle.get(\"nivel\").toString()) : " + Integer.parseInt(bundle.get("nivel").toString()) + "\n" +
                    "Integer.parseInt(bundle.get(\"cod_local\").toString()) : " + Integer.parseInt(bundle.get("cod_local").toString()) + "\n" +
                    "Integer.parseInt(bundle.get(\"cod_familia\").toString()) : " + Integer.parseInt(bundle.get("cod_familia").toString()) + "\n" +
                    "Integer.parseInt(bundle.get(\"cod_comunal\").toString()) : " + Integer.parseInt(bundle.get("cod_comunal").toString()) + "\n" +
                    "Integer.parseInt(bundle.get(\"cod_regional\").toString()) : " + Integer.parseInt(bundle.get("cod_regional").toString()) + "\n" +
                    "Integer.parseInt(bundle.get(\"tot_contactos\").toString()) : " + Integer.parseInt(bundle.get("tot_contactos").toString()) + "\n" +
                    "Integer.parseInt(bundle.get(\"reg_editable\").toString()) : " + Integer.parseInt(bundle.get("reg_editable").toString()) + "\n");
            //    Datos Usuario App Usuario
            contacto = new Contacto(bundle.get("rut").toString(),
                    bundle.get("pass").toString(),
                    bundle.get("email").toString(),
                    bundle.get("phone").toString(),
                    bundle.get("nombre").toString(),
                    Integer.parseInt(bundle.get("id").toString()),
                    bundle.get("nom_icono").toString(),
                    Integer.parseInt(bundle.get("nivel").toString()),
                    Integer.parseInt(bundle.get("cod_local").toString()),
                    Integer.parseInt(bundle.get("cod_familia").toString()),
                    Integer.parseInt(bundle.get("cod_comunal").toString()),
                    Integer.parseInt(bundle.get("cod_regional").toString()),
                    Integer.parseInt(bundle.get("tot_contactos").toString()),
                    Integer.parseInt(bundle.get("reg_editable").toString()));
            tvRut  = findViewById(R.id.tvRut);
            tvRut.setText("RUT: " + contacto.getRut());
            etNombreE.setText(contacto.getNombre());
            etTelefonoE.setText(contacto.getTelefono());
            etEmailE.setText(contacto.getEmail());
            // Both password fields get the stored password, so ValidaPass passes on save while the
            // fields stay hidden, as long as the stored password is not empty.
            etPass.setText(contacto.getPass());
            etPassword2.setText(contacto.getPass());
            registro_editable = contacto.reg_editable;
        }
        String adr_icono = "";
        imageIcono = findViewById(R.id.imageIcono);
        Context context_ico = imageIcono.getContext();
        // The resource name is built in "type/name" form so that getIdentifier can be called with
        // a null type; for example, nom_icono "ic_user" gives "mipmap/ic_user", and an empty one
        // gives "mipmap/ic_logo".
        adr_icono = "mipmap/"+contacto.getNom_icono();
        if(contacto.getNom_icono().isEmpty() || contacto.getNom_icono().equals(null)){
            adr_icono += "ic_logo";
        }
        Log.d("new_ico","contacto.getNom_icono(): "+contacto.getNom_icono()+" regional: "+contacto.getCod_regional()+" comunal: "+contacto.getCod_comunal()+" Local: "+contacto.getCod_grupo());
        int idUsuario = context_ico.getResources().getIdentifier(adr_icono, null, context_ico.getPackageName());
        imageIcono.setImageResource(idUsuario);
        // !! MOSTRAR CAMPOS SOMBREADOS SI EL USUARIO NO ES EDITABLE
        Log.d(TAG, "Ocultar campos: " + contacto.getReg_editable());
        // With reg_editable 0, name and phone are disabled and the name, RUT and email widgets are
        // hidden; the name is shown in the tvNombreE label instead.
        if (contacto.getReg_editable() == 0) {
            etNombreE.setEnabled(false);
            etTelefonoE.setEnabled(false);
            tvNombreE.setText(contacto.getNombre());
            etNombreE.setVisibility(View.INVISIBLE);
            tvRut.setVisibility(View.INVISIBLE);
            tvEmailE.setVisibility(View.INVISIBLE);
            etEmailE.setVisibility(View.INVISIBLE);
        }
        // The password fields are hidden whatever reg_editable is, but they keep the values set
        // from the extras.
        tvPassword.setVisibility(View.INVISIBLE); //pass1
        etPass.setVisibility(View.INVISIBLE);
        tvPassword2.setVisibility(View.INVISIBLE); //pass2
        etPassword2.setVisibility(View.INVISIBLE);
        Log.d("mho","bundle.get(id): "+bundle.get("id").toString());
        Log.d("mho","Rut: " + contacto.getRut());
        Log.d("mho","etNombreE: " + etNombreE.getText().toString());
        Log.d("mho","Pass: ****");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contacto, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Save flow: privilege check, then required fields and passwords, then the email pattern,
        // and only then the local and remote updates.
        if (item.getItemId() == R.id.action_guardar) {
            Log.d("update_mho","rut nuevo contacto: "+contacto.getRut()+" nivel user: "+contacto.getNivel()+" rut admin: "+this.getRut_admin()+" Nivel"+this.getNivel());
            // Uses the app user's nivel from DaoUserApp. For example, with nivel 5 it shows a
            // toast, sets RESULT_CANCELED, finishes and writes nothing.
            if(this.getNivel()<7) {
                Toast.makeText(getApplication(), "Atención!!! No tienes privilegios para realizar esta Operación", Toast.LENGTH_LONG).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
                return false;
            }
            // The && checks stop early, so ValidaPass runs only when name, phone and email are
            // non-empty; when it fails it shows its own toast and the generic one below also
            // appears.
            if (!etNombreE.getText().toString().equals("") && !etTelefonoE.getText().toString().equals("")
                    && !etEmailE.getText().toString().equals("") && ValidaPass(etPass.getText().toString(), etPassword2.getText().toString())) {
                if(etEmailE.getText().toString().matches(PATTERN_EMAIL)) {
                    // The local row is updated before the server request is sent, and put back
                    // if the server does not take the update.
                    daocontacto.updateEntry(new Contacto(contacto.getRut(), contacto.getPass(), etEmailE.getText().toString(), etTelefonoE.getText().toString(), etNombreE.getText().toString(),
                            contacto.getId(), contacto.getNom_icono(), contacto.getNivel(), contacto.getCod_grupo(), contacto.getCod_familia(), contacto.getCod_comunal(), contacto.getCod_regional(), contacto.getTot_contactos(), contacto.getReg_editable()));
                    Log.d("update_mho","etNombreE.getText().toString(): "+etNombreE.getText().toString());
                    // Passes the contacto from the extras, not the edited one, so that the error
                    // paths can write the earlier values back.
                    editarContactoFamiliarDDBBExterna(contacto, etNombreE.getText().toString(), etTelefonoE.getText().toString(),
                            etEmailE.getText().toString());
                    // The Volley request is asynchronous, so Agenda is opened and this activity
                    // finished before the server answers; the listeners run afterwards.
                    Intent intent = new Intent(this, Agenda.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(this, "Email incorrecto", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this, "Ingreso los datos requeridos", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (item.getItemId() == R.id.action_llamar) {
            // Builds a tel: URI from the phone field, for example "tel:123", and uses ACTION_CALL,
            // which dials directly rather than opening the dialer.
            if (!etTelefonoE.getText().toString().equals("")) {
                String number = "tel:" + etTelefonoE.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(number));
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                } else {
                    // When the permission is missing it is only requested, and the call is not
                    // placed on this tap.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            } else {
                Toast.makeText(this, "Error!! Ingresa N° Teléfono para ejecutar llamada", Toast.LENGTH_SHORT).show();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the update to the server when the app user has nivel 7 or more and a family code other
     * than 0. Contact identity comes from new_contacto, the edited name, phone and email come from
     * the arguments, and the address and location codes come from the app user. It returns null on
     * both branches; the outcome comes through the Volley listeners.
     */
    public String editarContactoFamiliarDDBBExterna(Contacto new_contacto, String nombre, String telefono, String email) {
        HashMap<String, String> params = new HashMap<>();
        // Condicion Segun nivel cuenta: nivel >= 7 y con familia asignada
        if (this.getNivel() >= 7 && this.getCod_familia() != 0) {
            Toast.makeText(getApplication(), "Procesando Actualización!!!", Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_OK);
            // Cuenta Administrador actualiza el registro
            params.put("rut_admin", this.getRut_admin()); // rut de ADMIN de la FAMILIA
            // rut and pass come from the stored contact, not from the form, since the form never
            // edits them.
            params.put("rut", new_contacto.getRut());
            params.put("idcuenta", this.getNom_cta_admin()); // nombre del ADMIN de la FAMILIA
            params.put("username", nombre);
            params.put("email", email);
            params.put("pass", new_contacto.getPass());
            params.put("fono", telefono);
            params.put("direcc", this.getDireccUserAdmin());
            // cod regional y los otros se obtienen segun el admin de la familia o cta edior del contacto
            params.put("cod_local", String.valueOf(this.getCod_grupo()));
            params.put("cod_comunal", String.valueOf(this.getCod_comunal()));
            params.put("cod_regional", String.valueOf(this.getCod_regional()));
            params.put("cod_familia", String.valueOf(this.getCod_familia()));

            // The map becomes the JSON body, with every value sent as a string, including the
            // numeric codes.
            JSONObject parameters = new JSONObject(params);

            JsonObjectRequest JORequest = new JsonObjectRequest(
                    Request.Method.POST, Constantes.UPDATE_CONTAC_FAMILIA, parameters,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            procesarRespActuliazaContactoFamiliar(response, new_contacto);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplication(), "Error de comunicación, contacto no actualizado", Toast.LENGTH_LONG).show();
                            // Writes the earlier contact values back over the row updated before
                            // the request.
                            daocontacto.updateEntry(new_contacto);
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Accept", "application/json");
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=" + getParamsEncoding();
                }
            };

            // Queued on the shared queue from VolleySingleton, built with the application context.
            VolleySingleton.getInstance(getApplication()).addToRequestQueue(JORequest);
            return null;
        } else {
            Toast.makeText(getApplication(), "No tienes privilegios para esta operación", Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED);
            // Restores the earlier values even though no request was sent, undoing the local write
            // made in onOptionsItemSelected.
            daocontacto.updateEntry(new_contacto);
            finish();
            return null;
        }
    }

    /**
     * Reads estado and mensaje from the server reply. Only estado "1" is returned; every other
     * case returns null.
     */
    private String procesarRespActuliazaContactoFamiliar(JSONObject response, Contacto contacto) {
        String estado = null;
        String mensaje;
        Log.d("update_mho","response: "+response);

        try {

            estado = response.getString("estado");
            mensaje = response.getString("mensaje");

            // estado "1" keeps the local update and finishes with RESULT_OK. estado "2" shows the
            // message, restores the earlier row and finishes with RESULT_CANCELED. Any other
            // estado, or a reply without either key (a JSONException), leaves the local row as
            // updated and does not finish.
            switch (estado) {
                case "1":
                    Toast.makeText(getApplication(), mensaje, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_OK);
                    finish();
                    return estado;
                case "2":
                    mensaje += "\n"+" Contactarse con InterfazChile";
                    Toast.makeText(getApplication(), mensaje, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_CANCELED);
                    daocontacto.updateEntry(contacto);
                    finish();
                    return null;


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * Returns true only when both strings are non-empty and equal; for example, "abc" and "abc"
     * give true, while "" or "abc" and "abd" show a toast and give false.
     */
    private boolean ValidaPass(String pass1, String pass2) {
        if(pass1.equals("")) {
            Toast.makeText(this,"Por favor, ingresar Password",Toast.LENGTH_SHORT).show();
        }else if(pass2.equals("")){
            Toast.makeText(this,"Por favor, ingresar Password",Toast.LENGTH_SHORT).show();
        }else{
            if(pass1.equals(pass2)) {
                return true;
            }else{
                Toast.makeText(this,"Error Password Distintas, ingrese nuevamente",Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    private void CargaParametrosUserAppLoadContactos(){
        //    Load parametros SQLITE user WEB
        daouserapp = new DaoUserApp(this);
        List<UserApp> lsQuery = daouserapp.getAllUserLoginList();// recupero registro grandes/famili/contacto, rut user, rut cta admin
        // Capturamos los parametros de UserApp
        UserApp useradmin = lsQuery.get(0);
        this.setNivel(useradmin.getNivel());
        this.setTot_contactos(useradmin.getTot_contactos());
        this.setCod_comunal(useradmin.getCod_comunal());
        this.setCod_regional(useradmin.getCod_regional());
        this.setCod_grupo(useradmin.getCod_grupo());
        this.setCod_familia(useradmin.getCod_familia());
        this.setNom_icono(useradmin.getNom_icono());
        this.setDireccUserAdmin(useradmin.getDireccion());
        this.setNom_cta_admin(useradmin.getIdcuenta());
        // The stored user's own rut is used as the family admin rut in the update request.
        this.setRut_admin(useradmin.getRut()); // rut de ADMIN de la FAMILIA
        int cantidad_uapp = lsQuery.size();
        Log.d(TAG,"Total Usuarios App: "+cantidad_uapp+
                "\n this.getCod_comunal(): "+this.getCod_comunal()+
                " this.getCod_regional():"+this.getCod_regional()+
                " this.getNom_icono():"+this.getNom_icono()+
                " flag_online: "+useradmin.getFlag_online()+
                " familia: "+this.getCod_familia());

    }

}
