/*
 * Stand-in for the user-tracking SDK's ExposureViewHandle: a handle that the host program hands in
 * to name and describe the views whose exposure is tracked.
 */
package com.ut.mini.internal;

import android.view.View;

import java.util.Map;

public interface ExposureViewHandle {

    ExposureViewTag getExposureViewTag(String pageUrl, View view);

    Map<String, String> getExposureViewProperties(String pageUrl, View view);
}
