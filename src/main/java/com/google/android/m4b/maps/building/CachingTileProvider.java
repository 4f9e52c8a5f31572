/*
 * Serves building tile overlays per layer from a building tile store. Layers deeper than zoom 14
 * share their zoom-14 entry, and each caller gets that entry clipped to its own bounds. A cache
 * miss starts one TileRequest per layer, tracked in pendingLoaders, and returns NO_TILES at once.
 * onTileLoaded later caches the result and tells listeners to ask again. The store listener drops
 * everything when the store is cleared, and drops both the pending request and the cached tiles
 * for a feature's source when that feature loads, so the next getTiles call reissues the request.
 */
package com.google.android.m4b.maps.building;

import com.google.android.m4b.maps.cache.LruCache;
import com.google.android.m4b.maps.feature.Feature;
import com.google.android.m4b.maps.feature.FeatureFlags;
import com.google.android.m4b.maps.feature.Layer;
import com.google.android.m4b.maps.ident.FeatureRef;
import com.google.android.m4b.maps.store.BuildingStore;
import com.google.android.m4b.maps.store.TileStore;
import com.google.android.m4b.maps.store.TileStores;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Provides a stateful caching {@link TileProvider}.
 */
public final class CachingTileProvider implements TileRequest.TileRequestListener, TileProvider {
  /**
   * Holds at most 48 layers. It is guarded by its own monitor and pendingLoaders by its own, and
   * no block holds both locks at once.
   */
  private final LruCache<Layer, Collection<TileOverlay>> tileCache =
      new LruCache<Layer, Collection<TileOverlay>>(48);
  private final Set<TileProviderListener> listeners = new CopyOnWriteArraySet<TileProviderListener>();
  /**
   * Keeps at most one in-flight request per clamped layer. onTileLoaded compares the stored
   * request by identity, so a request that was removed or replaced cannot write into the cache.
   */
  private final Map<Layer, TileRequest> pendingLoaders = Maps.newHashMap();
  private final TileStore loader;
  private final BuildingStore source;
  private final TileStore.StoreListener loadListener;
  private volatile int cacheMisses;
  private volatile int cacheHits;
  private volatile int requestCount;

  public CachingTileProvider() {
    // When building tiles are unavailable, loader, source and loadListener stay null.
    if (TileStores.isAvailable(FeatureFlags.BUILDING_TILES)) {
      this.loader = TileStores.get(FeatureFlags.BUILDING_TILES);
      this.source = BuildingStore.getInstance();
      final CachingTileProvider owner = this;
      this.loadListener = new TileStore.StoreListener() {
        @Override
        public void onCleared() {
          owner.clearCache();
        }

        @Override
        public void onFeatureLoaded(Feature data) {
          // Removing the request here makes its later onTileLoaded call return early, so the
          // result of a load that has been superseded is thrown away.
          TileRequest request;
          synchronized (owner.pendingLoaders) {
            request = owner.pendingLoaders.remove(data.getSource());
          }

          Collection<TileOverlay> tiles;
          synchronized (owner.tileCache) {
            tiles = owner.tileCache.remove(data.getSource());
          }

          // Listeners are told only when something was actually dropped.
          if (request != null || tiles != null) {
            owner.notifyListeners();
          }
        }
      };
      this.loader.addListener(this.loadListener);
    } else {
      this.loader = null;
      this.source = null;
      this.loadListener = null;
    }
  }

  // From TileProvider
  @Override
  public Collection<TileOverlay> getTiles(Layer original) {
    this.requestCount++;
    Layer layer = original;
    if (original.getZoom() > 14) {
      layer = original.atZoom(14);
    }

    Collection<TileOverlay> tiles = null;
    synchronized (tileCache) {
      tiles = tileCache.get(layer);
    }

    if (tiles != null) {
      this.cacheHits++;
      return TileOverlay.clip(tiles, original.getBounds());
    } else {
      boolean requestMade = false;
      TileRequest request = null;
      synchronized (pendingLoaders) {
        request = pendingLoaders.get(layer);
        if (request == null) {
          request = new TileRequest(loader, source, layer);
          pendingLoaders.put(layer, request);
          requestMade = true;
        }
      }

      // Only the thread that inserted the request calls load, and it does so outside the lock, so
      // concurrent misses on one layer start a single load.
      if (requestMade) {
        request.load(this);
        this.cacheMisses++;
      }

      // Callers get nothing until a listener notification tells them to retry.
      return TileProvider.NO_TILES;
    }
  }

  @Override
  public boolean hasFeature(FeatureRef feature) {
    return false;
  }

  public void clearCache() {
    // Pending requests are cleared first, so results that arrive for them fail the identity check
    // and are not cached.
    synchronized (pendingLoaders) {
      pendingLoaders.clear();
    }
    synchronized (tileCache) {
      tileCache.clear();
    }
    notifyListeners();
  }

  private void notifyListeners() {
    for (TileProviderListener listener : listeners) {
      listener.onTilesChanged();
    }
  }

  @Override
  public void addListener(TileProviderListener listener) {
    this.listeners.add(listener);
  }

  @Override
  public void removeListener(TileProviderListener listener) {
    this.listeners.remove(listener);
  }

  // From TileRequestListener
  @Override
  public void onTileLoaded(TileRequest request, Collection<TileOverlay> tiles) {
    synchronized (pendingLoaders) {
      // A request whose entry was cleared or replaced is ignored.
      if (pendingLoaders.get(request.getKey()) != request) {
        return;
      }

      pendingLoaders.remove(request.getKey());
    }

    // A null result still removes the pending entry but caches nothing and notifies no one, so the
    // next getTiles call requests the layer again.
    if (tiles != null) {
      synchronized (tileCache) {
        tileCache.put(request.getKey(), tiles);
      }
      notifyListeners();
    }
  }
}
