/*
 * Drives a password sign-in screen: it binds the account and password fields, enables the login
 * button only when both hold text, and sends credentials through the inherited login presenter.
 * The account field can be prefilled from the most recent login, in which case the stored token is
 * sent instead of the typed name, and a saved password is filled in when the password field gains
 * focus. Clicks are routed through onClick and onLoginTypeSelected, and any entry point that needs
 * the agreement checkbox opens a dialog that retries the same action once agreed. A global layout
 * listener estimates keyboard height to reveal a spacer and scroll the form. Every method first
 * offers its call to an installed IpChange handler and runs its own body only when no handler
 * claims the key.
 */
package me.ele.havana.fragment.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.rpc.login.model.RecentLoginData;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.address.util.ElderDensityUtils;
import me.ele.base.BaseApplication;
import me.ele.base.ExperimentFlags;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.loading.AlscLoadingView;
import me.ele.havana.HavanaManager;
import me.ele.havana.fragment.EleBaseUserLoginFragment;
import me.ele.havana.fragment.FragmentHelper;
import me.ele.havana.fragment.ui.model.LoadingHost;
import me.ele.havana.fragment.ui.model.SpmParams;
import me.ele.havana.fragment.ui.model.ThirdPartyLoginListener;
import me.ele.havana.fragment.ui.widget.EleThirdPartyLoginView;
import me.ele.havana.fragment.ui.widget.LoginHelpDialog;
import me.ele.havana.fragment.ui.widget.LoginProtocolDialog2;
import me.ele.havana.fragment.ui.widget.PasswordMaskTransformation;
import me.ele.havana.other.ExtlinkInterface;
import me.ele.havana.other.ExtlinkManager;
import me.ele.havana.other.model.ExtlinkModel;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.LoginPrefUtil;
import me.ele.havana.utils.LoginPwdStore;
import me.ele.havana.utils.LoginRiskControlUtils;
import me.ele.havana.utils.PwdSaveHelper;
import me.ele.havana.utils.HavanaClickTracker;
import me.ele.jvsabtest.JarvisTools;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;

/**
 * Login fragment that is also its own global layout listener, tracking page provider and
 * third-party login listener. Fields hold view references bound once in initViews plus a small
 * amount of login state that the text watchers, focus listeners and doLogin read and reset.
 */
public class ElePasswordLoginFragment extends EleBaseUserLoginFragment implements ViewTreeObserver.OnGlobalLayoutListener, UTPageId, ThirdPartyLoginListener {

