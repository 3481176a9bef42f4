/*
 * Hosts a TextureMapView as the fragment's whole view, made in onCreateView with the options given
 * to newInstance and passed the saved state.
 */
package com.amap.api.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A fragment that shows one map view. */
public class SupportMapFragment extends Fragment {
    private AMapOptions options;
    private TextureMapView mapView;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public static SupportMapFragment newInstance(AMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.options = options;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // options is null after the no-argument newInstance, and TextureMapView then keeps its
        // defaults; a new map view is made each time the view is created.
        mapView = new TextureMapView(inflater.getContext(), options);
        mapView.onCreate(savedInstanceState);
        return mapView;
    }

    /** The fragment's map; null until its view is made. */
    public AMap getMap() {
        return mapView == null ? null : mapView.getMap();
    }
}
