/*
 * A LinkedHashMap in access order that drops its least recently used entry once it holds more than
 * maxSize.
 */
package app.geo;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache
	extends LinkedHashMap
{
	private final int maxSize;

	public LruCache(int maxSize)
	{
		super( maxSize + 1, 1f, true );
		this.maxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest)
	{
		return super.size() > maxSize;
	}
};
