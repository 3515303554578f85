/*
 * Stores the user's address history in a Room table keyed per district, converting addresses to
 * JSON on insert and back to Address objects on load. computeKey gives each address a string key
 * so updateHistory can delete and re-insert the same entry, refreshing its time. The singleton, on
 * first creation, copies entries from the older history database once, guarded by a
 * shared-preferences flag. Loading checks every entry against the configured address base type,
 * and the first mismatch wipes the whole history.
 */
package lime.taxi.key.lib.ngui.address.provider;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.session.TaxiSessionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.addressbase.AddressHistory;
import lime.taxi.key.lib.dao.dbhelpers.AddressHistoryDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.RoomAddressDatabase;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.LimeBuildingAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedLimeAddress;
import lime.taxi.key.lib.ngui.utils.AddressBaseType;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedMapAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class AddressHistoryProvider {

	private static AddressHistoryProvider instance;

	/**
	 * Keys differ per address kind: Lime addresses use the idx and type of their serialized form,
	 * Yandex the area line plus street-building, Google the region plus street address, Custom and
	 * Map the latitude text followed by the longitude text, e.g. 55.75 and 37.62 give
	 * "55.7537.62". Any other kind gets "", so all such addresses share one key.
	 */
	public static String computeKey(HistoryAddressRec rec) {
		if (rec.getAddress() instanceof LimeAddress) {
			return String.valueOf(((SerializedLimeAddress) rec.getAddress().toSerialized()).getIdx() + rec.getAddress().toSerialized().getType());
		} else if (rec.getAddress() instanceof YandexAddress) {
			YandexAddress address = (YandexAddress) rec.getAddress();
			return address.getAreaLine() + address.getStreetBuilding();
		} else if (rec.getAddress() instanceof GoogleAddress) {
			GoogleAddress address = (GoogleAddress) rec.getAddress();
			return address.getRegionAddress() + address.getStreetAddress();
		} else if (rec.getAddress() instanceof CustomAddress) {
			CustomAddress address = (CustomAddress) rec.getAddress();
			return String.valueOf(address.getLatitude()) + String.valueOf(address.getLongitude());
		} else if (rec.getAddress() instanceof MapAddress) {
			MapAddress address = (MapAddress) rec.getAddress();
			return String.valueOf(address.getLatitude()) + String.valueOf(address.getLongitude());
		}
		return "";
	}

	/**
	 * instance is assigned before migrateOldHistory runs because the migration inserts through
	 * instance; the migration thus runs only when the singleton is first built in a process.
	 */
	public static AddressHistoryProvider getInstance() {
		if (instance == null) {
			instance = new AddressHistoryProvider();
			migrateOldHistory();
		}
		return instance;
	}

	/**
	 * Migration runs while the "copyOldHistory" flag is false. With a LimeAddressProvider every
	 * old entry is copied unchanged; otherwise only LimeBuildingAddress entries are rebuilt as
	 * Yandex or Google addresses from their coordinates, the two lines of their address info, kind
	 * "house" and their comment, and all other entries are dropped. The old database is deleted
	 * and the flag set true only after the loop; any exception is logged and leaves the flag
	 * false, so migration is retried on the next process start.
	 */
	private static void migrateOldHistory() {
		Settings settings = TaxiSessionManager.getInstance().getSettings();
		if (settings.readObjectFromSharedPreferences("copyOldHistory", Boolean.class) == null) {
			// A missing flag is stored as FALSE first, so the read below unboxes a real value
			// instead of null.
			settings.writeObjectToSharedPreferences("copyOldHistory", Boolean.FALSE);
		}
		if (!settings.readObjectFromSharedPreferences("copyOldHistory", Boolean.class)) {
			try {
				List<HistoryAddressRec> addressList = AddressHistoryDBHelper.getInstance().getLastAddressList();

				for (HistoryAddressRec address : addressList) {
					if (settings.getAddressProvider() instanceof LimeAddressProvider) {
						instance.insertHistory(new HistoryAddressRec(address.getAddress(), address.getDescription(), address.isFavorited()));
					} else if (address.getAddress() instanceof LimeBuildingAddress) {
						LimeAddress building = (LimeBuildingAddress) address.getAddress();
						String street = building.getAddressInfo().getFirstLine();
						String house = building.getAddressInfo().getSecondLine();
						if (TaxiSessionManager.getInstance().getSettings().getAddressProvider() instanceof YandexAddressProvider) {
							instance.insertHistory(
								new HistoryAddressRec(new YandexAddress(
									building.getAddressInfo().getCoords().getLat(), building.getAddressInfo().getCoords().getLon(), "house", null, null, house,
									street, null, null, building.getComment()), address.getDescription(), address.isFavorited()
								));
						} else if (TaxiSessionManager.getInstance().getSettings().getAddressProvider() instanceof GoogleAddressProvider) {
							instance.insertHistory(
								new HistoryAddressRec(new GoogleAddress(
									building.getAddressInfo().getCoords().getLat(), building.getAddressInfo().getCoords().getLon(), "house", null, null, house,
									street, null, null, building.getComment()), address.getDescription(), address.isFavorited()
								));
						}
					}
				}
				ClientApplication.getInstance().deleteDatabase(Settings.ADDRESS_DB_NAME);
				AddressHistoryDBHelper.getInstance().deleteAll();
				settings.writeObjectToSharedPreferences("copyOldHistory", Boolean.TRUE);
			} catch (Exception e) {
				Log.e("copyOldHistory", e.toString());
			}
		}
	}

	/**
	 * With a raw database handle all rows of the addresshistory table are deleted directly;
	 * otherwise the Room DAO clears them.
	 */
	private void clearHistory(SupportSQLiteDatabase store) {
		if (store != null) {
			store.delete("addresshistory", null, null);
		} else {
			RoomAddressDatabase.getInstance().addressHistoryDao().deleteAll();
		}
	}

	/**
	 * The row gets its key from computeKey, creation time as epoch milliseconds in text, and the
	 * JSON of toStoreSerialized. If JSON writing fails the error is logged and the row is still
	 * inserted without JSON.
	 */
	public void insertHistory(HistoryAddressRec rec) {
		AddressHistory addressHistory = new AddressHistory();
		ObjectMapper objMapper = new ObjectMapper();
		addressHistory.setIdx(computeKey(rec));
		addressHistory.setDescription(rec.getDescription());
		addressHistory.setFavorited(rec.isFavorited());
		addressHistory.setCreatetime(Long.toString(Calendar.getInstance().getTime().getTime()));
		try {
			String address = objMapper.writeValueAsString(rec.getAddress().toStoreSerialized());
			addressHistory.setJson(address);
		} catch (JsonProcessingException e) {
			Log.e("writeToJson", e.toString());
		}
		RoomAddressDatabase.getInstance().addressHistoryDao().insert(addressHistory);
	}

	/**
	 * Only rows of the current district are read. Rows whose JSON fails to parse are logged and
	 * skipped, and rows of unrecognised kinds produce no address and are skipped too.
	 */
	public List<HistoryAddressRec> loadHistory() {
		List<HistoryAddressRec> loadedData = new ArrayList<>();
		ObjectMapper objMapper = new ObjectMapper();
		List<AddressHistory> list = RoomAddressDatabase.getInstance().addressHistoryDao().getAll(TaxiSessionManager.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx());
		for (AddressHistory addressHistory: list) {
			try {
				StoreSerializedAddress addressJSON = objMapper.readValue(addressHistory.getJson(), StoreSerializedAddress.class);
				Address address = null;
				// The store argument is null, so a disallowed entry clears the history through the
				// Room DAO.
				if (isAddressAllowed(addressJSON.getSerializedAddress(), null)) {
					if (addressJSON instanceof StoreSerializedLimeAddress) {
						StoreSerializedLimeAddress limeAddress = (StoreSerializedLimeAddress) addressJSON;
						// Lime addresses are rebuilt through the factory from the stored address
						// info and the comment of the serialized form.
						address = LimeAddress.factory.create(limeAddress.getRespAddressInfo(), ((SerializedLimeAddress)limeAddress.getSerializedAddress()).getComment());
					} else if (addressJSON.getSerializedAddress() instanceof SerializedYandexAddress) {
						address = new YandexAddress((SerializedYandexAddress)addressJSON.getSerializedAddress());
					} else if (addressJSON.getSerializedAddress() instanceof SerializedGoogleAddress) {
						address = new GoogleAddress((SerializedGoogleAddress)addressJSON.getSerializedAddress());
					} else if (addressJSON.getSerializedAddress() instanceof SerializedCustomAddress) {
						address = new CustomAddress((SerializedCustomAddress)addressJSON.getSerializedAddress());
					} else if (addressJSON.getSerializedAddress() instanceof SerializedMapAddress) {
						address = new MapAddress((SerializedMapAddress)addressJSON.getSerializedAddress());
					}
					if (address != null) {
						loadedData.add(new HistoryAddressRec(address, addressHistory.getDescription(), addressHistory.isFavorited()));
					}
				} else {
					// The first disallowed entry has already emptied the table, so loading stops
					// and returns only entries read before it.
					return loadedData;
				}
			} catch (Exception e) {
				Log.e("readFromJson", e.toString());
			}
		}
		return loadedData;
	}

	/**
	 * Lime addresses are rejected when the base type is YANDEX or GOOGLE, Yandex ones unless it is
	 * YANDEX, Google ones unless it is GOOGLE; Custom and Map addresses always pass. A rejection
	 * clears the entire history as a side effect, not just this entry.
	 */
	public boolean isAddressAllowed(SerializedAddress address, SupportSQLiteDatabase store) {
		AddressBaseType type = TaxiSessionManager.getInstance().getSettings().addressBaseType;
		if (((address instanceof SerializedLimeAddress) && (type == AddressBaseType.YANDEX || type == AddressBaseType.GOOGLE)) ||
			((address instanceof SerializedYandexAddress) && (type != AddressBaseType.YANDEX)) ||
			((address instanceof SerializedGoogleAddress) && (type != AddressBaseType.GOOGLE))) {
			clearHistory(store);
			return false;
		}
		return true;
	}

	public void removeHistory(HistoryAddressRec data) {
		String key = computeKey(data);
		// Deletes by the computed key within the current district only.
		RoomAddressDatabase.getInstance().addressHistoryDao().delete(key, TaxiSessionManager.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx());
	}

	/**
	 * An entry already stored as favorite keeps its stored description and favorite state when the
	 * incoming record has an empty description. Removing before inserting leaves one row per key
	 * and gives it a fresh creation time.
	 */
	public void updateHistory(HistoryAddressRec data) {
		String key = computeKey(data);
		AddressHistory trueData = RoomAddressDatabase.getInstance().addressHistoryDao().getFromIdx(key, TaxiSessionManager.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx());

		if (trueData != null && trueData.isFavorited() && TextUtils.isEmpty(data.getDescription())) {
			data = new HistoryAddressRec(data.getAddress(), trueData.getDescription(), true);
		}
		removeHistory(data);
		insertHistory(data);
	}

}
