package app.geo;

import java.util.Locale;

public abstract class PhoneNumberUtils
{
	/**
	 * Uses the default locale's country as the region for numbers without a leading '+'. Throws
	 * when the text cannot be parsed.
	 */
	public static String formatE164(String number)
		throws r4.h_2
	{
		r4.i_2 phoneUtil = r4.i_2.native_();
		r4.n_2 phoneNumber = null;

		phoneNumber = phoneUtil.g( number, Locale.getDefault().getCountry() );
		phoneNumber.try_();

		return phoneUtil.break_( phoneNumber, r4.i_2.b_2.E164 );
	}

	public static boolean isValidNumber(String phoneNumber)
	{
		r4.i_2 phoneUtil = r4.i_2.native_();
		r4.n_2 formattedPhone = null;

		try
		{
			formattedPhone = phoneUtil.g( phoneNumber, Locale.getDefault().getCountry() );
		}
		catch (r4.h_2 e)
		{
			// Unparseable text counts as invalid rather than propagating the exception.
			return false;
		}

		return phoneUtil.strictfp_( formattedPhone );
	}

	public static String formatInternational(String phoneNumber)
	{
		r4.i_2 phoneUtil = r4.i_2.native_();
		try
		{
			// Only a successful parse replaces the input.
			phoneNumber = phoneUtil.break_( phoneUtil.g( phoneNumber, Locale.getDefault().getCountry() ), r4.i_2.b_2.INTERNATIONAL );
		}
		catch (r4.h_2 e)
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
		// If the input holds no '+' or digit, it is returned unchanged. An empty input returns
		// empty.
		String result = input;
		r4.i_2 util = r4.i_2.native_();
		// A new formatter per call, so no state carries over from earlier input.
		r4.b_2 f = util.throw_( Locale.getDefault().getCountry() );
		int i = -1;
		for ( ++i; i < input.length(); ++i )
		{
			char earliestChar = input.charAt( i );
			if ( earliestChar == '+' || Character.isDigit( earliestChar ) )
			{
				result = f.const_( earliestChar );
			}
		}

		return result;
	}
}
