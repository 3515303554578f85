/*
 * Looks up a building of the old offline address base by id and assembles it with its street and
 * that street's city, using one query per level. It is a process-wide singleton and takes the
 * street table's names from AddressUlicaDBHelperBase.
 */
package lime.taxi.key.lib.dao.dbhelpers.old;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.old.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.old.Building;
import lime.taxi.key.lib.dao.dbhelpers.old.base.AddressBaseOpenHelper;
import lime.taxi.key.lib.dao.dbhelpers.old.base.AddressUlicaDBHelperBase;

public class AddressBuildingDBHelper extends AddressUlicaDBHelperBase {
	private static AddressBuildingDBHelper instance;

	public static synchronized AddressBuildingDBHelper getInstance() {
		if (instance == null) {
			instance = new AddressBuildingDBHelper();
		}
		return instance;
	}

	/**
	 * The building with its street and the street's city; null when the base has no such building.
	 */
	public Building getBuildingById(int idx) {
		// The readable connection comes from the shared AddressBaseOpenHelper and is reused for
		// the street lookup.
		SQLiteDatabase db = AddressBaseOpenHelper.getInstance().getReadableDatabase();
		try (Cursor c = db.rawQuery("select idx, name, ulicaid, latitude, longitude from building where idx = ?",
				new String[]{String.valueOf(idx)})) {
			if (!c.moveToFirst()) {
				return null;
			}
			// When ulicaid matches no street, the street is null, and the Building constructor
			// then leaves the city null as well.
			return new Building(c.getInt(0), c.getString(1), getUlicaById(db, c.getInt(2)), c.getDouble(3), c.getDouble(4));
		}
	}

	private BaseAddress getUlicaById(SQLiteDatabase db, int idx) {
		// The table and column names are AddressUlicaDBHelperBase constants, so they match the
		// table that AddressBaseOpenHelper creates.
		try (Cursor c = db.rawQuery("select " + IDX + ", " + NAME + ", " + CITYID + " from " + TABLE_NAME + " where " + IDX + " = ?",
				new String[]{String.valueOf(idx)})) {
			if (!c.moveToFirst()) {
				return null;
			}
			// The street query reads no coordinates, so the street gets 0, 0. Its city comes from
			// a separate query and is null when the id is unknown.
			return new BaseAddress(c.getInt(0), c.getString(1), AddressCityDBHelper.getInstance().getCityById(c.getInt(2)), 0, 0);
		}
	}
}
