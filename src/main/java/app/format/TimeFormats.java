/*
 * Holds ready-made formatters for display: a percent format, a day, month, year, hour and minute
 * pattern in the default locale, a time-of-day format pinned to GMT, and an amount formatter built
 * from the given context.
 */
package app.format;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.currency.CurrencyFormatter;
import app.money.AmountFormatter;
import app.money.AppContext;

public class TimeFormats {

    public final Format percentFormat = NumberFormat.getPercentInstance();
    public final Format dateTimeFormat = new SimpleDateFormat("d MMM yyyyг. HH:mm", Locale.getDefault());
    public final Format timeFormat;

    public final AmountFormatter presenter;

    public TimeFormats(AppContext appContext) {
        final DateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Pinning the zone to GMT+0 makes a Date built from a millisecond count print as hours,
        // minutes and seconds since zero, e.g. 3725000 ms prints 01:02:05, rather than shifted by
        // the device's offset.
        df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        timeFormat = df;

        presenter = new CurrencyFormatter().formatFor(appContext);
    }
}
