/*
 * Finds a public method by name alone and invokes it, turning lookup, argument and access failures
 * into false or a fallback value. findUniqueMethod gives null when the name is absent or declared
 * more than once. invokeMethod then reports false, and invokeOrDefault returns its default.
 */
package app.geo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectionUtils
{
	public static Method getMethod(Object obj, String methodName)
	{
		Class clazz = obj.getClass();
		Method method = ReflectionUtils.findUniqueMethod( clazz, methodName );

		return method;
	}

	public static Object invokeOrDefault(Object obj, Method method, Object result, Object... args)
	{
		Object[] out = new Object[] { result };
		boolean res = ReflectionUtils.invokeMethod( obj, method, out, args );
		if ( !res )
			return result;

		return out[ 0 ];
	}

	public static Method findUniqueMethod(Class clazz, String methodName)
	{
		if ( clazz == null )
			return null;

		Method retVal = null;
		// getMethods lists public methods, inherited ones included; a name that appears twice,
		// such as two overloads, counts as ambiguous.
		Method[] methods = clazz.getMethods();

		for ( Method method : methods )
		{
			String name = method.getName();
			if ( name.equals( methodName ) )
			{
				if ( retVal != null )
					return null;
				retVal = method;
			}
		}

		return retVal;
	}

	public static boolean invokeMethod(Object obj, Method method, Object[] out, Object... args)
	{
		// out[0] is cleared first so a failed call never leaves an older value there.
		if ( out != null && out.length > 0 )
			out[ 0 ] = null;

		if ( method == null )
			return false;

		try
		{
			// A wrong argument count or type throws IllegalArgumentException, which is reported as
			// false.
			Object result = method.invoke( obj, args );
			if ( out != null && out.length > 0 )
				out[ 0 ] = result;
			return true;
		}
		catch ( IllegalArgumentException e )
		{
			return false;
		}
		catch ( IllegalAccessException e )
		{
			return false;
		}
		catch ( InvocationTargetException e )
		{
			// Failures thrown by the invoked method itself: Errors and unchecked exceptions are
			// rethrown unwrapped, and checked ones become false.
			Throwable cause = e.getCause();
			if ( cause instanceof Error )
				throw (Error) cause;
			if ( cause instanceof RuntimeException )
				throw (RuntimeException) cause;
			return false;
		}
	}
}
