/*
 * Shows a floating help button with a fixed bundled icon. Tapping it opens the phone dialer with a
 * configured number and records tracking events. setData supplies the number and the tracking
 * config, then records an exposure at once. Both exposure and click tracking read their event
 * name, spm values and business parameters from the stored "*" object. Both do nothing when no
 * such object has ever been set.
 */
package me.ele.homepage.floating.elder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.homepage.floating.FloatingAnimatable;

public class FloatingHelpView extends TUrlImageView implements View.OnClickListener, FloatingAnimatable {
    private String mPhoneNum;
    private JSONObject mUTTrackInfo;

    public FloatingHelpView(Context context) {
        this(context, null);
    }

    public FloatingHelpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingHelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // The local drawable resource id is wrapped into a URL form so the URL-based image view
        // can load it like a remote image.
        setImageUrl(SchemeInfo.wrapRes(R.drawable.home_floating_elder_help));
        setContentDescription("帮助");
        setOnClickListener(this);
    }

    public void setData(String phoneNum, JSONObject utJSON) {
        mPhoneNum = phoneNum;
        // tracking info lives under the "*" key
        if (utJSON != null && utJSON.getJSONObject("*") != null) {
            mUTTrackInfo = utJSON.getJSONObject("*");
        }
        trackExpo();
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(mPhoneNum)) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // For example, "12345" becomes "tel:12345".
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + mPhoneNum);
            intent.setData(data);
            getContext().startActivity(intent);
        }

        // The click is tracked even when no phone number is set and no dialer was opened.
        trackClick();
    }


    private void trackExpo() {
        if (mUTTrackInfo == null) {
            return;
        }
        Map<String, String> trackParams = new HashMap<>();
        // Each bizParams value is converted with String.valueOf, so {"a":1} becomes "a" → "1" and
        // a null value becomes the text "null".
        if (mUTTrackInfo.getJSONObject("bizParams") != null) {
            for (Map.Entry<String, Object> jsonObjectEntry : mUTTrackInfo.getJSONObject("bizParams").entrySet()) {
                if (jsonObjectEntry != null) {
                    trackParams.put(jsonObjectEntry.getKey(), String.valueOf(jsonObjectEntry.getValue()));
                }
            }
        }
        UTTrackerUtil.trackExpo(mUTTrackInfo.getString("exposure_name"), trackParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                // The spm values are read from mUTTrackInfo at the time the tracker calls back,
                // not copied when the event is built.
                return mUTTrackInfo.getString("spm_c");
            }

            @Override
            public String getSpmd() {
                return mUTTrackInfo.getString("spm_d");
            }
        });
    }

    private void trackClick() {
        if (mUTTrackInfo == null) {
            return;
        }
        Map<String, String> trackParams = new HashMap<>();
        if (mUTTrackInfo.getJSONObject("bizParams") != null) {
            for (Map.Entry<String, Object> jsonObjectEntry : mUTTrackInfo.getJSONObject("bizParams").entrySet()) {
                if (jsonObjectEntry != null) {
                    trackParams.put(jsonObjectEntry.getKey(), String.valueOf(jsonObjectEntry.getValue()));
                }
            }
        }
        // The click event name comes from control_name, while the exposure uses exposure_name.
        // Otherwise the parameter building is the same as in trackExpo.
        UTTrackerUtil.trackClick(mUTTrackInfo.getString("control_name"), trackParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return mUTTrackInfo.getString("spm_c");
            }

            @Override
            public String getSpmd() {
                return mUTTrackInfo.getString("spm_d");
            }
        });
    }

    /**
     * These hooks return the same constants as the ads view: animation always on and a ratio of
     * -1.
     */
    @Override
    public boolean doAnimation() {
        return true;
    }

    @Override
    public float getTransRatio() {
        return -1;
    }
}
