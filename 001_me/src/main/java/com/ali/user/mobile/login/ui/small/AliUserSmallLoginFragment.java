/*
 * Drives the compact pop-up password login panel. It binds extra views and click handlers on top
 * of the inherited login fragment, picks history or first-login mode, and sets which
 * alternative-login buttons are visible. initMode chooses the mode from the forced-normal flag and
 * the activity's stored history account. switchMode then toggles the history and first-login
 * layouts, or hands off to recommend login when that is enabled and not degraded. isHistoryMode is
 * shared state: it drives the page name and spm used for tracking, and the welcome title that
 * initViews sets through LayoutUtil.navLayout. Each method first checks the runtime patch hook;
 * when a patch is registered for its key, the call is forwarded and the method's own body is
 * skipped.
 */
package com.ali.user.mobile.login.ui.small;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.activity.auth.AlipayAuth;
import com.taobao.login4android.ui.TaobaoUserLoginFragment;

import me.ele.R;

public class AliUserSmallLoginFragment extends TaobaoUserLoginFragment {
    private static transient IpChange $ipChange;

    /**
     * Divider next to the Alipay icon; it is handed to AlipayAuth.showAlipay together with that
     * icon.
     */
    protected View aliuser_login_alipay_login_divider;
    /**
     * Divider above the alternative-login buttons. It may be absent from the layout, so every use
     * is null-checked. In history mode, switchMode makes it visible exactly when one of the SMS,
     * face or more buttons is visible.
     */
    protected View aliuser_divider_area1;
    /**
     * aliuser_switch_recommend_login
     */
    protected TextView mRecommendLoginTV;
    private ImageView mAlipayImageview;
    private RelativeLayout mLoginLayout;

