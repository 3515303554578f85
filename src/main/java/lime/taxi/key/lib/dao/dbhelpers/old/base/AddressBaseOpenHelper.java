/*
 * Creates the five-table schema of the old address base when the file is first opened, as one
 * process-wide helper. The street table's DDL comes from AddressUlicaDBHelperBase.CREATE_TABLE, so
 * it stays in step with the column names that helper queries use.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lime.taxi.key.lib.ngui.ClientApplication;

/**
 * The old offline address base (cities, streets, buildings and places), read by the
 * dbhelpers.old helpers.
 */
public class AddressBaseOpenHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "addressbase.db";

	private static AddressBaseOpenHelper instance;

	public static synchronized AddressBaseOpenHelper getInstance() {
		if (instance == null) {
			instance = new AddressBaseOpenHelper();
		}
		return instance;
	}

	private AddressBaseOpenHelper() {
		super(ClientApplication.getInstance(), DB_NAME, null, 1);
	}

	/**
	 * Links such as building.ulicaid and place.cityid are plain integers with no foreign-key
	 * constraint, so a dangling id is only caught as a null lookup in the helpers.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create TABLE city (idx integer primary key, name TEXT, defaultcity integer, latitude REAL, longitude REAL);");
		db.execSQL(AddressUlicaDBHelperBase.CREATE_TABLE);
		db.execSQL("create TABLE building (idx integer primary key, name TEXT, ulicaid integer, latitude REAL, longitude REAL);");
		db.execSQL("create TABLE placescat (idx integer primary key, name TEXT, iconfilename TEXT);");
		db.execSQL("create TABLE place (idx integer primary key, name TEXT, cityid integer, buildingid integer, placescatid integer, latitude REAL, longitude REAL);");
	}

	/**
	 * With version 1 and no upgrade step, the schema never changes after the first creation.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
