/*
 * Process-wide singleton that keeps the RetryConfig with the largest timeout offered so far.
 */
package app.client;

public final class ConfigCache {
    private static final RetryConfig DEFAULT = new RetryConfig(0, false, false, 0, 0);
    private static ConfigCache instance;
    private RetryConfig value;

    private ConfigCache() {
    }

    public static synchronized ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    public RetryConfig getValue() {
        return value;
    }

    /**
     * A null argument resets the cache to the default config with every value zero or false.
     * Otherwise a new value replaces the held one only when its timeout is strictly larger: with
     * 500 held, an offer of 500 keeps the old object and an offer of 600 replaces it.
     */
    public final synchronized void setValue(RetryConfig value) {
        if (value == null) {
            this.value = DEFAULT;
        } else {
            RetryConfig retryConfig = this.value;
            if (retryConfig == null || retryConfig.getTimeout() < value.getTimeout()) {
                this.value = value;
            }
        }
    }
}
