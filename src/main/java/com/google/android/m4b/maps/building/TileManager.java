/*
 * Coordinates building data from a BuildingStore as a process-wide singleton. It tracks the
 * selected building (currentRoute), the set of loaded buildings (routes), and each building's
 * selected part state in an LRU stateCache, with replaced values moved to staleStateCache. Missing
 * buildings are requested from the store with this object as callback. onRouteLoaded then applies
 * any pending state, resolves the building's default state, promotes it to currentRoute if it
 * matches pendingKey, and moves it from pendingKeys to routes. After changes, rebuildLayerIndex
 * regroups each route's current level by group id, skipping levels at the viewport endpoints, and
 * weakly held listeners are notified. Selection fields use lock, the caches use the stateCache
 * monitor, and the indices use the layersByKey monitor.
 */
package com.google.android.m4b.maps.building;

import com.google.android.m4b.maps.cache.LruCache;
import com.google.android.m4b.maps.callback.BuildingCallback;
import com.google.android.m4b.maps.feature.Building;
import com.google.android.m4b.maps.feature.BuildingPart;
import com.google.android.m4b.maps.ident.FeatureState;
import com.google.android.m4b.maps.ident.key.FeatureId;
import com.google.android.m4b.maps.model.Structure;
import com.google.android.m4b.maps.model.StructureLevel;
import com.google.android.m4b.maps.model.StructureListener;
import com.google.android.m4b.maps.store.BuildingStore;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Provides management of tile loading, caching and selection. Components can register with a
 * {@link TileManagerListener} to receive notifications on tile state changes.
 */
public final class TileManager implements BuildingCallback {
  /** A state object used to represent pending states when waiting for a load to occur. */
  private static final FeatureState EMPTY_STATE =
      new FeatureState(new FeatureId(0L, 0L), 0);

  /**
   * Provides notification when tile manager state changes.
   */
  public interface TileManagerListener {
    void onRefresh();
    void onStateChanged(TileManager tileManager);
    void onLayerChanged(Structure layer);
  }

  /**
   * Created by the first getInstance call; later calls ignore their source argument, and
   * sharedInstance returns null until then.
   */
  private static TileManager instance;

  private final BuildingStore source;
  private final TileProvider provider;
  /**
   * Keys are weak and values unused, so a listener stays registered only while something else
   * references it.
   */
  private final Map<TileManagerListener, Object> listeners =
      Collections.synchronizedMap(new WeakHashMap<TileManagerListener, Object>());
  private final Map<StructureListener, Object> tileListeners =
      Collections.synchronizedMap(new WeakHashMap<StructureListener, Object>());
  /**
   * The subset of loadedKeys whose buildings have not arrived yet; onRouteLoaded moves each one
   * into routes.
   */
  private final Set<FeatureId> pendingKeys = Sets.newHashSet();
  private final List<Structure> routes = Lists.newArrayList();
  private final Set<FeatureId> loadedKeys = Sets.newHashSet();
  private final Object lock = new Object();
  private final Map<Integer, LevelGroup> layersById = Maps.newHashMap();
  private final Map<FeatureId, LevelGroup> layersByKey =
      Collections.synchronizedMap(new HashMap<FeatureId, LevelGroup>());
  /**
   * Holds up to 100 entries. EMPTY_STATE is stored, by identity, to mean a key was resolved with
   * no selection, and getState turns it into null.
   */
  private final LruCache<FeatureId, FeatureState> stateCache =
      new LruCache<FeatureId, FeatureState>(100);
  private final LruCache<FeatureId, FeatureState> staleStateCache =
      new LruCache<FeatureId, FeatureState>(100);

  private Building currentRoute;
  private volatile FeatureState viewportStart;
  private volatile FeatureState viewportEnd;
  /**
   * The selection waiting for its building to load; cleared once that building arrives.
   */
  private FeatureId pendingKey;
  /**
   * A state to apply once the building of its key loads; consumed once by onRouteLoaded.
   */
  private FeatureState pendingState;

