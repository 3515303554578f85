/*
 * Wraps libphonenumber to parse, validate and format phone numbers, each time using the default
 * locale's country as the region for numbers written without a leading +. Parse failures yield
 * false in isValidNumber and the unchanged input in formatInternational, while formatE164 throws
 * them to its caller. stripNonDigits instead runs the input through an as-you-type formatter.
 */
package app.geo;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public abstract class PhoneNumberUtils
{
	public static String formatE164(String number)
		throws NumberParseException
	{
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phoneNumber = null;

		phoneNumber = phoneUtil.parse( number, Locale.getDefault().getCountry() );
		// Dropping the extension keeps the result a bare E.164 number of + and digits, which has
		// no place for one.
		phoneNumber.clearExtension();

		return phoneUtil.format( phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164 );
	}

	public static boolean isValidNumber(String phoneNumber)
	{
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber formattedPhone = null;

		try
		{
			formattedPhone = phoneUtil.parse( phoneNumber, Locale.getDefault().getCountry() );
		}
		catch (NumberParseException e)
		{
			return false;
		}

		// Parsing only checks the overall shape; isValidNumber also checks length and prefixes
		// against the region's metadata, so a parseable number can still be invalid.
		return phoneUtil.isValidNumber( formattedPhone );
	}

	public static String formatInternational(String phoneNumber)
	{
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try
		{
			// On success the input is replaced with the international form, which has spaces
			// between digit groups.
			phoneNumber = phoneUtil.format( phoneUtil.parse( phoneNumber, Locale.getDefault().getCountry() ), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL );
		}
		catch (NumberParseException e)
		{
			// not parseable: the input is returned unchanged
		}

		return phoneNumber;
	}

	/**
	 * Feeds '+' and the digits of the input to an as-you-type formatter for the default country
	 * and returns its last output.
	 */
	public static String stripNonDigits(String input)
	{
		String result = input;
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		// A fresh formatter per call, since it keeps state across inputDigit calls.
		AsYouTypeFormatter f = util.getAsYouTypeFormatter( Locale.getDefault().getCountry() );
		int i = -1;
		// Characters other than + and digits are never fed in, and result holds the output after
		// the last accepted one, so input with none of them comes back unchanged.
		for ( ++i; i < input.length(); ++i )
		{
			char earliestChar = input.charAt( i );
			if ( earliestChar == '+' || Character.isDigit( earliestChar ) )
			{
				result = f.inputDigit( earliestChar );
			}
		}

		return result;
	}
}
