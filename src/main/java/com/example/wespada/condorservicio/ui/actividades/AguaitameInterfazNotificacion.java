package com.example.wespada.condorservicio.ui.actividades;

import android.content.Context;
import android.util.Log;

import com.example.wespada.condorservicio.ui.DAO.DaoToken;
import com.example.wespada.condorservicio.ui.DAO.DaoUserApp;

/**
 * Keeps the push token of the stored user: a token not yet kept for the user is stored locally
 * and registered at the central; a known one is not sent again.
 */
public class AguaitameInterfazNotificacion {

    public void confirmarTokenLocal_y_Externa(String token, Context context, String imei) {
        String id_user = String.valueOf(new DaoUserApp(context).getPersona(1L).getId_externa());
        DaoToken daoToken = new DaoToken(context);
        if (daoToken.ExisteTokenDDBBLocal(id_user, token)) {
            Log.d("tag_notificacion", "Token ya registrado id_user: " + id_user);
            return;
        }
        daoToken.InsertarRegistroTabla(id_user, token);
        daoToken.registrarNuevoTokenDDBBExternaHttp(id_user, token, imei);
    }
}
