/*
 * Lists the address sources LIME, YANDEX and GOOGLE. Each is tied to a string resource so that
 * toString yields its localized name.
 */
package lime.taxi.key.lib.ngui.utils;

import lime.taxi.key.lib.ngui.ClientApplication;

import app.res.StringIds;

public enum AddressBaseType {
    LIME(StringIds.addressLime), YANDEX(StringIds.addressYandex), GOOGLE(StringIds.addressGoogle);

    private int resId;

    AddressBaseType(int resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        // Resolves the resource on every call through the application singleton, so that instance
        // must exist before any name is shown.
        return ClientApplication.getInstance().getResources().getString(resId);
    }
}
