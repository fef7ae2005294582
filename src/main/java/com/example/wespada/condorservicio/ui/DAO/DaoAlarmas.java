/*
 * Caches alarm events per equipment in a local SQLite table, mapped to and from Alarma objects.
 * poblarAllEventosALARMAS fills the table only while it is empty.
 * insertarNuevosEventosAlarmas_Sincronizado appends a later batch only when the batch's first
 * IdExterna is above the highest one already stored, so a repeated sync of the same batch is
 * skipped. getAllEventosALARMAS reads rows back with the latest FecAlerta first. A CodEquipo of 0
 * means all equipment in both the reads and the max-id lookup.
 */
package com.example.wespada.condorservicio.ui.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.wespada.condorservicio.modelo.Alarma;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DaoAlarmas extends SQLiteOpenHelper {




    // Database Version
    private static final int DATABASE_VERSION = 38;

    // Database Name
    public static String DATABASE_NAME = "DBAlarmas";

    private static final String TABLE_Alarmas_Equipo = "Alarmas_Equipo";


    private static final String KEY_IDEXTERNA = "IdExterna";
    private static final String KEY_IDLOCAL = "IdLocal";
    private static final String KEY_CODEQUIPO= "CodEquipo";
    private static final String KEY_STRMOVIL = "StrMovil";
    private static final String KEY_CODALARMA = "CodAlarma";
    private static final String KEY_FECALERTA = "FecAlerta";
    private static final String KEY_VELOCIDAD = "Velocidad";
    private static final String KEY_LATITUD = "Latitud";
    private static final String KEY_LONGITUD = "Longitud";
    private static final String KEY_ACTIVA_SOS = "Activa_sos";



    public static String TAG = "tag_alarmas";
    private SQLiteDatabase db = null;



    /**
     * IdExterna has no key or UNIQUE constraint; duplicates are kept out only by the max-id check
     * before batch inserts.
     */
    private static final String CREATE_TABLE_Alarmas_Equipo
            = "CREATE TABLE "
            + TABLE_Alarmas_Equipo
            + "("
            + KEY_IDEXTERNA + " INTEGER "+","
            + KEY_IDLOCAL + " INTEGER "+","
            + KEY_CODEQUIPO + " INTEGER "
            + "," + KEY_STRMOVIL + " TEXT"
            + "," + KEY_CODALARMA + " TEXT"
            + "," + KEY_FECALERTA + " TEXT"
            + "," + KEY_VELOCIDAD + " TEXT"
            + "," + KEY_LATITUD + " TEXT"
            + "," + KEY_LONGITUD+ " TEXT"
            + "," + KEY_ACTIVA_SOS + " TEXT"


            + ");";


    public DaoAlarmas(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d(TAG, "DaoAlarmas  context: "+context+" context.getApplicationContext(): "+context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.d(TAG, "DaoAlarmas  onCreate: "+db);

        db.execSQL(CREATE_TABLE_Alarmas_Equipo);

    }

    /**
     * Stores a writable handle in the db field; any failure becomes a RuntimeException without the
     * original cause attached.
     */
    public void open() {

        try {
            db = getWritableDatabase();
        } catch(Exception e) {
            throw new RuntimeException("Error al abrir la base de datos.");
        }
        Log.d(TAG, "DaoAlarmas  open db.getVersion() : "+db.getVersion()+" db.isOpen():"+db.isOpen());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On upgrade the table is kept and only its rows are removed
        Log.d(TAG, "onUpgrade---->"+db.getPageSize());

        // The columns stay as they are on upgrade, because onCreate's schema is not reapplied, so
        // changes to CREATE_TABLE_Alarmas_Equipo reach only fresh installs.
        String deleteQuery = "delete from "+ TABLE_Alarmas_Equipo;

        db.execSQL(deleteQuery);


    }
    public void eliminaRegistros() {


        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from " +TABLE_Alarmas_Equipo);
        db.close();

    }

    /**
     * Counts all rows, whatever their equipment, by running a full SELECT; poblarAllEventosALARMAS
     * uses it to tell whether the table is empty.
     */
    public long getTotalRegistroDDBB() {


        SQLiteDatabase db2 = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_Alarmas_Equipo;

        Cursor cursor = db2.rawQuery(selectQuery, null);

        int total = cursor.getCount();
        cursor.close();
        return total;
    }

    /**
     * Returns the highest stored IdExterna, across all rows when codEquipo is 0 or for that
     * equipment only otherwise. MAX is an aggregate, so the query yields exactly one row and
     * moveToFirst lands on it.
     */
    public int getMaxIdEventosAlarmas(int codEquipo){

        String selectQuery;
        if(codEquipo==0) {
            selectQuery = "SELECT MAX ( IdExterna ) " +
                    "FROM " + TABLE_Alarmas_Equipo;
        }else {
            selectQuery = "SELECT MAX ( IdExterna ) " +
                    "FROM " + TABLE_Alarmas_Equipo + " WHERE " + KEY_CODEQUIPO + " = " + codEquipo;
        }


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        int idevento=0;

        if (c != null ){
            c.moveToFirst();

            idevento = c.getInt(0);
        }


        Log.d(TAG, "comando: "+selectQuery+" --> codEquipo: " + codEquipo + " --> UltimaID: " + idevento);
        return idevento;

    }


    /**
     * Appends a newer batch for one equipment, and the first alarm's IdExterna decides for the
     * whole batch. With 120 already stored for codEquipo, a batch starting at 121 is inserted in
     * full, while one starting at 120 or 118 returns 0 and inserts nothing; later items are not
     * checked one by one. Otherwise it returns the last insert's row id, or -1 if that insert
     * failed.
     */
    public long insertarNuevosEventosAlarmas_Sincronizado(Alarma[] alarma,int codEquipo) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        List<Alarma> Listalarma= Arrays.asList(alarma);

        long estadoIngreso = 0;


        // Must be read before any row of this batch is inserted, or the batch's own ids would
        // raise the stored maximum.
        int UltimaID = getMaxIdEventosAlarmas(codEquipo);



        // Skip the batch if its first alarm is already stored
        if(UltimaID>=Listalarma.get(0).getIdExterna()){
            Log.d(TAG, "************ RETORNO YA SE INSERTO ************** " );
            return 0;
        }

        for (int i = 0; i < Listalarma.size(); i++) {
            values.clear();
            Log.d(TAG, "insertarNuevosEventosAlarmas_Sincronizado: --> getIdExterna: " + Listalarma.get(i).getIdExterna() + " getCodEquipo: " + Listalarma.get(i).getCodEquipo());


            values.put(KEY_IDEXTERNA, Listalarma.get(i).getIdExterna());
            values.put(KEY_CODEQUIPO, Listalarma.get(i).getCodEquipo());
            values.put(KEY_STRMOVIL, Listalarma.get(i).getStrMovil());
            values.put(KEY_CODALARMA, Listalarma.get(i).getCodAlarma());
            values.put(KEY_FECALERTA, Listalarma.get(i).getFecAlerta());
            values.put(KEY_VELOCIDAD, Listalarma.get(i).getVelocidad());
            values.put(KEY_LATITUD, Listalarma.get(i).getLatitud());
            values.put(KEY_LONGITUD, Listalarma.get(i).getLongitud());
            values.put(KEY_ACTIVA_SOS, Listalarma.get(i).getActiva_Sos());



            estadoIngreso = db.insert(TABLE_Alarmas_Equipo, null, values);

        }
        Log.d(TAG, "insertarNuevosEventosAlarmas_Sincronizado: >>>>>>>>>>> FIN SINCRONIZACION ULTIMAS ALARMAS INSERTADAS LOCALMENTE     <<<<<<<<<<<<<<<<<<<<<< ");
        return estadoIngreso;

    }

    /**
     * Initial full load. If the table already has any row, it returns 0 and leaves the table
     * untouched; otherwise it inserts every alarm in array order and returns the last row id (-1
     * if that insert failed). The database is closed at the end.
     */
    public long poblarAllEventosALARMAS(Alarma[] alarma) {


        long estadoIngreso = 0;
        long totalRegistroDDBB = this.getTotalRegistroDDBB();
        if(totalRegistroDDBB>0){
            return 0;
        }else{
            // Runs only when the count is 0; it also closes the database, which the
            // getWritableDatabase call below reopens.
            eliminaRegistros();

        }

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        List<Alarma> Listalarma= Arrays.asList(alarma);

        Log.d(TAG, "poblarAllEventosALARMAS: --> todas alarma: " + alarma);

        for (int i = 0; i < Listalarma.size(); i++) {

            values.clear();
            Log.d(TAG, "poblarAllEventosALARMAS: --> getIdExterna: " + Listalarma.get(i).getIdExterna() +" getCodEquipo: "+ Listalarma.get(i).getCodEquipo());

            values.put(KEY_IDEXTERNA, Listalarma.get(i).getIdExterna());
            values.put(KEY_CODEQUIPO, Listalarma.get(i).getCodEquipo());
            values.put(KEY_STRMOVIL, Listalarma.get(i).getStrMovil());
            values.put(KEY_CODALARMA, Listalarma.get(i).getCodAlarma());
            values.put(KEY_FECALERTA, Listalarma.get(i).getFecAlerta());
            values.put(KEY_VELOCIDAD, Listalarma.get(i).getVelocidad());
            values.put(KEY_LATITUD, Listalarma.get(i).getLatitud());
            values.put(KEY_LONGITUD, Listalarma.get(i).getLongitud());
            values.put(KEY_ACTIVA_SOS, Listalarma.get(i).getActiva_Sos());



            estadoIngreso = db.insert(TABLE_Alarmas_Equipo, null, values);


        }
        Log.d(TAG, "-----------------------  : FIN POBLAR TODOS LOS EVENTOS ALARMAS TOTAL: "+Listalarma.size()+" -------------------------------------");

        db.close();
        return estadoIngreso;

    }


    /**
     * Returns alarms sorted by FecAlerta descending, for one equipment or for all when codEquipo
     * is 0. FecAlerta is TEXT, so the sort compares the stored strings. The database is closed
     * before returning.
     */
    public List<Alarma> getAllEventosALARMAS(int codEquipo) {

        List<Alarma> conList = new ArrayList<>();

        String selectQuery;
        if(codEquipo!=0) {
            selectQuery = "SELECT  * FROM " + TABLE_Alarmas_Equipo + " WHERE " + KEY_CODEQUIPO + " = " + codEquipo + " ORDER BY " + KEY_FECALERTA + " DESC ";
        }else{
            selectQuery = "SELECT  * FROM " + TABLE_Alarmas_Equipo + " ORDER BY " + KEY_FECALERTA + " DESC ";
        }

        Log.d(TAG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Log.d(TAG, "DaoAlarmas  getAllEventosALARMAS db.getVersion() : "+db.getVersion()+" db.isOpen():"+db.isOpen());


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                Alarma alarma = new Alarma();
                alarma.setIdExterna(cursor .getInt (cursor .getColumnIndex( KEY_IDEXTERNA)));
                alarma.setCodEquipo(cursor .getInt (cursor .getColumnIndex( KEY_CODEQUIPO)));
                alarma.setStrMovil(cursor .getString (cursor .getColumnIndex( KEY_STRMOVIL)));
                alarma.setCodAlarma(cursor .getString (cursor .getColumnIndex( KEY_CODALARMA)));
                alarma.setFecAlerta(cursor .getString (cursor .getColumnIndex( KEY_FECALERTA)));
                alarma.setVelocidad(cursor .getString (cursor .getColumnIndex( KEY_VELOCIDAD)));
                alarma.setLatitud(cursor .getString (cursor .getColumnIndex( KEY_LATITUD)));
                alarma.setLongitud(cursor .getString (cursor .getColumnIndex( KEY_LONGITUD)));
                alarma.setActiva_Sos(cursor .getString (cursor .getColumnIndex( KEY_ACTIVA_SOS)));




                conList.add(alarma);
            } while (cursor.moveToNext());
         }
        cursor.close();

        // The total is counted again with a separate query, only for this log line.
        Log.d(TAG, "-----------------------  : getAllEventosALARMAS : ------------------------------------- getTotalRegistroDDBB: "+this.getTotalRegistroDDBB());
        db.close();
        return conList;
    }








}
