package com.lorradex.rewarded;

import org.json.JSONObject;

/**
 * What the page of a reward or full-screen video ad may ask of the ad that shows it, through the
 * page's bridge methods.
 */
public interface AdCallback {

    void onBusinessStatus(int status, int code);

    void onPageFinished();

    void onPlayAgain();

    void onPlayableReward();

    void setPlaySpeedRatio(float ratio);

    void setCloseSkipArea(int left, int top, int right, int bottom, boolean enabled);

    long getCurrentPlayTime();

    JSONObject getAppManageInfo();

    // Calls a method of the page's script with its arguments.
    void invoke(String method, JSONObject args);
}
