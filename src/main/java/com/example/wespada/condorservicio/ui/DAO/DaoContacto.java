/*
 * Stores contacts in the contacto table of the DBContactos database, treating the rut column as
 * the working key: updates, deletes, the existence check and single lookups all match on rut,
 * while id is an autoincrement row id. addContactoDetail writes every field, updateEntry rewrites
 * only name, phone and email, and the read methods map rows back to Contacto with different
 * coverage. getPersona and getAllPersonaList fill every field, while searchContact fills only the
 * id and text fields. Changing the version constant empties the table but leaves its schema as it
 * was.
 */
package com.example.wespada.condorservicio.ui.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.wespada.condorservicio.modelo.Contacto;

import java.util.ArrayList;
import java.util.List;

public class DaoContacto extends SQLiteOpenHelper {

	// Database
	public static String TAG = "contactos";
	private SQLiteDatabase db = null;
	/**
	 * Raising this runs onUpgrade, which only deletes rows, so a column added to
	 * CREATE_TABLE_Contacto would not reach a database that already exists.
	 */
	private static final int DATABASE_VERSION = 28;
	public static String DATABASE_NAME = "DBContactos";
	private static final String TABLE_contacto = "contacto";


	// Contacts Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_RUT = "rut";
	private static final String KEY_NAME = "nombre";
	private static final String KEY_PHONENUMBER = "telefono";
	private static final String KEY_email = "email";
	private static final String KEY_pass = "pass";
	private static final String KEY_NOM_ICONO = "nom_icono";

	/**
	 * These columns through tot_contactos are declared TEXT but are read back with getInt.
	 */
	private static final String KEY_NIVEL = "nivel";
	private static final String KEY_COD_GRUPO = "cod_grupo";
	private static final String KEY_COD_FAMILIA = "cod_familia";
	private static final String KEY_COD_COMUNAL = "cod_comunal";
	private static final String KEY_COD_REGIONAL = "cod_regional";
	private static final String KEY_TOT_CONTACTOS = "tot_contactos";
	private static final String KEY_REG_EDITABLE = "reg_editable";


	/**
	 * rut carries no UNIQUE constraint, so the same rut can be inserted twice, and the rut-based
	 * update and delete then act on every matching row.
	 */
	private static final String CREATE_TABLE_Contacto = "CREATE TABLE "
			+ TABLE_contacto + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_RUT + " TEXT,"
			+ KEY_NAME + " TEXT,"
			+ KEY_PHONENUMBER + " TEXT,"
			+ KEY_email + " TEXT,"
			+ KEY_pass + " TEXT,"
			+ KEY_NOM_ICONO + " TEXT,"
			+ KEY_NIVEL + " TEXT,"
			+ KEY_COD_GRUPO + " TEXT,"
			+ KEY_COD_FAMILIA + " TEXT,"
			+ KEY_COD_COMUNAL + " TEXT,"
			+ KEY_COD_REGIONAL + " TEXT,"
			+ KEY_TOT_CONTACTOS + " TEXT,"
			+ KEY_REG_EDITABLE + " INTEGER);";

	public DaoContacto(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Removes all rows; with AUTOINCREMENT, later inserts keep counting from the highest id used
	 * before instead of restarting at 1.
	 */
	public void eliminaRegistros(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + TABLE_contacto);
		db.close();
	}
	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.d("mho", "onCreate---->" + db.getPageSize());

