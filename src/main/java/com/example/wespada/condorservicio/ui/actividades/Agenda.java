/*
 * Shows the contacts kept in a local table, fills that table from a remote service when it is
 * empty, and lets the user open, add, delete and search contacts. On creation it copies the
 * logged-in user's level and group codes from the first stored user row into private fields. Those
 * codes go into the body of each POST and are copied into each new contact. Volley requests hand
 * their answers to the procesar methods, which write the local table and then rebuild the list
 * adapter. Adding and deleting change the local table before the remote call, and some failure
 * paths in the callbacks revert that change; several outcomes call finish() with a result code.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.Contacto;
import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.DAO.DaoContacto;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.ui.adapters.AdapterContacto;
import com.example.wespada.condorservicio.web.VolleySingleton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Agenda extends AppCompatActivity {

    /**
     * Log tag for most of this class's messages; a few calls use other literal tags.
     */
    private static final String TAG = "contactos";
    /**
     * Backing list of the current adapter. Listar_Contactos, Listar and
     * procesarContactosDDBBExterna each replace it with a fresh list and build a new adapter
     * instead of notifying the old one.
     */
    List<Contacto> contactos;
    /**
     * Local contact table access, created in onCreate after the user parameters are loaded, so it
     * is null before that point.
     */
    DaoContacto daocontacto;
    DaoUserApp daouserapp;
    ListView listViewContactos;
    /**
     * Search menu item cached by onPrepareOptionsMenu so handleMenuSearch can swap its icon; it
     * stays null until the menu has been prepared.
     */
    MenuItem mSearchAction;
    /**
     * True while the action bar shows the search field; handleMenuSearch flips it and
     * onBackPressed reads it.
     */
    boolean isSearchOpened = false;
    /**
     * Search field taken from the custom action bar view; it is assigned only when the search is
     * opened.
     */
    EditText edtSeach;

    /**
     * Dialog inputs, rebound each time the add button inflates a new dialog, so they always point
     * at the latest dialog's views.
     */
    EditText etRut, etNombre, etTelefono, etEmail, etPass1, etPass2;
    Button btnRegistrar;

    /**
     * Session user values copied once from the first stored user row. A nivel below 7 blocks
     * adding and deleting, and the four codes are sent in each request body and given to each new
     * contact.
     */
    private int nivel;
    private int tot_contactos;
    private int cod_comunal;
    private int cod_regional;
    private int cod_grupo;
    private int cod_familia;
    private String nom_icono;
    /**
     * Starts as an empty string and is overwritten from the user row in onCreate.
     */
    private String rut_admin="";
    private String dir_user_admin;
    private String nom_cta_admin;
    /**
     * One Gson instance, reused to parse each contact array in the download response.
     */
    private Gson gson = new Gson();
    private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    public void setRut_admin(String rut_admin) {
        this.rut_admin = rut_admin;
    }

    public String getRut_admin() {
        return rut_admin;
    }

    public void setNivel(int nivel) {
        this.nivel = nivel;
    }
    public int getNivel() {
        return nivel;
    }

    public void setTot_contactos(int tot_contactos) {
        this.tot_contactos = tot_contactos;
    }
    public int getTot_contactos() {
        return tot_contactos;
    }

    public void setCod_comunal(int cod_comunal) {
        this.cod_comunal = cod_comunal;
    }
    public int getCod_comunal() {
        return cod_comunal;
    }

    public void setCod_regional(int cod_regional) {
        this.cod_regional = cod_regional;
    }
    public int getCod_regional() {
        return cod_regional;
    }

    public void setCod_grupo(int cod_grupo) {
        this.cod_grupo = cod_grupo;
    }
    public int getCod_grupo() {
        return cod_grupo;
    }

    public void setCod_familia(int cod_familia) {
        this.cod_familia = cod_familia;
    }
    public int getCod_familia() {
        return cod_familia;
    }

    public void setNom_icono(String nom_icono) {
        this.nom_icono = nom_icono;
    }
    public String getNom_icono() {
        return nom_icono;
    }

    public void setDireccUserAdmin(String dir_user_admin) {
        this.dir_user_admin = dir_user_admin;
    }
    public String getDireccUserAdmin() {
        return dir_user_admin;
    }

    public void setNom_cta_admin(String nom_cta_admin) {
        this.nom_cta_admin = nom_cta_admin;
    }
    public String getNom_cta_admin() {
        return nom_cta_admin;
    }


    /**
     * Reloads every stored contact and installs a new adapter, so the screen matches the local
     * table after an add, a delete or closing the search.
     */
    public void Listar_Contactos() {
        contactos = daocontacto.getAllPersonaList();
        AdapterContacto contactoAdapter = new AdapterContacto(this, contactos);
        listViewContactos.setAdapter(contactoAdapter);
    }

    /**
     * Copies the first logged-in user row into this activity. It runs first in onCreate, before
     * the layout and the contact DAO exist, because the download request and the add dialog read
     * these values.
     */
    private void CargaParametrosUserAppLoadContactos() {
        daouserapp= new DaoUserApp(this);
        List<UserApp> useraplist = daouserapp.getAllUserLoginList();

        // Needs at least one user row; an empty list makes get(0) throw IndexOutOfBoundsException
        // and the activity fails to start.
        UserApp usu = useraplist.get(0);
        this.setNivel(usu.getNivel());
        this.setTot_contactos(usu.getTot_contactos());
        this.setCod_comunal(usu.getCod_comunal());
        this.setCod_regional(usu.getCod_regional());
        this.setCod_grupo(usu.getCod_grupo());
        this.setCod_familia(usu.getCod_familia());
        this.setNom_icono(usu.getNom_icono());
        this.setDireccUserAdmin(usu.getDireccion());
        // The account id stored here is later sent under the key "idcuenta".
        this.setNom_cta_admin(usu.getIdcuenta());

        // Recuperar Rut del Administrador de Sesion
        this.setRut_admin(usu.getRut());
        // Logs the count of user rows and the codes just copied, to check which session's
        // parameters are in use.
        Log.d(TAG, "Total Usuarios App: " +useraplist.size() + "\n " +
                "this.getCod_comunal(): " + this.getCod_comunal() +
                " this.getCod_regional():" + this.getCod_regional() +
                " this.getNom_icono():" + this.getNom_icono() +
                " flag_online: " + usu.getFlag_online() +
                " familia: " + this.getCod_familia());

    }

    /**
     * Replaces the local contact table with the four contact groups in the server response, then
     * rebuilds the list. Each group is a JSON array held as a string under its own key. A missing
     * key is caught and leaves that group as an empty string, so it is skipped. Returns null in
     * every path.
     */
    private String procesarContactosDDBBExterna(JSONObject response) {

        // Clears the table before any insert, so a response that lacks all four groups leaves an
        // empty list.
        daocontacto.eliminaRegistros();
        // Empty defaults make the length checks below skip any key the response does not have.
        String contactos_familiares="", contactos_locales="", contactos_regionales="", contactos_comunales="";

        try {
            contactos_familiares = response.getString("contactos_familiares");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // editable sets reg_editable for the regional and communal rows. It becomes true when
        // family contacts are present and is forced back to false when local contacts are present.
        boolean editable;
        // A length above 1 accepts any value of two or more characters. "[]" passes, parses to
        // zero contacts and still sets editable to true.
        if (contactos_familiares.length() > 1) {
            editable = true;
            // Gson maps each array element onto a Contacto by field name. The loop then rebuilds
            // each one through the constructor without the server id, and the last argument is
            // reg_editable.
            List<Contacto> contactosFamiliares = Arrays.asList(gson.fromJson(contactos_familiares, Contacto[].class));
            for (int i = 0; i < contactosFamiliares.size(); i++) {
                Log.d(TAG, "Local: --> " +"id:" +contactosFamiliares.get(i).getId() + " rut" +contactosFamiliares.get(i).getRut() +" nombre: " +contactosFamiliares.get(i).getNombre());
                // Family contacts are always stored with reg_editable 1, which lets the long-press
                // handler delete them.
                Contacto contactos = new Contacto(contactosFamiliares.get(i).getRut(), contactosFamiliares.get(i).getNombre(), contactosFamiliares.get(i).getTelefono(), contactosFamiliares.get(i).getEmail(), contactosFamiliares.get(i).getPass(), contactosFamiliares.get(i).getNom_icono(), contactosFamiliares.get(i).getNivel(), contactosFamiliares.get(i).getCod_grupo(), contactosFamiliares.get(i).getCod_familia(), contactosFamiliares.get(i).getCod_comunal(), contactosFamiliares.get(i).getCod_regional(), contactosFamiliares.get(i).getTot_contactos(),1);
                daocontacto.addContactoDetail(contactos);
            }
        } else {
            editable=false;
        }

        try {
            contactos_locales = response.getString("contactos_locales");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (contactos_locales.length() > 1) {
            List<Contacto> contactosLocales = Arrays.asList(gson.fromJson(contactos_locales, Contacto[].class));
            for (int i = 0; i < contactosLocales.size(); i++) {
                Log.d(TAG, "Local: --> " +"id:" +contactosLocales.get(i).getId() + " rut" +contactosLocales.get(i).getRut() +" nombre: " +contactosLocales.get(i).getNombre());
                // Local contacts always get reg_editable 0, so this screen refuses to delete them.
                Contacto contactos = new Contacto(contactosLocales.get(i).getRut(), contactosLocales.get(i).getNombre(), contactosLocales.get(i).getTelefono(), contactosLocales.get(i).getEmail(), contactosLocales.get(i).getPass(), contactosLocales.get(i).getNom_icono(), contactosLocales.get(i).getNivel(), contactosLocales.get(i).getCod_grupo(), contactosLocales.get(i).getCod_familia(), contactosLocales.get(i).getCod_comunal(), contactosLocales.get(i).getCod_regional(), contactosLocales.get(i).getTot_contactos(),0);
                daocontacto.addContactoDetail(contactos);
            }
            // Worked case: family "[{...}]" and local "[]" both pass the length check, so editable
            // ends false and the regional and communal rows get 0. With the local key missing they
            // would get 1.
            editable = false;
        }

        try {
            contactos_regionales = response.getString("contactos_regionales");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (contactos_regionales.length() > 1) {
            List<Contacto> contactosRegionales = Arrays.asList(gson.fromJson(contactos_regionales, Contacto[].class));
            for (int i = 0; i < contactosRegionales.size(); i++) {
                Log.d(TAG, "regional: --> " +"id:" +contactosRegionales.get(i).getId() + " rut" +contactosRegionales.get(i).getRut() +" nombre: " +contactosRegionales.get(i).getNombre());
                // Regional rows take the flag left by the family and local steps, not a fixed
                // value.
                Contacto contactos = new Contacto(contactosRegionales.get(i).getRut(), contactosRegionales.get(i).getNombre(), contactosRegionales.get(i).getTelefono(), contactosRegionales.get(i).getEmail(), contactosRegionales.get(i).getPass(), contactosRegionales.get(i).getNom_icono(), contactosRegionales.get(i).getNivel(), contactosRegionales.get(i).getCod_grupo(), contactosRegionales.get(i).getCod_familia(), contactosRegionales.get(i).getCod_comunal(), contactosRegionales.get(i).getCod_regional(), contactosRegionales.get(i).getTot_contactos(),editable ? 1:0);
                daocontacto.addContactoDetail(contactos);
            }
        }

        try {
            contactos_comunales = response.getString("contactos_comunales");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Solo se registra el largo: el JSON incluye las claves de los contactos
        Log.d(TAG, "Ini Procesamiento comunal: " + (contactos_comunales != null ? contactos_comunales.length() : null));

        if (contactos_comunales.length() > 1) {
            List<Contacto> contactosComunales = Arrays.asList(gson.fromJson(contactos_comunales, Contacto[].class));
            for (int i = 0; i < contactosComunales.size(); i++) {
                // Communal rows take the same flag as the regional rows.
                Contacto contactos = new Contacto(contactosComunales.get(i).getRut(), contactosComunales.get(i).getNombre(), contactosComunales.get(i).getTelefono(), contactosComunales.get(i).getEmail(), contactosComunales.get(i).getPass(), contactosComunales.get(i).getNom_icono(), contactosComunales.get(i).getNivel(), contactosComunales.get(i).getCod_grupo(), contactosComunales.get(i).getCod_familia(), contactosComunales.get(i).getCod_comunal(), contactosComunales.get(i).getCod_regional(), contactosComunales.get(i).getTot_contactos(),editable ? 1:0);
                daocontacto.addContactoDetail(contactos);
            }
        }

//      listar desde sqlite nuevos datos recuperados.
        contactos = daocontacto.getAllPersonaList();
        // Reads back what was just stored rather than the parsed lists, so the adapter shows the
        // table's content and order.
        AdapterContacto contactoAdapter = new AdapterContacto(this, contactos);
        listViewContactos.setAdapter(contactoAdapter);
        // Logs each stored name with its reg_editable flag, to check how the groups were
        // classified.
        for (int i = 0; i < contactos.size(); i++) {
            Contacto contacto = contactos.get(i);
            Log.d(TAG, "recuperado: --> " +"nombre: " + contacto.getNombre() + " editable: "  +contacto.getReg_editable());
        }

        return null;
    }

    /**
     * Posts the session user's four codes to CONTAC_REG. The answer arrives later on the listener
     * and goes to procesarContactosDDBBExterna; this method returns null at once, before any
     * response.
     */
    public String cargarAdaptadorDDBBExterna() {
        Map<String,String> parametros = new HashMap<>();

        parametros.put("cod_comunal", String.valueOf(this.getCod_comunal()));
        parametros.put("cod_regional",String.valueOf(this.getCod_regional()));
        // The server key cod_local carries cod_grupo, and the delete, register and item-click code
        // map it the same way.
        parametros.put("cod_local",String.valueOf(this.getCod_grupo()));
        parametros.put("cod_familia",String.valueOf(this.getCod_familia()));

        // Building the JSONObject from a String map sends every code as a JSON string, not a
        // number.
        JSONObject jsonObject = new JSONObject(parametros);

        JsonObjectRequest jsObjtRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST, Constantes.CONTAC_REG, jsonObject,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        procesarContactosDDBBExterna(response);
                    }
                }, new Response.ErrorListener() {

            // The error handler is empty, so a failed download leaves the local table and the list
            // as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            // Declares a JSON body and asks for a JSON reply; the same pair of headers is used in
            // the delete and register requests.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                return headers;
            }
            // The body type matches the Content-Type header, with the charset taken from Volley's
            // parameter encoding.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=" + getParamsEncoding();
            }

        };

        // Queued on the shared Volley queue, obtained with the application context.
        VolleySingleton.getInstance(getApplication()).addToRequestQueue(jsObjtRequest);
        return null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the download check below, because that request reads the codes this call
        // sets.
        CargaParametrosUserAppLoadContactos();

        setContentView(R.layout.activity_agenda);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        daocontacto = new DaoContacto(this);

        // Only an empty local table triggers the download. Contacts already stored from an earlier
        // session are shown as they are, without asking the server again.
        if(daocontacto.getAllPersonaList().size()==0) {
            Log.d(TAG, "Atento Cambio de Usuario -> Poblar nuevos contactos: ");
            // Asynchronous: the list set up below starts empty, and the callback replaces its
            // adapter later on the main thread, after listViewContactos has been assigned.
            cargarAdaptadorDDBBExterna();
        }

        Log.d("mho", "Agenda.onCreate");
        contactos =new ArrayList<>();
        listViewContactos = findViewById(R.id.listViewContactos);
        listViewContactos.setLongClickable(true);
        Listar_Contactos();

        final FloatingActionButton fab = findViewById(R.id.fab);

        // ELIMINA CONTACTO
        listViewContactos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Checks run in order so at most one refusal toast appears: protected contacts
            // (reg_editable 0) first, then users with nivel below 7. The confirmation dialog opens
            // only when both pass.
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int pos, long id) {

                boolean ok=true;

                int reg_editable = ((Contacto)listViewContactos.getItemAtPosition(pos)).getReg_editable();
                if (reg_editable == 0) {
                    Toast.makeText(getApplication(), "Atención!!! No puedes eliminar un cotacto de Emergencia", Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_CANCELED);
                    ok =false;
                }

                if ((ok) && (getNivel() < 7)){
                    Toast.makeText(getApplication(), "Atención!!! No tienes privilegios para Eliminar Contacto", Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_CANCELED);
                    ok =false;
                }

                if (ok) {
                    new AlertDialog.Builder(Agenda.this)
                            .setTitle("Eliminar")
                            .setMessage("¿Desea eliminar este contacto?")
                            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Re-reads the row at the same position on confirm, which
                                    // assumes the adapter did not change while the dialog was
                                    // open.
                                    Contacto contacto = (Contacto) listViewContactos.getItemAtPosition(pos);

                                    // ELIMINA DE SQLLITE CONTCATO EN REF A DDBB REMOTA
                                    if (contacto.getReg_editable() > 0) {
                                        // The local row is deleted only when the DAO reports
                                        // exactly one match; the remote request below is sent in
                                        // either case.
                                        if (daocontacto.getExisteContacto(contacto.getRut()) == 1) {
                                            daocontacto.deleteEntry(contacto.getRut());
                                        }
                                        Log.d("eliminar_mho", "Se eliminará: --> " +"nombre: " + contacto.getNombre() + " editable: "  +contacto.getReg_editable());
                                        // The remote delete is asynchronous; on a network error
                                        // its handler inserts this contact back into the local
                                        // table.
                                        eliminarContactoFamiliarDDBBExterna(contacto);
                                    }

                                    // Refreshes at once, before the server has answered.
                                    Listar_Contactos();
                                }
                            })
                            .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(R.drawable.alert)
                            .show();
                }
                // Returning true consumes the long press, so the item click listener does not also
                // open the contact.
                return true;
            }
        });

