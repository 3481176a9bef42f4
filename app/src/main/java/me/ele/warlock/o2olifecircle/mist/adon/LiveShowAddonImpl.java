/*
 * Configures a MistLiveShowView for a live-stream card in a Mist layout. handleStyle collects the
 * cover URL, stream URL, height-to-width ratio, room status, title, live id and four corner radii
 * into fields. applyAttribute then passes all of them to the view in a single initVideoInfo call.
 * Strings default to null and radii to 0 when their keys never arrive.
 */
package me.ele.warlock.o2olifecircle.mist.adon;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.warlock.o2olifecircle.video.ui.MistLiveShowView;

public class LiveShowAddonImpl extends AbsAddonStub {
    private final String LOG_TAG = "LiveShowAddonImpl";
    private String mCoverImageUrl;
    private String mVideoUrl;
    private String mRoomStatus;
    private String mLiveTitle;
    /**
     * Stays 0 if ratioHw is never handled. If ratioHw arrives with a value that is not a Double,
     * converObj2Double sets it to 1.
     */
    private double mRadioHw;
    private float mRadiusTopLeft = 0;
    private float mRadiusTopRight = 0;
    private float mRadiusBottomLeft = 0;
    private float mRadiusBottomRight = 0;
    private String mLiveId;

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        return new MistLiveShowView(context);
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        return false;
    }

    /**
     * Returns false for every key, including those it stores.
     */
    @Override
    public boolean handleStyle(String key, Object value) {
        if ("coverImageUrl".equals(key)) {
            mCoverImageUrl = (value != null) ? value.toString() : null;
        } else if ("video_stream".equals(key) || "videoUrl".equals(key)) {
            mVideoUrl = (value != null) ? value.toString() : null;
        } else if  ("ratioHw".equals(key)) {
            mRadioHw = converObj2Double(value);
        } else if ("room_status".equals(key)) {
            mRoomStatus = (value != null) ? value.toString() : null;
        } else if ("live_title".equals(key)) {
            mLiveTitle = (value != null) ? value.toString() : null;
        } else if ("live_id".equals(key)) {
            this.mLiveId = (value != null) ? value.toString() : null;
        } else if ("radius_top_left".equals(key)) {
            // Each corner goes through converObjToRadius, so a missing or unreadable value becomes
            // 0.
            mRadiusTopLeft = converObjToRadius(value);
        } else if ("radius_top_right".equals(key)) {
            mRadiusTopRight = converObjToRadius(value);
        } else if ("radius_bottom_left".equals(key)) {
            mRadiusBottomLeft = converObjToRadius(value);
        } else if ("radius_bottom_right".equals(key)) {
            mRadiusBottomRight = converObjToRadius(value);
        }
        return false;
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        return LiveShowAddonImpl.class;
    }

    /**
     * Casts to the MistLiveShowView built by createView and hands over the current field values.
     * The argument order must match the parameter order of initVideoInfo.
     */
    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        ((MistLiveShowView)view).initVideoInfo(mVideoUrl, mCoverImageUrl, mRadioHw, mRoomStatus,mLiveTitle, mLiveId,
                    mRadiusTopLeft, mRadiusTopRight, mRadiusBottomLeft, mRadiusBottomRight);

    }

    /**
     * Accepts Integer, Double, Float or numeric text: 8 gives 8f, "12.5" gives 12.5f. Text such as
     * "abc", or any other type such as Long, leaves the result at 0.
     */
    private float converObjToRadius (Object object) {
        float r = 0;
        if (object != null) {
            if (object instanceof Integer) {
                r = ((Integer) object).floatValue();
            } else if (object instanceof Double) {
                r = ((Double) object).floatValue();
            } else if (object instanceof Float) {
                r = (Float) object;
            } else if (object instanceof String) {
                try {
                    r = Float.parseFloat(object.toString());
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        return r;
    }

    /**
     * Only a Double is read, for example 1.5 gives 1.5. An Integer 2, a String or null all give
     * the default of 1.
     */
    private double converObj2Double (Object o) {
        double ret = 1;
        if (o != null && o instanceof Double) {
            ret = (Double) o;
        }
        return ret;
    }
}
