/*
 * Shows a small round image tip at the left edge of the live room and, on tap, navigates to the
 * URL held in the static TBLiveGlobals.sBackwardUrl. The view is inflated once from a ViewStub
 * into mContentView. init only does work when sBackwardUrl is set, and it inflates through
 * initView only if nothing has been inflated yet. destroy hides the view and detaches it from its
 * parent, but keeps the reference, so a later init will not inflate it again.
 */
package com.taobao.taolive.room.ui.rightmid;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import me.ele.R;

public class RightBackwardTipsController {
    static {
        ReportUtil.addClassCallTime(561900779);
    }

    private AliUrlImageView imageView;
    private Context mContext;
    private View mContentView;

    public RightBackwardTipsController(Context context) {
        mContext = context;
    }

    /**
     * The view is hidden before it is removed, and the parent is checked so a view that was never
     * attached is skipped. mContentView is not cleared here.
     */
    public void destroy() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
            ViewParent parent = mContentView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mContentView);
            }
        }
    }

    public void initView(ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(R.layout.taolive_frame_right_backward_tips);
            mContentView = stub.inflate();
            // The tip is a fixed 38 by 34 dp box, converted to pixels for the current density.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AndroidUtils.dip2px(mContext, 38), AndroidUtils.dip2px(mContext, 34));
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Multiplying before dividing keeps integer precision. For example, a max width of
            // 1080 gives 4320 / 7 = 617 px.
            params.topMargin = AndroidUtils.getScreenMaxWidth() * 4 / 7;
            mContentView.setLayoutParams(params);
            TrackUtils.trackShow("backward_tip_show", null);
        }
    }

    public void init(ViewStub stub) {
        // With no backward URL, nothing is inflated and no click listener is attached.
        if (TBLiveGlobals.sBackwardUrl == null)
            return;

        if (mContentView == null) {
            initView(stub);
        }

        if (mContentView != null) {
            // The image is loaded only when an image URL is present; otherwise the layout's own
            // content stays.
            if (!TextUtils.isEmpty(TBLiveGlobals.sBackwardUrlImg)) {
                imageView = mContentView.findViewById(R.id.taolive_frame_right_backward_tips_img);
                imageView.setCircleView();
                imageView.setImageUrl(TBLiveGlobals.sBackwardUrlImg);
            }

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TBLiveGlobals.sBackwardUrl != null) {
                        // The rewrite is stored back into the global, so this click and every
                        // later reader see backwardSwitch=false. For example,
                        // "...?backwardSwitch=true" becomes "...?backwardSwitch=false".
                        if (TBLiveGlobals.sBackwardUrl.contains("backwardSwitch=true")) {
                            TBLiveGlobals.sBackwardUrl = TBLiveGlobals.sBackwardUrl.replace("backwardSwitch=true", "backwardSwitch=false");
                        }
                        TLiveAdapter.getInstance().getTLogAdapter().loge("RightBackwardTips", TBLiveGlobals.sBackwardUrl);
                        // The stored URL is passed through ActionUtils.getUrlByKey with
                        // forceRefresh set to true, and the result is what gets navigated to. The
                        // global itself keeps no forceRefresh.
                        String url = ActionUtils.getUrlByKey(TBLiveGlobals.sBackwardUrl, "forceRefresh", "true");
                        NavUtils.nav(mContext, url);
                        TrackUtils.trackBtnWithExtras("backward_tip_click");
                    }
                }
            });
        }
    }
}