  private TileManager(BuildingStore source) {
    this.source = source;
    this.provider = new ManagedTileProvider();
  }

  public static TileManager getInstance(BuildingStore source) {
    if (instance == null) {
      instance = new TileManager(source);
    }

    return instance;
  }

  public static TileManager sharedInstance() {
    return instance;
  }

  /**
   * Adds a {@link TileManagerListener} to the tile manager.
   */
  public void addListener(TileManagerListener listener) {
    this.listeners.put(listener, null);
  }

  /**
   * Removes a {@link TileManagerListener} from the tile manager.
   */
  public void removeListener(TileManagerListener listener) {
    this.listeners.remove(listener);
  }

  /**
   * Adds a {@link StructureListener} to the tile manager.
   */
  public void addTileListener(StructureListener listener) {
    this.tileListeners.put(listener, null);
  }

  @Override
  public void onRouteLoaded(
      FeatureId key, int status, Building building) {
    boolean changed = false;
    // Only status 0 changes anything; status 2 and every other value are ignored.
    switch (status) {
      case 2: {
        break;
      }

      case 0: {
        FeatureState stateToUpdate = null;
        synchronized (lock) {
          // The pending state is taken and cleared under the lock only when it belongs to this
          // key, so it is applied once.
          if (this.pendingState != null && this.pendingState.getKey().equals(key)) {
            stateToUpdate = this.pendingState;
            this.pendingState = null;
          }
        }

        if (stateToUpdate != null) {
          BuildingPart part = building.findPart(stateToUpdate);
          if (part != null) {
            // The part's state is written to every key of the part. Each key whose state actually
            // changed is requested, with a callback that announces the building as a changed layer
            // when it loads with status 0.
            for (FeatureId relatedKey : part.getKeys()) {
              if (updateState(relatedKey, part.getState())) {
                requestKey(relatedKey, new BuildingCallback() {
                  @Override
                  public void onRouteLoaded(FeatureId key, int status, Building building) {
                    if (status == 2) {
                      return;
                    }
                    if (status == 0) {
                      notifyLayerAdded(building);
                    }
                  }
                });
              }
            }
          }
        }

        // Caches the building's default selected state if none is cached yet; this notifies only
        // when a real state is added.
        resolveState(building);

        synchronized (lock) {
          if (key.equals(pendingKey)) {
            // The route is replaced only when the category differs. A loaded building with no
            // parts clears any current route instead, and pendingKey is cleared in every case.
            if (currentRoute == null || !building.getCategory().equals(currentRoute.getCategory())) {
              if (!building.getParts().isEmpty()) {
                currentRoute = building;
                changed = true;
              } else if (currentRoute != null) {
                currentRoute = null;
                changed = true;
              }
            }

            pendingKey = null;
          }
        }

        if (changed) {
          notifyRoutesChanged();
        }

        changed = false;
        synchronized (lock) {
          // The building moves from pending into routes only if setLoadedKeys asked for it and it
          // has not been taken already.
          if (pendingKeys.contains(key)) {
            pendingKeys.remove(key);
            routes.add(building);
            changed = true;
          }
        }

        if (changed) {
          notifyLayersChanged();
        }
        break;
      }
    }
  }

  private void requestKey(FeatureId key, BuildingCallback listener) {
    // Keys already requested are skipped, so only the first caller's callback is registered with
    // the store.
    if (!source.isRequested(key)) {
      source.request(key, listener);
    }
  }

  /**
   * Sets the state to apply once the building it belongs to has been loaded.
   *
   * @param state the state to apply
   */
  public void setPendingState(FeatureState state) {
    synchronized (lock) {
      // A state that is already pending, or already present as a cached value, triggers no
      // request.
      if (state.equals(this.pendingState)
          || stateCache.values().contains(state)) {
        return;
      }

      this.pendingState = state;
    }

    requestKey(state.getKey(), this);
  }

