/*
 * Immutable record of a client's name, package name, version and validity flag. Its getters are
 * package-private, so only code in app.client can read the fields, and with no setters each value
 * stays as the constructor received it.
 */
package app.client;

public final class ClientInfo {
    private final String name;
    private final String packageName;
    private final int version;
    private final boolean valid;

    public ClientInfo(String name, String packageName, boolean flag, int version, boolean valid) {
        this.name = name;
        this.packageName = packageName;
        this.version = version;
        this.valid = valid;
    }

    final int getVersion() {
        return version;
    }

    final String getPackageName() {
        return packageName;
    }

    final String getName() {
        return name;
    }

    final boolean isValid() {
        return valid;
    }
}
