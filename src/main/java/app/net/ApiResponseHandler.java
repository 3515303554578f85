/*
 * Decides which HTTP responses count as errors and turns them into exceptions. Statuses 418 and
 * 420 get API-specific handling, and every other status goes to Spring's default handler.
 */
package app.net;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestClientException;

public class ApiResponseHandler implements ResponseErrorHandler {

    private final DefaultResponseErrorHandler delegate = new DefaultResponseErrorHandler();
    private final ObjectMapper mapper;

    public ApiResponseHandler(ObjectMapper objectMapper) {
        mapper = objectMapper;
    }

    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        // 418 and 420 are flagged here explicitly, so handleError always receives them instead of
        // depending on the delegate's rules.
        switch (response.getRawStatusCode()) {
            case 420: {
                return true;
            }
            case 418: {
                return true;
            }
        }
        return delegate.hasError(response);
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        if (response.getRawStatusCode() == 418) {
            // Status 418 becomes WrongAPIProtocolVersionException carrying the response's status
            // text.
            throw new WrongAPIProtocolVersionException("Неправильная версия протокола. " + response.getStatusText());
        } else if (response.getRawStatusCode() != 420) {
            delegate.handleError(response);
        } else {
            try {
                // The 420 body is read as JSON into a PublicException and rethrown wrapped; other
                // IOExceptions from reading the body propagate unchanged.
                throw new WrappedPublicException(mapper.readValue(response.getBody(),
                        PublicException.class));
            } catch (JsonProcessingException ex) {
                // Malformed JSON becomes a RestClientException that keeps the parse error as its
                // cause.
                throw new RestClientException("Can't parse json result", ex);
            }
        }
    }
}
