package lime.taxi.key.lib.dao.addressbase;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import app.session.TaxiSessionManager;

/**
 * A row of the address history (Room): the address as JSON, its key, the user's description and
 * favourite mark, the creation time (epoch ms as text) and the district it belongs to.
 */
@Entity(primaryKeys = {"idx", "configId"})
public class AddressHistory {
    @NonNull
    private String idx;
    private String description;
    private boolean isFavorited;
    private String json;
    private String createtime;
    private int configId;

    /**
     * A new row of the current district.
     */
    @Ignore
    public AddressHistory() {
        this("", null, false, null, null, TaxiSessionManager.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx());
    }

    public AddressHistory(@NonNull String idx, String description, boolean isFavorited, String json, String createtime, int configId) {
        this.idx = idx;
        this.description = description;
        this.isFavorited = isFavorited;
        this.json = json;
        this.createtime = createtime;
        this.configId = configId;
    }

    @NonNull
    public String getIdx() {
        return idx;
    }

    public void setIdx(@NonNull String idx) {
        this.idx = idx;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getConfigId() {
        return configId;
    }
}
