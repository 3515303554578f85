/*
 * Fetches one city of the old address base by its id through the shared readable connection, and
 * closes the cursor in every case.
 */
package lime.taxi.key.lib.dao.dbhelpers.old;

import android.database.Cursor;

import lime.taxi.key.lib.dao.addressbase.old.City;
import lime.taxi.key.lib.dao.dbhelpers.old.base.AddressBaseOpenHelper;

public class AddressCityDBHelper {
	private static AddressCityDBHelper instance;

	public static synchronized AddressCityDBHelper getInstance() {
		if (instance == null) {
			instance = new AddressCityDBHelper();
		}
		return instance;
	}

	/**
	 * Null when the base has no such city.
	 */
	public City getCityById(int idx) {
		try (Cursor c = AddressBaseOpenHelper.getInstance().getReadableDatabase().rawQuery(
				"select idx, name, latitude, longitude from city where idx = ?", new String[]{String.valueOf(idx)})) {
			// idx is the primary key, so at most one row matches; no row yields null.
			return c.moveToFirst() ? new City(c.getInt(0), c.getString(1), c.getDouble(2), c.getDouble(3)) : null;
		}
	}
}
