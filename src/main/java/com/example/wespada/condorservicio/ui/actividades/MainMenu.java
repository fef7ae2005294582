/*
 * Runs the main screen after login. It copies account, mail, account code, equipment id and two
 * string arrays (mobile names and their equipment codes) from the launching intent into static
 * fields, so a later instance keeps the last values whenever an intent omits an extra. With no
 * account at all, it loads the locally stored user, hands it to procesarComboMovilLocal and
 * returns without building the tabs. Otherwise it fills a toolbar spinner and a three-tab
 * ViewPager through MiFragmentCargaPestanas, whose static state must be set with Setear before
 * each adapter is created. It then requests permissions, passes the messaging token and ANDROID_ID
 * to AguaitameInterfazNotificacion, and starts two services.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.example.wespada.condorservicio.ui.fragmentos.Fm_cboMovil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

public class MainMenu extends AppCompatActivity {

    private static final String TAG = "tag_notificacion_CRE";
    /**
     * Static, so these values survive across instances of the activity; a null strcuenta is what
     * sends onCreate down the local-user path.
     */
    private static String strcuenta;
    private static String strmail;
    private Menu optionsMenu;
    private static Activity myactivity;
    private static String CodCuen;
    private static String idequipo;
    /**
     * Never assigned in this class, so it stays 0 and the spinner handler always asks the adapter
     * for the first tab.
     */
    private static int IdTab;
    /**
     * Moviles and CodEqui are parallel: spinner position i shows Moviles[i] and selects
     * CodEqui[i], so CodEqui needs an entry for every spinner position or the selection handler
     * throws ArrayIndexOutOfBoundsException.
     */
    private static String[] Moviles;
    private static String[] CodEqui;
    private Context context;

    private static final int FLAG_ACTIVITY_NEW_TASK = 1;
    /**
     * Request code for the notification permission request; the phone-state request uses 225
     * instead.
     */
    private static final int REQUEST_NOTIFICATION_PERMISSION = 1;

    public void onRestart() {
        super.onRestart();
        Log.d("chamberleko", "MainMenu onRestart: ");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only moves the pager back to page 0; it does not recreate the adapter or its fragments.
     */
    private void recargaTabs(){
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.appbartabs);
        // Establecer el fragmento de Alarma como el fragmento inicial
        viewPager.setCurrentItem(0); // 0 corresponde al índice del fragmento de Alarma
    }

    /**
     * Starts AguaitameServInterfazNotificacion with codalarma -1 and the device id; any exception
     * from startService is logged and swallowed, so onCreate carries on to the watchdog service.
     */
    private void setearGloboNotificacion(String imei_dispositivo) {
        final Intent intent = new Intent(context, AguaitameServInterfazNotificacion.class);
        intent.putExtra("codalarma", -1 );
        intent.putExtra("imei_dispositivo", imei_dispositivo );

        try {
            context.startService(intent);
        }
        catch (Exception e) {
            Log.d(TAG, "0.- eRRor al ejecutar servicio notificacion ");
        }
    }

    /**
     * Each extra is applied only when present, so a missing one leaves the static from an earlier
     * instance in place; context is assigned before any code that uses it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmenu);

        if(getIntent().hasExtra("cuenta")){
            strcuenta = getIntent().getStringExtra("cuenta");
        }
        if(getIntent().hasExtra("mail")){
            strmail = getIntent().getStringExtra("mail");
        }
        if(getIntent().hasExtra("idCuenta")){
            CodCuen = getIntent().getStringExtra("idCuenta");
        }
        if(getIntent().hasExtra("idEquipo")){
            idequipo = getIntent().getStringExtra("idEquipo");
        }
        if(getIntent().hasExtra("arrMoviles")){
            Moviles = getIntent().getStringArrayExtra("arrMoviles");
        }
        if(getIntent().hasExtra("arrCodEqui")){
            CodEqui = getIntent().getStringArrayExtra("arrCodEqui");
        }

        Log.d(TAG, "cuenta ---- : "+strcuenta);
        Log.d(TAG, "strmail ---- : "+strmail);
        Log.d(TAG, "CodCuen ---- : "+CodCuen);
        Log.d(TAG, "idequipo ---- : "+idequipo);
        Log.d(TAG, "Moviles ---- : "+Moviles);
        Log.d(TAG, "CodEqui ---- : "+CodEqui);

        context = getApplicationContext();

         if (strcuenta == null){
             // Sin datos en el intent: se cargan los datos del usuario guardado localmente
             UserApp userlogin;
             DaoUserApp daoUserApp = new DaoUserApp(context);
             // Reads the stored user with key 1; if getPersona returns null, the next line throws
             // NullPointerException.
             userlogin = daoUserApp.getPersona(1L); //"traigo registro BBDD"
             strcuenta = userlogin.getIdcuenta();
             strmail   = userlogin.getEmail();
             // This path resets idequipo to "0" regardless of any earlier value.
             idequipo  = "0";
              // If anything here throws, onCreate returns before the global ids are set or the
              // mobile list is processed.
              try {
                CodCuen  =  Integer.toString(userlogin.getCod_grupo());              // ID CUENTA...
              } catch (Exception e) {
                  return;
              }
             Constantes.setIdUser(String.valueOf(userlogin.getId_externa())); //Datos locales
             Constantes.setemailUser(userlogin.getEmail());
             // procesarComboMovilLocal finishes this activity, so this path never reaches the
             // spinner, tabs, permissions or services below.
             procesarComboMovilLocal(userlogin); // combo toolbars...
             Log.d("mho_socke", "MainMenu nueva carga strcuenta: " + strcuenta + " \n strmail: " + strmail + " \n CodCuen: " + CodCuen +"\n idequipo: "+idequipo);
             MainActivity mianact = new MainActivity();
             FragmentManager fm   = mianact.getFragmentManager();
             return;
        }
            // From here the UI is built: the title is hidden and the toolbar shows the CmbToolbar
            // spinner.
            setSupportActionBar(findViewById(R.id.appbar));
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            Spinner mySpinner = findViewById(R.id.CmbToolbar);
            // Moviles must be non-null here; it holds whatever the intent or an earlier instance
            // left in the static field.
            ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getSupportActionBar().getThemedContext(), R.layout.appbar_filter_title, Moviles);
            myAdapter.setDropDownViewResource(R.layout.appbar_filter_list);
            mySpinner.setAdapter(myAdapter);

            mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                     // Each selection writes the chosen CodEqui[i] into the adapter's statics
                     // before a fresh adapter is set, because getItem reads those statics when it
                     // creates page fragments; calling getItem(IdTab) on the throwaway adapter
                     // pushes the new values into MainFragment.Setear straight away.
                     MiFragmentCargaPestanas mipagertest = new MiFragmentCargaPestanas(getSupportFragmentManager());
                     MiFragmentCargaPestanas.Setear(MainMenu.this, strcuenta, CodCuen , CodEqui[i]);
                     mipagertest.getItem(IdTab);
                     TabLayout tabLayout = findViewById(R.id.appbartabs);
                     ViewPager viewPager = findViewById(R.id.viewpager);
                     tabLayout.setupWithViewPager(viewPager);
                     viewPager.setAdapter(new MiFragmentCargaPestanas(getSupportFragmentManager()));
                     // idequipo is updated only after the pager is rebuilt, so the code above
                     // reads the new code from CodEqui[i], not from this field.
                     idequipo = CodEqui[i] ;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // The first tabs are built with account code and equipment "0"; a Spinner reports its
            // initial selection through onItemSelected once laid out, which then rebuilds the
            // pager with CodEqui[0].
            MiFragmentCargaPestanas.Setear(this, strcuenta, "0", "0");
            ViewPager viewPager = findViewById(R.id.viewpager);
            viewPager.setAdapter(new MiFragmentCargaPestanas(getSupportFragmentManager()));

            TabLayout tabLayout = findViewById(R.id.appbartabs);
            // Scrollable mode lets the tab strip scroll horizontally instead of squeezing every
            // tab into the screen width.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setupWithViewPager(viewPager);

        // Permisos para notificaciones y estado del teléfono
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        Log.i("tag_notificacion", "versionSDK: " + Build.VERSION.SDK_INT);
        // POST_NOTIFICATIONS is a runtime permission only from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // requestPermissions is asynchronous, so onCreate continues at once without
                // waiting for the user's answer.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION_PERMISSION);
                Log.i("tag_notificacion", "1 POST_NOTIFICATIONS: 33");
            }else{
                Log.i("tag_notificacion", "2 POST_NOTIFICATIONS: 33");
            }
        }else{
            Log.i("tag_notificacion", "3 POST_NOTIFICATIONS: 33");
        }
        // permissionCheck was read on entry, before the notification request, so it reflects the
        // phone-state grant as it was then.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.i("tag_notificacion", "No se tiene permiso.");
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 225); //225 código de solicitud
        }else{
            Log.i("tag_notificacion", "Se tiene permiso!");
        }

        // ANDROID_ID needs no runtime permission, so it is available whether or not the
        // phone-state request above is granted.
        final String imei_dispositivo  =  obtenerSerialAndroid();
        Log.i("tag_notificacion", "imei_dispositivo: " + imei_dispositivo );

        // getToken completes later, so the notification service and watchdog below start before
        // the token is handled; on failure the callback only logs and returns.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        Log.i("tag_notificacion", "1");


                        if (!task.isSuccessful()) {
                            Log.i("tag_notificacion", "Fetching FCM registration token failed" + task.getException());
                            Log.i("tag_notificacion", "Error al obtener token Firebase" + task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        final String newToken = task.getResult();
                        Log.i("tag_notificacion", "1.- newToken : " + newToken + " imei_dispositivo: " + imei_dispositivo);

                        // Receives the new token together with the ANDROID_ID read above and the
                        // application context.
                        AguaitameInterfazNotificacion cloudInterfasoAgprserv = new AguaitameInterfazNotificacion();
                        cloudInterfasoAgprserv.confirmarTokenLocal_y_Externa(newToken, context,imei_dispositivo);
                    }
                });
            setearGloboNotificacion(imei_dispositivo);
            // Live alarms for the logged-in user: WebSocket to the central and pending sync.
            startService(new Intent(context, AServicioWatchDog.class));
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through this activity's content resolver.
     */
    private String obtenerSerialAndroid() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }



    /**
     * Finishes this activity with RESULT_OK first, then gives Fm_cboMovil the activity, account
     * and mail through its static Setear before asking it to load the local mobile list by account
     * and external id; onCreate ignores the returned account id.
     */
    private String procesarComboMovilLocal(UserApp userlogin){
        Log.d("login_reg", "procesarComboMovilLocal: "+ userlogin.getIdcuenta() + " meil: "+ userlogin.getEmail());
        setResult(Activity.RESULT_OK);
        finish();
        Fm_cboMovil fm_cboMovil = new Fm_cboMovil();
        Fm_cboMovil.Setear(MainMenu.this,userlogin.getIdcuenta(),userlogin.getEmail());
        Log.d("login_reg", "procesarComboMovilLocal userlogin.getIdcuenta(): "+ userlogin.getIdcuenta() + " userlogin.getEmail(): "+ userlogin.getEmail());
        fm_cboMovil.cargarListaMovilesLocal(userlogin.getIdcuenta(), String.valueOf(userlogin.getId_externa()) );
        return userlogin.getIdcuenta();
    }
  public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each recognised item returns true to consume the click; any other id goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.mnu_actualizar){
            recargaTabs();
            Toast.makeText(this, "[ Listado Actualizado ]", Toast.LENGTH_SHORT).show();
            return true;
        }
       if (item.getItemId() == R.id.mnu_newpassMail) {
            // Both password screens receive the same three extras, with the account code under the
            // key idcuen, which NewMailActivity reads.
            Intent nuevomail = new Intent(this, NewMailActivity.class);
                    nuevomail.putExtra("cuenta",strcuenta);  //ID QUE MIRA
                    nuevomail.putExtra("mail",strmail);
                    nuevomail.putExtra("idcuen",CodCuen );
            startActivity(nuevomail);
            Log.d("chamberleko", "$$$$$$   Nueva Password Mail =>> Item del menu->" + item + " item.getItemId()->" + item.getItemId());
            return true;
        }
        if (item.getItemId() == R.id.mnu_newpassInye) {
            Intent nuevorut = new Intent(this, NewRutActivity.class);
                    nuevorut.putExtra("cuenta",strcuenta);  //ID QUE MIRA
                    nuevorut.putExtra("mail",strmail);
                    nuevorut.putExtra("idcuen",CodCuen);
            startActivity(nuevorut);

            Log.d("chamberleko", "$$$$$$   Nueva Password  Rut=>> cuena:" +strcuenta + " mail:" + strmail + " idcuenta:" +CodCuen );
            return true;
        }
        if (item.getItemId() == (R.id.mnu_acerca)) {
            Intent acerca = new Intent(this, Acerca.class);
            startActivity(acerca);
            return true;
        }
        if (item.getItemId() == (R.id.mnu_contactos)) {
            Intent directorio = new Intent(this, Agenda.class);

            startActivity(directorio);
            return true;
        }
         return super.onOptionsItemSelected(item);
    }
}
