/*
 * Keeps the signed-in user's profile in a local SQLite table that is written once and read back by
 * id_local. poblarUserApp empties the table through eliminaRegistros before inserting, so
 * afterwards the table holds at most one row. Because id_local is an INTEGER PRIMARY KEY without
 * AUTOINCREMENT, SQLite gives that row id 1 when the table is empty, and that is the key
 * ExiteUnRegistro checks. Reads come back as UserApp objects: getPersona and getAllUserLoginList
 * map every column, while getRutUserActivo and getMensaje fill only the SendUser field.
 */
package com.example.wespada.condorservicio.ui.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.wespada.condorservicio.modelo.UserApp;

import java.util.ArrayList;
import java.util.List;

public class DaoUserApp extends SQLiteOpenHelper {
    public static String TAG = "tag";
    /**
     * Set only by open(); the other methods in this class get their own connection from the helper
     * and never read this field.
     */
    private SQLiteDatabase db = null;

    // Database name
    public static String DATABASE_NAME = "DB_UserApp";
    /**
     * Raising this number makes the helper call onUpgrade on existing installs, which here only
     * deletes the stored rows and leaves the table's columns as they were.
     */
    private static final int DATABASE_VERSION = 4;

    // Login table name
    private static final String TABLE_USERAPP = "userapp";

    // Login Table Columns names
    private static final String KEY_ID_LOCAL = "id_local";
    private static final String KEY_ID_EXTERNA = "id_externa";
    private static final String KEY_RUT = "rut";
    private static final String KEY_NOM_CUENTA = "idcuenta";
    private static final String KEY_NOM_USER  = "nombre_completo";
    private static final String KEY_EMAIL  = "email";
    private static final String KEY_PASS  = "pass";
    private static final String KEY_FONO  = "telefono";
    private static final String KEY_NIVEL  = "nivel";
    private static final String KEY_DIRECCION  = "direccion";
    private static final String KEY_CLIE_PAGO  = "cliente_pago";
    private static final String KEY_ACTIVA_SONORA  = "activacion_sonora";
    private static final String KEY_COD_GRUPO  = "cod_grupo";
    private static final  String KEY_COD_VEHICULO = "cod_vehiculos";
    private static final String KEY_COD_FAMILIA  = "cod_familia";
    private static final String KEY_TOT_CONTACTOS  = "tot_familia";
    private static final String KEY_COD_COMUNAL    = "cod_comunal";
    private static final String KEY_COD_REGIONAL    = "cod_regional";
    private static final String KEY_NOM_ICONO    = "nom_icono";
    private static final String KEY_FLAG_ONLINE   = "flag_online";
    private static final String KEY_SENDUSER   = "SendUser";

    /**
     * Column types match what the methods below read back: getInt for the INTEGER columns and
     * getString for the TEXT ones. id_local, declared INTEGER PRIMARY KEY, is the table's rowid
     * and is filled in whenever an insert leaves it out, as poblarUserApp does.
     */
    private static final String CREATE_TABLE_USERAPP = "CREATE TABLE "
            + TABLE_USERAPP
            + "("
            + KEY_ID_LOCAL + " INTEGER PRIMARY KEY,"
            + KEY_ID_EXTERNA+ " INTEGER,"
            + KEY_RUT+ " TEXT,"
            + KEY_NOM_CUENTA+ " TEXT,"
            + KEY_NOM_USER+ " TEXT,"
            + KEY_EMAIL+ " TEXT,"
            + KEY_PASS+ " TEXT,"
            + KEY_FONO+ " TEXT,"
            + KEY_NIVEL+ " INTEGER,"
            + KEY_DIRECCION+ " TEXT,"
            + KEY_CLIE_PAGO+ " INTEGER,"
            + KEY_ACTIVA_SONORA+ " INTEGER,"
            + KEY_COD_GRUPO + " INTEGER,"
            + KEY_COD_VEHICULO + " INTEGER,"
            + KEY_COD_FAMILIA + " INTEGER,"
            + KEY_TOT_CONTACTOS + " INTEGER,"
            + KEY_COD_COMUNAL + " INTEGER,"
            + KEY_COD_REGIONAL + " INTEGER,"
            + KEY_NOM_ICONO + " TEXT,"
            + KEY_FLAG_ONLINE + " INTEGER,"
            + KEY_SENDUSER + " TEXT"
            + ");";

