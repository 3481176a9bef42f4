/*
 * Two tracking methods, a control hit and an exposure tag on a view; both bodies are empty.
 */
package com.alibaba.triver.inside.impl;

import android.view.View;
import java.util.Map;

public class UserTrackProxyImpl {

    public void controlHit(String controlName, Map<String, String> map) { }

    public void setExposureTag(View view, String controlName, String tag, Map<String, String> map) { }
}
