/*
 * Holds one point for an AMap map: its index, its LatLng position and a selected flag, all as
 * public mutable fields.
 */
package me.ele.warlock.extlink.entity;

import com.amap.api.maps.model.LatLng;

public class MapPoint {

    public int index;
    public LatLng position;
    public boolean selected;

    public MapPoint(int index, LatLng position, boolean selected) {
        this.index = index;
        this.position = position;
        this.selected = selected;
    }

}