  /**
   * Resets the state of a layer and notifies listeners about it.
   */
  public void addLayer(Structure layer) {
    if (layer != null) {
      // Writing EMPTY_STATE moves the old state to staleStateCache and can blank the old part's
      // other keys through updateState.
      updateState(layer.getCategory(), EMPTY_STATE);
      notifyLayerAdded(layer);
    }
  }

  public StructureLevel getLayerState(Structure layer) {
    FeatureState state = getState(layer.getCategory());
    // Null when nothing is cached yet or the state is EMPTY_STATE.
    return state != null ? layer.getPart(state) : null;
  }

  public static int getLayerIndex(Structure layer) {
    return layer.getPartIndex();
  }

  public static boolean isLayerActive(Structure layer) {
    return layer.isVisible();
  }

  /**
   * Sets the viewport range to restrict rendering the selected part.
   *
   * @param start tile start
   * @param end tile end
   */
  public void setViewport(FeatureState start, FeatureState end) {
    this.viewportStart = start;
    this.viewportEnd = end;
    // The index is rebuilt so that levels at the new viewport endpoints are left out.
    rebuildLayerIndex();
  }

  public void resetViewport() {
    this.viewportStart = null;
    this.viewportEnd = null;
    rebuildLayerIndex();
  }

  /**
   * Returns {@code true} if the passed tiles matches the viewport.
   */
  public boolean matchesViewport(FeatureState start, FeatureState end) {
    // A null argument never matches, even when the viewport is unset.
    return start != null && end != null && start.equals(this.viewportStart) && end.equals(this.viewportEnd);
  }

  /**
   * Gets the state for a given key, loads it from the underlying source if necessary.
   */
  public FeatureState getState(FeatureId selectionKey) {
    FeatureState state = null;
    synchronized (stateCache) {
      state = stateCache.get(selectionKey);
    }

    if (state == null) {
      // A building already in the store resolves at once; otherwise it is requested and this call
      // returns null, with onRouteLoaded filling the cache later.
      Building building = source.getBuilding(selectionKey);
      if (building != null) {
        state = resolveState(building);
      } else {
        requestKey(selectionKey, this);
      }
    }

    return state == EMPTY_STATE ? null : state;
  }

  /**
   * Gets the previous state recorded for a given key.
   */
  public FeatureState getCachedState(FeatureId selectionKey) {
    FeatureState state = null;
    // staleStateCache is read under the stateCache monitor, the same lock updateState holds while
    // writing both caches.
    synchronized (stateCache) {
      state = staleStateCache.get(selectionKey);
      if (state == EMPTY_STATE) {
        state = null;
      }
    }

    return state;
  }

  /**
   * Sets the currently selected route key.
   */
  public void setSelectedKey(FeatureId currentSelectionKey) {
    if (currentSelectionKey == null) {
      // When clearing selection, we release the current route immediately.
      boolean changed = false;
      synchronized (lock) {
        if (this.currentRoute != null) {
          this.pendingKey = null;
          this.currentRoute = null;
          changed = true;
        }
      }

      if (changed) {
        notifyRoutesChanged();
      }
    } else {
      synchronized (lock) {
        // A key that is already pending or already current causes no new request.
        if (currentSelectionKey.equals(pendingKey)
            || (currentRoute != null && currentRoute.getCategory().equals(currentSelectionKey))) {
          return;
        }

        pendingKey = currentSelectionKey;
      }

      requestKey(currentSelectionKey, this);
    }
  }

  /**
   * Returns the current {@link Building}.
   */
  public Building getCurrentRoute() {
    synchronized (lock) {
      return currentRoute;
    }
  }

  private void notifyRoutesChanged() {
    // Both listener loops run while holding the tileListeners monitor.
    synchronized (tileListeners) {
      for (TileManagerListener listener : listeners.keySet()) {
        listener.onStateChanged(this);
      }

      for (StructureListener listener : tileListeners.keySet()) {
        listener.onStateChanged();
      }
    }
  }

