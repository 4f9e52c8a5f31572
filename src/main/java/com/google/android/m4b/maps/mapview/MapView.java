package com.google.android.m4b.maps.mapview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;

import com.google.android.m4b.maps.accessibility.MapAccessibilityHelper;
import com.google.android.m4b.maps.feature.FeatureFlags;
import com.google.android.m4b.maps.feature.MapPoint2;
import com.google.android.m4b.maps.gesture.TouchGestureDetector;
import com.google.android.m4b.maps.gl.GlManager;
import com.google.android.m4b.maps.graphics.GraphicsSupport;
import com.google.android.m4b.maps.overlay.BaseOverlay;
import com.google.android.m4b.maps.projection.CameraPosition;
import com.google.android.m4b.maps.projection.Projection;
import com.google.android.m4b.maps.render.RenderListener;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view shows the map on the screen. It handles screen events
 * and relays them to the necessary classes.
 */
public class MapView extends BaseMapView
    implements GestureSettings.GestureListener, MapController.ControllerListener {

  private final TouchHandler touchHandler = new TouchHandler();

  private final Resources resources;

  
  /** An instance of a class implementing the MapClickListener interface. May be null. */
  private MapClickListener clickListener;

  /** An instance of a class implementing the TapListener interface. May be null. */
  private TapListener tapListener;

  /** The overlay that currently has focus. May be null. */
  private Overlay focusedOverlay;

  /** The Overlay Manager. */
  private LayerManager layerManager;

  /** Holds the map view transform. */
  private MapModel mapModel;

  /** The map controller. */
  private MapController controller;
  
  private GestureSettings gestureSettings;

  private boolean enabled = false;

  private boolean interacting;
  
  private MapLifecycleListener lifecycleListener;
  
  private CameraPosition lastProjection;

  // Time of the last call to throttleRedraw.
  private long lastEventTime = Long.MIN_VALUE;

  // We use this to handle touch and multi-touch.
  private TouchGestureDetector gestureDetector;

  private MapAccessibilityHelper accessibilityHelper;

  public interface TapListener {
    public boolean onTap(MapPoint2 point);

    public boolean onLongPress(MapPoint2 point);
  }

  public interface MapClickListener {
    public void onMapDrag(MapPoint2 point);

    public void onMapTap(MapPoint2 point);
  }

  /**
   * Constructs a MapView object.
   * @param context the application context to use
   * @param resources the resources used by this view
   */
  public MapView(Context context, Resources resources) {
    super(context);
    this.resources = resources;

    setPreserveContextOnPause(true);

    gestureSettings = new GestureSettings(this);
    gestureDetector = new TouchGestureDetector();
    gestureDetector.init(getContext(), gestureSettings);

    // Register our View to take keyboard focus.
    setFocusable(true);

    setClickable(true);
    float density = this.resources.getDisplayMetrics().density;

    controller = new MapController(this);

    List<OverlayGroup.OverlayStyle> overlayStyles = Lists.newArrayList();
    // Styles run from most to least preferred. The 8-8-8 entry is added only when the graphics
    // support reports RGB888. The two 5-6-5 entries differ only in their last field.
    if (GraphicsSupport.isRgb888Supported()) {
      overlayStyles.add(new OverlayGroup.OverlayStyle(8, 8, 8, 0, 16, 8));
    }
    overlayStyles.add(new OverlayGroup.OverlayStyle(5, 6, 5, 0, 16, 8));
    overlayStyles.add(new OverlayGroup.OverlayStyle(5, 6, 5, 0, 16, 0));
    // None of the styles is marked required, so any of them may be picked.
    for (OverlayGroup.OverlayStyle style : overlayStyles) {
      style.setRequired(false);
    }
    OverlayGroup overlayGroup = new OverlayGroup(
        overlayStyles.toArray(new OverlayGroup.OverlayStyle[overlayStyles.size()]));
    setOverlayGroup(overlayGroup);

    // The initial projection uses the default camera and a fixed 256 by 256 size. Tap handling
    // builds a fresh Projection from the current view size instead.
    Projection projectionFactory = new Projection(
        Projection.DEFAULT_CAMERA, 256, 256, density, null);
    RenderOptions renderOptions = RenderOptions.create(
       FeatureFlags.DEFAULT, this.resources);
    layerManager = new LayerManager(
       controller,
       this.resources,
       projectionFactory,
       renderOptions,
       null,
       null);

    accessibilityHelper = new MapAccessibilityHelper(this, layerManager, projectionFactory);
    ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
    setRenderer(layerManager);
    setRenderingMode(0);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
  }

  /**
   * Resets the accessibility focus and passes both flags on to the controller.
   */
  public final void setInteractive(boolean enabled, boolean clearCache) {
    accessibilityHelper.resetFocus();
    controller.setInteractive(enabled, clearCache);
  }

  /**
   * Sets the model which holds all the map view transform information.
   */
  public final void setMapModel(MapModel mapModel) {
    // Links the model to the controller and layer manager in both directions. Tap handling does
    // nothing until this has been called, because each handler returns early while mapModel is
    // null.
    this.mapModel = mapModel;
    this.mapModel.setController(controller);
    this.mapModel.setLayerManager(layerManager);
    layerManager.setMapModel(this.mapModel);
  }

  /**
   * Sets a listener to be notified when tap or long-press events occur on
   * the map.
   *
   * @param tapListener
   *          a tap listener, or null.
   */
  public final void setTapListener(TapListener tapListener) {
    this.tapListener = tapListener;
  }

  /**
   * Sets a listener to be notified when drag or tap events occur on the map.
   *
   * @param clickListener
   *          a click listener, or null.
   */
  public final void setClickListener(MapClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Adds an event handling overlay.
   *
   * @param overlay
   *          the overlay to add.
   */
  public final void addOverlay(Overlay overlay) {
    layerManager.addOverlay(overlay);
  }

  /**
   * Removes all references to an overlay.
   *
   * @param overlay
   *          overlay to remove
   */
  public final void removeOverlay(Overlay overlay) {
    layerManager.removeOverlay(overlay);
    // A removed overlay must not stay focused, or clearOverlayFocus would later notify an overlay
    // that is no longer managed.
    if (focusedOverlay == overlay) {
      clearOverlayFocus();
    }
  }

  /**
   * Finds the overlay view for the given callback.
   */
  public final OverlayView getOverlayRenderer(Overlay.OverlayCallback callback) {
    return layerManager.getOverlayRenderer(callback);
  }

  /**
   * Gets a handle to a layer
   */
  public final LayerHandle getLayer(boolean autoUpgrade) {
    return layerManager.getLayer(autoUpgrade);
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    // Rendering pauses whenever the window loses focus and resumes when it regains it.
    layerManager.setPaused(!hasWindowFocus);
  }

  @Override
  public boolean isOpaque() {
    return true;
  }

  @Override
  public void onDetach() {
    // Focus is cleared first so the focused overlay gets onFocusCleared while the controller is
    // still attached.
    clearOverlayFocus();
    controller.onDetach();
    super.onDetach();

    // The GL state is released only after the superclass detach has run, and only when both a GL
    // manager instance and a layer manager exist.
    GlManager glManager = GlManager.getInstance();
    if (glManager != null && layerManager != null) {
      glManager.release(layerManager.getGlState());
    }
  }

  @Override
  public void onAttach() {
    super.onAttach();
    controller.onAttach();
  }

  /**
   * Clears the layer manager's tiles.
   */
  public void invalidateTiles() {
    layerManager.clearTiles();

  }

  public final void throttleRedraw() {
    long now = SystemClock.uptimeMillis();
    // Two calls within 20000 ms (20 s) of uptime turn on frequent redraw. A larger gap turns it
    // off. The timestamp is updated on every call either way.
    if (now - lastEventTime < 20000L) {
      layerManager.setFrequentRedraw(true);
    } else {
      layerManager.setFrequentRedraw(false);
    }
    lastEventTime =now;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
  }

  /** Gets the model holding the map view transform. */
  @Override
  public final MapModel getProjection() {
    return mapModel;
  }

  public final void addTileListener(TileListener listener) {
    layerManager.addTileListener(listener);
  }

  public final void addRenderListener(RenderListener listener) {
    layerManager.addRenderListener(listener);
  }

  /**
   * Scrolls the map by (dx, dy) pixels.
   */
  public final void scrollMapBy(int dx, int dy) {
    layerManager.scrollBy(dx, dy);
  }

  /**
   * Takes a snapshot of the display. Request passed on to the renderer.
   *
   * @param target the bitmap to copy the snapshot into
   */
  public final Bitmap snapshot(Bitmap target) {
    // Holds the layer manager's lock across both the invalidate and the copy. That way, other code
    // synchronizing on the layer manager cannot run between them.
    synchronized (layerManager) {
      invalidateMap();
      return layerManager.snapshot(target);
    }
  }

  /**
   * Creates a Projection for map views
   */
  public final Projection createProjection() {
    return new Projection(mapModel.getCameraPosition(), getWidth(), getHeight(), getDensity());

  }

  /**
   * Passes motion event notification to the gesture detector to handle.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The gesture detector sees the event only when the view is enabled and clickable. Otherwise
    // the event is reported as not handled.
    return isEnabled() && isClickable() && gestureDetector.onTouchEvent(event);
  }

  @Override
  public final boolean handleSingleTap(MotionEvent event) {
    if (mapModel == null) {
      return false;
    }
    Projection projection = null;
    BaseOverlay baseOverlay = layerManager.getBaseOverlay();
    // The base overlay gets a null projection. A projection is built lazily, at most once per tap,
    // and only if some overlay accepts taps.
    if (baseOverlay.acceptsTaps()
        && baseOverlay.onSingleTap(event.getX(), event.getY(), null)) {
      // A consumed single tap resets accessibility focus and passes false and true on to the
      // controller.
      setInteractive(false, true);
      return true;
    }

    List<Overlay> list = layerManager.getOverlays();
    int n = list.size();

    // Overlays are visited last to first, so the last-added overlay gets the tap before the ones
    // below it.
    for (int i = n - 1; i >= 0; i--) {
      Overlay overlay = list.get(i);
      if (overlay.acceptsTaps()) {
        if (projection == null) {
          projection = new Projection(mapModel.getCameraPosition(), getWidth(), getHeight(),
              getDensity());
        }
        if (overlay.onSingleTap(event.getX(), event.getY(), projection)) {
          setInteractive(false, true);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final void onPress(float focusX, float focusY) {
    accessibilityHelper.resetFocus();
    if (clickListener != null) {
    }

  }

  @Override
  public final boolean handleLongPress(float focusX, float focusY) {
    // A long press is delivered only to the active overlay. Without one, the press is reported as
    // not handled.
    if (mapModel == null || layerManager.getActiveOverlay() == null) {
      return false;
    }

    Projection projection =
        new Projection(mapModel.getCameraPosition(), getWidth(), getHeight(), getDensity());
    projection.toMapPoint(focusX, focusY);
    return layerManager.getActiveOverlay().onHold(focusX, focusY, projection);
  }

  @Override
  public boolean dispatchHoverEvent(MotionEvent event) {
    return accessibilityHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
  }

  @Override
  public final void handleTouchUp(float focusX, float focusY) {
    if (mapModel == null) {
      return;
    }

    Projection projection =
        new Projection(mapModel.getCameraPosition(), getWidth(), getHeight(), getDensity());
    MapPoint2 l = projection.toMapPoint(focusX, focusY);

    // Call onTap for base overlays first.
    boolean done = false;
    // Snapshot taken before any tap callback runs.
    boolean wasInteracting = interacting;
    // Dispatch order is base overlay, then active overlay, then the tap listener, then the
    // remaining overlays from last to first. The first one that returns true stops the rest, and
    // the click listener only runs if none did.
    if (layerManager.getBaseOverlay() != null) {
      done = layerManager.getBaseOverlay().onTap(focusX, focusY, l, projection);
    }
    if (!done && layerManager.getActiveOverlay() != null) {
      done = layerManager.getActiveOverlay().onTap(focusX, focusY, l, projection);
    }

    if (tapListener != null && !done) {
      done = tapListener.onTap(l);
    }

    List<Overlay> list = layerManager.getOverlays();
    int n = list.size();

    // Overlays are visited from last to first. Event-draggable overlays are
    // collected and handed to the touch handler together.
    ArrayList<DraggableOverlay> eventDraggableOverlays =
        new ArrayList<DraggableOverlay>();

    // The active overlay is skipped because it already had its chance above. After the first
    // event-draggable overlay is found, later non-draggable overlays are not tapped here. They
    // wait for the second pass below, which runs only if the touch handler declines.
    for (int i = n - 1; !done && i >= 0; i--) {
      Overlay overlay = list.get(i);
      if (overlay.isEventDraggable()) {
        eventDraggableOverlays.add((DraggableOverlay) overlay);
      } else if (eventDraggableOverlays.isEmpty() && overlay != layerManager.getActiveOverlay()) {
        // Once an event-draggable overlay has been seen, the remaining
        // overlays wait until the touch handler has had its chance.
        done = overlay.onTap(focusX, focusY, l, projection);
      }
    }

    // The touch handler is reset unless an interaction is running and the
    // camera is unchanged since the last touch up.
    if (!done && !eventDraggableOverlays.isEmpty()) {
      // wasInteracting was captured before any overlay or listener ran, so an interaction those
      // callbacks start or stop does not affect this check. The touch handler keeps its state only
      // while an interaction is running and the camera equals the one recorded at the previous
      // touch up. Otherwise it starts fresh.
      if (!((wasInteracting) && mapModel.getCameraPosition().equals(lastProjection))) {
        touchHandler.reset(true);
      }

      // All collected event-draggable overlays go to the touch handler in one call, ordered
      // last-to-first as they were visited.
      if (touchHandler.handleTap(
          focusX, focusY, l, projection, eventDraggableOverlays)) {
        done = true;
      }
    }

    // Second pass over non-draggable overlays. Ones already tapped in the first pass returned
    // false, so they are asked again here.
    for (int i = n - 1; !done && i >= 0; i--) {
      Overlay overlay = list.get(i);
      if (!overlay.isEventDraggable() && overlay != layerManager.getActiveOverlay()) {
        done = overlay.onTap(focusX, focusY, l, projection);
      }
    }

    if (!done && clickListener != null) {
      clickListener.onMapTap(l);
    }

    // Records the camera for the next touch up's reset check. This runs on every handled touch up,
    // even when an earlier handler consumed the tap.
    lastProjection = mapModel.getCameraPosition();
    invalidateMap();
  }

  @Override
  public final void onScale(float focusX, float focusY, float scaleFactor) {
    if (clickListener != null) {
    }
  }

  @Override
  public final void handleDrag(float focusX, float focusY) {
    if (mapModel == null) {
      return;
    }
    Projection projection =
        new Projection(mapModel.getCameraPosition(), getWidth(), getHeight(), getDensity());
    MapPoint2 l = projection.toMapPoint(focusX, focusY);

    // The active overlay is tried first, then the tap listener, then the other overlays from last
    // to first. The click listener is called only when none of them handled it.
    boolean done = false;
    if (layerManager.getActiveOverlay() != null) {
      done = layerManager.getActiveOverlay().onLongPress(focusX, focusY, l, projection);
    }
    if (tapListener != null && !done) {
      done = tapListener.onLongPress(l);
    }

    List<Overlay> list = layerManager.getOverlays();
    // Unlike the earlier steps, this loop runs even if done is already true, so an overlay can
    // still return true here.
    for (int i = list.size() - 1; i >= 0; i--) {
      Overlay overlay = list.get(i);
      if (overlay == layerManager.getActiveOverlay()) {
        continue;
      }
      if (overlay.onLongPress(focusX, focusY, l, projection)) {
        done = true;
        break;
      }
    }

    if (!done && clickListener != null) {
      clickListener.onMapDrag(l);
    }
    invalidateMap();
  }

  @Override
  public final void selectOverlayAt(float focusX, float focusY) {
    if (mapModel == null) {
      return;
    }
    Projection projection =
        new Projection(mapModel.getCameraPosition(), getWidth(), getHeight(), getDensity());

    List<Overlay> list = layerManager.getOverlays();

    // Focus goes to the last-added overlay that accepts it. If none accepts, the previously
    // focused overlay keeps focus.
    for (int i = list.size() - 1; i >= 0; i--) {
      Overlay overlay = list.get(i);
      if (overlay.requestFocusAt(focusX, focusY, projection)) {
        focusedOverlay = overlay;
        invalidateMap();
        return;
      }
    }
  }

  @Override
  public final boolean handleDoubleTap(float focusX, float focusY) {
    if (mapModel == null) {
      return false;
    }
    List<Overlay> list = layerManager.getOverlays();
    int n = list.size();
    MapPoint2 l = null;

    BaseOverlay baseOverlay = layerManager.getBaseOverlay();
    if (baseOverlay.acceptsTaps()
        && baseOverlay.onDoubleTap(focusX, focusY, null, null)) {
      setInteractive(false, true);
      return true;
    }

    Projection projection = null;
    // The map point and projection are computed once, when the first overlay that accepts taps is
    // reached. Overlays that accept no taps are never given them.
    for (int i = n - 1; i >= 0; i--) {
      Overlay overlay = list.get(i);
      if (overlay.acceptsTaps()) {
        if (projection == null) {
          projection = new Projection(
              mapModel.getCameraPosition(), getWidth(), getHeight(), getDensity());
          l = projection.toMapPoint(focusX, focusY);
        }
        if (overlay
            .onDoubleTap(focusX, focusY, l, projection)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final void clearOverlayFocus() {
    // Only notifies and redraws when an overlay actually holds focus, so repeated calls do
    // nothing.
    if (focusedOverlay != null) {
      focusedOverlay.onFocusCleared();
      focusedOverlay = null;
      invalidateMap();
    }
  }

  /**
   * The interacting flag is set here and read at the next touch up to decide whether the touch
   * handler keeps its state.
   */
  public final void startInteraction(InteractionDisplay display, InteractionProjection projection) {
    interacting = true;
    layerManager.startInteraction(display, projection);
  }

  public final void stopInteraction() {
    interacting = false;
    layerManager.stopInteraction();
  }

  public final void setLifecycleListener(MapLifecycleListener listener) {
    // The listener is kept here even without a layer manager, so invalidate and suspend
    // notifications still reach it.
    if (layerManager != null) {
      layerManager.setLifecycleListener(listener);
    }
    lifecycleListener = listener;
  }

  @Override
  public final void invalidateMap() {
    // The listener is notified before the superclass invalidates.
    if (lifecycleListener != null) {
      lifecycleListener.onInvalidate();
    }
    super.invalidateMap();
  }

  @Override
  public final void onSuspend() {
    if (lifecycleListener != null) {
      lifecycleListener.onSuspend();
    }
  }

  /**
   * Density is read from the resources on each call, so it follows the current display metrics.
   */
  private float getDensity() {
    return resources.getDisplayMetrics().density;
  }

  // Gesture settings methods
  public final void setPanEnabled(boolean panEnabled) {
    gestureSettings.setPanEnabled(panEnabled);
  }

  public final boolean isPanEnabled() {
    return gestureSettings.isPanEnabled();
  }

  public final void setZoomEnabled(boolean zoomEnabled) {
    gestureSettings.setZoomEnabled(zoomEnabled);
  }

  public final boolean isZoomEnabled() {
    return gestureSettings.isZoomEnabled();
  }

  public final void setRotateEnabled(boolean rotateEnabled) {
    gestureSettings.setRotateEnabled(rotateEnabled);
  }

  public final boolean isRotateEnabled() {
    return gestureSettings.isRotateEnabled();
  }

  public final void setTiltEnabled(boolean tiltEnabled) {
    gestureSettings.setTiltEnabled(tiltEnabled);
  }

  public final boolean isTiltEnabled() {
    return gestureSettings.isTiltEnabled();
  }
  
  public final LayerManager getLayerManager() {
    return layerManager;
  }

  public final RenderOptions getRenderOptions() {
    return layerManager.getRenderOptions();
  }
  
  public final void setRenderOptions(RenderOptions renderOptions) {
    layerManager.setRenderOptions(renderOptions);
  }

  @Override
  public Resources getResources() {
    return resources;
  }
  
  public final void setOverlaysVisible(boolean visible) {
    layerManager.setOverlaysVisible(visible);
  }
}
