/*
 * Runs a compact SMS phone-login screen on top of the parent mobile-login fragment. It inflates
 * its own layout and wires a help link, a switch-to-recommended-login link and an image button. It
 * also sets a navigation header whose title is either a masked history account name or a generic
 * welcome string. Clicks go through onClick, which handles this screen's two extra views and
 * passes all others to the parent. The page name and SPM both depend on the inherited
 * isHistoryMode flag, and every method first offers its call to a registered IpChange handler,
 * returning early if one takes it.
 */
package com.ali.user.mobile.login.ui.small;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.activity.auth.AlipayAuth;
import com.taobao.login4android.ui.TaobaoMobileLoginFragment;

import me.ele.R;

public class AliUserMobileSmallFragment extends TaobaoMobileLoginFragment {
    /**
     * Shared hook: when AndroidInstantRuntime reports support for a method's key, that method
     * skips its own body and forwards the call and its arguments to ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    protected TextView mRecommendLoginTV;
    private ImageView mAlipayImageview;
    /**
     * Divider next to the image button; showAlipay passes it, together with the button, to
     * AlipayAuth.showAlipay.
     */
    protected View aliuser_login_alipay_login_divider;

    static {
        ReportUtil.addClassCallTime(-796266463);
    }

    @Override
    public void initViews(View mView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83145")) {
            ipChange.ipc$dispatch("83145", new Object[]{this, mView});
            return;
        }
        aliuser_login_alipay_login_divider = mView.findViewById(R.id.aliuser_login_alipay_login_divider);

