/*
 * Parcelable holding a version number and a list of ConnectionOptions. It writes them as
 * safe-parcel fields 1 and 2, which ItemListCreator reads back by the same ids.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public class ItemList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ItemList> CREATOR = new ItemListCreator();
    private final int version;
    private List items;

    public ItemList(int version, List items) {
        this.version = version;
        // The list is stored as given, not copied, so addItem changes the caller's list and the
        // caller's later changes show through getItems.
        this.items = items;
    }

    public final List getItems() {
        return this.items;
    }

    public final int getVersion() {
        return this.version;
    }

    /**
     * The list is created lazily, so items may be null until the first addItem, and callers of
     * getItems must allow for null.
     */
    public final void addItem(ConnectionOptions options) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.add(options);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeIntField(parcel, 1, this.version);
        ParcelWriter.writeList(parcel, 2, this.items, false);
        ParcelWriter.writeObjectEnd(parcel, beginObjectHeader);
    }
}
