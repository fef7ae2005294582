/*
 * Keeps a local SQLite copy of a list of Movil entries (id, account code, equipment description)
 * in the Combo_Movil table of the DBCboMovil database. poblarAllComboMovil empties the table
 * through eliminaRegistros and then inserts every array element, and getAllComboMovil reads all
 * rows back into new Movil objects. Changing the version constant makes onUpgrade drop and
 * recreate the table, so stored rows are lost until the next poblarAllComboMovil call.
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

public class DaoCboMovil extends SQLiteOpenHelper {

	// Database
	public static String TAG = "tag_daocbomovil";
	/**
	 * Assigned only by open(); every other method gets its own handle from getWritableDatabase or
	 * getReadableDatabase.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Any change to this value makes SQLiteOpenHelper run onUpgrade on the next open, which
	 * discards the table contents.
	 */
	private static final int DATABASE_VERSION = 7;
	public static String DATABASE_NAME = "DBCboMovil";
	private static final String TABLE_Combo_Movil = "Combo_Movil";

	// Columnas de la tabla
	private static final String KEY_ID = "Id";
	/**
	 * Declared TEXT, but getAllComboMovil reads it back with getInt, so stored values are
	 * converted to integers on the way out.
	 */
	private static final String KEY_CodCuenta = "CodCuenta";
	private static final String KEY_EQUIPODESC = "EquipoDesc";


	/**
	 * There is no primary key or uniqueness constraint, so each insert adds a row even when the
	 * same Id is already present.
	 */
	private static final String CREATE_TABLE_Combo_Movil = "CREATE TABLE "
			+ TABLE_Combo_Movil + "(" + KEY_ID + " INTEGER ,"
			+ KEY_CodCuenta + " TEXT,"
			+ KEY_EQUIPODESC + " TEXT);";

	public DaoCboMovil(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.d(TAG, "onCreate---->" + db.getPageSize());

		db.execSQL(CREATE_TABLE_Combo_Movil);

	}

	/**
	 * Stores a writable handle in the db field and turns any opening failure into a
	 * RuntimeException with a fixed message.
	 */
	public void open() {

		if (db != null) {
			Log.d(TAG, "Open DB" + db.getPageSize());
		}

		try {
			db = this.getWritableDatabase();
		} catch (Exception e) {
			throw new RuntimeException("Error al abrir la base de datos.");

		}

		Log.d(TAG, "Open DB" + db.getPageSize());
	}

	/**
	 * Dropping and recreating the table means a version change in either direction leaves it empty
	 * with the current schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.d(TAG, "onUpgrade---->" + db.getPageSize());

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_Combo_Movil);
		onCreate(db);

	}

	/**
	 * Removes every row but keeps the table, then closes the handle it opened.
	 */
	public void eliminaRegistros(){
		Log.d(TAG, "eliminaRegistros ---->");
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + TABLE_Combo_Movil );
		db.close();
    }

	// Reemplaza el contenido de la tabla con la lista de moviles
	public long poblarAllComboMovil(Movil[] json_items) {
		Log.d(TAG, " poblarAllComboMovil: ");
		// Emptying the table first makes the call a full replacement: passing 3 items leaves
		// exactly those 3 rows when every insert succeeds.
		eliminaRegistros();
		// A fresh handle is taken because eliminaRegistros closed the one it used.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Holds the row id returned by the latest insert, so the result is the row id of the last
		// element, -1 if that insert failed, or 0 for an empty array.
		long fecha = 0;

		// A null array makes Arrays.asList throw NullPointerException after the table has already
		// been emptied.
		List<Movil> items = Arrays.asList(json_items);

		for (int i = 0; i < items.size(); i++) {
			values.clear();

			Log.d(TAG, "insertado Id: " + items.get(i).getId() + " items.get(i).getCodCuenta(): " + items.get(i).getCodCuenta() + " items.get(i).getEquipoDesc(): " + items.get(i).getEquipoDesc());
			values.put(KEY_ID, items.get(i).getId());
			values.put(KEY_CodCuenta, items.get(i).getCodCuenta());
			values.put(KEY_EQUIPODESC, items.get(i).getEquipoDesc());

			fecha = db.insert(TABLE_Combo_Movil, null, values);

		}

		Log.d(TAG, "RETORNO LISTA EQUIPOS COMBO MOVIL ");
		return fecha;
	}


	// Obtiene todos Movil
	public List<Movil> getAllComboMovil() {
		// Returns an empty list when the table has no rows, with rows in SQLite's scan order.
		List<Movil> ComboMovilLists = new ArrayList<Movil>();

		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_Combo_Movil;

		Log.d(TAG, selectQuery);

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		Log.d(TAG, ">>>>>> getAllEquipoActivar tot registros : " + cursor.getCount());
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Movil  comboMovil = new Movil();
				comboMovil.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				comboMovil.setCodCuenta(cursor.getInt(cursor.getColumnIndex(KEY_CodCuenta)));
				comboMovil.setEquipoDesc(cursor.getString(cursor.getColumnIndex(KEY_EQUIPODESC)));
				// Adding contact to list
				ComboMovilLists.add(comboMovil);
			} while (cursor.moveToNext());
		}

		cursor.close();
		// return contact list
		return ComboMovilLists;
	}

}
