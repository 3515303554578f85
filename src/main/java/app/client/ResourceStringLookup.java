/*
 * Looks up string resources by name in the package that owns the Play services common resources.
 */
package app.client;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.R;

public class ResourceStringLookup {
    private final Resources resources;
    private final String packageName;

    public ResourceStringLookup(Context context) {
        Preconditions.checkNotNull(context);
        this.resources = context.getResources();
        // The package name is taken from a known resource id, so later getIdentifier calls search
        // that package rather than the caller's.
        this.packageName = this.resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    public String getStringByName(String name) {
        int identifier = this.resources.getIdentifier(name, "string", this.packageName);
        // getIdentifier returns 0 when no string of that name exists; that case gives null instead
        // of reaching getString.
        if (identifier == 0) {
            return null;
        }
        return this.resources.getString(identifier);
    }
}
