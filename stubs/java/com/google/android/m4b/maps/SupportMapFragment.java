// Stands in for the maps SDK's SupportMapFragment: a support Fragment whose view is a plain surface; its GoogleMap exists from the first view on and stays the same.
package com.google.android.m4b.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
        }
        map.view = new View(getActivity());
        map.view.setBackgroundColor(0xFFE5E3DF);
        return map.view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
