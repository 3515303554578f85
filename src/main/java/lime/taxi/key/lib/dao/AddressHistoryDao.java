/*
 * Room access to the addresshistory table. Single deletes and all lookups are limited to one
 * configId.
 */
package lime.taxi.key.lib.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

/**
 * The address history of each district, newest first.
 */
@Dao
public interface AddressHistoryDao {
    @Insert
    void insert(AddressHistory addressHistory);

    @Query("DELETE FROM addresshistory where idx = :idx and configId = :configId")
    void delete(String idx, Integer configId);

    /**
     * Clears the history of every district, unlike delete.
     */
    @Query("DELETE FROM addresshistory")
    void deleteAll();

    /**
     * Newest first by createtime; the list is empty when the district has no history.
     */
    @Query("SELECT * FROM addresshistory where configId = :configId order by createtime desc")
    List<AddressHistory> getAll(Integer configId);

    /**
     * Null when no row has this idx in the district.
     */
    @Query("SELECT * FROM addresshistory where idx = :idx and configId = :configId")
    AddressHistory getFromIdx(String idx, Integer configId);
}
