package codec;

import org.apache.http.MalformedChunkCodingException;

/**
 * Subclass of Apache's MalformedChunkCodingException that only adds a constructor taking a
 * message.
 */
public class MalformedChunkException
        extends MalformedChunkCodingException {

    public MalformedChunkException(final String message) {
        super(message);
    }
}
