/*
 * Declares the pair of calls that mark when a tracked card comes into view and leaves it, so its
 * exposure time can be measured.
 */
package com.ralrolia.android.traceless.adapter.track;

import android.view.View;

import java.util.Map;

public interface IExpDurationTracker {

    /**
     * @param observe 每张卡的唯一标识，同gmkey一致
     */
    public void cardAppear(String pageName,View view, String observe , String targetGMKey, Map<String, String> map);
    public void cardDisappear(String pageName,View view, String observe, String targetGMKey, Map<String, String> map);

}
