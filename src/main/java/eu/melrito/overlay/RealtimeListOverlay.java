/*
 * Keeps one RealtimeOverlay per integer id; get returns null for an unknown id.
 */
package eu.melrito.overlay;

import java.util.HashMap;
import java.util.Map;

public class RealtimeListOverlay {
	private Map<Integer, RealtimeOverlay> realtimeList = new HashMap<Integer, RealtimeOverlay>();
	
	/**
	 * Stores the caller's map itself, so later changes on either side are shared.
	 */
	public void setRealtimeList(Map<Integer, RealtimeOverlay> realtimeList) {
		this.realtimeList = realtimeList;
	}

	public Map<Integer, RealtimeOverlay> getRealtimeList() {
		return realtimeList;
	}

	public RealtimeOverlay get(int id) {
		return realtimeList.get(id);
	}

    /**
     * Replaces any overlay already stored under id.
     */
    public void set(Integer id, RealtimeOverlay realtimeOverlay) {
        realtimeList.remove(id);
        realtimeList.put(id, realtimeOverlay);
    }
}
