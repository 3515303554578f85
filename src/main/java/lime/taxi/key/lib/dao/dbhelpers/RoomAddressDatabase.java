package lime.taxi.key.lib.dao.dbhelpers;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import lime.taxi.key.lib.dao.AddressHistoryDao;
import lime.taxi.key.lib.ngui.ClientApplication;

/**
 * The Room database of the address history (entity AddressHistory, version 1). Its implementation
 * RoomAddressDatabase_Impl and the DAO's AddressHistoryDao_Impl stand in the source as room-compiler
 * generates them, so this class carries no @Database annotation, which would make the processor
 * write them a second time.
 */
public abstract class RoomAddressDatabase extends RoomDatabase {
    public static final String DB_NAME = "roomaddress.db";

    private static RoomAddressDatabase instance;

    public static synchronized RoomAddressDatabase getInstance() {
        if (instance == null) {
            // The history is read and written from background tasks and from the UI thread.
            instance = Room.databaseBuilder(ClientApplication.getInstance(), RoomAddressDatabase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract AddressHistoryDao addressHistoryDao();
}
