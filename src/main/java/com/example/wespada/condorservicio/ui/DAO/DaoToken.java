/*
 * Stores a push token for a user id in a one-table local SQLite database, and hands token
 * registration with the remote side to the AServicioTxExterno service through an Intent. Inserting
 * first clears the table, so after a successful insert it holds a single user/token pair. The
 * constructor saves its Context in a static field that registrarNuevoTokenDDBBExternaHttp later
 * uses to start the service, so at least one DaoToken must be constructed before that call.
 */
package com.example.wespada.condorservicio.ui.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.wespada.condorservicio.ui.actividades.AServicioTxExterno;

public class DaoToken extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    public static String DATABASE_NAME = "DBToken";
    private static final String TABLE_Token_Usuario = "Token_Push";
    private static final String KEY_IDUSUARIOEXTERNA = "id_usuario";
    private static final String KEY_TOKEN = "token";


    private static final String CREATE_TABLE_Token_Usuario = "CREATE TABLE " + TABLE_Token_Usuario +
            "(" + KEY_IDUSUARIOEXTERNA + " INTEGER ," + KEY_TOKEN + " TEXT" + ");";


    public static String TAG = "tag_notificacion";
    /**
     * Static and shared by all instances, so it refers to the Context passed to the most recently
     * constructed DaoToken.
     */
    public static Context micontext;

    private SQLiteDatabase db = null;

    public DaoToken(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        micontext = context;
        Log.d(TAG, "DaoToken context: " + context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate---->" + db.getPageSize());
        db.execSQL(CREATE_TABLE_Token_Usuario);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade---->" + db.getPageSize());
        // A version change discards the stored token instead of migrating it.
        db.execSQL("delete from " + TABLE_Token_Usuario);
    }




    public void registrarNuevoTokenDDBBExternaHttp(String id_user, String new_token,String imei_serial) {
        Log.d(TAG,":::::: registrarNuevoTokenDDBBExternaHttp ::::::: ");
        // Nothing is written to the local table here; the service receives the action name
        // "registrarNuevoTokenDDBBExterna" plus the user id, serial and new token as string extras
        // and does the remote work.
        Intent svc = new Intent(micontext, AServicioTxExterno.class);
        svc.putExtra("ejecutar_accion","registrarNuevoTokenDDBBExterna");
        svc.putExtra("id_user",id_user);
        svc.putExtra("imei_serial",imei_serial);
        svc.putExtra("new_token",new_token);
        micontext.startService(svc);
    }
    public long InsertarRegistroTabla(String idUsuario, String token) {
        //Instanciamos elementos de la Base de Datos
        SQLiteDatabase db = this.getWritableDatabase();

        // Clearing the table before the insert keeps at most one token row. eliminaRegistros does
        // not close the handle, so the db obtained above is still open for the insert.
        eliminaRegistros();

        ContentValues values = new ContentValues();
        values.put(KEY_IDUSUARIOEXTERNA, idUsuario);
        values.put(KEY_TOKEN,token);

        // Inserting Row
        long retorno = db.insert(TABLE_Token_Usuario, null, values);
        db.close(); // Closing database connection
        return retorno;
    }

    public void ListarToken(String idUsuario) {

        // LIKE with the id wrapped in % matches substrings: an idUsuario of "12" also matches
        // stored ids such as 112 or 120. Each matching row is only written to the log.
        String selectQuery = "SELECT  * FROM " + TABLE_Token_Usuario + " WHERE " + KEY_IDUSUARIOEXTERNA +
                " LIKE ?";
        Log.d(TAG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();

        //Capturamos el cursor donde se recibe la consulta
        Cursor c = db.rawQuery(selectQuery, new String[]{"%" + idUsuario + "%"});

        //Leemos proximo o siguiente registro del cursor
        if (c.moveToFirst()) {
            do {
                int iduserexterno = c.getInt(c.getColumnIndex(KEY_IDUSUARIOEXTERNA));
                Log.d(TAG, ":::::: ListarToken ::::::: ");
                Log.d(TAG, "ListarToken iduserexterno: " + iduserexterno);
                String tokenDBLocal = c.getString(c.getColumnIndex(KEY_TOKEN));
                Log.d(TAG, "ListarToken tokenDBLocal: " + tokenDBLocal);
            } while (c.moveToNext());
        }
    }

    //Borra todos los contenidos de la tabla.
    public void eliminaRegistros() {
        SQLiteDatabase db = this.getWritableDatabase();
        String hql = "delete from " + TABLE_Token_Usuario;
        db.execSQL(hql);
    }


    public boolean ExisteTokenDDBBLocal(String idUsuario,String token) {
        boolean retorno = false;
        // Unlike ListarToken, both columns must match exactly through bound parameters, so a
        // stored token for another user returns false.
        String selectQuery = "SELECT  * FROM " + TABLE_Token_Usuario + " WHERE " + KEY_IDUSUARIOEXTERNA +
                " = ? AND " + KEY_TOKEN + " = ?";


        SQLiteDatabase db = this.getReadableDatabase();

        //Capturamos el cursor donde se recibe la consulta
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(idUsuario), String.valueOf(token)});

        //Leemos proximo o siguiente registro del cursor
        if (c.moveToFirst()) {
            // Finding at least one row is enough for the result to be true; the rows themselves
            // are not read.
            retorno = true;
        }
        return retorno;
    }



}
