/*
 * Supplies one shared Picasso instance that downloads through an OkHttp-based downloader, plus a
 * circular-crop Transformation. The transformation can run inside Picasso requests or, through
 * decodeCircleBitmap, on a decoded drawable resource. It keeps the centered square of the source
 * and paints it as a circle on a new bitmap of that size.
 */
package app.geo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import lime.taxi.key.lib.ngui.ClientApplication;
import app.net.HttpClients;
import app.network.OkHttpDownloader;

public abstract class ImageUtils
{
	public static class CircleTransformation
		implements Transformation
	{
		@Override
		public Bitmap transform(Bitmap source)
		{
			// Example: a 300x200 source gives size 200 and offsets x 50, y 0, so the middle square
			// is kept.
			int size = Math.min( source.getWidth(), source.getHeight() );

			int x = ( source.getWidth() - size ) / 2;
			int y = ( source.getHeight() - size ) / 2;

			Bitmap squaredBitmap = Bitmap.createBitmap( source, x, y, size, size );

			// createBitmap can hand back the source itself when the crop covers all of it; the
			// source is recycled only when a separate bitmap was made, as Picasso expects a
			// transform to recycle an input it replaces.
			if ( squaredBitmap != source )
			{
				source.recycle();
			}

			Bitmap bitmap = Bitmap.createBitmap( size, size, source.getConfig() );

			Canvas canvas = new Canvas( bitmap );
			Paint paint = new Paint();
			BitmapShader shader = new BitmapShader( squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP );
			paint.setShader( shader );
			paint.setAntiAlias( true );

			// The radius is half the side, so the circle touches all four edges; anti-aliasing
			// smooths its rim.
			float r = size / 2f;
			canvas.drawCircle( r, r, r, paint );

			squaredBitmap.recycle();
			return bitmap;
		}

		@Override
		public String key()
		{
			// Picasso uses this key in its cache key, so a change to the drawing needs a new key
			// to avoid stale cached results.
			return "circle";
		}
	}

	private static com.squareup.picasso.Picasso picasso;

	public static Picasso getPicasso()
	{
		// Built on first use with the application context and reused afterwards.
		if ( picasso == null )
			picasso = new Picasso.Builder( ClientApplication.getInstance() ).downloader( new OkHttpDownloader( HttpClients.createOkHttpClient() ) ).build();

		return picasso;
	}

	public static Bitmap decodeCircleBitmap(int resourceId)
	{
		Bitmap bmp = BitmapFactory.decodeResource( ClientApplication.getInstance().getResources(), resourceId );
		return new CircleTransformation().transform( bmp );
	}
}
