/*
 * Builds a place of the old address base from one joined query. It then adds the city and the
 * building through their own helpers, so a missing city or building becomes null and does not drop
 * the place.
 */
package lime.taxi.key.lib.dao.dbhelpers.old;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.old.Place;
import lime.taxi.key.lib.dao.addressbase.old.PlacesCat;
import lime.taxi.key.lib.dao.dbhelpers.old.base.AddressBaseOpenHelper;

public class AddressPlaceDBHelper {
	private static AddressPlaceDBHelper instance;

	public static synchronized AddressPlaceDBHelper getInstance() {
		if (instance == null) {
			instance = new AddressPlaceDBHelper();
		}
		return instance;
	}

	/**
	 * The place with its city, building and category; null when the base has no such place.
	 */
	public Place getPlaceById(int idx) {
		SQLiteDatabase db = AddressBaseOpenHelper.getInstance().getReadableDatabase();
		// The left outer join keeps places with no category or with an unknown placescatid; the
		// icon column is then NULL.
		try (Cursor c = db.rawQuery("select p.idx, p.name, p.cityid, p.buildingid, pc.iconfilename, p.latitude, p.longitude"
				+ " from place p left outer join placescat pc on pc.idx = p.placescatid where p.idx = ?",
				new String[]{String.valueOf(idx)})) {
			if (!c.moveToFirst()) {
				return null;
			}
			// A NULL icon gives no PlacesCat at all rather than one with a null icon name.
			return new Place(c.getInt(0), c.getString(1), AddressCityDBHelper.getInstance().getCityById(c.getInt(2)),
					AddressBuildingDBHelper.getInstance().getBuildingById(c.getInt(3)),
					c.isNull(4) ? null : new PlacesCat(c.getString(4)), c.getDouble(5), c.getDouble(6));
		}
	}
}
