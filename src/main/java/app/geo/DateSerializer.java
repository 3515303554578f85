/*
 * Jackson serializer writing a Date as a yyyy-MM-dd HH:mm:ss string in the default time zone, the
 * same pattern DateDeserializer parses, with formatDate usable on its own.
 */
package app.geo;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateSerializer
	extends JsonSerializer
{
	static String datePattern = "yyyy-MM-dd HH:mm:ss";

	public static String formatDate(Date d)
	{
		DateFormat formatter = new SimpleDateFormat( datePattern, Locale.ROOT );
		// A null date gives null instead of throwing, so callers and serialize can pass it
		// through.
		return d == null ? null : formatter.format( d );
	}

	@Override
	public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers)
		throws IOException
	{
		// The raw JsonSerializer signature takes Object; the cast forwards to the typed overload
		// and throws ClassCastException for a value that is not a Date.
		serialize( (Date) value, gen, serializers );
	}

	public void serialize(Date value, JsonGenerator gen, SerializerProvider serializers)
		throws IOException
	{
		gen.writeString( formatDate( value ) );
	}
}