    @Override
    public void initViews(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83186")) {
            ipChange.ipc$dispatch("83186", new Object[]{this, view});
            return;
        }
        this.aliuser_login_alipay_login_divider = view.findViewById(R.id.aliuser_login_alipay_login_divider);
        this.aliuser_divider_area1 = view.findViewById(R.id.aliuser_divider_area1);
        this.mRecommendLoginTV = (TextView) view.findViewById(R.id.aliuser_switch_recommend_login);
        // The recommend-login switch is optional in the layout; when it is present, its clicks go
        // to this fragment's onClick.
        if (this.mRecommendLoginTV != null) {
            this.mRecommendLoginTV.setOnClickListener(this);
        }
        // The help entry is looked up without a null check, so the layout must contain
        // aliuser_switch_help or this line throws a NullPointerException.
        view.findViewById(R.id.aliuser_switch_help).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1731374221);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83259")) {
                    ipChange.ipc$dispatch("83259", new Object[]{this, v});
                    return;
                }
                AliUserSmallLoginFragment.this.openHelp();
            }
        });
        // Assigned before the superclass initialisation call, so that call already runs with the
        // flag false.
        needAdaptElder = false;
        super.initViews(view);
        // The Alipay icon is looked up after the superclass initialisation. Only when it is
        // present is it wired to onClick and passed to showAlipay.
        this.mAlipayImageview = (ImageView) view.findViewById(R.id.aliuser_login_alipay_login_imageview);
        if (this.mAlipayImageview != null) {
            this.mAlipayImageview.setOnClickListener(this);
            showAlipay();
        }
        this.mLoginLayout = (RelativeLayout) view.findViewById(R.id.aliuser_root_rl);
        // The history title needs history mode plus a non-empty userInputName on the activity's
        // history account; if any piece is missing, the generic welcome title is used.
        // isHistoryMode is read after super.initViews, so the title follows whatever mode is set
        // by then.
        if (this.isHistoryMode && this.mUserLoginActivity != null && this.mUserLoginActivity.mHistoryAccount != null
                && !TextUtils.isEmpty(this.mUserLoginActivity.mHistoryAccount.userInputName)) {
            String userInputName = this.mUserLoginActivity.mHistoryAccount.userInputName;
            // The title shows the masked input name. For a name that AccountUtil.isNick accepts,
            // the nick welcome string is appended after the masked name.
            String title = StringUtil.dataMasking(this.mUserLoginActivity.mHistoryAccount.userInputName);
            if (AccountUtil.isNick(userInputName)) {
                title = title + getString(R.string.aliuser_nick_welcome);
            }
            // getPageName and getPageSpm are evaluated here, so the close-button tracking set up
            // by navLayout keeps this mode's values even if the mode changes later.
            LayoutUtil.navLayout(this.mAttachedActivity, view, getPageName(), getPageSpm(), title);
        } else {
            LayoutUtil.navLayout(this.mAttachedActivity, view, getPageName(), getPageSpm(),
                    getString(R.string.aliuser_login_welcome));
        }
    }

    static {
        ReportUtil.addClassCallTime(-109064090);
    }

    @Override
    public boolean onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83199")) {
            return ((Boolean) ipChange.ipc$dispatch("83199", new Object[]{this})).booleanValue();
        }
        // Logs a back control event and returns false, leaving the back press unconsumed.
        addControl("back");
        return false;
    }

    @Override
    public void onBackPress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83195")) {
            ipChange.ipc$dispatch("83195", new Object[]{this});
            return;
        }
        // Calls onBackPressed only for its tracking side effect, then dismisses this fragment
        // directly through the superclass.
        onBackPressed();
        super.dismiss();
    }

    @Override
    protected void beforeAccountChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83138")) {
            ipChange.ipc$dispatch("83138", new Object[]{this});
        } else {
            // Account change delegates to beforePasspordChange, whose body here consists only of
            // the patch hook.
            beforePasspordChange();
        }
    }

    @Override
    protected int getLayoutContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83153")) {
            return ((Integer) ipChange.ipc$dispatch("83153", new Object[]{this})).intValue();
        }
        // Selects the compact layout, which must hold the views looked up in initViews.
        return R.layout.aliuser_fragment_user_login_small;
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83203")) {
            ipChange.ipc$dispatch("83203", new Object[]{this, view});
            return;
        }
        int id = view.getId();
        // The recommend-login switch logs otherid before leaving for recommend login. The Alipay
        // icon goes through addCheckAction with ACTION_ALIPAY. Any other id falls through to the
        // inherited handler.
        if (id == R.id.aliuser_switch_recommend_login) {
            addControl("otherid");
            switchToRecommendLogin();
        } else if (id == R.id.aliuser_login_alipay_login_imageview) {
            addCheckAction(LoginClickAction.ACTION_ALIPAY);
        } else {
            super.onClick(view);
        }
    }

    protected void switchToRecommendLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83233")) {
            ipChange.ipc$dispatch("83233", new Object[]{this});
            return;
        }
        // The activity's own intent is reused when it exists, so the check extra is written into
        // it; a fresh Intent is used only when there is none.
        Intent intent = this.mUserLoginActivity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        // Carries the protocol checkbox state across as the boolean extra check; without a
        // checkbox, no extra is added.
        if (this.mProtocolCB != null) {
            intent.putExtra("check", this.mProtocolCB.isChecked());
        }
        this.mUserLoginActivity.switchToRecommendLogin(intent);
    }

    @Override
    @NonNull
    protected BottomMenuFragment getBottomMenuFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83148")) {
            return (BottomMenuFragment) ipChange.ipc$dispatch("83148", new Object[]{this});
        }
        // A new non-transparent menu is built on every call.
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        bottomMenuFragment.setTransparent(false);
        return bottomMenuFragment;
    }

    @Override
    protected void initMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83178")) {
            ipChange.ipc$dispatch("83178", new Object[]{this});
        } else if (this.isForceNormalMode) {
            this.isHistoryMode = false;
            if (TextUtils.isEmpty(this.mCurrentAccount)) {
                switchMode(this.isHistoryMode, null);
            } else {
                this.mAccountET.setText(this.mCurrentAccount);
                View view = this.aliuser_divider_area1;
                if (view != null) {
                    view.setVisibility(0);
                }
                this.mSwitchSmsLoginBtn.setVisibility(0);
                this.mSwitchMoreLoginBtn.setVisibility(8);
            }
        } else if (this.mUserLoginActivity.hadReadHistory) {
            if (this.mUserLoginActivity.mHistoryAccount != null) {
                this.isHistoryMode = true;
                switchToHistoryMode(this.mUserLoginActivity.mHistoryAccount);
                return;
            }
            this.isHistoryMode = false;
            switchMode(this.isHistoryMode, null);
        } else {
            this.isHistoryMode = false;
            switchMode(this.isHistoryMode, null);
        }
    }

    @Override
    protected void switchMode(boolean historyMode, HistoryAccount historyAccount) {
        int smsLogin;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83218")) {
            ipChange.ipc$dispatch("83218", new Object[]{this, Boolean.valueOf(historyMode), historyAccount});
            return;
        }
        // Visibility values are View constants: 0 is VISIBLE, 8 is GONE.
        if (historyMode) {
            this.mFirstLoginLL.setVisibility(8);
            this.mHistoryLoginLL.setVisibility(0);
            // SMS login applies only when the history account has a non-empty loginPhone,
            // alipayHid equals 0 and the provider supports mobile login. Any other case, including
            // a null account, gives 0.
            if (historyAccount == null || TextUtils.isEmpty(historyAccount.loginPhone) || historyAccount.alipayHid != 0 || !DataProviderFactory.getDataProvider().supportMobileLogin()) {
                smsLogin = 0;
            } else {
                smsLogin = 1;
            }
            // Face login needs provider support plus either isFaceLoginEnvEnable or
            // isFaceLoginActivate on the activity.
            int faceLogin = (!DataProviderFactory.getDataProvider().supportFaceLogin() || (!this.mUserLoginActivity.isFaceLoginEnvEnable && !this.mUserLoginActivity.isFaceLoginActivate)) ? 0 : 1;
            // If exactly one of SMS or face applies, that button shows alone. If both apply, they
            // collapse into the single more button. If neither applies, all three buttons and the
            // divider are hidden. Example: loginPhone set, alipayHid 0, mobile and face both
            // supported and face activated gives 1 and 1, so only the more button and the divider
            // show.
            if (smsLogin == 0 || faceLogin == 0) {
                if (smsLogin != 0) {
                    this.mSwitchSmsLoginBtn.setVisibility(0);
                    this.mSwitchMoreLoginBtn.setVisibility(8);
                    this.mSwitchFaceLoginBtn.setVisibility(8);
                    View view = this.aliuser_divider_area1;
                    if (view != null) {
                        view.setVisibility(0);
                    }
                } else if (faceLogin != 0) {
                    this.mSwitchSmsLoginBtn.setVisibility(8);
                    this.mSwitchMoreLoginBtn.setVisibility(8);
                    this.mSwitchFaceLoginBtn.setVisibility(0);
                    View view2 = this.aliuser_divider_area1;
                    if (view2 != null) {
                        view2.setVisibility(0);
                    }
                } else {
                    this.mSwitchSmsLoginBtn.setVisibility(8);
                    this.mSwitchMoreLoginBtn.setVisibility(8);
                    this.mSwitchFaceLoginBtn.setVisibility(8);
                    View view3 = this.aliuser_divider_area1;
                    if (view3 != null) {
                        view3.setVisibility(8);
                    }
                }
            } else {
                this.mSwitchSmsLoginBtn.setVisibility(8);
                this.mSwitchMoreLoginBtn.setVisibility(0);
                this.mSwitchFaceLoginBtn.setVisibility(8);
                View view4 = this.aliuser_divider_area1;
                if (view4 != null) {
                    view4.setVisibility(0);
                }
            }
            // The registration entry is hidden in history mode.
            TextView textView = this.mRegTV;
            if (textView != null) {
                textView.setVisibility(8);
            }
        } else if (!this.isDegrade && DataProviderFactory.getOrangeConfig().supportRecommendLogin()) {
            this.mUserLoginActivity.switchToRecommendLogin(new Intent());
            return;
        } else {
            this.mFirstLoginLL.setVisibility(0);
            this.mHistoryLoginLL.setVisibility(8);
            if (DataProviderFactory.getDataProvider().supportMobileLogin()) {
                this.mSwitchSmsLoginBtn.setVisibility(0);
            } else {
                this.mSwitchSmsLoginBtn.setVisibility(8);
            }
            this.mSwitchMoreLoginBtn.setVisibility(8);
            this.mSwitchFaceLoginBtn.setVisibility(8);
            TextView textView2 = this.mRegTV;
            // The registration entry shows only when appearance extensions exist and ask for
            // registration; otherwise its visibility is left unchanged.
            if (!(textView2 == null || AliUserLogin.mAppreanceExtentions == null || !AliUserLogin.mAppreanceExtentions.needRegister())) {
                textView2.setVisibility(0);
            }
            // When the provider does not show the history fragment, the account field depends on
            // the stored history account. An account with hasPwd equal to 1 is filled in and
            // locked; anything else, including no account, gives an empty, editable, focused
            // field.
            if (!DataProviderFactory.getDataProvider().isShowHistoryFragment() && this.mUserLoginActivity != null && this.mAccountET != null) {
                HistoryAccount historyAccount2 = this.mUserLoginActivity.mHistoryAccount;
                if (historyAccount2 == null || historyAccount2.hasPwd != 1) {
                    this.mAccountET.setText("");
                    this.mAccountET.setEnabled(true);
                    this.mAccountET.requestFocus();
                } else {
                    this.mAccountET.setText(this.mUserLoginActivity.mHistoryAccount.userInputName);
                    this.mAccountET.setEnabled(false);
                }
            }
        }
        // Refreshes the options menu so it reflects the new mode; this is skipped when the
        // fragment has no activity.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected void showAlipay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83214")) {
            ipChange.ipc$dispatch("83214", new Object[]{this});
        } else {
            AlipayAuth.showAlipay(this, this.mAlipayImageview, this.aliuser_login_alipay_login_divider);
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83209")) {
            ipChange.ipc$dispatch("83209", new Object[]{this});
            return;
        }
        super.onPause();
        // Page-disappear tracking is reported after the superclass pause handling.
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83162")) {
            return (String) ipChange.ipc$dispatch("83162", new Object[]{this});
        } else if (this.isHistoryMode) {
            return "Page_history_pwd_poplogin";
        } else {
            return "Page_pwd_poplogin";
        }
    }

    @Override
    public String getPageSpm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83170")) {
            return (String) ipChange.ipc$dispatch("83170", new Object[]{this});
        } else if (this.isHistoryMode) {
            return "a21et.Page_history_pwd_poplogin";
        } else {
            return "a21et.Page_pwd_poplogin";
        }
    }

    @Override
    protected void beforePasspordChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83146")) {
            ipChange.ipc$dispatch("83146", new Object[]{this});
        }
    }
}
