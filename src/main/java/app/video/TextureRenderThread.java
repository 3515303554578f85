/*
 * Tracks a TextureView's surface state and a queue of posted tasks for a background thread, all
 * guarded by one lock. The view's listener callbacks store the texture, its size and ready or
 * destroyed flags; other threads post tasks, pause, resume or request a halt. Each change happens
 * under the lock followed by notifyAll, so waiters recheck their condition. This class itself
 * never empties pendingTasks or sets halted, on which the two waiting methods depend.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.maplibre.android.maps.renderer.textureview.TextureViewMapRenderer;

import java.util.ArrayList;

public abstract class TextureRenderThread extends Thread implements TextureView.SurfaceTextureListener {
    protected final TextureViewMapRenderer opacityPolicy;
    protected final Object lock = new Object();
    protected final ArrayList pendingTasks = new ArrayList();

    protected android.graphics.SurfaceTexture surfaceTexture;
    protected int width, height;
    protected boolean surfaceReady;
    protected boolean surfaceDestroyed;
    protected boolean sizeChanged;
    protected boolean paused;
    protected boolean haltRequested;
    protected boolean halted;

    TextureRenderThread(TextureView textureView, TextureViewMapRenderer opacityPolicy) {
        // A translucent surface makes the view non-opaque; registering the listener starts surface
        // callbacks to this object.
        textureView.setOpaque(!opacityPolicy.isTranslucentSurface());
        textureView.setSurfaceTextureListener(this);
        this.opacityPolicy = opacityPolicy;
    }

    /**
     * Blocks until pendingTasks is empty; wait(0L) has no timeout.
     */
    void awaitPendingTasks() {
        boolean interrupted = false;
        synchronized (lock) {
            while (!pendingTasks.isEmpty()) {
                try {
                    lock.wait(0L);
                } catch (InterruptedException e) {
                    // An interrupt does not end the wait. The loop retries and the flag is
                    // restored once the wait ends.
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Sets the halt request and wakes waiters, then blocks until halted is true; interrupts are
     * deferred and re-asserted once the wait ends.
     */
    void haltAndWait() {
        boolean interrupted = false;
        synchronized (lock) {
            haltRequested = true;
            lock.notifyAll();
            while (!halted) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    void resumeRendering() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    void pause() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    /**
     * Null is rejected before locking, so the queue holds only non-null tasks.
     */
    void post(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable must not be null");
        }
        synchronized (lock) {
            pendingTasks.add(runnable);
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            surfaceTexture = surface;
            this.width = width;
            this.height = height;
            surfaceReady = true;
            lock.notifyAll();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (lock) {
            surfaceTexture = null;
            surfaceDestroyed = true;
            surfaceReady = false;
            lock.notifyAll();
        }
        // Returning true lets the TextureView release the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            this.width = width;
            this.height = height;
            // A resize also marks the surface ready.
            sizeChanged = true;
            surfaceReady = true;
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Sets readiness without changing the stored texture or size.
     */
    void markReady() {
        synchronized (lock) {
            surfaceReady = true;
            lock.notifyAll();
        }
    }

}
