package app.money;

/**
 * The currency the app shows amounts in.
 */
public enum AppContext {
    UNKNOWN,
    RUB,
    UAH,
    BYN,
    KZT
}
