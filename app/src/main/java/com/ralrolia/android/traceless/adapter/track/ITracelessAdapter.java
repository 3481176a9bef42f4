/*
 * Declares click, exposure and automatic-exposure tagging calls for a view, each taking an event
 * key, a biz key and extra properties.
 */
package com.ralrolia.android.traceless.adapter.track;

import android.view.View;

import java.util.Map;

public interface ITracelessAdapter {
    public void trackClick(View view, String gmKey, String bizKey, Map<String, String> map);
    public void trackExpo(View view, String gmKey, String bizKey, Map<String, java.lang.String> map);
    public void setAutoExpoTag(View view, String gmKey, String bizKey, Map<String, java.lang.String> map);

}