		db.execSQL(CREATE_TABLE_Contacto);

	}

	/**
	 * Keeps a writable handle in the db field and turns any opening failure into a
	 * RuntimeException with a fixed message.
	 */
	public void open() {
		try {
			db = this.getWritableDatabase();
		} catch (Exception e) {
			throw new RuntimeException("Error al abrir la base de datos.");

		}
	}

	/**
	 * Only rows are removed, so the existing table structure survives the version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.d(TAG, "onUpgrade---->" + db.getPageSize());

		// Vacia la tabla sin recrearla
		db.execSQL("delete from " + TABLE_contacto );

	}

	// Adding new contact
	public long addContactoDetail(Contacto contacto) {
		// id is not put, so SQLite assigns the next autoincrement value; the result is the new row
		// id, or -1 if the insert fails.
		SQLiteDatabase db = this.getWritableDatabase();
		long fecha = 0;
		ContentValues values = new ContentValues();
		values.put(KEY_RUT, contacto.getRut());
		values.put(KEY_NAME, contacto.getNombre());
		values.put(KEY_PHONENUMBER, contacto.getTelefono());
		values.put(KEY_email, contacto.getEmail());
		values.put(KEY_pass, contacto.getPass());
		values.put(KEY_NOM_ICONO, contacto.getNom_icono());
		values.put(KEY_NIVEL, contacto.getNivel());
		values.put(KEY_COD_GRUPO, contacto.getCod_grupo());
		values.put(KEY_COD_FAMILIA, contacto.getCod_familia());
		values.put(KEY_COD_COMUNAL, contacto.getCod_comunal());
		values.put(KEY_COD_REGIONAL, contacto.getCod_regional());
		values.put(KEY_TOT_CONTACTOS, contacto.getTot_contactos());
		values.put(KEY_REG_EDITABLE, contacto.getReg_editable());
		// Inserting Row
		fecha = db.insert(TABLE_contacto, null, values);
		Log.d(TAG, "addContactoDetail: " + db.getPageSize());

		return fecha;
	}


	/**
	 * Changes only name, phone and email on rows whose rut matches and returns how many rows
	 * changed, 0 when the rut is not stored.
	 */
	public int updateEntry(Contacto persona) {

		// updating row
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, persona.getNombre());
		values.put(KEY_PHONENUMBER, persona.getTelefono());
		values.put(KEY_email, persona.getEmail());

		Log.d("daoNewEmail", "ini updateEntry id: " + persona.getId() + " nom: " + persona.getNombre());
		Log.d("daoNewEmail", "persona.getRut(): " + persona.getRut());

		// A null rut becomes the text "null" through String.valueOf and therefore matches only
		// rows holding that literal text.
		return db.update(TABLE_contacto, values, KEY_RUT + " = ?", new String[] { String.valueOf(persona.getRut()) });

	}

	/**
	 * Deletes every row with the given rut; nothing reports how many were removed.
	 */
	public void deleteEntry(String idstr) {
		Log.d("eli_contacto", "rut: " + idstr);
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_contacto, KEY_RUT + " = ?", new String[] { String.valueOf(idstr) });
		Log.d("eli_contacto", "rut2: " + idstr);

	}

	// Indica si existe un contacto con el rut dado (1) o no (0)
	public int getExisteContacto(String rut) {
		// Returns 1 as soon as any row matches, so two rows with the same rut still give 1;
		// walking the remaining rows does not change the result.
		String selectQuery = "SELECT  * FROM " + TABLE_contacto + " WHERE " +  KEY_RUT + " = ?";
		Log.d(TAG, selectQuery);

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(rut) });

		int existe = 0;
		if (cursor.moveToFirst()) {
			existe =  1;
			while (cursor.moveToNext()) {
			}
		}
		cursor.close();
		return existe;

	}

	// Getting persona
	public Contacto getPersona(String rut) {
		// Returns the first matching row or null when none match; the returned object's id is
		// never set.
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_contacto + " WHERE " +  KEY_RUT + " = ?";
		Log.d(TAG, selectQuery);

		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(rut) });

		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		Contacto persona = new Contacto();
		persona.setRut(cursor.getString(cursor.getColumnIndex(KEY_RUT)));
		persona.setTelefono(cursor.getString(cursor.getColumnIndex(KEY_PHONENUMBER)));
		persona.setNombre(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
		persona.setEmail(cursor.getString(cursor.getColumnIndex(KEY_email)));
		persona.setPass(cursor.getString(cursor.getColumnIndex(KEY_pass)));
		persona.setNom_icono(cursor.getString(cursor.getColumnIndex(KEY_NOM_ICONO)));

		// These TEXT columns are converted to int on read, mirroring getAllPersonaList.
		persona.setNivel(cursor.getInt(cursor.getColumnIndex(KEY_NIVEL)));
		persona.setCod_grupo(cursor.getInt(cursor.getColumnIndex(KEY_COD_GRUPO)));
		persona.setCod_familia(cursor.getInt(cursor.getColumnIndex(KEY_COD_FAMILIA)));
		persona.setCod_comunal(cursor.getInt(cursor.getColumnIndex(KEY_COD_COMUNAL)));
		persona.setCod_regional(cursor.getInt(cursor.getColumnIndex(KEY_COD_REGIONAL)));
		persona.setTot_contactos(cursor.getInt(cursor.getColumnIndex(KEY_TOT_CONTACTOS)));
		persona.setReg_editable(cursor.getInt(cursor.getColumnIndex(KEY_REG_EDITABLE)));
		cursor.close();

		return persona;
	}


	/**
	 * Substring match on the name: "an" matches both "Juan" and "Ana", and an empty argument
	 * becomes "%%", matching every non-null name. Any % or _ inside nom_cont also acts as a
	 * wildcard.
	 */
	public List<Contacto> searchContact(String nom_cont) {
		List<Contacto> personaList = new ArrayList<Contacto>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_contacto + " WHERE " + KEY_NAME
				+ " LIKE ?";

		Log.d(TAG, selectQuery);

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + nom_cont + "%" });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Contacto persona = new Contacto();
				// Fields are assigned directly and only id and text columns are copied, so nivel,
				// the cod_ codes, tot_contactos and reg_editable keep the Contacto defaults.
				persona.id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
				persona.rut = cursor.getString(cursor.getColumnIndex(KEY_RUT));
				persona.telefono = cursor.getString(cursor.getColumnIndex(KEY_PHONENUMBER));
				persona.nombre = cursor.getString(cursor.getColumnIndex(KEY_NAME));
				persona.email = cursor.getString(cursor.getColumnIndex(KEY_email));
				persona.pass = cursor.getString(cursor.getColumnIndex(KEY_pass));
				persona.nom_icono = cursor.getString(cursor.getColumnIndex(KEY_NOM_ICONO));

				// Adding contact to list
				personaList.add(persona);
			} while (cursor.moveToNext());
		}

		cursor.close();
		// return contact list
		return personaList;
	}

	// Obtiene todos persona
	public List<Contacto> getAllPersonaList() {
		// Returns an empty list when the table is empty; otherwise every column is copied except
		// the table id.
		List<Contacto> PersonaLists = new ArrayList<Contacto>();

		String selectQuery = "SELECT  * FROM " + TABLE_contacto;

		Log.d(TAG, selectQuery);

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			int incre_id = 0;
			do {
				Contacto contacto = new Contacto();

				// El id asignado es correlativo, no el de la tabla
				incre_id = incre_id +1;
				// Three rows stored with ids 4, 7 and 9 come back numbered 1, 2 and 3, so these
				// ids cannot locate rows; rut-based methods are the way back to a row.
				contacto.setId(incre_id);

				contacto.setRut(cursor.getString(cursor.getColumnIndex(KEY_RUT)));
				contacto.setTelefono(cursor.getString(cursor.getColumnIndex(KEY_PHONENUMBER)));
				contacto.setNombre(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				contacto.setEmail(cursor.getString(cursor.getColumnIndex(KEY_email)));
				contacto.setPass(cursor.getString(cursor.getColumnIndex(KEY_pass)));
				contacto.setNom_icono(cursor.getString(cursor.getColumnIndex(KEY_NOM_ICONO)));

				contacto.setNivel(cursor.getInt(cursor.getColumnIndex(KEY_NIVEL)));
				contacto.setCod_grupo(cursor.getInt(cursor.getColumnIndex(KEY_COD_GRUPO)));
				contacto.setCod_familia(cursor.getInt(cursor.getColumnIndex(KEY_COD_FAMILIA)));
				contacto.setCod_comunal(cursor.getInt(cursor.getColumnIndex(KEY_COD_COMUNAL)));
				contacto.setCod_regional(cursor.getInt(cursor.getColumnIndex(KEY_COD_REGIONAL)));
				contacto.setTot_contactos(cursor.getInt(cursor.getColumnIndex(KEY_TOT_CONTACTOS)));
				contacto.setReg_editable(cursor.getInt(cursor.getColumnIndex(KEY_REG_EDITABLE)));
				// Adding contact to list
				PersonaLists.add(contacto);
			} while (cursor.moveToNext());
		}

		// return contact list

		return PersonaLists;
	}
}
