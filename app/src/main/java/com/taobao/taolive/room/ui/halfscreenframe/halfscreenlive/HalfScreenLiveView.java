/*
 * Builds the half-screen live room layout and acts as the view side of a present/view contract.
 * The presenter given at construction is told when the share button is tapped, and it calls back
 * into this view to show the live status, show the end screen, or get the child ViewStubs that
 * other frames inflate themselves. Both constructors store the inflated hierarchy in mRootGroup,
 * which the other methods read. Most of them return null or false, or do nothing, while it is
 * null. The end screen is inflated on the first onShowEnd call and then cached, so later calls
 * only make it visible again.
 */
package com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.KeyboardUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import me.ele.R;

public class HalfScreenLiveView implements HalfScreenLiveContact.INoticeView {
    /**
     * Hook checked at the top of each method: when AndroidInstantRuntime reports support for a
     * method's key, the call and its arguments are forwarded through ipc$dispatch and the body
     * below it is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Stays null until the first onShowEnd inflates the end stub; from then on it is reused,
     * because the stub can be inflated only once.
     */
    private View mEndView;
    private View mHomeBtn;
    protected HalfScreenLiveContact.INoticePresent mPresent;
    protected Context mContext;
    protected ViewGroup mRootGroup;
    /**
     * Copied into the end view's layout height, so the end screen covers an area exactly this
     * tall.
     */
    protected int mVideoHeigh;

    static {
        ReportUtil.addClassCallTime(-833566280);
        ReportUtil.addClassCallTime(644426959);
    }

