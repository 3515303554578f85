package app.model2

/**
 * A finished run; model is the result (one of the app.model classes), or null once it has been
 * handled.
 */
class OrderFinishedState(var model: Any?) : Result2()