  /**
   * Sets the keys whose buildings should be loaded.
   */
  public void setLoadedKeys(Set<FeatureId> loadedKeys) {
    synchronized (lock) {
      if (loadedKeys == null) {
        // Null is treated as an empty set.
        loadedKeys = ImmutableSet.of();
      }

      // An unchanged set skips the reload and the notification.
      if (loadedKeys.equals(this.loadedKeys)) {
        return;
      }

      this.loadedKeys.clear();
      this.loadedKeys.addAll(loadedKeys);

      this.pendingKeys.clear();
      this.pendingKeys.addAll(loadedKeys);
      this.routes.clear();

      // Buildings already in the store go straight into routes; the rest stay in pendingKeys until
      // onRouteLoaded.
      for (FeatureId key : this.loadedKeys) {
        Building building = source.getBuilding(key);
        if (building != null) {
          this.routes.add(building);
          this.pendingKeys.remove(key);
          continue;
        }

        requestKey(key, this);
      }
    }

    // Runs outside lock, and also after the index is rebuilt inside notifyLayersChanged.
    notifyLayersChanged();
  }

  /**
   * @return true if any routes have been loaded.
   */
  public boolean hasPendingRoutes() {
    synchronized (lock) {
      return !this.routes.isEmpty();
    }
  }

  /**
   * Returns an immutable list of {@link Structure}s.
   */
  public List<Structure> getRoutes() {
    synchronized (lock) {
      // The copy is taken under the lock, so callers can iterate without it.
      return ImmutableList.copyOf(this.routes);
    }
  }

  /**
   * Collects the layer states of the loaded routes.
   */
  public Set<StructureLevel> collectLayerStates() {
    // Works on a snapshot, so getLayerState, which may request from the store, runs without
    // holding lock.
    List<Structure> routes = getRoutes();
    Set<StructureLevel> layers = Sets.newHashSet();
    for (Structure route : routes) {
      StructureLevel layerState = getLayerState(route);
      if (layerState != null) {
        layers.add(layerState);
      }
    }
    return layers;
  }

  private void notifyLayersChanged() {
    // The index is rebuilt before listeners run, so they see the new groups.
    rebuildLayerIndex();
    synchronized (tileListeners) {
      for (TileManagerListener listener : listeners.keySet()) {
        listener.onRefresh();
      }

      for (StructureListener listener : tileListeners.keySet()) {
      }
    }
  }

  private FeatureState resolveState(Building building) {
    FeatureState state = EMPTY_STATE;
    boolean added = false;
    synchronized (stateCache) {
      state = stateCache.get(building.getCategory());
      // The first time a building is seen, its selected part's state is cached, or EMPTY_STATE
      // when it has none. added is true only for a real state.
      if (state == null) {
        BuildingPart selectedPart = building.getSelectedPart();
        state = selectedPart == null ? EMPTY_STATE : selectedPart.getState();
        stateCache.put(building.getCategory(), state);
        added = state != EMPTY_STATE;
      }
    }

    if (added) {
      notifyLayerAdded(building);
    }

    return state;
  }

  void notifyLayerAdded(Structure layer) {
    rebuildLayerIndex();
    synchronized (tileListeners) {
      for (TileManagerListener listener : listeners.keySet()) {
        listener.onLayerChanged(layer);
      }

      for (StructureListener listener : tileListeners.keySet()) {
        listener.onStructureChanged(layer);
      }
    }
  }