    /**
     * If stub is null, nothing is inflated and mRootGroup stays null, so most later calls do
     * nothing or return null or false.
     */
    public HalfScreenLiveView(HalfScreenLiveContact.INoticePresent present, Context context, ViewStub stub, int videoHeigh) {
        this.mPresent = present;
        this.mContext = context;
        this.mVideoHeigh = videoHeigh;
        if (stub != null) {
            // The layout resource has to be set before inflate(), which swaps the stub for the
            // inflated layout and returns that layout's root.
            stub.setLayoutResource(R.layout.taolive_half_screen);
            this.mRootGroup = (ViewGroup) stub.inflate();
            if (this.mRootGroup != null) {
                // The tap is only passed on to the presenter, which decides how sharing is shown.
                this.mRootGroup.findViewById(R.id.taolive_share_btn).setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(2101690438);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        if (AndroidInstantRuntime.support($ipChange, "91584")) {
                            $ipChange.ipc$dispatch("91584", new Object[]{this, v});
                        } else {
                            HalfScreenLiveView.this.mPresent.showShareFrame();
                        }
                    }
                });
            }
        }
    }

    /**
     * Because container is passed as root, inflate() attaches the layout to it and returns the
     * container itself. mRootGroup is then the whole container, and later lookups search all of
     * its children. If container is null, the layout's own root is returned instead.
     */
    public HalfScreenLiveView(HalfScreenLiveContact.INoticePresent present, Context context, ViewGroup container, int videoHeigh) {
        this.mPresent = present;
        this.mContext = context;
        this.mVideoHeigh = videoHeigh;
        this.mRootGroup = (ViewGroup) LayoutInflater.from(context).inflate((int) R.layout.taolive_half_screen_2, container);
        if (this.mRootGroup != null) {
            this.mRootGroup.findViewById(R.id.taolive_share_btn).setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2101690437);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // If the hook handles the tap, the presenter is not called.
                    if (AndroidInstantRuntime.support($ipChange, "91600")) {
                        $ipChange.ipc$dispatch("91600", new Object[]{this, v});
                    } else {
                        HalfScreenLiveView.this.mPresent.showShareFrame();
                    }
                }
            });
        }
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public void onShowLive(long watchNum) {
        if (AndroidInstantRuntime.support($ipChange, "91755")) {
            $ipChange.ipc$dispatch("91755", new Object[]{this, Long.valueOf(watchNum)});
            return;
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            this.mRootGroup.findViewById(R.id.taolive_video_item_top).setBackgroundResource(R.drawable.taolive_homepg_video_top_bg);
            // Called inside the null guard above, since onShowTag looks up its icon on mRootGroup
            // without checking it itself.
            onShowTag();
            ((TextView) this.mRootGroup.findViewById(R.id.taolive_video_item_watch_num)).setText(this.mContext.getString(R.string.taolive_online_number, NumberUtils.formatOnLineNumber(watchNum)));
        }
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public void onShowTag() {
        if (AndroidInstantRuntime.support($ipChange, "91762")) {
            $ipChange.ipc$dispatch("91762", new Object[]{this});
        } else {
            ((ImageView) this.mRootGroup.findViewById(R.id.taolive_video_item_type)).setImageResource(R.drawable.taolive_status_live_dynamic);
        }
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public void onShowEnd() {
        if (AndroidInstantRuntime.support($ipChange, "91753")) {
            $ipChange.ipc$dispatch("91753", new Object[]{this});
            return;
        }
        // The keyboard is hidden first, before the input area is covered by the end screen.
        hideKeyboard();
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            // Value 4 is View.INVISIBLE, so the header still takes up its layout space while the
            // end view is shown.
            viewGroup.findViewById(R.id.taolive_video_item_top).setVisibility(4);
            if (this.mEndView == null) {
                // Once inflated, the stub is removed from the hierarchy, so this lookup works only
                // the first time. The mEndView null check is what keeps later calls from reaching
                // it again.
                this.mEndView = ((ViewStub) this.mRootGroup.findViewById(R.id.taolive_end_stub)).inflate();
                ViewGroup.LayoutParams layoutParams = this.mEndView.getLayoutParams();
                // The layout params are edited and then set again, so the new height takes effect
                // in the end view's parent.
                layoutParams.height = this.mVideoHeigh;
                this.mEndView.setLayoutParams(layoutParams);
                this.mHomeBtn = this.mEndView.findViewById(R.id.taolive_btn_home);
                this.mHomeBtn.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(2101690439);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        if (AndroidInstantRuntime.support($ipChange, "91631")) {
                            $ipChange.ipc$dispatch("91631", new Object[]{this, v});
                        } else if (!TLiveAdapter.getInstance().isSupportFunction("finishActivity")) {
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goto.home");
                        } else if (HalfScreenLiveView.this.mContext instanceof Activity) {
                            ((Activity) HalfScreenLiveView.this.mContext).finish();
                        }
                    }
                });
            }
            // Value 0 is View.VISIBLE; this runs on every call, including those that reuse the
            // cached end view.
            this.mEndView.setVisibility(0);
        }
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public ViewStub getNoticeWeexStub() {
        if (AndroidInstantRuntime.support($ipChange, "91731")) {
            return (ViewStub) $ipChange.ipc$dispatch("91731", new Object[]{this});
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            return (ViewStub) viewGroup.findViewById(R.id.taolive_half_screen_weex_viewstub);
        }
        return null;
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public ViewStub getInputStub() {
        if (AndroidInstantRuntime.support($ipChange, "91721")) {
            return (ViewStub) $ipChange.ipc$dispatch("91721", new Object[]{this});
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            return (ViewStub) viewGroup.findViewById(R.id.taolive_input_stub);
        }
        return null;
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public boolean onAddFrameView(BaseFrame frame, int id) {
        if (AndroidInstantRuntime.support($ipChange, "91741")) {
            return ((Boolean) $ipChange.ipc$dispatch("91741", new Object[]{this, frame, Integer.valueOf(id)})).booleanValue();
        } else if (this.mRootGroup == null) {
            return false;
        } else {
            frame.onCreateView((ViewStub) this.mRootGroup.findViewById(id));
            return true;
        }
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public ViewStub getChatBarStub() {
        if (AndroidInstantRuntime.support($ipChange, "91707")) {
            return (ViewStub) $ipChange.ipc$dispatch("91707", new Object[]{this});
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            return (ViewStub) viewGroup.findViewById(R.id.taolive_half_screen_chat_bottom_bar);
        }
        return null;
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public ViewStub getFavorAnimStub() {
        if (AndroidInstantRuntime.support($ipChange, "91717")) {
            return (ViewStub) $ipChange.ipc$dispatch("91717", new Object[]{this});
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            return (ViewStub) viewGroup.findViewById(R.id.taolive_favor_stub);
        }
        return null;
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public ViewStub getShowcaseStub() {
        if (AndroidInstantRuntime.support($ipChange, "91736")) {
            return (ViewStub) $ipChange.ipc$dispatch("91736", new Object[]{this});
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            return (ViewStub) viewGroup.findViewById(R.id.taolive_showcase_stub);
        }
        return null;
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public ViewStub getLogoStub() {
        if (AndroidInstantRuntime.support($ipChange, "91728")) {
            return (ViewStub) $ipChange.ipc$dispatch("91728", new Object[]{this});
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            return (ViewStub) viewGroup.findViewById(R.id.taolive_logo_stub);
        }
        return null;
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public View findViewById(int resId) {
        if (AndroidInstantRuntime.support($ipChange, "91701")) {
            return (View) $ipChange.ipc$dispatch("91701", new Object[]{this, Integer.valueOf(resId)});
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            return viewGroup.findViewById(resId);
        }
        return null;
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public void onDestory() {
        if (AndroidInstantRuntime.support($ipChange, "91748")) {
            $ipChange.ipc$dispatch("91748", new Object[]{this});
            return;
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            viewGroup.setVisibility(8);
        }
    }

    private void hideKeyboard() {
        if (AndroidInstantRuntime.support($ipChange, "91739")) {
            $ipChange.ipc$dispatch("91739", new Object[]{this});
        } else {
            // mContext is cast to Activity here, and null is passed as the second argument to
            // KeyboardUtils.hideKeyboard.
            KeyboardUtils.hideKeyboard((Activity) this.mContext, null);
        }
    }
}
