package com.example.wespada.condorservicio.ui.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Keeps a short local record of sent notifications: alarm code, time as an integer, and origin.
 * The record decides whether a new notification should go out.
 */
public class DaoRegistrarNotificacion extends SQLiteOpenHelper {

    //Variable de version (Hay que subir a medida que se cambie la estructura de las DDBB
    private static final int DATABASE_VERSION = 4;
    //Nombre de la base de datos
    public static String DATABASE_NAME = "DBRegNotificacion";
    //Definicion de tabla de notificacion
    private static final String TABLE_RegistroNotificacion = "Contador_Notificacion";
    //Definicion de las columnas de la base de datos
    private static final String KEY_COD_ALARMA = "id_alarma";
    /**
     * Stored as INTEGER, so every time comparison in this class is numeric.
     */
    private static final String KEY_HORA_NOTIFICACION = "fec_send";
    private static final String KEY_DESDE_SERVICIO = "desde_servicio";
    //Sentencia sql con las columnas y tipo de datos.

    private static final String CREATE_TABLE_Contador_Notificaciones = "CREATE TABLE " + TABLE_RegistroNotificacion +
            "(" + KEY_COD_ALARMA + " INTEGER ," + KEY_HORA_NOTIFICACION + " INTEGER ," + KEY_DESDE_SERVICIO + " TEXT " + ");";
    //Variable base de datos
    private SQLiteDatabase db = null;
    //Declaramos una etiqueta de marca
    public static String TAG = "tag_DaoRegistrarNotificacion";

    public DaoRegistrarNotificacion(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_Contador_Notificaciones);
    }

    //Cuando se actualice la base de datos. Al cambiar de versión automaticamente se borrara los datos de la tabla
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("delete from " + TABLE_RegistroNotificacion);
    }


    //Borra todos los contenidos de la tabla.
    public void eliminaRegistros() {
        SQLiteDatabase db = this.getWritableDatabase();
        String hql = "delete from " + TABLE_RegistroNotificacion;
        db.execSQL(hql);
    }

    /**
     * Records the notification and returns true only when no row has the same alarm and time, and
     * hora_actual is greater than the last stored time. Example: with stored times 100 and 120,
     * hora_actual 120 gives false, while 130 with a new alarm gives true and is inserted.
     */
    public boolean procesar_indicar_si_notifico(int id_alarma,int hora_actual,String desde_servicio){
        boolean retorno = false;
        int existeNotificacion = getExisteNotificacion(id_alarma,hora_actual);
        // Evaluated before the insert, so it compares only against earlier rows.
        int ultimoenvio_menor = notificacionactual_mayor_ultimaregistrada(hora_actual);
        Log.d(TAG,":::::: PROCESAR cod_alarma: "+id_alarma+ " fec_hora: "+hora_actual);

        if(existeNotificacion == 0){
            if(ultimoenvio_menor == 1){
                InsertarRegistroNotificacion(id_alarma,hora_actual,desde_servicio);
                retorno = true;
            }
        }

        //Si hay 50 registros o mas eliminamos
        if(getTotalRegistroDDBB() >= 50){eliminaRegistros();}

        ListarRegistrosNotificaciones();

        return retorno;
    }

    public int getTotalRegistroDDBB() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_RegistroNotificacion;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int total = cursor.getCount();
        cursor.close();
        return total;
    }

    /**
     * Returns 1 when hora_actual is strictly greater than the stored time read, otherwise 0. With
     * an empty table that time is 0, so any positive hora_actual gives 1.
     */
    public int  notificacionactual_mayor_ultimaregistrada(int hora_actual) {

        int fec_max_notificado = 0;
        int retorno = 0;

        String query = "SELECT * FROM " + TABLE_RegistroNotificacion + " ;";
        Log.d(TAG,query);

        SQLiteDatabase db = this.getReadableDatabase();

        //Capturamos el cursor donde se recibe la consulta
        Cursor cursor = db.rawQuery(query, null);

        //Leemos el ultimo registro del cursor
        if (cursor.moveToLast()) {
            // The loop runs once: moveToNext fails right after moveToLast. Only the last row the
            // query returns is read, and its time is taken as the latest one.
            do {

                int mifec_hora_sql = cursor.getInt(cursor.getColumnIndex(KEY_HORA_NOTIFICACION));

                fec_max_notificado = mifec_hora_sql;

                Log.d(TAG, ":::::: MAX: " + fec_max_notificado);

            } while (cursor.moveToNext());
        }

        if (fec_max_notificado<hora_actual){retorno = 1;} //el ultimo es menor que la actual.

        Log.d(TAG, ":::::: RETORNO: " + retorno);

        return retorno;

    }

    /**
     * Returns 1 when at least one row matches both the alarm code and the time exactly, otherwise
     * 0.
     */
    public int getExisteNotificacion(int codigo_alarma, int hora_alarma) {
        int retorno = 0;

        String selectQuery = "SELECT  * FROM " + TABLE_RegistroNotificacion + " WHERE "
                + KEY_COD_ALARMA + " = " + codigo_alarma +
                " AND " + KEY_HORA_NOTIFICACION + " = " + hora_alarma + " ;";
        Log.d(TAG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();

        //Capturamos el cursor donde se recibe la consulta
        Cursor c = db.rawQuery(selectQuery, null);

        //Si hay al menos un registro, la notificacion existe
        if (c.moveToFirst()) {
            while (c.moveToNext()) {
            }
            retorno = 1;
        }
        return retorno;
    }

    public long InsertarRegistroNotificacion(int codigo_alarma, int hora_alarma, String desde_servicio) {
        //Instanciamos elementos de la Base de Datos
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_COD_ALARMA, codigo_alarma);
        values.put(KEY_HORA_NOTIFICACION, hora_alarma);
        values.put(KEY_DESDE_SERVICIO, desde_servicio);

        // Inserting Row
        long retorno = db.insert(TABLE_RegistroNotificacion, null, values);
        // Closes the helper's connection; later calls reopen it.
        db.close(); // Closing database connection

        return retorno;
    }

    /**
     * Only logs the stored rows, from the last one back to the first.
     */
    public void ListarRegistrosNotificaciones() {

        String query = "SELECT  * FROM " + TABLE_RegistroNotificacion ;

        SQLiteDatabase db = this.getReadableDatabase();

        //Capturamos el cursor donde se recibe la consulta
        Cursor cursor = db.rawQuery(query, null);
        Log.d(TAG, ":::::: ListarRegistrosNotificaciones DDBB Local  ::::::: ");

        //Leemos los registros del cursor del ultimo al primero....
        if (cursor.moveToLast()){
           do{
               int micod_alarma = cursor.getInt(cursor.getColumnIndex(KEY_COD_ALARMA));
               int mifec_hora = cursor.getInt(cursor.getColumnIndex(KEY_HORA_NOTIFICACION));
               String mi_desde_servicio = cursor.getString(cursor.getColumnIndex(KEY_DESDE_SERVICIO));

               //mostramos los datos de la notificacion registrada.
               Log.e(TAG,"micod_alarma: "+micod_alarma );
               Log.e(TAG,"mifec_hora: "+mifec_hora);
               Log.e(TAG,"desde_servicio: "+mi_desde_servicio);

           } while (cursor.moveToPrevious());
        }
    }


}
