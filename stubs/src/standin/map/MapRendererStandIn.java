/*
 * Robolectric shadows replace the native and GL parts of the MapLibre Android SDK with plain Java
 * state. Camera moves update fields and raise the SDK's camera callbacks through reflection,
 * either at once or after a delayed main-looper post. Style loads finish on the next main-looper
 * turn.
 */
package standin.map;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.style.sources.CannotAddSourceException;
import org.maplibre.android.style.sources.Source;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.Geometry;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * STAND-IN, not MapLibre's renderer: MapLibre's native map (libmaplibre.so, OpenGL) cannot load in
 * a JVM. The real MapLibre SDK runs under Robolectric (robolectric.properties instrumentedPackages),
 * and these Robolectric shadows stand in for its native side only, so that the SDK's own Java code
 * (MapView, MapLibreMap, Transform, Projection, Style) hands the app its MapLibreMap and runs
 * camera moves, camera events, styles and sources through it. Nothing is drawn.
 * <ul>
 * <li>{@link GLSurfaceViewShadow}: the GL surface; its renderer is told the surface exists once
 * the view is built (no GL thread), which is what makes getMapAsync deliver.</li>
 * <li>{@link NativeMapViewShadow}: the map's camera (Web Mercator, 512 px tiles, no rotation or
 * tilt), its projection, camera-fit for bounds, camera events (animations end after their
 * duration on the main looper), style loading, annotation ids.</li>
 * <li>{@link SourceShadow}, {@link GeoJsonSourceShadow}, {@link LayerShadow} and the layer
 * kinds the app uses: ids, and the features a GeoJSON source holds (querySourceFeatures).</li>
 * </ul>
 * Register them all with {@code @Config(shadows = ...)} (the test fixture does).
 */
public final class MapRendererStandIn {

    static final double TILE = 512;

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private MapRendererStandIn() {
    }

    @Implements(className = "org.maplibre.android.maps.renderer.glsurfaceview.MapLibreGLSurfaceView", isInAndroidSdk = false)
    public static class GLSurfaceViewShadow extends org.robolectric.shadows.ShadowSurfaceView {
        @Implementation
        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            // MapLibre's GL surface view, like Android's GLSurfaceView, calls onSurfaceCreated on
            // its own GL thread with a GL10 and an EGLConfig, then onSurfaceChanged and
            // onDrawFrame. This stub calls only onSurfaceCreated, on the main looper, with both
            // arguments null.
            main().post(() -> renderer.onSurfaceCreated(null, null));
        }

        @Implementation
        protected void queueEvent(Runnable r) {
            // Queued events run on the main looper here, not on a GL thread.
            main().post(r);
        }

        /**
         * No frame is drawn, so nothing here ever calls the renderer's onDrawFrame.
         */
        @Implementation
        protected void requestRender() {
        }

