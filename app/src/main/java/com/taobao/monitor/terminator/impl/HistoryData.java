/*
 * Holds a URL and the last click position recorded for it. x and y stay 0 until
 * updateClickLocation is called, and toString prints all three, e.g. {url='a', x=1.0, y=2.0}.
 */
package com.taobao.monitor.terminator.impl;

public class HistoryData {

    private final String url;

    private float x;

    private float y;

    public HistoryData(String url) {
        this.url = url;
    }

    public void updateClickLocation(float x,float y){
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "{" +
                "url='" + url + '\'' +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
