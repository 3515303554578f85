/*
 * Jackson deserializer that parses a JSON string in the yyyy-MM-dd HH:mm:ss form into a Date in
 * the default time zone, the pattern DateSerializer writes.
 */
package app.geo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer
	extends JsonDeserializer
{
	static String datePattern = "yyyy-MM-dd HH:mm:ss";

	@Override
	public Date deserialize(JsonParser jp, DeserializationContext ctxt)
		throws IOException
	{
		// A new SimpleDateFormat per call, since that class is not thread-safe; Locale.ROOT keeps
		// parsing independent of the device language.
		DateFormat formatter = new SimpleDateFormat( datePattern, Locale.ROOT );

		try
		{
			return formatter.parse( jp.getText() );
		}
		catch (ParseException ex)
		{
			// Text in any other layout surfaces as an unchecked IllegalArgumentException, not as a
			// Jackson IOException.
			throw new IllegalArgumentException( ex );
		}
	}
}
