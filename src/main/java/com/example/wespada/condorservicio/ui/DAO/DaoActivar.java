/*
 * Keeps a local SQLite database with two tables, mapped to and from Movil objects. The first holds
 * equipment rows: Id, account code, description, action, action description and image-load flag.
 * The second holds a single RUT string. Each writer first empties its table and then inserts, so
 * every load replaces the previous contents rather than merging. Readers build Movil objects from
 * cursor rows, and in getAllEquipoActivar an Id of 0 means "no filter". The clearing methods close
 * the database, and later calls reopen it through getWritableDatabase or getReadableDatabase, so
 * no call to open() is needed first.
 */
package com.example.wespada.condorservicio.ui.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.wespada.condorservicio.modelo.Movil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DaoActivar  extends SQLiteOpenHelper {




    // Database Version
    private static final int DATABASE_VERSION = 8;

    // Database Name
    public static String DATABASE_NAME = "DBActivar";

    private static final String TABLE_Activar_Equipo = "Activar_Equipo";
    private static final String TABLE_User_Rut_Activar = "User_Rut_Activar";
    private static final String KEY_ID = "Id";
    private static final String KEY_CodCuenta = "CodCuenta";
    private static final String KEY_EQUIPODESC= "EquipoDesc";
    private static final String KEY_ACCION = "Accion";
    private static final String KEY_DESCACCION = "DescAccion";
    private static final String KEY_RUT_ACTIVAR = "Rut";
    private static final String KEY_CARGAIMAGEN = "CargaImagen";



    public static String TAG = "tag_Doactivar";
    /**
     * Set only by open(); every other method gets its own handle from the helper instead of using
     * this field.
     */
    private SQLiteDatabase db = null;



    /**
     * Id has no PRIMARY KEY or UNIQUE constraint, so duplicate Ids can be stored and getMovil maps
     * only the first match. CodCuenta, Accion and CargaImagen are declared TEXT although
     * poblarEquipoActivar writes ints into them; with TEXT affinity those are stored as text, and
     * getInt converts them back when read.
     */
    private static final String CREATE_TABLE_Activar_Equipo
            = "CREATE TABLE "
            + TABLE_Activar_Equipo
            + "("
            + KEY_ID + " INTEGER "
            + ","+ KEY_CodCuenta + " TEXT"
            + ","+ KEY_EQUIPODESC + " TEXT"
            + "," + KEY_ACCION + " TEXT"
            + "," + KEY_DESCACCION + " TEXT"
            + "," + KEY_CARGAIMAGEN + " TEXT"

            + ");";

    /**
     * Single-column table for one RUT; poblarUser_Rut_Activar empties it before each insert, so it
     * normally holds one row.
     */
    private static final String CREATE_TABLE_User_Rut_Activar
            = "CREATE TABLE "
            + TABLE_User_Rut_Activar
            + "("
            + KEY_RUT_ACTIVAR+ " TEXT"


            + ");";

    public DaoActivar(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.d("mho", "onCreate---->"+db.getPageSize());

        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet, so
        // changes here reach only fresh installs.
        db.execSQL(CREATE_TABLE_Activar_Equipo);
        db.execSQL(CREATE_TABLE_User_Rut_Activar);


    }

    /**
     * Stores a writable handle in the db field; any failure becomes a RuntimeException without the
     * original cause attached.
     */
    public void open() {

        try {
            this.db = getWritableDatabase();
        } catch(Exception e) {
            throw new RuntimeException("Error al abrir la base de datos.");
        }
        Log.d("mho", "Open DB"+db.getPageSize());
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On upgrade the table is kept and only its rows are removed
        Log.d(TAG, "onUpgrade---->"+db.getPageSize());

        // Only the equipment rows are removed; User_Rut_Activar keeps its rows across an upgrade,
        // and neither table's columns change.
        String deleteQuery = "delete from "+ TABLE_Activar_Equipo;

        db.execSQL(deleteQuery);


    }
    /**
     * Closes the helper's database after deleting, so callers that carry on must obtain a new
     * handle, as the poblar methods do right after calling this.
     */
    public void eliminaRegistros() {


        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from " +TABLE_Activar_Equipo);
        db.close();

    }

    /**
     * Replaces the equipment table with the given array: it clears the table, then inserts one row
     * per Movil in array order. Returns the row id of the last insert, so 0 for an empty array
     * (nothing inserted) and -1 if that last insert failed; failures of earlier inserts are not
     * reported.
     */
    public long poblarAllEquiposActivar(Movil[] movil) {
        long estadoIngreso = 0;
        eliminaRegistros();




        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        List<Movil> Listmovil= Arrays.asList(movil);


        for (int i = 0; i < Listmovil.size(); i++) {

            values.clear();
            Log.d(TAG, "poblarAllEquiposActivar: --> insertado: "+Listmovil.get(i).getId()+" "+Listmovil.get(i).getEquipoDesc());

            values.put(KEY_ID, Listmovil.get(i).getId());
            values.put(KEY_CodCuenta, Listmovil.get(i).getCodCuenta());
            values.put(KEY_EQUIPODESC, Listmovil.get(i).getEquipoDesc());
            values.put(KEY_ACCION, Listmovil.get(i).getAccion());
            values.put(KEY_DESCACCION, Listmovil.get(i).getDescAccion());
            values.put(KEY_CARGAIMAGEN, Listmovil.get(i).getCargaImagen());


            estadoIngreso = db.insert(TABLE_Activar_Equipo, null, values);

        }
        Log.d(TAG, "poblarAllEquiposActivar: --> RETORNO LISTA EQUIPOS INSERTADOS ");
        return estadoIngreso;

    }


    /**
     * Empties the RUT table and closes the database; poblarUser_Rut_Activar calls this before
     * writing its single row.
     */
    public void eliminarUser_Rut_Activar() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from " +TABLE_User_Rut_Activar);
        db.close();




    }

    /**
     * Returns the Rut of the last row the cursor visits, or the literal "nulo" when the table has
     * no rows. Because poblarUser_Rut_Activar keeps one row, this is normally the only stored RUT.
     */
    public String getLastRutUserActivar() {
        String strRut;
        String selectQuery = "SELECT  * FROM " + TABLE_User_Rut_Activar;
        Log.d(TAG, selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);


        // Default that is returned when moveToFirst fails, that is, when the table is empty.
        strRut="nulo";
        // keeps the value of the last row
        if (c.moveToFirst()) {
            do {


                strRut = c.getString(c.getColumnIndex(KEY_RUT_ACTIVAR));



            } while (c.moveToNext());


        }


        return strRut;
    }

    /**
     * Stores strRut as the only row: the table is cleared first and then a single insert is made.
     * Returns the new row id, or -1 if the insert fails.
     */
    public long poblarUser_Rut_Activar(String strRut) throws JSONException {

        eliminarUser_Rut_Activar();
        long idRutUser_ = 0;




        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.clear();
        values.put(KEY_RUT_ACTIVAR,strRut);


        idRutUser_ = db.insert(TABLE_User_Rut_Activar, null, values);
        Log.d(TAG, "poblarUser_Rut_Activar: --> insertado: "+idRutUser_+" strRut: "+strRut);


        return idRutUser_;

    }


    /**
     * Replaces the equipment table with one row read from a JSON object with keys Id, CodCuenta,
     * EquipoDesc, Accion, DescAccion and CargaImagen. Returns the insert's row id, or -1 on
     * failure.
     */
    public long poblarEquipoActivar(JSONObject items) {
        long estadoIngreso = 0;
        eliminaRegistros();




        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.clear();
        // Each field has its own try, so a missing or non-numeric key only leaves that column out
        // and the rest of the row is still inserted. For example, {"Id":5,"EquipoDesc":"x"} gives
        // a row with Id 5, EquipoDesc x and NULL in the other columns.
        try {
            values.put(KEY_ID, items.getInt("Id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            values.put(KEY_CodCuenta, items.getInt("CodCuenta"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            values.put(KEY_EQUIPODESC, items.getString("EquipoDesc"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            values.put(KEY_ACCION, items.getInt("Accion"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            values.put(KEY_DESCACCION, items.getString("DescAccion"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            values.put(KEY_CARGAIMAGEN, items.getInt("CargaImagen"));
        } catch (JSONException e) {
            e.printStackTrace();
        }




        estadoIngreso = db.insert(TABLE_Activar_Equipo, null, values);
        Log.d(TAG, "poblarEquipoActivar: --> insertado");

        return estadoIngreso;

    }

    /**
     * Removes every row with this Id. The id is bound as a string, and the column's INTEGER
     * affinity makes SQLite compare it as a number.
     */
    public void deleteEntry(long id)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Activar_Equipo, "Id = ?", new String[]{String.valueOf(id)});


    }

    /**
     * Returns null when no row has this Id; if several rows share it, only the first row returned
     * is mapped. The long id is concatenated straight into the SQL text.
     */
    public Movil getMovil(long id) {


        SQLiteDatabase db = this.getReadableDatabase();



        String selectQuery = "SELECT  * FROM " + TABLE_Activar_Equipo + " WHERE "+
                KEY_ID + " = " + id ;

        Log.d(TAG, selectQuery);


        Cursor c = db.rawQuery(selectQuery, null);



        if (!c.moveToFirst()) {
            c.close();
            return null;
        }

        Movil equipoActivar = new Movil();
        equipoActivar.setId(c.getInt(c.getColumnIndex(KEY_ID)));
        equipoActivar.setCodCuenta(c.getInt(c.getColumnIndex(KEY_CodCuenta)));
        equipoActivar.setAccion(c.getInt(c.getColumnIndex(KEY_ACCION)));
        equipoActivar.setEquipoDesc(c.getString(c.getColumnIndex(KEY_EQUIPODESC)));
        equipoActivar.setDescAccion(c.getString(c.getColumnIndex(KEY_DESCACCION)));
        equipoActivar.setCargaImagen(c.getInt(c.getColumnIndex(KEY_CARGAIMAGEN)));
        c.close();

        Log.d("mho", "getPersona: "+db.getPageSize());
        return equipoActivar;
    }

    /**
     * Counts by running a full SELECT and reading the cursor's row count.
     */
    public int getTotEquiposActivar() {

        String selectQuery = "SELECT  * FROM " + TABLE_Activar_Equipo ;

        SQLiteDatabase db = this.getReadableDatabase();



        Cursor cursor = db.rawQuery(selectQuery, null);


        int total = cursor.getCount();
        cursor.close();
        return total;

    }

    /**
     * An argument of 0 returns every equipment row; any other value returns only rows with that
     * Id, e.g. 7 yields the rows with Id 7, or an empty list if none exist. The query has no ORDER
     * BY, so rows come in whatever order SQLite returns them.
     */
    public List<Movil> getAllEquipoActivar(int idMenuFechaActivarPulsado) {

        Log.d("tag_getAllEquipoActivar", "DaoActivar: --> getAllEquipoActivar");

        List<Movil> conList = new ArrayList<>();
        String selectQuery;
        if(idMenuFechaActivarPulsado!=0) {
            selectQuery = "SELECT  * FROM " + TABLE_Activar_Equipo +
                    " WHERE " + KEY_ID + " = " + idMenuFechaActivarPulsado;

        }else{
            selectQuery = "SELECT  * FROM " + TABLE_Activar_Equipo;
        }


        Log.d("tag_getAllEquipoActivar", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("tag_getAllEquipoActivar", ">>>>>> getAllEquipoActivar tot registros : "+cursor.getCount());
        if (cursor.moveToFirst()) {
            do {

                Movil equipoActivar = new Movil();
                equipoActivar.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                equipoActivar.setCodCuenta(cursor.getInt(cursor.getColumnIndex(KEY_CodCuenta)));
                equipoActivar.setAccion(cursor.getInt(cursor.getColumnIndex(KEY_ACCION)));
                equipoActivar.setEquipoDesc(cursor.getString(cursor.getColumnIndex(KEY_EQUIPODESC)));
                equipoActivar.setDescAccion(cursor.getString(cursor.getColumnIndex(KEY_DESCACCION)));
                equipoActivar.setCargaImagen(cursor.getInt(cursor.getColumnIndex(KEY_CARGAIMAGEN)));

                Log.d("tag_carga_setargaImagen", "DaoActivar: --> KEY_CARGAIMAGEN: "+cursor.getColumnIndex(KEY_CARGAIMAGEN));
                Log.d("tag_carga_setargaImagen", "al toke reupero: --> equipo.getCargaImagen(): "+equipoActivar.getCargaImagen());



                conList.add(equipoActivar);
            } while (cursor.moveToNext());
        }

        // Guarded because get(0) would throw on an empty list.
        if (!conList.isEmpty()) {
            Log.d("tag_carga_setargaImagen", "equipo.getCargaImagen: "+conList.get(0).getCargaImagen());
        }
        cursor.close();
        return conList;
    }
}
