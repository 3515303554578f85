/*
 * Writes the head line of an HTTP request for HttpCore's message writer, which then writes the
 * headers; the message is cast to HttpRequest, so any other message type fails with
 * ClassCastException.
 */
package app.http2;

import java.io.IOException;

import org.apache.http.HttpMessage;
import org.apache.http.HttpRequest;
import org.apache.http.impl.io.AbstractMessageWriter;
import org.apache.http.io.SessionOutputBuffer;
import org.apache.http.message.LineFormatter;

public class RequestLineWriter extends AbstractMessageWriter {

    public RequestLineWriter(SessionOutputBuffer buffer, LineFormatter formatter) {
        super(buffer, formatter);
    }

    @Override
    protected void writeHeadLine(HttpMessage message) throws IOException {
        lineFormatter.formatRequestLine(lineBuf, ((HttpRequest)message).getRequestLine());
        sessionBuffer.writeLine(lineBuf);
    }
}
