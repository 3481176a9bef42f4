// Stand-in for the map search SDK's input suggestion (com.amap.api.services.help.Tip): no search server can be had here.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/** One place suggested for typed text. */
public class Tip {
    private final String poiID;
    private final String name;
    private final String address;
    private final LatLonPoint point;

    public Tip(String poiID, String name, String address, LatLonPoint point) {
        this.poiID = poiID;
        this.name = name;
        this.address = address;
        this.point = point;
    }

    public String getPoiID() { return poiID; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public LatLonPoint getPoint() { return point; }
}
