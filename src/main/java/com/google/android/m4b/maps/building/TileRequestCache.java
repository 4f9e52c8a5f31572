/*
 * Caches per-layer feature tile results from the feature tile store. A miss returns null and
 * starts at most one request per layer. The store answers through onTileResult, either directly or
 * through the store listener when a feature loads. onTileResult keeps the raster features that
 * have data as a TileResult, caches it, clears the pending mark and notifies TileReadyListeners so
 * callers retry. Clearing the store empties both the cache and the pending set.
 */
package com.google.android.m4b.maps.building;

import com.google.android.m4b.maps.cache.LruCache;
import com.google.android.m4b.maps.callback.TileCallback;
import com.google.android.m4b.maps.feature.Feature;
import com.google.android.m4b.maps.feature.FeatureDescriptor;
import com.google.android.m4b.maps.feature.FeatureFlags;
import com.google.android.m4b.maps.feature.FeatureTile;
import com.google.android.m4b.maps.feature.Layer;
import com.google.android.m4b.maps.feature.RasterFeature;
import com.google.android.m4b.maps.store.TileStore;
import com.google.android.m4b.maps.store.TileStores;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Provides a local cache of tiles, pulling them from the underlying source as needed. Use of this class
 * implies that the user will use a null return as a signal to try again later.
 */
public final class TileRequestCache implements TileCallback {
  /**
   * Result used when no tiles are available.
   */
  public static final TileResult EMPTY = new TileResult(ImmutableList.of());

  /**
   * Notified when the {@link TileResult} for the requested key becomes available.
   */
  public interface TileReadyListener {
    void onTilesReady();
  }

  /**
   * Holds up to 100 layers and is accessed only under this object's monitor. It stays null when
   * feature tiles are unavailable.
   */
  private final LruCache<Layer, TileResult> cache;
  /**
   * Layers that have been requested but have not completed; it stops duplicate requests.
   */
  private final Set<Layer> pendingRequests = Sets.newHashSet();
  private final Set<TileReadyListener> listeners = new CopyOnWriteArraySet<TileReadyListener>();
  private final TileStore loader;
  private final TileStore.StoreListener callback;
  private int missCount;

  public TileRequestCache() {
    if (TileStores.isAvailable(FeatureFlags.FEATURE_TILES)) {
      this.loader = TileStores.get(FeatureFlags.FEATURE_TILES);
      this.cache = new LruCache<Layer, TileResult>(100);
      final TileRequestCache owner = this;
      this.callback = new TileStore.StoreListener() {
        @Override
        public void onCleared() {
          owner.clear();
        }

        @Override
        public void onFeatureLoaded(Feature tiles) {
          if (tiles != null) {
            // Loads seen by the store listener go through the same path as event 0, keyed by the
            // feature's source.
            owner.onTileResult(tiles.getSource(), 0, tiles);
          }
        }
      };
      this.loader.addListener(callback);
    } else {
      this.loader = null;
      this.cache = null;
      this.callback = null;
    }
  }

  /**
   * Null means retry after onTilesReady, while EMPTY means the layer loaded with nothing to show.
   */
  public synchronized TileResult getTiles(Layer requestKey) {
    TileResult tiles = cache.get(requestKey);
    if (tiles == null) {
      requestTiles(requestKey);
      missCount++;
    }

    return tiles;
  }

  public synchronized void clear() {
    cache.clear();
    pendingRequests.clear();
  }

  private synchronized void requestTiles(Layer requestKey) {
    // Repeated misses on a pending layer send no new request until its result completes or clear
    // runs.
    if (!pendingRequests.contains(requestKey)) {
      pendingRequests.add(requestKey);
      loader.request(requestKey, this);
    }
  }

  // From TileCallback

  @Override
  public void onTileResult(Layer key, int event, Feature tiles) {
    TileResult result = null;
    boolean success = false;
    boolean complete = false;
    // Events 0 and 4 count as success. Event 1 completes without caching, so the next getTiles
    // requests the layer again. Event 2 caches EMPTY. Any other event leaves the pending entry in
    // place and notifies no one.
    switch (event) {
      case 0:
      case 4: {
        success = true;
        complete = true;
        // A result that is not a FeatureTile is cached as EMPTY.
        if (tiles instanceof FeatureTile) {
          FeatureTile tileCollection = (FeatureTile) tiles;
          TileResult.TileResultBuilder builder = new TileResult.TileResultBuilder();
          FeatureTile.FeatureIterator iterator = tileCollection.features();
          while (iterator.hasNext()) {
            FeatureDescriptor tile = iterator.next();
            // Only raster features with data are kept; for example, a tile with three features,
            // two of them raster with data, gives a result of two.
            if (tile instanceof RasterFeature) {
              RasterFeature rasterTile = (RasterFeature) tile;
              if (rasterTile.hasData()) {
                builder.add(rasterTile);
              }
            }
          }

          result = builder.build();
        } else {
          result = EMPTY;
        }
        break;
      }

      case 1: {
        complete = true;
        break;
      }

      case 2: {
        result = EMPTY;
        success = true;
        complete = true;
        break;
      }
    }

    if (success) {
      synchronized (this) {
        // Stores the result even if clear ran while the request was pending.
        cache.put(key, result);
      }
    }

    // Listeners run outside the lock, after the pending entry is removed, so a getTiles call from
    // a listener sees the cached value, or starts a new request if none was cached.
    if (complete) {
      synchronized (this) {
        pendingRequests.remove(key);
      }

      for (TileReadyListener listener : listeners) {
        listener.onTilesReady();
      }
    }
  }

  public void addListener(TileReadyListener listener) {
    this.listeners.add(listener);
  }

  public void removeListener(TileReadyListener listener) {
    this.listeners.remove(listener);
  }
}
