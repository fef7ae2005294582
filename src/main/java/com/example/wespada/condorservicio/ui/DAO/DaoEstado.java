/*
 * Keeps a local SQLite copy of equipment status events, the alarm code, alert time, speed and
 * coordinates per device, in one table. Arrays of Estado are written either as an append batch or
 * as a full replacement, and read back as a list, a count or the highest external id, optionally
 * filtered by device code. Each method asks the helper for its own database handle, so no call
 * order is required; open() is the only method that fills the db field.
 */
package com.example.wespada.condorservicio.ui.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.wespada.condorservicio.modelo.Estado;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A device code of 0 is treated throughout as "all devices": every filtered query adds its WHERE
 * clause only when the code is non-zero.
 */
public class DaoEstado extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on existing installs, which empties the table rather
     * than changing its columns.
     */
    private static final int DATABASE_VERSION = 9;
    public static String DATABASE_NAME = "DBEstado";
    private static final String TABLE_Estado_Equipo = "Estado_Equipo";
    private static final String KEY_IDEXTERNA = "IdExterna";
    private static final String KEY_CODEQUIPO = "CodEquipo";
    private static final String KEY_STRMOVIL = "StrMovil";
    private static final String KEY_CODALARMA = "CodAlarma";
    private static final String KEY_FECALERTA = "FecAlerta";
    private static final String KEY_VELOCIDAD = "Velocidad";
    private static final String KEY_LATITUD = "Latitud";
    private static final String KEY_LONGITUD = "Longitud";
    /**
     * Only the two id columns are INTEGER; speed, coordinates and the alert time are stored as
     * TEXT, so sorting on them is alphabetical, not numeric or chronological.
     */
    private static final String CREATE_TABLE_Estado_Equipo = "CREATE TABLE " + TABLE_Estado_Equipo +
            "(" + KEY_IDEXTERNA + " INTEGER ," + KEY_CODEQUIPO + " INTEGER ," + KEY_STRMOVIL + " TEXT," + KEY_CODALARMA + " TEXT," + KEY_FECALERTA + " TEXT," + KEY_VELOCIDAD + " TEXT," + KEY_LATITUD + " TEXT," + KEY_LONGITUD + " TEXT" + ");";
    public static String TAG = "tag_estado";
    /**
     * Assigned only by open(); every other method uses a local handle from getWritableDatabase or
     * getReadableDatabase.
     */
    private SQLiteDatabase db = null;

    //Constructor
    public DaoEstado(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("tag_estado", "DaoEstado onCreate---->" + db.getPageSize());
        // Runs once, when the database file is first created under DATABASE_NAME.
        db.execSQL(CREATE_TABLE_Estado_Equipo);
    }

    public void open() {
        try {
            // Any failure to open is rethrown as an unchecked RuntimeException with a fixed
            // message, so callers need no checked exception handling.
            db = getWritableDatabase();
        } catch (Exception e) {
            throw new RuntimeException("Error al abrir la base de datos.");
        }
        Log.d("mho", "Open DB" + db.getPageSize());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade---->" + db.getPageSize());
        // Deletes every row but keeps the existing table definition, so a version change only
        // discards cached events.
        db.execSQL("delete from " + TABLE_Estado_Equipo);

    }


    public void eliminaRegistros() {
        SQLiteDatabase db = this.getWritableDatabase();
        String hql = "delete from " + TABLE_Estado_Equipo;
        db.execSQL(hql);
        // Closes the handle it opened; callers that still need the database must request a new
        // handle afterwards, as poblarAllEventosESTADO does.
        db.close();
    }

    public long getTotalRegistroDDBB() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The count comes from the cursor size, which loads every row instead of running SELECT
        // COUNT; the int is widened to the long return type.
        String selectQuery = "SELECT  * FROM " + TABLE_Estado_Equipo;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int total = cursor.getCount();
        cursor.close();
        return total;
    }

    //Devuelve el total de eventos de estado
    public int getTotEventosEstado_ELI(int codigoEquipo) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM " + TABLE_Estado_Equipo;
        // The device code is concatenated straight into the SQL text; for example, 7 gives "...
        // WHERE CodEquipo = 7".
        if (codigoEquipo != 0) {
            query += " WHERE " + KEY_CODEQUIPO + " = " + codigoEquipo;
        }
        Cursor cursor = db.rawQuery(query, null);
        int total = cursor.getCount();
        cursor.close();
        return total;
    }

    //Devuelve la ultima ID MAX
    public int getMaxIdEventosEstado(int codigoEquipo) {
        SQLiteDatabase db = this.getReadableDatabase();
        // An aggregate query returns exactly one row, so moveToFirst succeeds even when no rows
        // match; the value is then read from that single column.
        String comando = "SELECT MAX ( " + KEY_IDEXTERNA + " )" + " FROM " + TABLE_Estado_Equipo;
        int UltimaIDSQL = 0;
        if (codigoEquipo != 0) {

            comando += " WHERE " + KEY_CODEQUIPO + " = " + codigoEquipo;
        }
        Cursor cursor = db.rawQuery(comando, null);
        if (cursor != null) {
            cursor.moveToFirst();
            UltimaIDSQL = cursor.getInt(0);
            cursor.close();
        }

        Log.d(TAG, "comando: " + comando + " --> codEquipo: " + codigoEquipo + " --> UltimaID: " + UltimaIDSQL);
        return UltimaIDSQL;
    }

    //Insertar los registros sincronizados en Estado
    public long insertarNuevosEventosESTADO_Sincronizado(Estado[] dataEventoEstado) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        List<Estado> lista = Arrays.asList(dataEventoEstado);
        // Holds the row id of the most recent insert only: 0 when the array is empty, otherwise
        // the id of the last element's row, or -1 if that last insert failed. Earlier failures are
        // not reported.
        long id = 0;
        for (int i = 0; i < lista.size(); i++) {
            // One ContentValues object is reused for every element, so it is cleared first to stop
            // values from the previous element carrying over.
            values.clear();
            Log.d(TAG, "insertarNuevosEventosESTADO_Sincronizado: --> getIdExterna: " + lista.get(i).getIdExterna() + " getCodEquipo: " + lista.get(i).getCodEquipo());
            values.put(KEY_IDEXTERNA, lista.get(i).getIdExterna());
            values.put(KEY_CODEQUIPO, lista.get(i).getCodEquipo());
            values.put(KEY_STRMOVIL, lista.get(i).getStrMovil());
            values.put(KEY_CODALARMA, lista.get(i).getCodAlarma());
            values.put(KEY_FECALERTA, lista.get(i).getFecAlerta());
            values.put(KEY_VELOCIDAD, lista.get(i).getVelocidad());
            values.put(KEY_LATITUD, lista.get(i).getLatitud());
            values.put(KEY_LONGITUD, lista.get(i).getLongitud());
            // insert row
            id = db.insert(TABLE_Estado_Equipo, null, values);
        }
        Log.d(TAG, "insertarNuevosEventosESTADO_Sincronizado: --> RETORNO LISTA ULTIMOS EQUIPOS INSERTADOS &&&&&&&&&&&&&&&&&& : ");
        return id;
    }

    public long poblarAllEventosESTADO(Estado[] dataEventoEstado) {
        // Must run before the handle below is taken, because eliminaRegistros closes its own
        // handle; the table is therefore emptied and then refilled with exactly the given array.
        eliminaRegistros();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        List<Estado> lista = Arrays.asList(dataEventoEstado);
        long id = 0;
        for (int i = 0; i < lista.size(); i++) {
            values.clear();
            Log.d(TAG, "poblarAllEventosESTADO: --> getIdExterna: " + lista.get(i).getIdExterna() + " getCodEquipo: " + lista.get(i).getCodEquipo());
            values.put(KEY_IDEXTERNA, lista.get(i).getIdExterna());
            values.put(KEY_CODEQUIPO, lista.get(i).getCodEquipo());
            values.put(KEY_STRMOVIL, lista.get(i).getStrMovil());
            values.put(KEY_CODALARMA, lista.get(i).getCodAlarma());
            values.put(KEY_FECALERTA, lista.get(i).getFecAlerta());
            values.put(KEY_VELOCIDAD, lista.get(i).getVelocidad());
            values.put(KEY_LATITUD, lista.get(i).getLatitud());
            values.put(KEY_LONGITUD, lista.get(i).getLongitud());
            // insert row
            id = db.insert(TABLE_Estado_Equipo, null, values);
        }
        Log.d(TAG, "poblarAllEventosESTADO: --> RETORNO LISTA EQUIPOS INSERTADOS TOTAL INSERTADOS : ");
        return id;
    }

    //obtener todos los eventos
    public List<Estado> getAllEventosESTADO(int codigoEquipo) {
        List<Estado> estados = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "";
        if (codigoEquipo != 0) {
            // Rows come back newest first only if FecAlerta strings sort lexicographically in date
            // order, since the column is TEXT.
            selectQuery = "SELECT  * FROM " + TABLE_Estado_Equipo + " WHERE " + KEY_CODEQUIPO + " = " + codigoEquipo + " ORDER BY " + KEY_FECALERTA + " DESC ";
        } else {
            selectQuery = "SELECT  * FROM " + TABLE_Estado_Equipo + " ORDER BY " + KEY_FECALERTA + " DESC ";
        }
        Log.d(TAG, selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Columns are looked up by name, so the mapping does not depend on the column order in the
        // table definition; an empty result gives an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                Estado estadoequipo = new Estado();
                estadoequipo.setIdExterna(cursor.getInt(cursor.getColumnIndex(KEY_IDEXTERNA)));
                estadoequipo.setCodEquipo(cursor.getInt(cursor.getColumnIndex(KEY_CODEQUIPO)));
                estadoequipo.setStrMovil(cursor.getString(cursor.getColumnIndex(KEY_STRMOVIL)));
                estadoequipo.setCodAlarma(cursor.getString(cursor.getColumnIndex(KEY_CODALARMA)));
                estadoequipo.setFecAlerta(cursor.getString(cursor.getColumnIndex(KEY_FECALERTA)));
                estadoequipo.setVelocidad(cursor.getString(cursor.getColumnIndex(KEY_VELOCIDAD)));
                estadoequipo.setLatitud(cursor.getString(cursor.getColumnIndex(KEY_LATITUD)));
                estadoequipo.setLongitud(cursor.getString(cursor.getColumnIndex(KEY_LONGITUD)));
                // Adding estado to list
                estados.add(estadoequipo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return estados;
    }


}
