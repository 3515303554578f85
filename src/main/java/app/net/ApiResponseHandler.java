package app.net;

import b9.a_2;
import b9.h_2;
import b9.j_2;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import u8.g_2;

/**
 * Codes 418 and 420 are handled here. Every other code goes to delegate.
 */
public class ApiResponseHandler implements h_2 {

    private final a_2 delegate = new a_2();
    private final ObjectMapper mapper;

    public ApiResponseHandler(ObjectMapper objectMapper) {
        mapper = objectMapper;
    }

    @Override
    public boolean do__2(g_2 response) throws IOException {
        switch (response.throw_()) {
            case 420: {
                return true;
            }
            case 418: {
                return true;
            }
        }
        return delegate.do__2(response);
    }

    @Override
    public void if__2(g_2 response) throws IOException {
        if (response.throw_() == 418) {
            throw new WrongAPIProtocolVersionException("Неправильная версия протокола. " + response.f());
        } else if (response.throw_() != 420) {
            delegate.if__2(response);
        } else {
            try {
                throw new WrappedPublicException(mapper.readValue(response.do__2(),
                        PublicException.class));
            } catch (JsonProcessingException ex) {
                throw new j_2("Can't parse json result", ex);
            }
        }
    }
}