    /**
     * Shared patch hook checked at the top of every method; when AndroidInstantRuntime reports
     * support for a method's key, the arguments are forwarded to this handler and the local body
     * is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Last login record loaded in initViews; only meaningful while hasRecentLogin is true, and its
     * token and randomCode are used by doLogin and the password focus listener.
     */
    private RecentLoginData recentLoginData;
    /**
     * Message text from the latest TEXT-type extlink response; reported as the Interestpoint value
     * when logging in and left unchanged when a later response has no text.
     */
    private String extlinkMessage;
    protected String protocolName;
    private View rootView;
    private TextView protocolText;
    private ImageView closeButton;
    private ImageView protocolCheck;
    private TextView problemsText;
    private View loginLayout;
    private View emptyView;
    private Button loginButton;
    private TextView forgotPwdText;
    private TextView disappearTip;
    private AlscLoadingView loadingView;
    private ScrollView scrollView;
    private EditText accountEdit;
    private View accountIcon;
    private View pwdClearIcon;
    private EditText pwdEdit;
    private ImageView showPwdIcon;
    private TextView extlinkText;
    private EleThirdPartyLoginView thirdPartyView;
    private LoginHelpDialog helpDialog;
    /**
     * Page id generated once in onCreate and returned from getUTPageId for tracking.
     */
    private String pageId;
    /**
     * Value of the "number" intent extra, forwarded unchanged to the finger and one-key login
     * screens.
     */
    private String accountNumber;
    protected TextWatcher accountWatcher = null;
    protected TextWatcher pwdWatcher = null;
    /**
     * True only while the password field holds a value filled from storage; any later keystroke in
     * either field clears it, and doLogin reports it as type "2" versus "1".
     */
    private boolean pwdAutoFilled = false;
    /**
     * True when the account field was prefilled from recentLoginData with both account and token
     * present; cleared by the first edit of the account field, after which the typed name is sent
     * instead of the token.
     */
    private boolean hasRecentLogin = false;
    /**
     * Set when an input field gains focus or is tapped, and consumed by onGlobalLayout to tell a
     * keyboard that is about to appear from one that was dismissed.
     */
    private AtomicBoolean inputFocused = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68921")) {
            change.ipc$dispatch("68921", new Object[]{this, savedInstanceState});
        } else {
            // Scales the page for elder mode before the base class creates anything; the 1.23
            // factor is also used by the start and resume variants below.
            ElderDensityUtils.enableElderModeScaled(this, this.getActivity(), 1.23F);
            super.onCreate(savedInstanceState);
            this.pageId = UTTrackerUtil.generatePageId();
        }
    }

    /**
     * Binds all views, applies prefill and listeners, and registers the layout listener. Order
     * matters: the account text is set before bindInputListeners attaches the watchers, so
     * prefilling does not clear hasRecentLogin.
     */
    @Override
    public void initViews(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68867")) {
            change.ipc$dispatch("68867", new Object[]{this, view});
        } else {
            super.initViews(view);
            // The window decor view serves as the root for keyboard measurement; it stays null
            // when the activity or window is missing, and then the layout listener is never
            // registered.
            this.rootView = this.getActivity() != null && this.getActivity().getWindow() != null ? this.getActivity().getWindow().getDecorView() : null;
            this.scrollView = (ScrollView) view.findViewById(R.id.login_new_pwd_scroll);
            this.closeButton = (ImageView) view.findViewById(R.id.aliuser_login_close);
            this.protocolText = (TextView) view.findViewById(R.id.aliuse_auth_protoco);
            this.protocolCheck = (ImageView) view.findViewById(R.id.iv_protocol_selected);
            this.loadingView = (AlscLoadingView) view.findViewById(R.id.aliuser_pwd_progress);
            this.loginLayout = view.findViewById(R.id.login_pwd_login_ll);
            this.loginButton = (Button) view.findViewById(R.id.aliuser_login_pwd_login_btn);
            this.forgotPwdText = (TextView) view.findViewById(R.id.aliuser_login_forgot_pwd_tv);
            this.problemsText = (TextView) view.findViewById(R.id.login_problems);
            this.disappearTip = (TextView) view.findViewById(R.id.aliuser_login_pwd_disappear_tip);
            this.thirdPartyView = (EleThirdPartyLoginView) view.findViewById(R.id.login_pwd_tplv);
            this.emptyView = view.findViewById(R.id.login_pwd_empty_v);
            this.accountEdit = (EditText) view.findViewById(R.id.login_new_pwd_account_et);
            this.accountIcon = view.findViewById(R.id.aliuser_login_pdw_account_iv);
            this.pwdEdit = (EditText) view.findViewById(R.id.aliuser_login_pdw_et);
            this.pwdClearIcon = view.findViewById(R.id.aliuser_login_pdw_clear_iv);
            this.showPwdIcon = (ImageView) view.findViewById(R.id.aliuser_login_show_pwd_iv);
            this.showPwdIcon = (ImageView) view.findViewById(R.id.aliuser_login_show_pwd_iv);
            this.extlinkText = (TextView) view.findViewById(R.id.login_extlink_text);
            this.accountEdit.setTypeface(Typeface.SANS_SERIF);
            // The forgot-password link is shown only when the data provider says password recovery
            // is needed.
            this.forgotPwdText.setVisibility(DataProviderFactory.getDataProvider().isNeedFindPassword() ? View.VISIBLE : View.GONE);
            LoginUiHelper.loadSloganImage(view);
            View pwdTitle = view.findViewById(R.id.login_pwd_title);
            ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) pwdTitle.getLayoutParams();
            // Pushes the title down by the status bar height so it is not drawn underneath it.
            titleParams.topMargin = ScreenUtil2.getStatusBarHeight();
            pwdTitle.setLayoutParams(titleParams);
            // Intent extras are read before the protocol text and later navigation use
            // protocolName and mProtocolUrl.
            this.readIntentExtras();
            // This first check runs before the account is prefilled and before any watcher exists,
            // so the button state set here lasts until the first edit of either field.
            this.checkSignInable();
            LoginUiHelper.setupProtocolText(this.getContext(), this.protocolText, this.protocolCheck, null, new SpmParams("新版密码登录页->授权协议", "bx1171811", "cx201404", ""), new SpmParams("新版密码登录页->授权协议->用户服务协议", "bx1171811", "cx201404", "dx292564"), new SpmParams("新版密码登录页->授权协议->隐私政策", "bx1171811", "cx201404", "dx292572"), null, new SpmParams("新版密码登录页->授权协议->协议勾选", "bx1171811", "cx201404", "dx292556"));
            this.loadingView.setLoadingColor(-1);
            // Fingerprint support and one-key availability decide which options the third-party
            // row offers; its clicks come back through onLoginTypeSelected.
            boolean supportFinger = LoginUiHelper.isSupportFinger(this.getActivity());
            boolean loginEnabled = LoginUiHelper.isOneKeyLoginEnabled(this.getActivity());
            this.thirdPartyView.setData(loginEnabled, supportFinger, true, false, new SpmParams("账密登录（自建）->三方登录", "bx1171811", "cx201388", "dx292540"));
            this.thirdPartyView.setOnThirdPartyLoginClickListener(this);
            // One click handler serves every listed view; onClick tells them apart by identity.
            this.setOnClickListener(this.loginLayout, this.loginButton, this.forgotPwdText, this.accountIcon, this.pwdClearIcon, this.showPwdIcon, this.closeButton, this.protocolCheck, this.problemsText);
            if (this.rootView != null) {
                this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }

            // A recent login counts only with a non-empty account and token, for example account
            // "alice" with token "t1"; with either empty the field is cleared and drawn at the
            // regular 15dp size.
            this.recentLoginData = LoginUiHelper.getRecentLoginData(this.getActivity());
            this.hasRecentLogin = this.recentLoginData != null && !TextUtils.isEmpty(this.recentLoginData.userAccount) && !TextUtils.isEmpty(this.recentLoginData.token);
            if (this.hasRecentLogin) {
                // Prefilled accounts use the larger bold style, the same one afterTextChanged
                // applies to any non-empty account text.
                this.accountEdit.setText(this.recentLoginData.userAccount);
                this.accountEdit.setTextSize(1, 18.0F);
                this.accountEdit.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                this.accountEdit.setText("");
                this.accountEdit.setTextSize(1, 15.0F);
                this.accountEdit.setTypeface(Typeface.DEFAULT);
            }

            // Attaching the watchers last keeps the prefill above from firing them.
            this.bindInputListeners();
            // Exposure tracking for the controls on this page; the first argument is true for
            // these setup calls and false in the click and focus handlers.
            AccountTracker.trackSpm(true, "新版密码登录页->忘记密码", "bx1171811", "cx201396", "", null);
            AccountTracker.trackSpm(true, "新版密码登录页->忘记密码->忘记密码", "bx1171811", "cx201396", "dx292548", null);
            AccountTracker.trackSpm(true, "新版密码登录页->信息输入", "bx1171811", "cx201380", "", null);
            Map<String, String> loginSingleMap = LoginUiHelper.toSingleMap("type", "1");
            loginSingleMap.put("Interestpoint", this.extlinkMessage);
            AccountTracker.trackSpm(true, "新版密码登录页->信息输入->登录", "bx1171811", "cx201380", "dx292516", LoginUiHelper.toSingleMap("type", "1"));
            AccountTracker.trackSpm(true, "新版密码登录页->信息输入->密码隐藏", "bx1171811", "cx201380", "dx292532", null);
            AccountTracker.trackSpm(true, "新版密码登录页->信息输入->密码展示", "bx1171811", "cx201380", "dx292524", null);
            AccountTracker.trackSpm(true, "新版密码登录页->信息输入->密码输入", "bx1171811", "cx201380", "dx292500", null);
            AccountTracker.trackSpm(true, "新版密码登录页->信息输入->账号清空", "bx1171811", "cx201380", "dx292508", null);
            AccountTracker.trackSpm(true, "新版密码登录页->信息输入->账号输入", "bx1171811", "cx201380", "dx292492", null);
        }
    }

    /**
     * Copies the phone number and agreement name and URL from the hosting activity's intent;
     * without an activity or intent the fields keep their prior values.
     */
    private void readIntentExtras() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68856")) {
            change.ipc$dispatch("68856", new Object[]{this});
        } else {
            if (this.getActivity() != null && this.getActivity().getIntent() != null) {
                this.accountNumber = this.getActivity().getIntent().getStringExtra("number");
                this.protocolName = this.getActivity().getIntent().getStringExtra("protocolName");
                this.mProtocolUrl = this.getActivity().getIntent().getStringExtra("protocolURL");
            }

        }
    }

    /**
     * Wires watchers, focus and key listeners for both input fields and applies the masking
     * transformation and typeface to the password field.
     */
    private void bindInputListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68863")) {
            change.ipc$dispatch("68863", new Object[]{this});
        } else {
            // Any account edit means the user no longer targets the remembered account:
            // hasRecentLogin and pwdAutoFilled are cleared, the autofill tip is hidden and the
            // login button state is recomputed.
            this.accountWatcher = new TextWatcher() {
                private static transient IpChange $ipChange;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "69369")) {
                        change.ipc$dispatch("69369", new Object[]{this, s, start, before, count});
                    } else {
                        ElePasswordLoginFragment.this.hasRecentLogin = false;
                        ElePasswordLoginFragment.this.checkSignInable();
                        ElePasswordLoginFragment.this.disappearTip.setVisibility(View.GONE);
                        ElePasswordLoginFragment.this.pwdAutoFilled = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "69335")) {
                        change.ipc$dispatch("69335", new Object[]{this, s});
                    } else {
                        // Non-empty text uses 18dp bold, empty text falls back to 15dp regular.
                        if (s.length() > 0) {
                            ElePasswordLoginFragment.this.accountEdit.setTextSize(1, 18.0F);
                            ElePasswordLoginFragment.this.accountEdit.setTypeface(Typeface.DEFAULT_BOLD);
                        } else {
                            ElePasswordLoginFragment.this.accountEdit.setTextSize(1, 15.0F);
                            ElePasswordLoginFragment.this.accountEdit.setTypeface(Typeface.DEFAULT);
                        }

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "69348")) {
                        change.ipc$dispatch("69348", new Object[]{this, s, start, count, after});
                    }
                }
            };
            // Password edits recompute the button state and drop the autofill marker, so a typed
            // change after autofill is reported as manual entry.
            this.pwdWatcher = new TextWatcher() {
                private static transient IpChange $ipChange;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "69264")) {
                        change.ipc$dispatch("69264", new Object[]{this, s, start, before, count});
                    } else {
                        ElePasswordLoginFragment.this.checkSignInable();
                        ElePasswordLoginFragment.this.disappearTip.setVisibility(View.GONE);
                        ElePasswordLoginFragment.this.pwdAutoFilled = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "69229")) {
                        change.ipc$dispatch("69229", new Object[]{this, s});
                    } else {
                        // The clear icon is visible only while there is something to clear.
                        if (s.length() > 0) {
                            ElePasswordLoginFragment.this.pwdClearIcon.setVisibility(View.VISIBLE);
                            ElePasswordLoginFragment.this.pwdEdit.setTextSize(1, 18.0F);
                            ElePasswordLoginFragment.this.pwdEdit.setTypeface(Typeface.DEFAULT_BOLD);
                        } else {
                            ElePasswordLoginFragment.this.pwdClearIcon.setVisibility(View.GONE);
                            ElePasswordLoginFragment.this.pwdEdit.setTextSize(1, 15.0F);
                            ElePasswordLoginFragment.this.pwdEdit.setTypeface(Typeface.DEFAULT);
                        }

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "69244")) {
                        change.ipc$dispatch("69244", new Object[]{this, s, start, count, after});
                    }
                }
            };
            // On gaining focus, looks for a stored password in three places and fills the first
            // non-empty one found.
            View.OnFocusChangeListener pwdFocusChangeListener = new View.OnFocusChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "68554")) {
                        change.ipc$dispatch("68554", new Object[]{this, v, hasFocus});
                    } else {
                        if (hasFocus) {
                            ElePasswordLoginFragment.this.inputFocused.set(true);
                            // Lookup order: the store keyed by the recent login's randomCode (only
                            // when a recent login is active), then PwdSaveHelper by current
                            // account name, then LoginPwdStore by a hash of that name.
                            String savedPassword = null;
                            if (ElePasswordLoginFragment.this.hasRecentLogin && !TextUtils.isEmpty(ElePasswordLoginFragment.this.recentLoginData.randomCode)) {
                                savedPassword = LoginPwdStore.getSavedPassword(ElePasswordLoginFragment.this.recentLoginData.randomCode);
                            }

                            if (TextUtils.isEmpty(savedPassword)) {
                                savedPassword = PwdSaveHelper.getSavedPassword(ElePasswordLoginFragment.this.getAccountName());
                            }

                            if (TextUtils.isEmpty(savedPassword)) {
                                savedPassword = LoginPwdStore.getSavedPasswordByHash(ElePasswordLoginFragment.this.getAccountName());
                            }

                            // Nothing is filled when all three lookups return null or empty,
                            // leaving any text already in the field.
                            if (savedPassword != null && !"".equals(savedPassword)) {
                                ElePasswordLoginFragment.this.pwdEdit.setText(savedPassword);
                                // setText fires pwdWatcher, which clears pwdAutoFilled and hides
                                // the tip, so the flag, tip and cursor at the end are applied
                                // afterwards in a runnable posted 10 ms later.
                                ElePasswordLoginFragment.this.pwdEdit.postDelayed(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "68588")) {
                                            change.ipc$dispatch("68588", new Object[]{this});
                                        } else {
                                            ElePasswordLoginFragment.this.pwdAutoFilled = true;
                                            ElePasswordLoginFragment.this.disappearTip.setVisibility(View.VISIBLE);
                                            ElePasswordLoginFragment.this.pwdEdit.setSelection(ElePasswordLoginFragment.this.getPassword().length());
                                        }
                                    }
                                }, 10L);
                            }

                            AccountTracker.trackSpm(false, "新版密码登录页->信息输入->密码输入", "bx1171811", "cx201380", "dx292500", null);
                        }

                    }
                }
            };
            // Account focus only marks input as focused and records the tracking event; it does
            // not change the text.
            this.accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "69305")) {
                        change.ipc$dispatch("69305", new Object[]{this, v, hasFocus});
                    } else {
                        if (hasFocus) {
                            ElePasswordLoginFragment.this.inputFocused.set(true);
                            AccountTracker.trackSpm(false, "新版密码登录页->信息输入->账号输入", "bx1171811", "cx201380", "dx292492", null);
                        }

                    }
                }
            });
            this.accountEdit.addTextChangedListener(this.accountWatcher);
            // While the account is a prefilled recent login, a Delete key press (action 0 is
            // ACTION_DOWN, code 67 is KEYCODE_DEL) wipes the whole field instead of one character;
            // that setText fires the watcher, which then clears hasRecentLogin.
            this.accountEdit.setOnKeyListener(new View.OnKeyListener() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "68447")) {
                        return (Boolean) change.ipc$dispatch("68447", new Object[]{this, v, keyCode, event});
                    } else if (event.getAction() == 0 && keyCode == 67 && ElePasswordLoginFragment.this.hasRecentLogin) {
                        ElePasswordLoginFragment.this.accountEdit.setText("");
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // The password field gets the focus listener built above for autofill, plus masking by
            // default.
            this.pwdEdit.setOnFocusChangeListener(pwdFocusChangeListener);
            this.pwdEdit.addTextChangedListener(this.pwdWatcher);
            this.pwdEdit.setTransformationMethod(PasswordMaskTransformation.getInstance());
            this.pwdEdit.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Enables the login layout and button only when both the space-stripped account and the
     * password are non-empty; disabled state is shown at 0.3 alpha.
     */
    @Override
    protected void checkSignInable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68802")) {
            change.ipc$dispatch("68802", new Object[]{this});
        } else {
            String userName = this.getAccountName();
            String password = this.getPassword();
            boolean clickable = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
            this.loginLayout.setEnabled(clickable);
            this.loginButton.setEnabled(clickable);
            this.loginLayout.setAlpha(clickable ? 1.0F : 0.3F);
        }
    }

    /**
     * Layout inflated by the base fragment for this page.
     */
    @Override
    protected int getLayoutContent() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68821") ? (Integer) change.ipc$dispatch("68821", new Object[]{this}) : R.layout.ele_login_new_pwd_fragment;
    }

    /**
     * Maps the third-party row's type codes to actions: "1", "2" and "3" are the three external
     * provider logins, "6" switches to SMS, "7" opens finger login and "5" opens one-key login.
     * Any other code leaves action at -1 and does nothing. type must be non-null, since a switch
     * on a null String throws NullPointerException.
     */
    @Override
    public void onLoginTypeSelected(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68958")) {
            change.ipc$dispatch("68958", new Object[]{this, type});
        } else {
            int action = -1;
            switch (type) {
                case "1":
                    action = 1;
                    break;
                case "2":
                    action = 2;
                    break;
                case "3":
                    action = 0;
                    break;
                case "5":
                    action = 5;
                    break;
                case "6":
                    action = 3;
                    break;
                case "7":
                    action = 4;
            }

            // The three provider logins first record login type 3 and a click event, then need the
            // agreement checkbox; otherwise the agreement dialog is shown with the same type so
            // that agreeing re-enters this method.
            switch (action) {
                case 0:
                    LoginRiskControlUtils.saveLoginType(3);
                    HavanaClickTracker.trackLoginClick("weixinLogin", "pdwLogin");
                    if (this.isProtocolAgreed()) {
                        HavanaManager.getInstance().loginWithWeixin(this);
                    } else {
                        this.showAgreementDialog(type);
                    }
                    break;
                case 1:
                    LoginRiskControlUtils.saveLoginType(3);
                    HavanaClickTracker.trackLoginClick("alipayLogin", "pdwLogin");
                    if (this.isProtocolAgreed()) {
                        HavanaManager.getInstance().loginWithAlipay(this);
                    } else {
                        this.showAgreementDialog(type);
                    }
                    break;
                case 2:
                    LoginRiskControlUtils.saveLoginType(3);
                    HavanaClickTracker.trackLoginClick("taobaoLogin", "pdwLogin");
                    if (this.isProtocolAgreed()) {
                        HavanaManager.getInstance().loginWithTaobao(this);
                    } else {
                        this.showAgreementDialog(type);
                    }
                    break;
                case 3:
                    this.switchToSmsLogin();
                    break;
                case 4:
                    this.openFingerLogin();
                    break;
                case 5:
                    this.openOneKeyLogin();
            }
        }

    }

    /**
     * Opens the finger login fragment supplied by the appearance extensions; runs only inside
     * UserLoginActivity and when those extensions exist.
     */
    private void openFingerLogin() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68994")) {
            change.ipc$dispatch("68994", new Object[]{this});
        } else if (this.getActivity() instanceof UserLoginActivity && AliUserLogin.getAppreanceExtentions() != null) {
            UserLoginActivity userLoginActivity = (UserLoginActivity) this.getActivity();
            Intent intent;
            // The activity's own intent object is reused, so the extras put below remain on it
            // after this call.
            if (this.getActivity() != null && this.getActivity().getIntent() != null) {
                intent = this.getActivity().getIntent();
            } else {
                intent = new Intent();
            }

            // forceNormalMode is the inverse of the inherited isHistoryMode flag.
            intent.putExtra("forceNormalMode", !this.isHistoryMode);
            intent.putExtra("number", this.accountNumber);
            // Only source and openLoginSource are copied into a fresh LoginParam, serialized as
            // JSON for the next screen.
            if (this.mUserLoginPresenter != null && this.mUserLoginPresenter.getLoginParam() != null) {
                LoginParam loginParam = new LoginParam();
                loginParam.source = this.mUserLoginPresenter.getLoginParam().source;
                loginParam.openLoginSource = this.mUserLoginPresenter.getLoginParam().openLoginSource;
                intent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(loginParam));
            }

            // The fragment is created by reflection; any failure is printed and swallowed, leaving
            // this page in place.
            try {
                Fragment fragment = (Fragment) AliUserLogin.getAppreanceExtentions().getFingerFragment().newInstance();
                fragment.setArguments(intent.getExtras());
                userLoginActivity.addFragment(intent, fragment, "aliuser_finger");
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Hands over to the one-key login fragment with the same extras as finger login plus the
     * agreement name, URL and, when the inherited checkbox exists, its checked state; does nothing
     * outside UserLoginActivity.
     */
    private void openOneKeyLogin() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69175")) {
            change.ipc$dispatch("69175", new Object[]{this});
        } else {
            FragmentActivity activity = this.getActivity();
            if (activity instanceof UserLoginActivity) {
                Intent intent;
                if (this.getActivity() != null && this.getActivity().getIntent() != null) {
                    intent = this.getActivity().getIntent();
                } else {
                    intent = new Intent();
                }

                intent.putExtra("forceNormalMode", !this.isHistoryMode);
                intent.putExtra("number", this.accountNumber);
                intent.putExtra("protocolName", this.protocolName);
                intent.putExtra("protocolURL", this.mProtocolUrl);
                if (this.mProtocolCB != null) {
                    intent.putExtra("check", this.mProtocolCB.isChecked());
                }

                if (this.mUserLoginPresenter != null && this.mUserLoginPresenter.getLoginParam() != null) {
                    LoginParam loginParam = new LoginParam();
                    loginParam.source = this.mUserLoginPresenter.getLoginParam().source;
                    loginParam.openLoginSource = this.mUserLoginPresenter.getLoginParam().openLoginSource;
                    intent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(loginParam));
                }

                ((UserLoginActivity) activity).gotoOneKeyLoginFragment(intent);
            }
        }
    }

    /**
     * The base class handles the click first; then login taps go to the agreement gate and the
     * others are matched by view identity.
     */
    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68911")) {
            change.ipc$dispatch("68911", new Object[]{this, view});
        } else {
            super.onClick(view);
            if (view != this.loginLayout && view != this.loginButton) {
                if (view == this.forgotPwdText) {
                    AccountTracker.trackSpm(false, "新版密码登录页->忘记密码->忘记密码", "bx1171811", "cx201396", "dx292548", null);
                    // Password recovery goes through the presenter's URL lookup when the
                    // experiment flag is on, otherwise it routes straight to a fixed web page.
                    if (ExperimentFlags.LoginFlags.isLoginModuleForgetBiz()) {
                        this.mUserLoginPresenter.fetchUrlAndToWebView(this.getActivity(), this.getAccountName(), "retrivePwd", "");
                    } else {
                        RouteRequest.newBuilder(this.getActivity(), "eleme://web?url=https%3A%2F%2Fh5.portal.example%2Freset").start();
                    }
                } else if (view == this.closeButton) {
                    FragmentHelper.finishFragment(this);
                } else if (view == this.protocolCheck) {
                    // Toggling flips the selected state that isProtocolAgreed reads and updates
                    // the accessibility description; status "1" is tracked for selected and "2"
                    // for cleared.
                    boolean isSelected = !this.protocolCheck.isSelected();
                    this.protocolCheck.setSelected(isSelected);
                    this.protocolCheck.setContentDescription(isSelected ? "授权协议已选择" : "授权协议已取消选择");
                    AccountTracker.trackSpm(false, "新版密码登录页->授权协议->协议勾选", "bx1171811", "cx201404", "dx292556", LoginUiHelper.toSingleMap("status", isSelected ? "1" : "2"));
                } else if (view == this.problemsText) {
                    // The keyboard is closed before the help dialog so the dialog is not covered.
                    this.hideInputKeyboard();
                    this.showHelpDialog();
                } else if (view == this.accountIcon) {
                    this.accountEdit.setText("");
                    AccountTracker.trackSpm(false, "新版密码登录页->信息输入->账号清空", "bx1171811", "cx201380", "dx292508", null);
                } else if (view == this.pwdClearIcon) {
                    this.pwdEdit.setText("");
                } else if (view == this.showPwdIcon) {
                    // Show/hide does nothing while the password is empty. The view tag holds the
                    // shown state; a null tag counts as hidden, so the first tap reveals the text.
                    if (!TextUtils.isEmpty(this.getPassword())) {
                        // The cursor position is captured before the transformation swap and
                        // restored after it when past the start.
                        int selectionEnd = this.pwdEdit.getSelectionEnd();
                        if (view.getTag() != null && (Boolean) view.getTag()) {
                            this.pwdEdit.setTransformationMethod(PasswordMaskTransformation.getInstance());
                            this.showPwdIcon.setImageResource(R.drawable.havana_login_hidden);
                            this.showPwdIcon.setContentDescription(this.getString(R.string.aliuser_assist_password_hide));
                            view.setTag(false);
                            this.addControl("Button-HidePwd");
                            AccountTracker.trackSpm(false, "新版密码登录页->信息输入->密码隐藏", "bx1171811", "cx201380", "dx292532", null);
                        } else {
                            this.pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            this.showPwdIcon.setImageResource(R.drawable.havana_login_show);
                            this.showPwdIcon.setContentDescription(this.getString(R.string.aliuser_assist_password_show));
                            view.setTag(true);
                            this.addControl("Button-ShowPwd");
                            AccountTracker.trackSpm(false, "新版密码登录页->信息输入->密码展示", "bx1171811", "cx201380", "dx292524", null);
                        }

                        if (selectionEnd > 0) {
                            this.pwdEdit.setSelection(selectionEnd);
                        }

                        this.pwdEdit.postInvalidate();
                    }
                } else if (view == this.accountEdit || view == this.pwdEdit) {
                    this.inputFocused.set(true);
                }
            } else {
                // Password login needs the agreement; without it the dialog is shown with code
                // "8", which its agree callback treats as a retry of doLogin.
                this.hideInputKeyboard();
                if (this.isProtocolAgreed()) {
                    this.doLogin(this.getAccountName(), this.getPassword());
                } else {
                    this.showAgreementDialog("8");
                }
            }

        }
    }

    /**
     * Builds the help dialog once with its tracking parameters and reuses it on later taps;
     * without an activity on the first call nothing is shown.
     */
    protected void showHelpDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68979")) {
            change.ipc$dispatch("68979", new Object[]{this});
        } else {
            if (this.helpDialog == null && this.getActivity() != null) {
                SpmParams helpParams = new SpmParams("新版密码登录页->帮助", "bx1171811", "cx203971", "");
                SpmParams problemParams = new SpmParams("新版密码登录页->帮助->遇到问题-手机号无法使用", "bx1171811", "cx203971", "dx297891");
                SpmParams smsProblemParams = new SpmParams("新版密码登录页->帮助->遇到问题-其他问题", "bx1171811", "cx203971", "dx297899");
                SpmParams cancelParams = new SpmParams("新版密码登录页->帮助->取消", "bx1171811", "cx203971", "dx297907");
                this.helpDialog = new LoginHelpDialog(this.getActivity(), helpParams, problemParams, smsProblemParams, cancelParams);
            }

            if (this.helpDialog != null) {
                this.helpDialog.show();
            }

        }
    }

    /**
     * Account text with outer whitespace trimmed and every space removed, so "123 456 789" becomes
     * "123456789"; other whitespace characters inside are kept.
     */
    @Override
    protected String getAccountName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68810") ? (String) change.ipc$dispatch("68810", new Object[]{this}) : this.accountEdit.getText().toString().trim().replaceAll(" ", "");
    }

    /**
     * Raw password text, with no trimming.
     */
    protected String getPassword() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68837") ? (String) change.ipc$dispatch("68837", new Object[]{this}) : this.pwdEdit.getText().toString();
    }

    /**
     * Shows the agreement dialog when the fragment still has a live activity. The LoadingHost
     * reset callback is its agree path: it dismisses the dialog, ticks the checkbox and retries
     * the action that was blocked.
     */
    private void showAgreementDialog(final String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68989")) {
            change.ipc$dispatch("68989", new Object[]{this, type});
        } else {
            if (this.canShowDialog()) {
                SpmParams showSpm = new SpmParams("新版密码登录页->弹窗", "bx1171811", "cx201412", "");
                SpmParams usageProtocolSpm = new SpmParams("新版密码登录页->弹窗->授权弹窗用户服务协议", "bx1171811", "cx201412", "dx292596");
                SpmParams privacyPolicySpm = new SpmParams("新版密码登录页->弹窗->授权弹窗隐私政策", "bx1171811", "cx201412", "dx292604");
                SpmParams agreeProtocolSpm = new SpmParams("新版密码登录页->弹窗->授权协议同意", "bx1171811", "cx201412", "dx292580");
                SpmParams notAgreeProtocolSpm = new SpmParams("新版密码登录页->弹窗->授权协议关闭", "bx1171811", "cx201412", "dx292588");
                final LoginProtocolDialog2 dialog = new LoginProtocolDialog2(this.getContext(), null);
                dialog.setTrackModels(showSpm, usageProtocolSpm, privacyPolicySpm, null, agreeProtocolSpm, notAgreeProtocolSpm);
                dialog.setCallback(new LoadingHost() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void reset() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "68578")) {
                            change.ipc$dispatch("68578", new Object[]{this});
                        } else {
                            dialog.dismiss();
                            ElePasswordLoginFragment.this.protocolCheck.setSelected(true);
                            // "8" marks a blocked password login; any other code is a third-party
                            // type and goes back through onLoginTypeSelected with the checkbox now
                            // selected.
                            if ("8".equals(type)) {
                                ElePasswordLoginFragment.this.doLogin(ElePasswordLoginFragment.this.getAccountName(), ElePasswordLoginFragment.this.getPassword());
                            } else {
                                ElePasswordLoginFragment.this.onLoginTypeSelected(type);
                            }
                        }
                    }

                    // The dialog's loading state is not used by this page.
                    @Override
                    public void setLoading(boolean loading) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "68572")) {
                            change.ipc$dispatch("68572", new Object[]{this, loading});
                        }
                    }
                });
                dialog.show();
            }

        }
    }

    /**
     * A dialog needs a context and an activity that is not finishing.
     */
    private boolean canShowDialog() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68873") ? (Boolean) change.ipc$dispatch("68873", new Object[]{this}) : this.getContext() != null && this.getActivity() != null && !this.getActivity().isFinishing();
    }

    /**
     * Stores the credentials in both password stores, records login type 1, the click and the last
     * password login time, then builds the presenter's login parameters and starts the login. The
     * order matters because the stores are written before the presenter call.
     */
    public void doLogin(String userName, String password) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68885")) {
            change.ipc$dispatch("68885", new Object[]{this, userName, password});
        } else {
            PwdSaveHelper.setCredentials(userName, password);
            LoginPwdStore.setCredentials(userName, password);
            // The recent login's randomCode is saved as the store key only when the prefilled
            // account is still in use, matching the key the focus listener reads.
            if (this.hasRecentLogin && this.recentLoginData != null && !TextUtils.isEmpty(this.recentLoginData.randomCode)) {
                LoginPwdStore.setSavedKey(this.recentLoginData.randomCode);
            }

            LoginRiskControlUtils.saveLoginType(1);
            HavanaClickTracker.trackLoginClick("pwdLogin", "pwdLogin");
            LoginPrefUtil.saveLong(LoginPrefUtil.LAST_PWD_LOGIN_KEY, System.currentTimeMillis());
            // With an active recent login the stored token is sent in place of the account name.
            this.mUserLoginPresenter.buildLoginParam(this.hasRecentLogin ? this.recentLoginData.token : userName, password);
            this.mUserLoginPresenter.login();
            // Type "2" is reported for an autofilled password and "1" for a typed one, together
            // with any extlink message.
            Map<String, String> loginSingleMap = LoginUiHelper.toSingleMap("type", this.pwdAutoFilled ? "2" : "1");
            loginSingleMap.put("Interestpoint", this.extlinkMessage);
            AccountTracker.trackSpm(false, "新版密码登录页->信息输入->登录", "bx1171811", "cx201380", "dx292516", loginSingleMap);
        }
    }

    /**
     * Closes the keyboard for whichever input has focus; if neither has focus nothing happens.
     */
    private void hideInputKeyboard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68852")) {
            change.ipc$dispatch("68852", new Object[]{this});
        } else if (this.accountEdit.hasFocus()) {
            LoginUiHelper.hideKeyboard(this.getContext(), this.accountEdit);
        } else if (this.pwdEdit.hasFocus()) {
            LoginUiHelper.hideKeyboard(this.getContext(), this.pwdEdit);
        }

    }

    /**
     * Dispatches an app scheme URL carrying the login token and a password type, and reports the
     * callback as handled by returning true.
     */
    @Override
    public boolean onOpenBiometric(String token, String userName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68938")) {
            return (Boolean) change.ipc$dispatch("68938", new Object[]{this, token, userName});
        } else {
            SchemeDispatcher.dispatchUrl(this.getContext(), "eleme://open_recommend_biometric?loginToken=" + token + "&type=" + "password");
            return true;
        }
    }

    /**
     * Applies the list-scaled elder mode, which only onDestroy disables, records the page
     * appearance and re-requests extlink data on every resume.
     */
    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68947")) {
            change.ipc$dispatch("68947", new Object[]{this});
        } else {
            ElderDensityUtils.enableElderModeForListScaled(this, this.getActivity(), 1.23F);
            super.onResume();
            UTTrackerUtil.pageAppear(this, "a2ogi.bx1171811");
            this.requestExtlinkData();
        }
    }

    /**
     * Page-scaled elder mode is applied here and removed in onStop.
     */
    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68950")) {
            change.ipc$dispatch("68950", new Object[]{this});
        } else {
            ElderDensityUtils.enableElderModeForPageScaled(this, this.getActivity(), 1.23F);
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68952")) {
            change.ipc$dispatch("68952", new Object[]{this});
        } else {
            ElderDensityUtils.disableElderModeForPage(this, this.getActivity());
            super.onStop();
            UTTrackerUtil.pageDisappear(this, "a2ogi.bx1171811");
        }
    }

    /**
     * Removes the elder mode applied in onCreate and records page disappearance.
     */
    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68943")) {
            change.ipc$dispatch("68943", new Object[]{this});
        } else {
            ElderDensityUtils.disableElderMode(this, this.getActivity());
            super.onPause();
            UTTrackerUtil.pageDisappear(this);
        }
    }

    /**
     * Removes the list-scaled elder mode applied in onResume.
     */
    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68925")) {
            change.ipc$dispatch("68925", new Object[]{this});
        } else {
            ElderDensityUtils.disableElderModeForList(this, this.getActivity());
            super.onDestroy();
        }
    }

    /**
     * Shows the spinner and loading label only while the activity is alive; dismissLoading
     * reverses both under the same guard.
     */
    @Override
    public void showLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68973")) {
            change.ipc$dispatch("68973", new Object[]{this});
        } else {
            if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                this.loadingView.setVisibility(View.VISIBLE);
                this.loginButton.setText(R.string.havana_login_loading);
            }

        }
    }

    @Override
    public void dismissLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68807")) {
            change.ipc$dispatch("68807", new Object[]{this});
        } else {
            if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                this.loadingView.setVisibility(View.GONE);
                this.loginButton.setText(R.string.havana_login_now);
            }

        }
    }

    /**
     * Agreement counts only when the checkbox exists, is selected and the experiment enables the
     * check.
     */
    private boolean isProtocolAgreed() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68800") ? (Boolean) change.ipc$dispatch("68800", new Object[]{this}) : this.protocolCheck != null && this.protocolCheck.isSelected() && this.isProtocolCheckEnabled();
    }

    /**
     * Reads the protocol_checked_havana experiment with "1" as the default for
     * protocolCheckedOpen. A returned value enables the check only when its string form is "1"; an
     * absent key counts as enabled.
     */
    private boolean isProtocolCheckEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68879")) {
            return (Boolean) change.ipc$dispatch("68879", new Object[]{this});
        } else {
            Map<String, Object> param = new HashMap<>();
            param.put("protocolCheckedOpen", "1");
            Map expConfig = JarvisTools.activatedExprimentByCode("protocol_checked_havana", param);
            if (expConfig.get("protocolCheckedOpen") != null) {
                TLog.logd("havana", "MagexSmsLoginFragment", "Javis get memory config protocolCheckedOpen " + expConfig.get("protocolCheckedOpen"));
                return TextUtils.equals(String.valueOf(expConfig.get("protocolCheckedOpen")), "1");
            } else {
                return true;
            }
        }
    }

    /**
     * Returns the id generated in onCreate.
     */
    @Override
    public String getUTPageId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68846") ? (String) change.ipc$dispatch("68846", new Object[]{this}) : this.pageId;
    }

    /**
     * Reports a failed result to risk control when its switch is on and tracks the error with the
     * response message, or an empty string when there is none; tracking errors are swallowed.
     * Returns false in every path.
     */
    @Override
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68893")) {
            return (Boolean) change.ipc$dispatch("68893", new Object[]{this, rpcResponse});
        } else {
            try {
                if (LoginRiskControlUtils.isRiskControlSwitchOn()) {
                    LoginRiskControlUtils.reportLoginResult(false);
                }

                String contentText = rpcResponse != null && rpcResponse.message != null ? rpcResponse.message : "";
                AccountTracker.trackSpm(true, "新版密码登录页->报错", "bx1171811", "cx201428", "", null);
                AccountTracker.trackSpm(true, "新版密码登录页->报错->报错", "bx1171811", "cx201428", "dx292612", LoginUiHelper.toSingleMap("contenttext", contentText));
            } catch (Throwable ignored) {
            }

            return false;
        }
    }

    @Override
    public void toast(String msg, int duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69178")) {
            change.ipc$dispatch("69178", new Object[]{this, msg, duration});
        } else {
            NaiveToast.makeText(BaseApplication.get(), msg, 2000).cancel();
        }
    }

    /**
     * Estimates keyboard height from the gap between the root view's height and the bottom of the
     * visible window frame, minus the navigation bar on API 22 and above. Runs only while the
     * fragment is visible and resumed; any error is logged, not thrown.
     */
    @Override
    public void onGlobalLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68927")) {
            change.ipc$dispatch("68927", new Object[]{this});
        } else {
            try {
                if (this.rootView == null || !this.isVisible() || !this.isResumed()) {
                    return;
                }

                int rootInvisibleHeight = ScreenUtil2.getNavigationBarHeight();
                Rect rect = new Rect();
                this.rootView.getWindowVisibleDisplayFrame(rect);
                int keyboardHeight;
                // Example on API 22+: root height 2340, frame bottom 1400, navigation bar 120
                // gives 820, so the keyboard counts as shown. With the keyboard closed, bottom
                // 2220 gives 0 and nothing changes.
                if (Build.VERSION.SDK_INT > 21) {
                    keyboardHeight = this.rootView.getRootView().getHeight() - rect.bottom - rootInvisibleHeight;
                } else {
                    keyboardHeight = this.rootView.getRootView().getHeight() - rect.bottom;
                }

                // Heights up to 100 px count as no keyboard; only a negative value, such as bottom
                // 2340 with a 120 navigation bar giving -120, acts, and it first consumes a
                // pending inputFocused flag before hiding the spacer.
                if (keyboardHeight <= 100) {
                    if (keyboardHeight < 0) {
                        if (this.inputFocused.get()) {
                            this.inputFocused.set(false);
                        } else if (this.emptyView.getVisibility() != View.GONE) {
                            this.emptyView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A shown keyboard reveals the spacer once and, after that layout, scrolls the
                    // form up by 70dp so the fields stay above the keyboard.
                    if (this.emptyView.getVisibility() != View.VISIBLE) {
                        this.emptyView.setVisibility(View.VISIBLE);
                        this.scrollView.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "69207")) {
                                    change.ipc$dispatch("69207", new Object[]{this});
                                } else {
                                    ElePasswordLoginFragment.this.scrollView.smoothScrollBy(0, ScreenUtil2.dpToPx(70.0F));
                                }
                            }
                        });
                    }

                    // The focus flag is consumed whenever a keyboard is measured, so only a fresh
                    // focus protects the spacer from the next negative reading.
                    this.inputFocused.set(false);
                }
            } catch (Throwable t) {
                TLog.loge("login", "password", "onGlobalLayout", t);
            }

        }
    }

    /**
     * Unregisters the layout listener when the fragment is hidden; only initViews adds it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68932")) {
            change.ipc$dispatch("68932", new Object[]{this, hidden});
        } else {
            super.onHiddenChanged(hidden);
            if (hidden && this.rootView != null) {
                this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        }
    }

    /**
     * Requests extlink content for the presenter's openLoginSource, or for null when the presenter
     * or its parameters are missing.
     */
    private void requestExtlinkData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68966")) {
            change.ipc$dispatch("68966", new Object[]{this});
        } else {
            String openLoginSource = this.mUserLoginPresenter != null && this.mUserLoginPresenter.getLoginParam() != null && this.mUserLoginPresenter.getLoginParam().openLoginSource != null ? this.mUserLoginPresenter.getLoginParam().openLoginSource : null;
            ExtlinkManager.getInstance().requestExtLinkData(openLoginSource, new ExtlinkInterface.ExtlinkCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onDataReceived(ExtlinkModel extlinkModel) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "68435")) {
                        change.ipc$dispatch("68435", new Object[]{this, extlinkModel});
                    } else if (extlinkModel != null) {
                        // Only a TEXT model with a non-empty message is shown and remembered; any
                        // other non-null model hides the text view, and a null model changes
                        // nothing.
                        if (extlinkModel.getType() == ExtlinkModel.Type.TEXT && !TextUtils.isEmpty(extlinkModel.getMessge())) {
                            ElePasswordLoginFragment.this.extlinkText.setVisibility(View.VISIBLE);
                            ElePasswordLoginFragment.this.extlinkText.setText(extlinkModel.getMessge());
                            ElePasswordLoginFragment.this.extlinkMessage = extlinkModel.getMessge();
                        } else {
                            ElePasswordLoginFragment.this.extlinkText.setVisibility(View.GONE);
                        }
                    }

                }
            });
        }
    }

    /**
     * Opens SavePwdActivity with the post-login type and token from the response's extMap (empty
     * strings when absent), the current account and password, and the autofill flag. Returns false
     * after starting it.
     */
    @Override
    public boolean loginSuccessHandler(RpcResponse<LoginReturnData> response, String openLoginSource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68904")) {
            return (Boolean) change.ipc$dispatch("68904", new Object[]{this, response, openLoginSource});
        } else {
            String loginPostType = "";
            String loginToken = "";
            if (response != null && response.returnValue != null && response.returnValue.extMap != null) {
                loginPostType = response.returnValue.extMap.get("loginPostType");
                loginToken = response.returnValue.extMap.get("loginToken");
            }

            String account = this.getAccountName();
            String pwd = this.getPassword();
            Intent intent = new Intent(this.getContext(), SavePwdActivity.class);
            intent.putExtra("loginPostType", loginPostType);
            intent.putExtra("loginToken", loginToken);
            intent.putExtra("userName", account);
            intent.putExtra("password", pwd);
            intent.putExtra("mIsAutoFill", this.pwdAutoFilled);
            intent.putExtra("openLoginSource", openLoginSource);
            this.getContext().startActivity(intent);
            return false;
        }
    }

    /**
     * Fixed tag identifying this page.
     */
    protected String getPageTag() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68816") ? (String) change.ipc$dispatch("68816", new Object[]{this}) : "tsfm_pwd_login";
    }

    /**
     * Tracking page name for this screen.
     */
    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68828") ? (String) change.ipc$dispatch("68828", new Object[]{this}) : "Page_NewPassportLogin";
    }

    /**
     * Page spm, the same value passed to pageAppear and pageDisappear in onResume and onStop.
     */
    @Override
    public String getPageSpm() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68833") ? (String) change.ipc$dispatch("68833", new Object[]{this}) : "a2ogi.bx1171811";
    }

    /**
     * The spm b segment, matching the value used in every tracking call in this class.
     */
    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68842") ? (String) change.ipc$dispatch("68842", new Object[]{this}) : "bx1171811";
    }
}
