/*
 * Callback interface for reacting to a map camera changing or being reset.
 */
package me.ele.newretail.emagex.map.base;

public interface CameraChangedListener {
    void onCameraChanged();

    void onCameraReset();
}
