/*
 * Serves building tiles from an index that is parsed from a named server resource and covers a
 * region around the last requested area. getTiles at zoom 15 or more returns tiles only when the
 * request lies inside the current lowerBounds. When the request falls outside upperBounds, it
 * starts a background fetch centred on the request. onDataReceived parses the response into a new
 * BoundsIndex, publishes a new BoundsHolder with one volatile write, clears loading and notifies
 * listeners. The loading flag keeps it to one fetch at a time.
 */
package com.google.android.m4b.maps.building;

import com.google.android.m4b.maps.feature.Bounds;
import com.google.android.m4b.maps.feature.Layer;
import com.google.android.m4b.maps.feature.MapPoint2;
import com.google.android.m4b.maps.feature.TileRegion;
import com.google.android.m4b.maps.ident.FeatureRef;
import com.google.android.m4b.maps.request.DataListener;
import com.google.android.m4b.maps.request.DataRequestManager;
import com.google.android.m4b.maps.request.DataResponse;
import com.google.android.m4b.maps.task.Task;
import com.google.android.m4b.maps.util.ErrorLog;
import com.google.android.m4b.maps.util.ThreadPools;
import com.google.common.collect.ImmutableSet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Provides lazy boundary loading of server data.
 */
public final class LazyBoundProvider implements TileProvider, DataListener {

  /**
   * An immutable snapshot, so readers always see an index and the two regions that belong
   * together. The no-argument form builds both regions from default points.
   */
  static final class BoundsHolder {
    final TileRegion lowerBounds;
    final TileRegion upperBounds;
    final BoundsIndex index;

    BoundsHolder() {
      this.index = new BoundsIndex();
      this.lowerBounds = TileRegion.of(new Bounds(new MapPoint2(), new MapPoint2()));
      this.upperBounds = TileRegion.of(new Bounds(new MapPoint2(), new MapPoint2()));
    }

    BoundsHolder(BoundsIndex index, TileRegion lowerBounds, TileRegion upperBounds) {
      this.index = index;
      this.lowerBounds = lowerBounds;
      this.upperBounds = upperBounds;
    }
  }

  private final CopyOnWriteArrayList<TileProviderListener> listeners;
  private final MapPoint2 minBounds;
  private final MapPoint2 maxBounds;
  final String providerName;
  private volatile MapPoint2 pendingArea;
  private volatile BoundsHolder bounds;
  private volatile boolean loading;

  private LazyBoundProvider(String providerName, MapPoint2 minBounds, MapPoint2 maxBounds) {
    this.providerName = providerName;
    this.minBounds = minBounds;
    // With the public constructor, min is (5000000, 5000000) and max is (4000000, 4000000). Min is
    // at least max on both axes, so maxBounds becomes (4000000, 4000000); in every other case
    // maxBounds takes the minBounds value.
    this.maxBounds = minBounds.getX() >= maxBounds.getX() && minBounds.getY() >= maxBounds.getY()
        ? maxBounds : this.minBounds;
    listeners = new CopyOnWriteArrayList<>();
    pendingArea = new MapPoint2();
    bounds = new BoundsHolder();
  }

  public LazyBoundProvider(String providerName) {
    this(providerName, new MapPoint2(5000000, 5000000), new MapPoint2(4000000, 4000000));
  }

  private static TileRegion buildBounds(MapPoint2 area, MapPoint2 max) {
    // Grows area by max in each direction and snaps outward to zoom-15 tile corners.
    MapPoint2 lower = Layer.containing(15, area.minus(max)).getMinPoint();
    MapPoint2 upper = Layer.containing(15, area.plus(max)).getMaxPoint();
    // When the lower corner's x exceeds the upper corner's x, upper x is shifted by 1 << 30 so
    // that lower stays at or below upper in x.
    if (lower.getX() > upper.getX()) {
      upper = upper.plus(new MapPoint2(1 << 30, 0));
    }
    return TileRegion.of(new Bounds(lower, upper));
  }

  // From TileProvider
  @Override
  public Collection<TileOverlay> getTiles(Layer layer) {
    // Below zoom 15 nothing is returned and no fetch starts.
    if (layer.getZoom() < 15) {
      return ImmutableSet.of();
    }

    Bounds requestBounds = layer.getBounds();
    // The holder is read once, so the containment check and the returned tiles use the same
    // snapshot even if a load swaps bounds in between.
    final BoundsHolder localBounds = bounds;
    // This unlocked check is only a shortcut; the synchronized block re-checks loading, so only
    // one thread starts a fetch.
    if (!loading && !localBounds.upperBounds.contains(requestBounds)) {
      MapPoint2 area = requestBounds.getCenter();
      boolean startLoading = false;
      synchronized (this) {
        if (!this.loading) {
          this.loading = true;
          startLoading = true;
        }
      }

      if (startLoading) {
        // Must be set before the task runs, because onDataReceived builds both regions around
        // pendingArea.
        pendingArea = area;
        new Task(ThreadPools.getDefault()) {
          @Override
          public void execute() {
            final DataRequestManager container = DataRequestManager.getInstance();
            if (container != null) {
              // This provider is also passed as the DataListener, so onDataReceived may also be
              // reached through that listener; the loading check there applies only the first
              // complete response.
              LazyBoundProvider.this.onDataReceived(
                  container.fetch(providerName, LazyBoundProvider.this, false));
            } else {
              // With no request manager, loading is reset so a later getTiles can try again.
              LazyBoundProvider.this.loading = false;
            }
          }
        }.submit();
      }
    }

    // Tiles come only from inside lowerBounds, the region the index was parsed against.
    return localBounds.lowerBounds.contains(requestBounds) ? localBounds.index.getTiles(layer) : TileProvider.NO_TILES;
  }

  @Override
  public boolean hasFeature(FeatureRef feature) {
    return bounds.index.contains(feature);
  }

  @Override
  public void addListener(TileProviderListener listener) {
    if (listener != null) {
      this.listeners.add(listener);
    }
  }

  @Override
  public void removeListener(TileProviderListener listener) {
    if (listener != null) {
      this.listeners.remove(listener);
    }
  }

  // From DataListener
  @Override
  public void onDataReceived(DataResponse tiledData) {
    if (tiledData != null) {
      synchronized (tiledData) {
        // Responses that are incomplete, or that arrive while no load is running, are ignored
        // without clearing loading.
        if (this.loading && tiledData.isComplete()) {
          byte[] data = tiledData.getData();
          if (data != null && data.length > 0) {
            try {
              // Both regions centre on the area saved when the fetch began, not on where the
              // viewport is now.
              TileRegion lowerBounds = buildBounds(this.pendingArea, this.minBounds);
              TileRegion upperBounds = buildBounds(this.pendingArea, this.maxBounds);
              ByteArrayInputStream stream = new ByteArrayInputStream(data);
              BoundsIndex index = BoundsIndex.parse(new InputStreamReader(stream, "UTF-8"), lowerBounds);

              // One volatile write publishes index and regions together to readers in getTiles and
              // hasFeature.
              this.bounds = new BoundsHolder(index, lowerBounds, upperBounds);
            } catch (IOException ioe) {
              // On a parse failure the previous holder stays in place.
              ErrorLog.log("LazyBuildingBoundProvider", ioe);
            }
          }

          // Runs for empty or missing data too, so loading always ends and listeners re-query.
          this.loading = false;
          for (TileProviderListener listener : this.listeners) {
            listener.onTilesChanged();
          }
        }
      }
    }
  }
}