        mView.findViewById(R.id.aliuser_switch_help).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(-707891090);
                com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83222")) {
                    ipChange.ipc$dispatch("83222", new Object[]{this, view});
                    return;
                }
                openHelp();
            }
        });

        // 适老化处理
        needAdaptElder = false;
        super.initViews(mView);

        mRecommendLoginTV = (TextView) mView.findViewById(R.id.aliuser_switch_recommend_login);

        // findViewById returns null when the layout lacks the view, so listeners are attached only
        // to views that exist; onClick tells the two views apart by id.
        if (mRecommendLoginTV != null) {
            mRecommendLoginTV.setOnClickListener(this);
        }

        mAlipayImageview = (ImageView) mView.findViewById(R.id.aliuser_login_alipay_login_imageview);

        if (mAlipayImageview != null) {
            mAlipayImageview.setOnClickListener(this);
            // showAlipay runs only when the image view exists, because it passes mAlipayImageview
            // on.
            showAlipay();
        }

        // History mode with a non-empty stored input name shows that name masked by
        // StringUtil.dataMasking, and adds the nick welcome string when AccountUtil.isNick accepts
        // the raw name; any other case shows the generic login welcome string.
        if (isHistoryMode && mUserLoginActivity != null && mUserLoginActivity.mHistoryAccount != null
                && !TextUtils.isEmpty(mUserLoginActivity.mHistoryAccount.userInputName)
                )
        {
            String name = mUserLoginActivity.mHistoryAccount.userInputName;
            String phone = StringUtil.dataMasking(mUserLoginActivity.mHistoryAccount.userInputName);
            // isNick is checked on the unmasked name; the masking only affects the displayed text.
            if (AccountUtil.isNick(name)) {
                phone += getString(R.string.aliuser_nick_welcome);
            }
            LayoutUtil.navLayout(mAttachedActivity,mView, getPageName(), getPageSpm(), phone);
        } else {
            LayoutUtil.navLayout(mAttachedActivity, mView, getPageName(), getPageSpm(), getString(R.string.aliuser_login_welcome));
        }
    }

    @Override
    public boolean onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83159")) {
            return ((Boolean) ipChange.ipc$dispatch("83159", new Object[]{this})).booleanValue();
        }
        // Records a "back" control event and returns false, so the press is reported as not
        // consumed.
        addControl("back");
        return false;
    }

    @Override
    public void onBackPress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83151")) {
            ipChange.ipc$dispatch("83151", new Object[]{this});
            return;
        }
        // Logs the back event through onBackPressed first, then closes the fragment with dismiss.
        this.onBackPressed();
        super.dismiss();
    }

    @Override
    protected int getLayoutContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83124")) {
            return ((Integer) ipChange.ipc$dispatch("83124", new Object[]{this})).intValue();
        }
        return R.layout.aliuser_fragment_mobile_login_small;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83165")) {
            ipChange.ipc$dispatch("83165", new Object[]{this, v});
            return;
        }
        // Only the two ids below are intercepted here; any other view that uses this listener
        // falls through to super.onClick.
        final int id = v.getId();
        if (id == R.id.aliuser_switch_recommend_login) {
            addControl("otherid");
            switchToRecommendLogin();
        } else if (id == R.id.aliuser_login_alipay_login_imageview) {
            // The image button records no control event here; it goes through addCheckAction with
            // ACTION_ALIPAY.
            addCheckAction(LoginClickAction.ACTION_ALIPAY);
        } else {
            super.onClick(v);
        }
    }

    protected void switchToRecommendLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83193")) {
            ipChange.ipc$dispatch("83193", new Object[]{this});
            return;
        }
        // Reuses the host activity's intent, or creates a fresh one if that intent is null;
        // mUserLoginActivity itself must be non-null here.
        Intent intent = mUserLoginActivity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        // Copies the protocol checkbox state under the extra "check"; if there is no checkbox, no
        // extra is added.
        if (mProtocolCB != null) {
            intent.putExtra("check", mProtocolCB.isChecked());
        }
        mUserLoginActivity.switchToRecommendLogin(intent);
    }

    @Override
    protected void resizeMobileETPadding() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83180")) {
            ipChange.ipc$dispatch("83180", new Object[]{this});
            return;
        }
        // View widths are not known until layout, so the padding is computed inside a
        // global-layout listener.
        mRegionTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            static {
                com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(-707891089);
                com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(300785761);
            }

            @Override
            public void onGlobalLayout() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83264")) {
                    ipChange.ipc$dispatch("83264", new Object[]{this});
                    return;
                }
                // The listener is removed first, so the padding is applied once and not on every
                // later layout pass.
                mRegionTV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: with a region label 80 px wide and a clear button 40 px wide, the left
                // padding becomes 100 and the right padding 70, while top and bottom stay
                // unchanged.
                mMobileET.setPadding(mRegionTV.getWidth() + 20, mMobileET.getPaddingTop(),
                        mMobileClearBtn.getWidth() + 30, mMobileET.getPaddingBottom());
            }
        });
    }

    @NonNull
    @Override
    protected BottomMenuFragment getBottomMenuFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83115")) {
            return (BottomMenuFragment) ipChange.ipc$dispatch("83115", new Object[]{this});
        }
        // A new, non-transparent bottom menu is built on every call.
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        bottomMenuFragment.setTransparent(false);
        return bottomMenuFragment;
    }

    @Override
    protected void showAlipay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83183")) {
            ipChange.ipc$dispatch("83183", new Object[]{this});
            return;
        }
        AlipayAuth.showAlipay(this, mAlipayImageview,aliuser_login_alipay_login_divider);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83174")) {
            ipChange.ipc$dispatch("83174", new Object[]{this});
            return;
        }
        super.onPause();
        // Reports the page as disappeared to UserTrackAdapter, after the parent's onPause has run.
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83130")) {
            return (String) ipChange.ipc$dispatch("83130", new Object[]{this});
        }
        // Uses the same isHistoryMode test as getPageSpm, whose results are these page names with
        // "a21et." in front.
        if (isHistoryMode) {
            return "Page_history_sms_poplogin";
        }
        return "Page_sms_poplogin";
    }

    @Override
    public String getPageSpm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83139")) {
            return (String) ipChange.ipc$dispatch("83139", new Object[]{this});
        }
        if (isHistoryMode) {
            return "a21et.Page_history_sms_poplogin";
        }
        return "a21et.Page_sms_poplogin";
    }
}
