// Stand-in for the map engine's layer renderer of a map view; it keeps the overlays and draws nothing.
package com.google.android.m4b.maps.mapview;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.google.android.m4b.maps.overlay.BaseOverlay;
import com.google.android.m4b.maps.projection.Projection;
import com.google.android.m4b.maps.render.RenderListener;

import java.util.ArrayList;
import java.util.List;

public class LayerManager {
  private final List<Overlay> overlays = new ArrayList<Overlay>();
  private RenderOptions renderOptions;

  public LayerManager(MapController controller, Resources resources, Projection projection,
      RenderOptions renderOptions, Object a, Object b) {
    this.renderOptions = renderOptions;
  }

  public void setMapModel(MapModel model) {
  }

  public void addOverlay(Overlay overlay) {
    overlays.add(overlay);
  }

  public void removeOverlay(Overlay overlay) {
    overlays.remove(overlay);
  }

  public List<Overlay> getOverlays() {
    return overlays;
  }

  public OverlayView getOverlayRenderer(Overlay.OverlayCallback callback) {
    return null;
  }

  public LayerHandle getLayer(boolean autoUpgrade) {
    return null;
  }

  public void setPaused(boolean paused) {
  }

  public Object getGlState() {
    return null;
  }

  public void clearTiles() {
  }

  public void setFrequentRedraw(boolean frequent) {
  }

  public void addTileListener(TileListener listener) {
  }

  public void addRenderListener(RenderListener listener) {
  }

  public void scrollBy(int dx, int dy) {
  }

  public Bitmap snapshot(Bitmap target) {
    return target;
  }

  public BaseOverlay getBaseOverlay() {
    return null;
  }

  public Overlay getActiveOverlay() {
    return null;
  }

  public void startInteraction(InteractionDisplay display, InteractionProjection projection) {
  }

  public void stopInteraction() {
  }

  public void setLifecycleListener(MapLifecycleListener listener) {
  }

  public RenderOptions getRenderOptions() {
    return renderOptions;
  }

  public void setRenderOptions(RenderOptions renderOptions) {
    this.renderOptions = renderOptions;
  }

  public void setOverlaysVisible(boolean visible) {
  }
}
