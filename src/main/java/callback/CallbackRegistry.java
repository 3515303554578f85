package callback;

import service.ServiceDescriptor;

public interface CallbackRegistry {
    /**
     * It returns a registry, so several register calls can be chained.
     */
    CallbackRegistry register(Class cls, ServiceDescriptor serviceDescriptor);
}