//          LLAMA A TABS CONTACTOS
        listViewContactos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every field goes as a separate extra, and ContactoActivity has to read the same
                // keys. cod_local carries cod_grupo, as in the requests.
                Contacto p = (Contacto) listViewContactos.getItemAtPosition(position);
                Intent intent = new Intent(Agenda.this, ContactoActivity.class);
                intent.putExtra("id", p.getId());
                intent.putExtra("rut", p.getRut());
                intent.putExtra("nombre", p.getNombre());
                intent.putExtra("phone", p.getTelefono());
                intent.putExtra("email", p.getEmail());
                intent.putExtra("pass", p.getPass());
                intent.putExtra("nivel", p.getNivel());
                intent.putExtra("cod_local", p.getCod_grupo());
                intent.putExtra("cod_familia", p.getCod_familia());
                intent.putExtra("cod_comunal", p.getCod_comunal());
                intent.putExtra("cod_regional", p.getCod_regional());
                intent.putExtra("tot_contactos", p.getTot_contactos());
                intent.putExtra("nom_icono", p.getNom_icono());
                intent.putExtra("reg_editable", p.getReg_editable());
                startActivity(intent);
            }
        });

//        AGREGAR CONTACTO VALIDANDO LAS CREDENCIALES DE USUARIO
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap inflates a new dialog view and rebinds the activity's EditText fields
                // to it.
                View vista_fab = getLayoutInflater().inflate(R.layout.dialog,null);
                final AlertDialog.Builder builder =new AlertDialog.Builder(Agenda.this);

                builder.setView(vista_fab);
                etRut = vista_fab.findViewById(R.id.Et_Rut);
                etNombre = vista_fab.findViewById(R.id.etNombre);
                etTelefono = vista_fab.findViewById(R.id.etTelefono);
                etEmail = vista_fab.findViewById(R.id.etEmail);
                etPass1 = vista_fab.findViewById(R.id.Et_Pass1);
                etPass2 = vista_fab.findViewById(R.id.Et_Pass2);
                btnRegistrar = vista_fab.findViewById(R.id.btnRegistrar);

                btnRegistrar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if(!etRut.getText().toString().equals("") && !etNombre.getText().toString().equals("") && !etTelefono.getText().toString().equals("") && !etEmail.getText().toString().equals("")
                                && ValidaPass(etPass1.getText().toString(), etPass2.getText().toString())) {

                            if (!etEmail.getText().toString().equals("")) {

                                // The new contact takes the admin's level and four codes, an empty
                                // icon name and reg_editable 1, so it can later be deleted from
                                // this screen.
                                Contacto contactonuevo= new Contacto(etRut.getText().toString(),
                                        etNombre.getText().toString(),
                                        etTelefono.getText().toString(),
                                        etEmail.getText().toString(),
                                        etPass1.getText().toString(),
                                        "",
                                        getNivel(),
                                        getCod_grupo(),
                                        getCod_familia(),
                                        getCod_comunal(),
                                        getCod_regional(),
                                        getTot_contactos(),
                                        1);

                                // Duplicate check by rut: only an unknown rut is stored locally
                                // and sent to the server. The local insert comes first so that the
                                // remote refusal and failure paths can delete it again.
                                if (daocontacto.getExisteContacto(etRut.getText().toString()) == 0) {
                                    daocontacto.addContactoDetail(contactonuevo);
                                    newContactoFamiliarDDBBExterna(contactonuevo);
                                } else {
                                    Toast.makeText(Agenda.this, "Contacto ya se encuentra Registrado......", Toast.LENGTH_SHORT).show();
                                }
                                Listar_Contactos();
                                LimpiarEditText();
                                // finish() runs on both branches, so any submission that passes
                                // validation closes the activity while the remote request is still
                                // running.
                                finish();

                            } else {
                                Toast.makeText(Agenda.this, "Email incorrecto!!!!!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(Agenda.this, "Ingrese Todos los datos requeridos", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Empties the six dialog fields and always returns true.
                    private boolean LimpiarEditText() {
                        etRut.getText().clear();
                        etNombre.getText().clear();
                        etTelefono.getText().clear();
                        etEmail.getText().clear();
                        etPass1.getText().clear();
                        etPass2.getText().clear();
                        return true;
                    }
                });

                // The dialog has no buttons of its own; btnRegistrar inside the layout drives
                // registration.
                builder.show();

            }

        });
        
    }

    /**
     * Sends a delete for one contact to DEL_CONTAC_FAMILIA, identified by its rut and by the
     * admin's account, address and codes. The answer is handled in
     * procesarRespEliminarContactoFamiliar. Returns null in every path.
     */
    public String eliminarContactoFamiliarDDBBExterna(Contacto contacto) {

        Map<String, String> parametros = new HashMap<>();
        // Repeats the level check made by the long-press handler. Below 7 it refreshes and closes
        // without sending anything.
        if (this.getNivel()<7) {
            Toast.makeText(this.getApplication(), "No tienes privilegios para esta operación", Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED);
            Listar_Contactos();
            finish();
            return null;
        }
        Toast.makeText(this.getApplication(), "Procesando Operación!!!", Toast.LENGTH_LONG).show();
        // The result is set to OK before the server answers; the response handler may overwrite
        // it.
        setResult(Activity.RESULT_OK);

        parametros.put("rut_admin", this.getRut_admin());
        parametros.put("rut", contacto.getRut());
        parametros.put("idcuenta", this.getNom_cta_admin());
        parametros.put("username", contacto.getNombre());
        parametros.put("email", contacto.getEmail());
        parametros.put("pass", contacto.getPass());
        parametros.put("fono", contacto.getTelefono());
        parametros.put("direcc", this.getDireccUserAdmin());
        parametros.put("cod_local", String.valueOf(this.getCod_grupo()));
        parametros.put("cod_comunal", String.valueOf(this.getCod_comunal()));
        parametros.put("cod_regional", String.valueOf(this.getCod_regional()));
        parametros.put("cod_familia", String.valueOf(this.getCod_familia()));

        JSONObject jsonObject = new JSONObject(parametros);

        JsonObjectRequest jsObjtRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST, Constantes.DEL_CONTAC_FAMILIA, jsonObject,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        procesarRespEliminarContactoFamiliar(response);
                    }
                }, new Response.ErrorListener() {

            // On a network failure the contact, already removed from the local table, is added
            // back and the list is redrawn.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplication(), "Error de comunicación, contacto no eliminado", Toast.LENGTH_LONG).show();
                daocontacto.addContactoDetail(contacto);
                Listar_Contactos();
            }
        }){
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

        VolleySingleton.getInstance(getApplication()).addToRequestQueue(jsObjtRequest);
        return null;

    }

    /**
     * Reads "estado" and "mensaje" from the delete reply. "1" shows the message and closes with
     * OK; "2" adds a support line to the message and closes with CANCELED. Any other estado, or a
     * missing key caught as JSONException, leaves the activity open with no message.
     */
    private String procesarRespEliminarContactoFamiliar(JSONObject response) {
        String estado="";
        String mensaje="";

        Log.d("eliminar_mho", "procesarRespEliminarContactoFamiliar: " +response);
        try {
            estado = response.getString("estado");
            mensaje = response.getString("mensaje");

            switch (estado) {
                case "1":
                    Toast.makeText(getApplication(), mensaje, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_OK);
                    Listar_Contactos();
                    finish();
                    // The only path in this method that returns a non-null value, the string "1".
                    return estado;

                case "2":
                    mensaje = mensaje+"\n"+" Contactarse con InterfazChile";
                    Toast.makeText(getApplication(), mensaje, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_CANCELED);
                    Listar_Contactos();
                    finish();
                    return null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Registers at REG_CONTAC_FAMILIA a contact that the add dialog has already stored locally.
     * The local row is deleted again when the request is refused here, when the server answers
     * "2", or when the network fails. Returns null in every path.
     */
    public String newContactoFamiliarDDBBExterna(Contacto new_contacto) {
        Map<String, String> parametros = new HashMap<>();

        // Refused when nivel is below 7 or cod_familia is 0. For example, nivel 9 with cod_familia
        // 0 is still refused: the new local row is deleted and the activity closes.
        if ((this.getNivel()<7) || (this.getCod_familia() == 0)) {
            Toast.makeText(this.getApplication(), "No tienes privilegios para esta operación", Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED);
            // ELIMINA DE SQLLITE CONTCATO PUES NO HAY REF A DDBB REMOTA
            if (daocontacto.getExisteContacto(new_contacto.getRut()) == 1) {
                daocontacto.deleteEntry(new_contacto.getRut());
            }
            Listar_Contactos();
            finish();
            return null;
        }

        Toast.makeText(this.getApplication(), "Procesando Operación!!!", Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);

        parametros.put("rut_admin", this.getRut_admin());
        parametros.put("rut", new_contacto.getRut());
        parametros.put("idcuenta", this.getNom_cta_admin());
        parametros.put("username", new_contacto.getNombre());
        parametros.put("email", new_contacto.getEmail());
        // The password is passed through Utilidades.Sha512 before it is sent, not sent as typed.
        parametros.put("pass", Utilidades.Sha512(new_contacto.getPass()));
        parametros.put("fono", new_contacto.getTelefono());
        parametros.put("direcc", this.getDireccUserAdmin());
        parametros.put("cod_local", String.valueOf(this.getCod_grupo()));
        parametros.put("cod_comunal", String.valueOf(this.getCod_comunal()));
        parametros.put("cod_regional", String.valueOf(this.getCod_regional()));
        parametros.put("cod_familia", String.valueOf(this.getCod_familia()));

        JSONObject jsonObject = new JSONObject(parametros);

        JsonObjectRequest jsObjtRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST, Constantes.REG_CONTAC_FAMILIA, jsonObject,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        procesarRespInsertarContactoFamiliar(response, new_contacto);
                    }
                }, new Response.ErrorListener() {

            // A network failure deletes the local row, so a contact that could not be sent does
            // not stay in the local table.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplication(), "Error de comunicación, contacto no registrado", Toast.LENGTH_LONG).show();
                if (daocontacto.getExisteContacto(new_contacto.getRut()) == 1) {
                    daocontacto.deleteEntry(new_contacto.getRut());
                }
                Listar_Contactos();
            }
        }){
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

        VolleySingleton.getInstance(getApplication()).addToRequestQueue(jsObjtRequest);
        return null;

    }
    /**
     * Handles the register reply. "1" keeps the local row and closes with OK; "2" deletes the
     * local row, relists and closes with CANCELED. Any other estado or a missing key leaves the
     * local row and the activity as they are.
     */
    private String procesarRespInsertarContactoFamiliar(JSONObject response, Contacto new_contacto) {
        String estado="";
        String mensaje="";

        Log.d("contactos", "procesarRespInsertarContactoFamiliar: ");
        Log.d("contactos", "procesarRespInsertarContactoFamiliar: " +response);
        try {
            estado = response.getString("estado");
            mensaje = response.getString("mensaje");

            switch (estado) {
                case "1":
                    Toast.makeText(getApplication(), mensaje, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_OK);
                    finish();
                    return estado;
                case "2":
                    mensaje = mensaje+"\n"+" Contactarse con InterfazChile";
                    Toast.makeText(getApplication(), mensaje, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_CANCELED);

                    // ELIMINA DE SQLLITE CONTCATO PUES NO HAY REF A DDBB REMOTA
                    if (daocontacto.getExisteContacto(new_contacto.getRut()) == 1) {
                        daocontacto.deleteEntry(new_contacto.getRut());
                    }

                    Listar_Contactos();
                    finish();
                    return null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true only when both passwords are non-empty and equal, and each failure shows its
     * own toast. For example, "abc" and "abc" pass, while "abc" and "abd" show the mismatch
     * message and return false.
     */
    private boolean ValidaPass(String pass1, String pass2) {
        if (pass1.equals("")) {
            Toast.makeText(Agenda.this, "Por favor, ingresar Password", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (pass2.equals("")) {
            Toast.makeText(Agenda.this, "Por favor, ingresar Password", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (pass1.equals(pass2)) {
            return true;
        }
        Toast.makeText(Agenda.this, "Error Password Distintas, ingrese nuevamente", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Replaces the list with the DAO's search result for the typed text. The filter stays in place
     * until the search is closed, which reloads the full list.
     */
    private void Listar(final String texto) {
        contactos = daocontacto.searchContact(texto);
        AdapterContacto contactoAdapter = new AdapterContacto(this, contactos);
        listViewContactos.setAdapter(contactoAdapter);
    }

    //------------------BUSCADOR----------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Caches the search item each time the menu is prepared, so later icon changes reach the
        // current item.
        mSearchAction = menu.findItem(R.id.action_buscar);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled here; every other item goes to the default handling.
        if (item.getItemId() == R.id.action_buscar) {
            handleMenuSearch();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the action bar between its title and a search field. Opening shows the field,
     * focuses it, shows the keyboard and sets the close icon. Closing reverses each step and
     * reloads the full list.
     */
    protected void handleMenuSearch() {
        ActionBar action = getSupportActionBar();

        if (isSearchOpened) {
            action.setDisplayShowCustomEnabled(false);
            action.setDisplayShowTitleEnabled(true);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // edtSeach is set here, because isSearchOpened only becomes true after the opening
            // branch has assigned it.
            imm.hideSoftInputFromWindow(edtSeach.getWindowToken(), 0);

            mSearchAction.setIcon(getResources().getDrawable(R.drawable.search));
            isSearchOpened = false;
            Listar_Contactos();
        } else {
            action.setDisplayShowCustomEnabled(true);
            // The search_bar layout must contain edtSearch, or the lookup below returns null.
            action.setCustomView(R.layout.search_bar);
            action.setDisplayShowTitleEnabled(false);

            edtSeach = action.getCustomView().findViewById(R.id.edtSearch);

            // Any editor action, such as Enter or the keyboard's search key, runs the filter.
            // Returning true marks the action as handled.
            edtSeach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    Listar(edtSeach.getText().toString());
                    return true;
                }
            });

            edtSeach.requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it to stay open.
            imm.showSoftInput(edtSeach, InputMethodManager.SHOW_IMPLICIT);  //mostrar teclado

            // The icon switches to the close drawable so the same menu item now closes the search.
            mSearchAction.setIcon(getResources().getDrawable(R.drawable.close));
            isSearchOpened = true;

        }
    }

    private void doSearch() {
    }

    @Override
    public void onBackPressed() {
        // A back press while searching only closes the search and restores the full list; the next
        // press leaves the activity.
        if (isSearchOpened) {
            handleMenuSearch();
            return;
        }
        super.onBackPressed();
    }


}
