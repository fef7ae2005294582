package com.example.wespada.condorservicio.ui.actividades;

import android.content.Intent;
import android.util.Log;

import com.example.wespada.condorservicio.modelo.Movil;
import com.example.wespada.condorservicio.modelo.UserApp;
import com.example.wespada.condorservicio.tools.Constantes;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.DAO.DaoCboMovil;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.json.JSONException;

public class AguaitameInterfaz extends FirebaseMessagingService {

    public String TAG = "ricolas";
    private String idCuent = null;
    private String strcuenta = null;
    private String strmail = null;
    private String Moviles[] = null;
    private String CodEqui[] = null;


    // FASE III: Procesa toda la lista de movil guardada en el equipo fisicamente
    private List<Movil> procesarComboMovilLocal(UserApp user_app) {
        DaoCboMovil daoGrupo = new DaoCboMovil(this);
        return daoGrupo.getAllComboMovil();
    }

    // FASE II: Recorre la lista de moviles guardada en el dispositivo y ensambla arreglo de moviles.
    private void getCargaMovilesLocalmente(List<Movil> listaMoviles) throws JSONException {

        int topeforeach = listaMoviles.size() + 1;
        Moviles = new String[topeforeach];
        CodEqui = new String[topeforeach];
        Moviles[0] = "InterfazChile © Seguridad";
        CodEqui[0] = "0";

        int j;
        for (int i = 1; i < topeforeach; i++) {
            j = i - 1;
            Moviles[i] = listaMoviles.get(j).getEquipoDesc().replace("_", " ");
            CodEqui[i] = String.valueOf(listaMoviles.get(j).getId());
        }
    }

    // FASE I: Obtiene los datos del usuario en el SQLite Local: Guarda variables para pasarlas como extra en el intent
    private void getCargaParametrosUser() {

        //Listamos los datos basicos de los usuarios.
        DaoUserApp daoUserApp = new DaoUserApp(this);

        UserApp user_app = daoUserApp.getPersona(1L);

        idCuent = Integer.toString(user_app.getCod_grupo());
        strcuenta = user_app.getIdcuenta();
        strmail = user_app.getEmail();

        // Obliene el listado de moviles guardado en la memoria fisica del teléfono.
        List<Movil> listaMovilesLocales;
        listaMovilesLocales = procesarComboMovilLocal(user_app);

        try {
            getCargaMovilesLocalmente(listaMovilesLocales);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Constantes.setIdUser(String.valueOf(user_app.getId_externa()));
        Constantes.setemailUser(user_app.getEmail());
    }

    // Este metodo es inicializado cada vez q llego una notificación a la app
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        int codAlarma = 0;
        String str_desc = null;

        // Si viene algun dato lo obtengo
        if (remoteMessage.getData().get("cod_alarma") != null) {
            codAlarma = Integer.parseInt(remoteMessage.getData().get("cod_alarma"));
        }

        // Si viene algun dato lo obtengo
        if (remoteMessage.getData().get("cod_grupo") != null) {
            String codGrupo = remoteMessage.getData().get("cod_grupo");
        }
        // Descripcion de la alarma recibida
        str_desc =  Utilidades.GetAlarmaDesc(codAlarma);

        if(str_desc.equals("Indeterminada")){
            return;
        }


         Log.e(TAG, "------- -------     ------- -------     ------- ------- -------");
         Log.e(TAG, "------- -------     ACTUALIZAR VISTA USUARIO    ------- -------");
         Log.e(TAG, "------- -------     ------- -------     ------- ------- -------");
         if (codAlarma > 0) {
             // venga lo que venga lo primero que hago es dejar los moviles correctos
             getCargaParametrosUser();
             cargarNuevoListadoAlarmas(codAlarma);

         }

    }

    private boolean cargarNuevoListadoAlarmas(int codAlarma) {
        if (codAlarma == 3 || codAlarma == 7 || codAlarma == 8 || codAlarma == 17 || codAlarma == 18)
            return false;
        // volver a cargar la vista teniendo los datos actualizados.
        //indicar la página como acción principal
        Intent newIntent = new Intent(this, MainMenu.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        newIntent.putExtra("cuenta", strcuenta);
        newIntent.putExtra("mail", strmail);
        newIntent.putExtra("idCuenta", idCuent);
        newIntent.putExtra("idEquipo", "0");
        newIntent.putExtra("arrMoviles", Moviles);
        newIntent.putExtra("arrCodEqui", CodEqui);
        try {
            getApplication().startActivity(newIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public void onNewToken(String token) {
        // Por lo general cuando un dispositivo se registra en FCM, se genera un token nuevo
        Log.d(TAG, "onNewToken: " + token);

        FirebaseMessaging.getInstance().subscribeToTopic("dispositivos");
    }
}