    public DaoUserApp(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file doesn't exist yet, so later schema changes reach
        // existing installs only through onUpgrade.
        db.execSQL(CREATE_TABLE_USERAPP);
    }

    /**
     * Open db database.
     * @throws RuntimeException if the db database couldn't be opened.
     */
    public void open() {
        // Any failure to open is rethrown as a RuntimeException with a fixed message, and the
        // original exception is not attached as its cause.
        try {
            db = this.getWritableDatabase();
        } catch (Exception e) {
            throw new RuntimeException("Error al abrir la base de datos.");
        }
        Log.d("login_mho","Open DB"+db.getPageSize());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delete all rows of the table
        Log.d(TAG, "onUpgrade---->"+db.getPageSize());
        // The table itself is kept, so its columns stay as first created; only the rows go, and
        // the user has to be stored again through poblarUserApp.
        db.execSQL("delete from "+ TABLE_USERAPP);
    }

    public int actualizarPassUserApp(String Email, String newpass){
        SQLiteDatabase db_ = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_PASS, newpass);
        Log.d("actualizar_passuser", "mail: "+ Email);
        // actualiza la clave de los registros con ese email
        int filasAfectadas = db_.update(TABLE_USERAPP, cv, KEY_EMAIL + " = ?", new String[]{String.valueOf(Email)});
        return filasAfectadas;
    }

    /**
     * Removes all rows and closes the connection; poblarUserApp calls it first and then opens a
     * new connection with getWritableDatabase.
     */
    public void eliminaRegistros(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_USERAPP);
        db.close();
    }
    /**
     * Storing user details in database
     * */
    public long poblarUserApp(UserApp user) {
        // SendUser is built from rut, id_externa and cod_grupo joined with '*', so rut "R1", id 7
        // and group 3 give "R1*7*3".
        String mensaje = user.getRut()+"*"+user.getId_externa()+"*"+user.cod_grupo;
        // Clearing first keeps the table at one row, so the insert below gets id_local 1, where
        // getPersona(1) and ExiteUnRegistro look for it.
        eliminaRegistros();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID_EXTERNA, user.getId_externa());
        values.put(KEY_RUT, user.getRut());
        values.put(KEY_NOM_CUENTA, user.getIdcuenta());
        values.put(KEY_NOM_USER, user.getnombre_completo());
        values.put(KEY_EMAIL, user.getEmail());
        values.put(KEY_PASS, user.getPass());
        values.put(KEY_FONO, user.getTelefono());
        values.put(KEY_NIVEL, user.getNivel());
        values.put(KEY_DIRECCION, user.getDireccion());
        values.put(KEY_CLIE_PAGO, user.getCliente_pago());
        values.put(KEY_ACTIVA_SONORA, user.getActivacion_sonora());
        values.put(KEY_COD_GRUPO, user.getCod_grupo());
        values.put(KEY_COD_VEHICULO, user.getCod_vehiculos());
        values.put(KEY_COD_FAMILIA, user.getCod_familia());
        values.put(KEY_TOT_CONTACTOS, user.getTot_contactos());
        values.put(KEY_COD_COMUNAL, user.getCod_comunal());
        values.put(KEY_COD_REGIONAL, user.getCod_regional());
        values.put(KEY_NOM_ICONO, user.getNom_icono());
        values.put(KEY_FLAG_ONLINE, user.getFlag_online());
        values.put(KEY_SENDUSER, mensaje);

        // Inserting Row
        long id = db.insert(TABLE_USERAPP, null, values);
        db.close(); // Closing database connection

        // This is the new rowid, or -1 if the insert failed, as SQLiteDatabase.insert reports it.
        return id;
    }

    // obtiene el rut del usuario bajo la clave id_local = id
    public UserApp getRutUserActivo(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String SelectQuery = "SELECT  "+KEY_RUT+" FROM " + TABLE_USERAPP + " WHERE " +KEY_ID_LOCAL + " = " + id;
        Log.d(TAG, SelectQuery);
        Cursor c = db.rawQuery(SelectQuery, null);

        UserApp usuario = new UserApp();
        if (c.moveToFirst()) {
            // The rut is stored in the SendUser field, not in rut, so callers must read it with
            // getSendUser. When no row matches, a fresh UserApp with nothing set is returned
            // instead of null.
            usuario.setSendUser(c.getString(c.getColumnIndex(KEY_RUT)));
        }
        c.close();

        db.close();
        return usuario;
    }

    public boolean ExiteUnRegistro() {
        boolean existe = false;
        SQLiteDatabase db = this.getReadableDatabase();
        // Looks only for id_local 1, the id given to the single row written by poblarUserApp;
        // returns true when that row exists.
        Cursor cur = db.rawQuery("SELECT  * FROM " + TABLE_USERAPP + " WHERE " +KEY_ID_LOCAL + " = " + 1, null);
        int cont = cur.getCount();
        if (cont > 0){ existe = true; }
        db.close();
        return existe;
    }

    public UserApp getPersona(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_USERAPP + " WHERE " +KEY_ID_LOCAL + " = " + id;
        Cursor c = db.rawQuery(selectQuery, null);

        Log.d("login_mho", "Campos DDBB: "+c.getColumnCount()+" Total registros: "+c.getCount());
        // If no row has this id the method returns null, unlike getMensaje and getRutUserActivo,
        // which return an unfilled UserApp.
        if (c.getCount() == 0){
            return null;
        } else {
            if (c != null) {
                c.moveToFirst();
            }

            UserApp usuario = new UserApp();
            // Each column is looked up by name, so the mapping does not depend on column order. It
            // mirrors the mapping in getAllUserLoginList, so both must change together with the
            // table.
            usuario.setId_local(c.getInt(c.getColumnIndex(KEY_ID_LOCAL)));
            usuario.setId_externa(c.getInt(c.getColumnIndex(KEY_ID_EXTERNA)));
            usuario.setRut(c.getString(c.getColumnIndex(KEY_RUT)));
            usuario.setIdcuenta(c.getString(c.getColumnIndex(KEY_NOM_CUENTA)));
            usuario.setnombre_completo(c.getString(c.getColumnIndex(KEY_NOM_USER)));
            usuario.setEmail(c.getString(c.getColumnIndex(KEY_EMAIL)));
            usuario.setPass(c.getString(c.getColumnIndex(KEY_PASS)));
            usuario.setTelefono(c.getString(c.getColumnIndex(KEY_FONO)));
            usuario.setNivel(c.getInt(c.getColumnIndex(KEY_NIVEL)));
            usuario.setDireccion(c.getString(c.getColumnIndex(KEY_DIRECCION)));
            usuario.setCliente_pago(c.getInt(c.getColumnIndex(KEY_CLIE_PAGO)));
            usuario.setActivacion_sonora(c.getInt(c.getColumnIndex(KEY_ACTIVA_SONORA)));
            usuario.setCod_grupo(c.getInt(c.getColumnIndex(KEY_COD_GRUPO)));
            usuario.setCod_vehiculos(c.getInt(c.getColumnIndex(KEY_COD_VEHICULO)));
            usuario.setCod_familia(c.getInt(c.getColumnIndex(KEY_COD_FAMILIA)));
            usuario.setTot_contactos(c.getInt(c.getColumnIndex(KEY_TOT_CONTACTOS)));
            usuario.setCod_comunal(c.getInt(c.getColumnIndex(KEY_COD_COMUNAL)));
            usuario.setCod_regional(c.getInt(c.getColumnIndex(KEY_COD_REGIONAL)));
            usuario.setNom_icono(c.getString(c.getColumnIndex(KEY_NOM_ICONO)));
            usuario.setFlag_online(c.getInt(c.getColumnIndex(KEY_FLAG_ONLINE)));
            usuario.setSendUser(c.getString(c.getColumnIndex(KEY_SENDUSER)));

            db.close();
            return usuario;
        }
    }


    // obtiene el campo SendUser bajo la clave id_local = id
    public UserApp getMensaje(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String SelectQuery = "SELECT  "+KEY_SENDUSER+" FROM " + TABLE_USERAPP + " WHERE " +KEY_ID_LOCAL + " = " + id;
        Log.d(TAG, SelectQuery);
        Cursor c = db.rawQuery(SelectQuery, null);

        UserApp usuario = new UserApp();
        if (c.moveToFirst()) {
            // Same shape as getRutUserActivo, but this reads the SendUser text that poblarUserApp
            // built, for example "R1*7*3", into the matching field.
            usuario.setSendUser(c.getString(c.getColumnIndex(KEY_SENDUSER)));
        }
        c.close();

        db.close();
        return usuario;
    }

    /**
     * Getting all users
     * */
    public List<UserApp> getAllUserLoginList() {
        List<UserApp> usuario = new ArrayList<UserApp>();
        String selectQuery = "SELECT  * FROM " + TABLE_USERAPP;

        Log.d(TAG, selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                UserApp sit = new UserApp();
                sit.setId_local(cursor.getInt(cursor.getColumnIndex(KEY_ID_LOCAL)));
                sit.setId_externa(cursor.getInt(cursor.getColumnIndex(KEY_ID_EXTERNA)));
                sit.setRut(cursor.getString(cursor.getColumnIndex(KEY_RUT)));
                sit.setIdcuenta(cursor.getString(cursor.getColumnIndex(KEY_NOM_CUENTA)));
                sit.setnombre_completo(cursor.getString(cursor.getColumnIndex(KEY_NOM_USER)));
                sit.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
                sit.setPass(cursor.getString(cursor.getColumnIndex(KEY_PASS)));
                sit.setTelefono(cursor.getString(cursor.getColumnIndex(KEY_FONO)));
                sit.setNivel(cursor.getInt(cursor.getColumnIndex(KEY_NIVEL)));
                sit.setDireccion(cursor.getString(cursor.getColumnIndex(KEY_DIRECCION)));
                sit.setCliente_pago(cursor.getInt(cursor.getColumnIndex(KEY_CLIE_PAGO)));
                sit.setActivacion_sonora(cursor.getInt(cursor.getColumnIndex(KEY_ACTIVA_SONORA)));
                sit.setCod_grupo(cursor.getInt(cursor.getColumnIndex(KEY_COD_GRUPO)));
                sit.setCod_vehiculos(cursor.getInt(cursor.getColumnIndex(KEY_COD_VEHICULO)));
                sit.setCod_familia(cursor.getInt(cursor.getColumnIndex(KEY_COD_FAMILIA)));
                sit.setTot_contactos(cursor.getInt(cursor.getColumnIndex(KEY_TOT_CONTACTOS)));
                sit.setCod_comunal(cursor.getInt(cursor.getColumnIndex(KEY_COD_COMUNAL)));
                sit.setCod_regional(cursor.getInt(cursor.getColumnIndex(KEY_COD_REGIONAL)));
                sit.setNom_icono(cursor.getString(cursor.getColumnIndex(KEY_NOM_ICONO)));
                sit.setFlag_online(cursor.getInt(cursor.getColumnIndex(KEY_FLAG_ONLINE)));
                sit.setSendUser(cursor.getString(cursor.getColumnIndex(KEY_SENDUSER)));

                // Adding user to list
                usuario.add(sit);
            } while (cursor.moveToNext());
        }

        // closing connection
        db.close();

        // returning users
        return usuario;
    }


}
