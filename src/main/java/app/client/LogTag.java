/*
 * Holds a log tag and an optional suffix. The constructors reject a null tag or one longer than 23
 * characters, and an empty suffix is stored as null.
 */
package app.client;

public final class LogTag {

    private final String tag;
    private final String suffix;

    public LogTag(String tag) {
        this(tag, null);
    }

    public LogTag(String tag, String suffix) {
        Preconditions.checkNotNullWithMessage(tag, "log tag cannot be null");
        Preconditions.checkArgumentFormat(tag.length() <= 23, "tag \"%s\" is longer than the %d character maximum", tag, 23);
        this.tag = tag;
        if(suffix != null && suffix.length() > 0) {
            this.suffix = suffix;
        } else {
            this.suffix = null;
        }

    }

}
