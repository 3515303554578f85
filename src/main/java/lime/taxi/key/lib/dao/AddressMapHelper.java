/*
 * Keeps the ordered list of trip addresses on the main form, keyed by single-character identifiers
 * taken in order from a string resource. Position 1 is the starting address and later positions
 * are further stops; the map is kept with contiguous keys from position 1, so delete and shrink
 * rebuild it and recalcAllFlags refreshes each entry's first, last and deletable flags. Each
 * AddressForMainForm wraps one address with its display text and validation flag. Unset slots hold
 * Address.NULL_ADDRESS and are compared by identity.
 */
package lime.taxi.key.lib.dao;

import android.content.Context;

import app.session.TaxiSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

import app.res.StringIds;

public class AddressMapHelper {

    public static class AddressForMainForm {

        Address  address;
        boolean checkFailed = false;
        /**
         * Defaults to true and stays so until recalcFlags runs with the entry's position.
         */
        boolean noDelete = true;
        boolean isFirst = false;
        boolean isLast = false;

        public AddressForMainForm(Address address) {
            this.address = address;
        }


        public Address getAddress() {
            return address;
        }

        public String getFirstLine(Context context) {
            // Identity check against the shared empty address; an unset slot shows a fixed
            // resource text instead of address text.
            if(address == Address.NULL_ADDRESS){
                return context.getString(StringIds.address_not_set);
            }
            return address.getDisplay().getFirstLine();
        }

        public String getSecondLine() {
            return address.getDisplay().getSecondLine();
        }

