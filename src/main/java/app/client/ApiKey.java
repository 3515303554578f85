/*
 * Holds one optional API name as a value that can be compared, hashed and turned into a Bundle.
 * DEFAULT comes from an empty Builder, and Builder never assigns its field, so keys built through
 * it carry a null name.
 */
package app.client;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;

public class ApiKey implements Api.ApiOptions.Optional, Api.ApiOptions {
    public static final ApiKey DEFAULT = builder().build();
    private final String apiName;

    ApiKey(String apiName) {
        this.apiName = apiName;
    }

    public static Builder builder() {
        return new Builder();
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        // Equality and hashing both rest only on apiName, so two keys with null names are equal
        // and hash alike.
        return ObjectUtils.equal(this.apiName, ((ApiKey) obj).apiName);
    }

    public final int hashCode() {
        return ObjectUtils.hash(this.apiName);
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        String str = this.apiName;
        // A null name leaves the Bundle empty rather than storing an entry under "api".
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    public static class Builder {
        private String apiName;

        Builder() {
        }

        public ApiKey build() {
            return new ApiKey(this.apiName);
        }
    }
}
