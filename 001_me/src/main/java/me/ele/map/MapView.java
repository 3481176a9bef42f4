/*
 * Declares the map surface that callers drive: it receives Bundle-based lifecycle callbacks,
 * exposes its View, and moves or animates the camera to a LatLng2 or a set of points. It also adds
 * markers built from a Bitmap and computes distances between points. Listeners registered here
 * receive camera positions with a zoom level, and marker taps.
 */
package me.ele.map;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import java.util.List;

public interface MapView {
    View getView();

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    void setVisibility(int visibility);

    void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter);

    UiSettings getUiSettings();

    float getMaxZoomLevel();

    boolean is3DMap();

    void animateCamera(LatLng2 latLng, long durationMills);

    /**
     * Frames a list of points, keeping the given pixel padding, over the given duration in
     * milliseconds.
     */
    void animateCamera(List<LatLng2> points, int pixelPadding, long durationMills);

    @Deprecated
    void moveCamera(float zoomLevel);

    @Deprecated
    void moveCamera(LatLng2 latLng, float zoomLevel);

    void moveCamera(LatLng2 latLng);

    void stopAnimation();

    Marker addMarker(String id, Bitmap markerImage, LatLng2 anchor, int infoWindowOffsetY);

    double calculateLineDistance(LatLng2 point1, LatLng2 point2);

    void setOnCameraChangeListener(OnCameraChangeListener listener);

    interface OnCameraChangeListener {
        void onCameraChange(LatLng2 latLng, float zoomLevel);

        void onCameraChangeFinish(LatLng2 latLng, float zoomLevel);
    }

    void setOnMarkerClickListener(OnMarkerClickListener listener);

    interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Passed to setInfoWindowAdapter; asked for the window view and the contents view of a given
     * Marker.
     */
    interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
