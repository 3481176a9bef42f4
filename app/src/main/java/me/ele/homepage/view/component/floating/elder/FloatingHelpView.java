/*
 * A floating image button that shows a bundled help drawable and, when tapped, opens the phone
 * dialer with the number given to setData. setData also keeps the "*" entry of the tracking JSON
 * and logs an exposure with it. Each click then logs a click event using the same bizParams and
 * spm values. setData must run before a tap for dialing or click tracking to happen.
 */
package me.ele.homepage.view.component.floating.elder;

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
import me.ele.homepage.view.component.floating.AnimatedChild;

public class FloatingHelpView extends TUrlImageView implements View.OnClickListener, AnimatedChild {

    /**
     * Number to dial. While it is null or empty, a tap dials nothing but is still tracked.
     */
    private String mPhoneNum;
    /**
     * The "*" sub-object of the tracking info. While it is null, trackExpo and trackClick return
     * without logging.
     */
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
        setImageUrl(SchemeInfo.wrapRes(R.drawable.home_floating_elder_help));
        setContentDescription("帮助");
        setOnClickListener(this);
    }

    public void setData(final String phoneNum, final JSONObject utTrackInfo) {
        mPhoneNum = phoneNum;
        // The stored info is replaced only when "*" is present, so a later call without it keeps
        // the earlier value.
        if (utTrackInfo != null && utTrackInfo.getJSONObject("*") != null) {
            mUTTrackInfo = utTrackInfo.getJSONObject("*");
        }
        // Logged on every setData call, not once per view.
        trackExpo();
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(mPhoneNum)) {
            // ACTION_DIAL only opens the dialer with the number filled in, so the user still
            // places the call and no call permission is required.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mPhoneNum));
            getContext().startActivity(intent);
        }
        trackClick();
    }

    private void trackExpo() {
        if (mUTTrackInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (mUTTrackInfo.getJSONObject("bizParams") != null) {
            for (Map.Entry<String, Object> entry : mUTTrackInfo.getJSONObject("bizParams").entrySet()) {
                if (entry != null) {
                    // String.valueOf turns a null value into the text "null" instead of dropping
                    // the key.
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        UTTrackerUtil.trackExpo(mUTTrackInfo.getString("exposure_name"), map, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                // Read from mUTTrackInfo at the moment the tracker asks, not copied when the event
                // is built.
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
        Map<String, String> map = new HashMap<>();
        if (mUTTrackInfo.getJSONObject("bizParams") != null) {
            for (Map.Entry<String, Object> entry : mUTTrackInfo.getJSONObject("bizParams").entrySet()) {
                if (entry != null) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        UTTrackerUtil.trackClick(mUTTrackInfo.getString("control_name"), map, new UTTrackerUtil.SpmSource() {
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

    @Override
    public boolean doAnimation() {
        return true;
    }

    @Override
    public float getTransRatio() {
        return -1f;
    }
}
