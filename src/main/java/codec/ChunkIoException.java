package codec;

import java.io.IOException;

/**
 * Checked IOException subtype that carries only a message and no cause.
 */
public class ChunkIoException
    extends IOException {

    public ChunkIoException(final String message) {
        super(message);
    }
}
