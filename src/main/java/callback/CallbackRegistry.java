/*
 * Contract for registering an ObjectEncoder against a class; register returns a CallbackRegistry.
 */
package callback;

import com.google.firebase.encoders.ObjectEncoder;

public interface CallbackRegistry {
    CallbackRegistry register(Class cls, ObjectEncoder serviceDescriptor);
}