        public boolean isCheckFailed() {
            return checkFailed;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public boolean isLast() {
            return isLast;
        }

        public boolean isNoDelete() {
            return noDelete;
        }

        /**
         * indexInList is 1-based. Example with listSize 3: index 1 is first and not deletable,
         * index 2 is neither first nor last and deletable, index 3 is last and deletable; with
         * listSize 1 the single entry is not deletable.
         */
        public void recalcFlags(int indexInList, int listSize) {
            isFirst = (1 == indexInList);
            isLast = (indexInList == listSize);
            noDelete = ((1 == indexInList) || (listSize < 2));
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public void setCheckFailed(boolean checkFailed) {
            this.checkFailed = checkFailed;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public void setLast(boolean last) {
            isLast = last;
        }

        public void setNoDelete(boolean noDelete) {
            this.noDelete = noDelete;
        }
    }


    public static final String IDENT = "ident";


    /**
     * Each character is one slot identifier, so its length caps how many addresses the map can
     * hold.
     */
    private String  idents ;
    private Map<String, AddressForMainForm> addressMap = new HashMap<>();

    public AddressMapHelper() {
        this(null);
    }

    public AddressMapHelper(List<Address> addresses)
    {
        idents = ClientApplication.getInstance().getResources().getString(StringIds.address_idents) ;

        addressMap.clear() ;


        // No list gives a start slot and one empty destination slot; a supplied list is copied in
        // order, with any addresses beyond the identifier count dropped.
        if (addresses == null) {
            addressMap.put(getNthIdent(1), new AddressForMainForm(Address.NULL_ADDRESS)) ;
            addressMap.put(getNthIdent(2), new AddressForMainForm(Address.NULL_ADDRESS)) ;
        } else {
            for (int i = 1; i <= idents.length() && i <= addresses.size(); i++) {
                Address address = addresses.get(i - 1);
                addressMap.put(getNthIdent(i), new AddressForMainForm(address)) ;

            }
        }
        recalcAllFlags();
    }

    /**
     * num is 1-based: num 1 gives the first character; a num past the string length throws
     * StringIndexOutOfBoundsException.
     */
    public String getNthIdent(int num) {
        return idents.substring(num - 1, num);
    }

    /**
     * Appends an empty slot after the last one only when the current config allows several
     * addresses and an identifier is left; otherwise returns null and leaves the map unchanged.
     */
    public AddressForMainForm addAddress() {
        int size = addressMap.size();
        if ((TaxiSessionManager.getInstance().getSettings().getCurrentConfig().isManyAddresesEnabled()) &&
                ((size + 1) <= idents.length())) { // не добавляем больше адресов, чем есть идентификаторов
            AddressForMainForm addressForMainForm = new AddressForMainForm(Address.NULL_ADDRESS);
            addressMap.put(getNthIdent(size + 1), addressForMainForm) ;
            recalcAllFlags();
            return addressForMainForm;
        } else {
            return null;
        }
    }

    /**
     * Skips the start slot and checks every later slot, marking empty ones failed and clearing the
     * flag on filled ones; returns true if any later slot is empty.
     */
    public boolean checkAddressToAndSetCheckFailed() {
        boolean hasCheckFailed = false ;
        for (int i = 2; i <= idents.length(); i++) {
            String  nthIdent        = getNthIdent(i) ;
            AddressForMainForm addressForMainForm = addressMap.get(nthIdent);
            if (addressForMainForm != null) {
                boolean addressEmpty = addressForMainForm.address == Address.NULL_ADDRESS ;
                addressForMainForm.setCheckFailed(addressEmpty);
                hasCheckFailed = hasCheckFailed || addressEmpty ;
            }
        }
        return hasCheckFailed;
    }

    public void deleteAddress(String nthIdent) {
        addressMap.remove(nthIdent);
        // Removing a key leaves a gap, so the remaining entries are renumbered to keep positions
        // contiguous.
        reorderAddressMap();
    }

    public AddressForMainForm getAddressByIdent(String nthIdent) {
        return addressMap.get(nthIdent);
    }

    public Address getAddressFrom() {
        String key = getNthIdent(1);
        AddressForMainForm addressForMainForm = addressMap.get(key);
        // Assumes slot 1 exists; with no entry at that key this throws NullPointerException.
        return addressForMainForm.address;
    }

    /**
     * Returns addresses in slot order, empty slots included as NULL_ADDRESS.
     */
    public List<Address> getAddressList() {
        List<Address> addresses = new ArrayList<>();

        for (int i = 1; i <= idents.length(); i++) {
            AddressForMainForm addressForMainForm = addressMap.get(getNthIdent(i));
            if (addressForMainForm != null) {
                addresses.add(addressForMainForm.address);
            }
        }

        return addresses;
    }

    public List<SerializedAddress> getAddressListSerializable() {
        List<SerializedAddress> stringAddresses = new ArrayList<>();
        for (int i = 1; i <= idents.length(); i++) {
            AddressForMainForm addressForMainForm = addressMap.get(getNthIdent(i));
            if (addressForMainForm != null) {
                stringAddresses.add(addressForMainForm.address.toSerialized());
            }
        }
        return stringAddresses;

    }

    /**
     * Returns the live map; reorderAddressMap and shrinkAddressMap replace the field with a new
     * map, so a reference held from before them no longer tracks this helper.
     */
    public Map<String, AddressForMainForm> getAddressMap() {
        return addressMap;
    }

    public void recalcAllFlags() {
        // Uses the map size as the last position, which is right only while keys are contiguous
        // from slot 1.
        int size = addressMap.size();
        for (int i = 1; i <= idents.length(); i++) {
            AddressForMainForm addressForMainForm = addressMap.get(getNthIdent(i));
            if (addressForMainForm != null) {
                addressForMainForm.recalcFlags(i, size);
            }
        }
    }

    /**
     * Walks all identifier positions and moves each present entry down to the next free position.
     * Example: entries at slots 1 and 3 after a delete become slots 1 and 2.
     */
    protected void reorderAddressMap() {
        Map<String, AddressForMainForm> newMap = new HashMap<>();
        int counter = 1;
        for (int i = 1; i <= idents.length(); i++) {
            String from = getNthIdent(i);
            String to = getNthIdent(counter);
            AddressForMainForm addressForMainForm = addressMap.get(from);

            if (addressForMainForm != null) {
                newMap.put(to, addressForMainForm);
                counter++;
            }
        }

        addressMap = newMap;
        recalcAllFlags();
    }

    /**
     * Setting an address clears that slot's failed check; an unknown identifier is ignored.
     */
    public void setAddressByIdent(Address address, String nthIdent) {
        AddressForMainForm addressForMainForm = addressMap.get(nthIdent);
        if ( addressForMainForm != null ){
            addressForMainForm.setCheckFailed(false);
            addressForMainForm.setAddress(address);
        }
    }

    public void setAddressFrom (Address address)
    {
        setAddressByIdent(address,getNthIdent(1));
    }

    public void setAddressFromCheckFailed(boolean checkFailed) {
        AddressForMainForm addressForMainForm = addressMap.get(getNthIdent(1));
        if (addressForMainForm != null){
            addressForMainForm.setCheckFailed(checkFailed);
        }
    }

    /**
     * Keeps the start slot as is, drops empty later slots and compacts the rest. Example: [A,
     * empty, C] becomes [A, C].
     */
    public void shrinkAddressMap() {
        Map<String, AddressForMainForm> newMap = new HashMap<>();
        newMap.put(getNthIdent(1), addressMap.get(getNthIdent(1)));

        int counter = 2;
        // Bounding by map size covers every key because keys are contiguous from slot 1.
        for (int i = 2; i <= addressMap.size(); i++) {
            String from = getNthIdent(i);
            String to = getNthIdent(counter);
            AddressForMainForm addressForMainForm = addressMap.get(from);

            if ((addressForMainForm != null) &&
                    (addressForMainForm.address != Address.NULL_ADDRESS)){
                newMap.put(to, addressForMainForm);
                counter++;
            }
        }

        // If every destination was empty, one empty destination slot is added back so the form
        // always keeps at least two slots.
        if (newMap.size() == 1){
            newMap.put(getNthIdent(2), new AddressForMainForm(Address.NULL_ADDRESS));
        }

        addressMap = newMap;
        recalcAllFlags();
    }
}
