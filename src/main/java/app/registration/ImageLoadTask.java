/*
 * Asks the session to load an image by id at a size hint in the background; the view itself is
 * never touched here.
 */
package app.registration;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.session.TaxiSessionManager;

public class ImageLoadTask implements Runnable {

    private int imageId;
    private int sizeHint;
    /**
     * Weak, so a queued task does not keep the view alive, and by the time the result is handled
     * get may return null. The handler uses getImageId and getViewRef to pair the image with its
     * view.
     */
    private WeakReference viewRef;

    public ImageLoadTask(int imageId, ImageView view, int sizeHint) {
        this.imageId = imageId;
        this.sizeHint = sizeHint;
        this.viewRef = new WeakReference(view);
    }

    public int getImageId() {
        return imageId;
    }

    public WeakReference getViewRef() {
        return viewRef;
    }

    @Override
    public void run() {
        TaxiSessionManager.getInstance().loadAutoImage(imageId, sizeHint);
    }
}
