/*
 * Provides guard methods that throw on a failed check. State checks throw IllegalStateException,
 * argument and empty-string checks throw IllegalArgumentException, and null checks throw
 * NullPointerException. Thread checks compare the current Looper with the main looper or a
 * handler's looper.
 */
package app.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class Preconditions {

    public static void checkState(boolean bool) {

        if (! bool) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(boolean bool, Object obj) {

        if (! bool) {
            // String.valueOf turns a null message object into the text null instead of failing.
            throw new IllegalStateException(String.valueOf(obj));
        }
    }

    public static void checkArgument(boolean bool) {

        if (! bool) {
            throw new IllegalArgumentException();
        }
    }

    public static String checkNotEmptyWithMessage(String s, Object obj) {

        // TextUtils.isEmpty rejects both null and "", but a string of spaces passes.
        if (TextUtils.isEmpty(s)) {

            throw new IllegalArgumentException(String.valueOf(obj));
        }

        return s;
    }

    public static void checkStateFormat(boolean bool, String s, Object... parts) {

        if (! bool) {

            // The message is formatted only when the check fails, so passing checks cost no
            // String.format call.
            throw new IllegalStateException(String.format(s, parts));
        }
    }

    public static void checkArgumentFormat(boolean bool, String s, Object... parts) {

        if (! bool) {

            throw new IllegalArgumentException(String.format(s, parts));
        }
    }

    public static void checkNotOnMainThreadDefault() {

        checkNotOnMainThread("Must not be called on the main application thread");
    }

    public static void checkArgumentWithMessage(boolean bool, Object obj) {

        if (! bool) {

            throw new IllegalArgumentException(String.valueOf(obj));
        }
    }

    /**
     * Returns the argument so a caller can check and assign in one expression.
     */
    public static Object checkNotNull(Object obj) {

        if (obj == null) {

            throw new NullPointerException("null reference");
        }

        return obj;
    }

    public static String checkNotEmpty(String s) {

        if (TextUtils.isEmpty(s)) {

            throw new IllegalArgumentException("Given String is empty or null");
        }

        return s;
    }

    public static Object checkNotNullWithMessage(Object obj, Object msg) {

        if (obj == null) {

            throw new NullPointerException(String.valueOf(msg));
        }

        return obj;
    }

    public static void checkHandlerThread(Handler handler) {

        Looper loop = Looper.myLooper();

        // Looper identity is compared, so any thread bound to another looper, or with no looper at
        // all, fails the check.
        if (loop != handler.getLooper()) {

            String name;

            if (loop != null) {

                name = loop.getThread().getName();

            } else {

                // A thread without a looper has no looper thread name to report, so this text
                // stands in for it, giving for example: Must be called on main thread, but got
                // null current looper.
                name = "null current looper";
            }

            String threadName = handler.getLooper().getThread().getName();

            String msg =
                    (new StringBuilder
                            (String.valueOf(threadName).
                                    length() + 36 +
                                    String.valueOf(name).length())).
                            append("Must be called on ").
                            append(threadName).
                            append(" thread, but got ").
                            append(name).
                            append(".").
                            toString();

            throw new IllegalStateException(msg);
        }
    }

    /**
     * Throws msg whenever the calling thread is the main thread.
     */
    public static void checkNotOnMainThread(String msg) {

        // A thread without a looper gets null from myLooper, which never equals the main looper,
        // so such threads pass.
        boolean res = Looper.getMainLooper() == Looper.myLooper();

        if (res) {

            throw new IllegalStateException(msg);
        }
    }

    public static void checkLooper(Handler handler, String msg) {

        // Unlike checkHandlerThread, this throws only the given message and does not name the
        // threads.
        if (Looper.myLooper() != handler.getLooper()) {

            throw new IllegalStateException(msg);
        }
    }
}