  private boolean updateState(FeatureId key, FeatureState state) {
    synchronized (stateCache) {
      FeatureState currentState = stateCache.get(key);
      // An equal state returns false, so callers skip follow-up requests.
      if (state.equals(currentState)) {
        return false;
      }

      stateCache.put(key, state);
      // The old state is kept in staleStateCache. When the old part is known, every other key of
      // that part that is not also in the new part is saved as stale and then blanked to
      // EMPTY_STATE. For example, with old keys {A, B, C}, key A and new keys {A, B}, only C is
      // blanked.
      if (currentState != null) {
        synchronized (stateCache) {
          staleStateCache.put(key, currentState);
          BuildingPart currentPart = source.getPart(currentState.getKey());
          if (currentPart != null) {
            List<FeatureId> newKeys = ImmutableList.of();
            if (state != EMPTY_STATE) {
              BuildingPart newPart = source.getPart(state.getKey());
              if (newPart == null) {
                // If the new part is not loaded yet, true is returned before any keys are blanked.
                return true;
              }

              newKeys = newPart.getKeys();
            }

            for (FeatureId oldKey : currentPart.getKeys()) {
              if (!oldKey.equals(key) && !newKeys.contains(oldKey)) {
                staleStateCache.put(oldKey, stateCache.get(oldKey));
                stateCache.put(oldKey, EMPTY_STATE);
              }
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Attempts to find the {@link LevelGroup} for the passed key if it exists.
   *
   * @return a {@link LevelGroup} for the passed key, or null.
   */
  public LevelGroup getLayer(
      FeatureId key, boolean complete, boolean splitOnly, boolean storeIfNeeded) {
    LevelGroup prevLayer = null;
    synchronized (layersByKey) {
      LevelGroup layer = layersByKey.get(key);
      // With splitOnly, a cached group holding more than one key is bypassed and a fresh
      // single-part group is built for key. When storing, key is also split off the old group and
      // the keys of the group returned by splitOff are remapped to it.
      if (splitOnly && layer != null && layer.getKeys().size() > 1) {
        prevLayer = layer;
        layer = null;
      }

      if (layer == null) {
        BuildingPart part = null;
        Building building = source.getBuilding(key);
        if (building != null) {
          // The part is found through a state built from the key.
          part = building.findPart(new FeatureState(key, 0));
          if (part != null) {
            layer = new LevelGroup(part);
            if (storeIfNeeded) {
              layersByKey.put(key, layer);
              if (prevLayer != null) {
                LevelGroup newLayer = prevLayer.splitOff(key);
                for (FeatureId newKey : newLayer.getKeys()) {
                  layersByKey.put(newKey, newLayer);
                }
              }
            }
          }
        } else {
          // Requested without a callback, so this returns null until the building reaches the
          // store and a later call finds it.
          requestKey(key, null);
        }
      }

      return layer;
    }
  }

  public LevelGroup getLayerFor(FeatureId key) {
    // A plain lookup that never splits groups or stores new ones.
    return getLayer(key, true, false, false);
  }

  public Set<LevelGroup> getLayerSet() {
    synchronized (layersByKey) {
      return ImmutableSet.copyOf(layersByKey.values());
    }
  }

  private void rebuildLayerIndex() {
    synchronized (layersByKey) {
      // Both maps are rebuilt from scratch each time, which also drops any groups that getLayer
      // stored.
      layersById.clear();
      layersByKey.clear();
      for (StructureLevel layer : collectLayerStates()) {
        FeatureState layerState = layer.getState();
        // Levels whose state equals either viewport endpoint are left out of the index.
        if (layerState != null && (layerState.equals(this.viewportStart) || layerState.equals(this.viewportEnd))) {
          continue;
        }

        // Levels that share a group id are merged into one LevelGroup, and each level's key points
        // to that shared group.
        LevelGroup rawLayer = layersById.get(layer.getGroupId());
        if (rawLayer == null) {
          rawLayer = new LevelGroup(layer);
          layersById.put(layer.getGroupId(), rawLayer);
        } else {
          rawLayer.add(layer);
        }

        layersByKey.put(layer.getKey(), rawLayer);
      }
    }
  }

  /**
   * Returns the {@link TileProvider} that makes the features in the
   * {@link Structure}s managed by this class available as tiles.
   */
  public TileProvider getProvider() {
    return this.provider;
  }
}