        @Implementation
        protected void setRenderMode(int mode) {
        }

        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }

        @Implementation
        protected long waitForEmpty(long timeoutMillis) {
            return 0;
        }
    }

    @Implements(className = "org.maplibre.android.maps.NativeMapView", isInAndroidSdk = false)
    public static class NativeMapViewShadow {
        @RealObject
        private Object real;
        private double lat, lon, zoom, bearing, pitch, minZoom = 0, maxZoom = 25.5;
        private double[] padding = new double[4];
        private int width, height;
        private String styleUrl, styleJson;
        private boolean loaded;
        private long nextAnnotationId = 1;
        private Runnable animation;
        private final List<Source> sources = new ArrayList<>();
        private final Handler handler = main();

        private void emit(String event, boolean animated) {
            ReflectionHelpers.callInstanceMethod(real, event, ClassParameter.from(boolean.class, animated));
        }

        /** As the native map does, -1 leaves the zoom as it is. */
        private void move(double lat, double lon, double zoom, double[] insets) {
            this.lat = Math.max(-85.05, Math.min(85.05, lat));
            this.lon = lon;
            if (zoom != -1) this.zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
            if (insets != null) padding = insets.clone();
        }

        private void jump(double lat, double lon, double zoom, double[] insets) {
            nativeCancelTransitions();
            emit("onCameraWillChange", false);
            move(lat, lon, zoom, insets);
            emit("onCameraDidChange", false);
        }

        private void animate(double lat, double lon, long duration, double zoom, double[] insets) {
            nativeCancelTransitions();
            emit("onCameraWillChange", true);
            animation = () -> {
                animation = null;
                move(lat, lon, zoom, insets);
                emit("onCameraDidChange", true);
            };
            handler.postDelayed(animation, Math.max(0, duration));
        }

        @Implementation
        protected void nativeCancelTransitions() {
            if (animation == null) return;
            handler.removeCallbacks(animation);
            animation = null;
            emit("onCameraDidChange", true);
        }

        @Implementation
        protected void nativeJumpTo(double angle, double lat, double lon, double pitch, double zoom, double[] insets) {
            jump(lat, lon, zoom, insets);
        }

        @Implementation
        protected void nativeEaseTo(double angle, double lat, double lon, long duration, double pitch, double zoom, double[] insets, boolean easing) {
            animate(lat, lon, duration, zoom, insets);
        }

        @Implementation
        protected void nativeFlyTo(double angle, double lat, double lon, long duration, double pitch, double zoom, double[] insets) {
            animate(lat, lon, duration, zoom, insets);
        }

        /**
         * The duration is ignored: the move is an instant jump, reported as not animated.
         */
        @Implementation
        protected void nativeMoveBy(double dx, double dy, long duration) {
            double[] c = project(lat, lon, zoom);
            LatLng to = unproject(c[0] - dx, c[1] - dy, zoom);
            jump(to.getLatitude(), to.getLongitude(), zoom, null);
        }

        /**
         * The duration is ignored, so the move happens at once.
         */
        @Implementation
        protected void nativeSetLatLng(double lat, double lon, double[] insets, long duration) {
            jump(lat, lon, zoom, insets);
        }

        /**
         * The focal point cx, cy and the duration are ignored: the zoom changes about the camera
         * target at once, where MapLibre zooms about the given point.
         */
        @Implementation
        protected void nativeSetZoom(double zoom, double cx, double cy, long duration) {
            jump(lat, lon, zoom, null);
        }

        @Implementation
        protected CameraPosition nativeGetCameraPosition() {
            return new CameraPosition(new LatLng(lat, lon), zoom, pitch, bearing, padding.clone());
        }

        @Implementation
        protected LatLng nativeGetLatLng() {
            return new LatLng(lat, lon);
        }

        @Implementation
        protected double nativeGetZoom() {
            return zoom;
        }

        @Implementation
        protected double nativeGetBearing() {
            return bearing;
        }

        @Implementation
        protected double nativeGetPitch() {
            return pitch;
        }

        @Implementation
        protected void nativeSetMinZoom(double zoom) {
            minZoom = zoom;
        }

        @Implementation
        protected double nativeGetMinZoom() {
            return minZoom;
        }

        @Implementation
        protected void nativeSetMaxZoom(double zoom) {
            maxZoom = zoom;
        }

        @Implementation
        protected double nativeGetMaxZoom() {
            return maxZoom;
        }

        @Implementation
        protected void nativeResizeView(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /** Screen x, y (logical pixels) of the camera's target: the middle of the padded view. */
        private double[] center() {
            return new double[]{(width + padding[0] - padding[2]) / 2, (height + padding[1] - padding[3]) / 2};
        }

        @Implementation
        protected PointF nativePixelForLatLng(double lat, double lon) {
            double[] p = project(lat, lon, zoom), c = project(this.lat, this.lon, zoom), s = center();
            return new PointF((float) (s[0] + p[0] - c[0]), (float) (s[1] + p[1] - c[1]));
        }

        @Implementation
        protected LatLng nativeLatLngForPixel(float x, float y) {
            double[] c = project(lat, lon, zoom), s = center();
            return unproject(c[0] + x - s[0], c[1] + y - s[1], zoom);
        }

        @Implementation
        protected double nativeGetMetersPerPixelAtLatitude(double lat, double zoom) {
            return Math.cos(Math.toRadians(lat)) * 2 * Math.PI * 6378137 / (TILE * Math.pow(2, zoom));
        }

        @Implementation
        protected CameraPosition nativeGetCameraForLatLngBounds(LatLngBounds bounds, double top, double left, double bottom, double right, double bearing, double pitch) {
            double[] ne = project(bounds.getLatNorth(), bounds.getLonEast(), 0), sw = project(bounds.getLatSouth(), bounds.getLonWest(), 0);
            double w = width - left - right, h = height - top - bottom;
            double dx = Math.abs(ne[0] - sw[0]), dy = Math.abs(sw[1] - ne[1]);
            double fit = w <= 0 || h <= 0 ? zoom : Math.log(Math.min(dx > 0 ? w / dx : Double.MAX_VALUE, dy > 0 ? h / dy : Double.MAX_VALUE)) / Math.log(2);
            LatLng middle = unproject((ne[0] + sw[0]) / 2, (ne[1] + sw[1]) / 2, 0);
            return new CameraPosition(middle, Math.max(minZoom, Math.min(maxZoom, fit)), pitch, bearing, new double[]{left, top, right, bottom});
        }

        @Implementation
        protected void nativeSetStyleUrl(String url) {
            styleUrl = url;
            loadStyle();
        }

        @Implementation
        protected void nativeSetStyleJson(String json) {
            styleJson = json;
            loadStyle();
        }

        /**
         * The URL is never fetched and the JSON is never parsed, so sources and layers that a
         * style declares never appear. Only sources the app adds afterwards are held.
         */
        private void loadStyle() {
            loaded = false;
            sources.clear();
            main().post(() -> {
                loaded = true;
                ReflectionHelpers.callInstanceMethod(real, "onDidFinishLoadingStyle");
                ReflectionHelpers.callInstanceMethod(real, "onDidFinishLoadingMap");
            });
        }

        @Implementation
        protected String nativeGetStyleUrl() {
            return styleUrl;
        }

        @Implementation
        protected String nativeGetStyleJson() {
            return styleJson;
        }

        @Implementation
        protected boolean nativeIsFullyLoaded() {
            return loaded;
        }

        @Implementation
        protected void nativeAddSource(Source source, long pointer) {
            if (nativeGetSource(source.getId()) != null) throw new CannotAddSourceException("Source " + source.getId() + " already exists");
            sources.add(source);
        }

        @Implementation
        protected boolean nativeRemoveSource(Source source, long pointer) {
            return sources.remove(source);
        }

        @Implementation
        protected Source nativeGetSource(String id) {
            for (Source source : sources) if (source.getId().equals(id)) return source;
            return null;
        }

        @Implementation
        protected Source[] nativeGetSources() {
            return sources.toArray(new Source[0]);
        }

        private long[] ids(Object[] annotations) {
            long[] ids = new long[annotations.length];
            for (int i = 0; i < ids.length; i++) ids[i] = nextAnnotationId++;
            return ids;
        }

        @Implementation
        protected long[] nativeAddMarkers(org.maplibre.android.annotations.Marker[] markers) {
            return ids(markers);
        }

        @Implementation
        protected long[] nativeAddPolylines(org.maplibre.android.annotations.Polyline[] polylines) {
            return ids(polylines);
        }

        @Implementation
        protected long[] nativeAddPolygons(org.maplibre.android.annotations.Polygon[] polygons) {
            return ids(polygons);
        }

        /**
         * Always empty, where MapLibre returns the ids of annotations inside the rectangle.
         */
        @Implementation
        protected long[] nativeQueryPointAnnotations(RectF rect) {
            return new long[0];
        }

        @Implementation
        protected long[] nativeQueryShapeAnnotations(RectF rect) {
            return new long[0];
        }

        /**
         * Always empty, unlike MapLibre, which returns the features rendered at the point. The
         * layer ids and filter are ignored.
         */
        @Implementation
        protected Feature[] nativeQueryRenderedFeaturesForPoint(float x, float y, String[] layerIds, Object[] filter) {
            return new Feature[0];
        }

        /**
         * Always empty, unlike MapLibre, which returns the features rendered inside the box.
         */
        @Implementation
        protected Feature[] nativeQueryRenderedFeaturesForBox(float left, float top, float right, float bottom, String[] layerIds, Object[] filter) {
            return new Feature[0];
        }
    }

    /** Web Mercator: world pixels at the zoom of a point. */
    static double[] project(double lat, double lon, double zoom) {
        double world = TILE * Math.pow(2, zoom);
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return new double[]{(lon + 180) / 360 * world, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world};
    }

    static LatLng unproject(double x, double y, double zoom) {
        double world = TILE * Math.pow(2, zoom);
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / world)));
        return new LatLng(lat, x / world * 360 - 180);
    }

    @Implements(className = "org.maplibre.android.style.sources.Source", isInAndroidSdk = false)
    public static class SourceShadow {
        String id;

        @Implementation
        protected String nativeGetId() {
            return id;
        }
    }

    @Implements(className = "org.maplibre.android.style.sources.GeoJsonSource", isInAndroidSdk = false)
    public static class GeoJsonSourceShadow extends SourceShadow {
        private List<Feature> features = new ArrayList<>();

        @Implementation
        protected void initialize(String id, Object options) {
            this.id = id;
        }

        @Implementation
        protected void nativeSetFeatureCollection(FeatureCollection collection) {
            features = collection.features() == null ? new ArrayList<>() : new ArrayList<>(collection.features());
        }

        @Implementation
        protected void nativeSetFeature(Feature feature) {
            features = new ArrayList<>(Arrays.asList(feature));
        }

        @Implementation
        protected void nativeSetGeometry(Geometry geometry) {
            features = new ArrayList<>(Arrays.asList(Feature.fromGeometry(geometry)));
        }

        @Implementation
        protected void nativeSetGeoJsonString(String json) {
            nativeSetFeatureCollection(FeatureCollection.fromJson(json));
        }

        /**
         * The filter is ignored: every feature last set is returned, where MapLibre returns only
         * the features that match it.
         */
        @Implementation
        protected Feature[] querySourceFeatures(Object[] filter) {
            return features.toArray(new Feature[0]);
        }
    }

    @Implements(className = "org.maplibre.android.style.layers.Layer", isInAndroidSdk = false)
    public static class LayerShadow {
        String id, sourceId;

        @Implementation
        protected String nativeGetId() {
            return id;
        }

        @Implementation
        protected String nativeGetSourceId() {
            return sourceId;
        }
    }

    @Implements(className = "org.maplibre.android.style.layers.SymbolLayer", isInAndroidSdk = false)
    public static class SymbolLayerShadow extends LayerShadow {
        @Implementation
        protected void initialize(String id, String sourceId) {
            this.id = id;
            this.sourceId = sourceId;
        }
    }

    @Implements(className = "org.maplibre.android.style.layers.LineLayer", isInAndroidSdk = false)
    public static class LineLayerShadow extends LayerShadow {
        @Implementation
        protected void initialize(String id, String sourceId) {
            this.id = id;
            this.sourceId = sourceId;
        }
    }
}
