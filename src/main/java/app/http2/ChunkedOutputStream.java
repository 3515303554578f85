/*
 * Encodes written bytes in HTTP/1.1 chunked transfer coding over a SessionOutputBuffer: each chunk
 * is a hex length line, the data bytes and an empty line, and the stream ends with a zero-length
 * chunk and a blank line. Small writes collect in a fixed buffer until it fills or flush is
 * called, while an array write that does not fit leaves at once as one chunk together with
 * whatever was already buffered. Closing writes the end and flushes the session buffer, and a
 * write after close throws IOException.
 */
package app.http2;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.io.SessionOutputBuffer;

public class ChunkedOutputStream extends OutputStream {

    private final byte[] buffer;
    private final SessionOutputBuffer sessionBuffer;

    private int count = 0;
    /**
     * Set once the zero-length chunk is out, so later calls to writeEnd, including the one from
     * close, add nothing.
     */
    private boolean headerSent = false;
    private boolean closed = false;

    public ChunkedOutputStream(int bufferSize, SessionOutputBuffer sessionBuffer) {
        buffer = new byte[bufferSize];
        this.sessionBuffer = sessionBuffer;
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            writeEnd();
            sessionBuffer.flush();
        }
    }

    // Writes the remaining buffered data and the terminating chunk, only once.
    public void writeEnd() throws IOException {
        if (!headerSent) {
            flushBuffer();
            writeTerminator();
            headerSent = true;
        }
    }

    @Override
    public void flush() throws IOException {
        flushBuffer();
        sessionBuffer.flush();
    }

    protected void flushBuffer() throws IOException {
        if (count > 0) {
            sessionBuffer.writeLine(Integer.toHexString(count));
            sessionBuffer.write(buffer, 0, count);
            sessionBuffer.writeLine("");
            count = 0;
        }
    }

    protected void writeTerminator() throws IOException {
        sessionBuffer.writeLine("0");
        sessionBuffer.writeLine("");
    }

    // Writes the buffered bytes followed by the given data as a single chunk.
    protected void writeChunk(final byte[] b, final int off, final int len) throws IOException {
        // Buffered and new bytes share one length line, e.g. 6 buffered plus 20 new give 1a, so
        // the buffer must be written before the new array.
        sessionBuffer.writeLine(Integer.toHexString(count + len));
        sessionBuffer.write(buffer, 0, count);
        sessionBuffer.write(b, off, len);
        sessionBuffer.writeLine("");
        count = 0;
    }

    @Override
    public void write(final int b) throws IOException {
        if (closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        buffer[count] = (byte) b;
        count++;
        // Flushing as soon as the buffer fills keeps count below buffer.length, so the next
        // single-byte store has room.
        if (count == buffer.length) {
            flushBuffer();
        }
    }

    @Override
    public void write(final byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(final byte[] src, final int off, final int len) throws IOException {
        if (closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        // With >=, an array that exactly fills the space left, e.g. 10 bytes with 6 of 16 used,
        // goes out at once as one 16-byte chunk instead of being copied.
        if (len >= buffer.length - count) {
            writeChunk(src, off, len);
        } else {
            System.arraycopy(src, off, buffer, count, len);
            count += len;
        }
    }
}
