/*
 * Compares a string with one of two string resources, ignoring case and surrounding whitespace.
 */
package app.geo;

import android.content.res.Resources;

import lime.taxi.key.lib.ngui.ClientApplication;
import app.res.StringIds;

public abstract class ResourceMatcher
{
	public static boolean equalsFirstResource(String value)
	{
		ClientApplication app = ClientApplication.getInstance();
		Resources res = app.getResources();
		String firstResources = res.getString( StringIds.firstResource );

		return equalsIgnoreCaseTrimmed( value, firstResources );
	}

	public static boolean equalsIgnoreCaseTrimmed(String string1, String string2)
	{
		// Null on either side never matches, so two nulls also compare unequal.
		if ( string1 == null || string2 == null )
			return false;

		// Example: " Yes " and "yes" compare equal once both are trimmed and case is ignored.
		return string1.trim().equalsIgnoreCase( string2.trim() );
	}

	public static boolean equalsSecondResource(String value)
	{
		ClientApplication app = ClientApplication.getInstance();
		Resources res = app.getResources();
		String secondResources = res.getString( StringIds.secondResource );

		return equalsIgnoreCaseTrimmed( value, secondResources );
	}
}
