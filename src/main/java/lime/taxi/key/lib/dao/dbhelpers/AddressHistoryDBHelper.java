/*
 * Opens the SQLite address history that predates Room as one lazily created, process-wide helper.
 * getLastAddressList turns each row's stored JSON back into a LimeAddress and pairs it with the
 * row's description and favourite flag. deleteAll empties the table but keeps it.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;

/**
 * The address history as it was kept before Room (database Settings.ADDRESS_DB_NAME): addresses of
 * the service's own base, stored as StoreSerializedLimeAddress JSON. Read once to move it to Room.
 */
public class AddressHistoryDBHelper extends SQLiteOpenHelper {
	private static final String TABLE_NAME = "addresshistory";

	/**
	 * Shared by every caller; the synchronized getInstance creates at most one helper even when
	 * threads race.
	 */
	private static AddressHistoryDBHelper instance;

	public static synchronized AddressHistoryDBHelper getInstance() {
		if (instance == null) {
			instance = new AddressHistoryDBHelper();
		}
		return instance;
	}

	private AddressHistoryDBHelper() {
		// Version 1 with an empty onUpgrade means the schema created in onCreate is never
		// migrated.
		super(ClientApplication.getInstance(), Settings.ADDRESS_DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// createtime is an integer column, so the sort in getLastAddressList is numeric.
		db.execSQL("create TABLE " + TABLE_NAME + " (json TEXT, description TEXT, isfavorited integer, createtime integer);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Newest first. A row whose JSON does not parse throws.
	 */
	public List<HistoryAddressRec> getLastAddressList() throws Exception {
		List<HistoryAddressRec> list = new ArrayList<>();
		ObjectMapper mapper = new ObjectMapper();
		// try-with-resources closes the cursor even when a row fails to parse midway.
		try (Cursor c = getReadableDatabase().rawQuery("select json, description, isfavorited from " + TABLE_NAME + " order by createtime desc", null)) {
			while (c.moveToNext()) {
				// A malformed JSON row makes readValue throw, so the caller gets no list at all,
				// not a partial one.
				StoreSerializedLimeAddress stored = mapper.readValue(c.getString(0), StoreSerializedLimeAddress.class);
				LimeAddress address = LimeAddress.factory.create(stored.getRespAddressInfo(), ((SerializedLimeAddress) stored.getSerializedAddress()).getComment());
				// Any nonzero isfavorited value counts as favourite, so 1 gives true and 0 gives
				// false.
				list.add(new HistoryAddressRec(address, c.getString(1), c.getInt(2) != 0));
			}
		}
		return list;
	}

	public void deleteAll() {
		// A null where clause deletes every row; the table itself stays.
		getWritableDatabase().delete(TABLE_NAME, null, null);
	}
}
