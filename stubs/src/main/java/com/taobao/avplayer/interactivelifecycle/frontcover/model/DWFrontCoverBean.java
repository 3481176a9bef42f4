// Stand-in for the video SDK's front-cover data (com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverBean):
// keeps the response it is built from and the values set on it; it parses no server format (no interactive
// server here), so a value nobody set reads as empty (null picture, 0 plays, no duration, no scale type).
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

import android.widget.ImageView;

import com.taobao.avplayer.core.model.DWResponse;

public class DWFrontCoverBean {

    private DWResponse mResponse;
    private String mCoverPicUrl;
    private ImageView.ScaleType mScaleType;
    private long mPlayTimes;
    private String mVideoDuration;

    public DWFrontCoverBean() {
    }

    public DWFrontCoverBean(DWResponse response) {
        mResponse = response;
    }

    public DWResponse getResponse() {
        return mResponse;
    }

    public String getCoverPicUrl() {
        return mCoverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        mCoverPicUrl = coverPicUrl;
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public long getPlayTimes() {
        return mPlayTimes;
    }

    public void setPlayTimes(long playTimes) {
        mPlayTimes = playTimes;
    }

    public String getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        mVideoDuration = videoDuration;
    }
}
