/*
 * Holds a single notification counter pair (alarm id, count) in the Contador_Notificacion table of
 * the DBNotificacion database. InsertarRegistroTablaContadorNotificaciones deletes all rows before
 * inserting, so after a successful call the table holds only the new pair. getValorContador reads
 * the count from the last row and gives 0 for an empty table, getTotalRegistroDDBB reports the row
 * count, and ListarContNotificaciones only writes rows to the log. A version change empties the
 * table without recreating it.
 */
package com.example.wespada.condorservicio.ui.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DaoContadorNotificaciones extends SQLiteOpenHelper {

	// Database
	public static Context micontext;
	public static String TAG = "tag_DaoContadorNotificaciones";
	private SQLiteDatabase db = null;
	private static final int DATABASE_VERSION = 2;
	public static String DATABASE_NAME = "DBNotificacion";
	private static final String TABLE_Contador_Notificacion = "Contador_Notificacion";

	// Columnas de la tabla
	private static final String KEY_ALARMA = "id_alarma";
	private static final String KEY_CONTADOR = "contador";

	/**
	 * No key or constraint exists, so the one-row state depends entirely on delete-before-insert
	 * in InsertarRegistroTablaContadorNotificaciones.
	 */
	private static final String CREATE_TABLE_Contador_Notificaciones = "CREATE TABLE "
			+ TABLE_Contador_Notificacion + "(" + KEY_ALARMA + " INTEGER ,"
			+ KEY_CONTADOR + " INTEGER );";

	public DaoContadorNotificaciones(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_Contador_Notificaciones);
		Log.e(TAG, "onCreate---->" + db);
	}

	/**
	 * Deletes rows but keeps the table, so schema changes in CREATE_TABLE_Contador_Notificaciones
	 * are not applied to an existing database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("delete from " + TABLE_Contador_Notificacion );
		Log.d(TAG, "onUpgrade---->" + db.getPageSize());
	}

	//Obtiene la Cantidad de registros q existe en la tabla Contador_Notificacion
	public long getTotalRegistroDDBB(){

		// The count is the cursor size of a full-table SELECT, for example 1 after a single insert
		// and 0 after eliminaRegistros.
		long contador;

		String selectQuery = "SELECT  * FROM " + TABLE_Contador_Notificacion;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		contador = cursor.getCount();

		return contador;

	}

	//Obtiene De la Base de datos local el valor actual del contador para asignar un nuevo valor
	public long getValorContador(){

		long fecha = 0;

		String selectQuery = "SELECT  * FROM " + TABLE_Contador_Notificacion;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		int micontador = 0;

		// Starting at the last row makes moveToNext fail right away, so only the last row is read:
		// a stored count of 5 returns 5, and an empty table returns 0.
		if (cursor.moveToLast()) {
			do {
				micontador = cursor.getInt(cursor.getColumnIndex(KEY_CONTADOR));
				Log.e(TAG, ":::::: getValorContador DDBB Local  ::::::: ");
				Log.e(TAG, "micontador: " + micontador);

			} while (cursor.moveToNext());
		}


		fecha = micontador;

		return fecha;

	}

	//LISTA el id_alarma y contador en la tabla Contador_Notificacion en local
	public void ListarContNotificaciones(){

		// Only logs each alarm id and count; nothing is returned.
		String selectQuery = "SELECT  * FROM " + TABLE_Contador_Notificacion;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		int contador = 0;
		int id_alarma = 0;


		if (cursor.moveToFirst()) {
			do {
				id_alarma = cursor.getInt(cursor.getColumnIndex(KEY_ALARMA));
				contador = cursor.getInt(cursor.getColumnIndex(KEY_CONTADOR));
				Log.e(TAG, ":::::: ListarContNotificaciones DDBB Local  ::::::: ");
				Log.e(TAG, "miid_alarma: " + id_alarma);
				Log.e(TAG, "micontador: " + contador);
			} while (cursor.moveToNext());
		}
	}

	// Reemplaza el registro de la tabla por uno nuevo
	public long InsertarRegistroTablaContadorNotificaciones(int id_alarma, int contador) {

		SQLiteDatabase db = this.getWritableDatabase();
		long fecha = 0;

		// Clearing first leaves one row: a call with (12, 3) stores just 12 and 3, and
		// getValorContador then returns 3.
		eliminaRegistros();

		ContentValues values = new ContentValues();
		values.put(KEY_ALARMA, id_alarma);
		values.put(KEY_CONTADOR, contador);

			// Returns the new row id, or -1 when the insert fails.
			fecha = db.insert(TABLE_Contador_Notificacion, null, values);

			db.close(); // Closing database connection

		return fecha;
	}

	//ELIMINA los registros existentes en la tabla Contador_Notificacion en local
	public void eliminaRegistros(){
		// Removes every row while keeping the table in place.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + TABLE_Contador_Notificacion);
    }

}
