/*
 * Handles flowcustoms navigation requests by opening the url through UrlUtils with the application
 * held by LTrafficUtil. If that application is null, the request is silently dropped.
 */
package com.ralrolia.android.ltraffic.adapter;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.taobao.flowcustoms.afc.listener.INavListener;

import java.util.Map;

import me.ele.base.utils.UrlUtils;

public class TrafficNavImpl implements INavListener {
    @Override
    public void navToPage(String url, Map<String, Object> params) {
        if (LTrafficUtil.getApplication() != null) {
            UrlUtils.open(LTrafficUtil.getApplication(), url);
        }
    }

    @Override
    public void navToPage(String url) {
        if (LTrafficUtil.getApplication() != null) {
            UrlUtils.open(LTrafficUtil.getApplication(), url);
        }
    }
}
