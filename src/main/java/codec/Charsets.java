package codec;

import java.nio.charset.Charset;

/**
 * Shared Charset constants. Every Java platform must support these three, so the lookups succeed
 * when the class loads.
 */
public abstract class Charsets {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final Charset US_ASCII = Charset.forName("US-ASCII");
    public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
}
