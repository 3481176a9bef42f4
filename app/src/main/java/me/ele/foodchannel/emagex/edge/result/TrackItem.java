/*
 * Plain holder pairing an exposure context with a title, code and time; the constructor stores
 * each argument as given.
 */
package me.ele.foodchannel.emagex.edge.result;

import me.ele.component.exposure.ExposureContext;

public class TrackItem {

    public ExposureContext component;
    public String title;
    public String code;
    public long time;

    public TrackItem(ExposureContext view, String title, String code, long time) {
        this.component = view;
        this.title = title;
        this.code = code;
        this.time = time;
    }

}
