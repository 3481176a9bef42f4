/*
 * Runs an email sign-up screen: the user enters an email, asks for a verification code, optionally
 * types a password, and submits. initViews binds the views and attaches text watchers that turn
 * the send and submit buttons on or off as input changes. Clicks pass through a protocol-agreement
 * check before the presenter made in onCreate is asked to send a code or to register. The
 * presenter reports back through the RegisterFormView callbacks: a successful registration turns
 * the returned token into a LoginParam and opens the login page, and failures become toasts.
 * mTraceParam carries source-page and trace fields into both the request and later navigation.
 */
package com.ali.user.mobile.register.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.data.model.SmsApplyResult;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.register.model.OceanRegisterParam;
import com.ali.user.mobile.register.presenter.MobileRegisterPresenter;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.ui.widget.CountDownButton;
import com.ali.user.mobile.utils.ElderUtil;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.ui.TaobaoRegProtocolDialogFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import me.ele.R;

/**
 * Serves as the click listener for its own send, submit and clear views, and as the
 * RegisterFormView that the presenter calls back into.
 */
public class AliUserEmailRegisterFragment extends BaseFragment implements View.OnClickListener
        , RegisterFormView {
    /**
     * Every method starts by asking AndroidInstantRuntime.support whether $ipChange should handle
     * the call. If it should, the receiver and arguments go to ipc$dispatch, the dispatched result
     * is returned where there is one, and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    protected CheckBox mProtocolCB;
    protected EditText mEmailET;
    protected View mEmailClearBtn;
    protected EditText mEmailCodeET;
    protected EditText mPasswordET;
    protected TextView mWelcomeTV;
    protected TextView mPasswordHint;
    protected CountDownButton mSendEmailCodeBtn;
    protected TextView mSmsSuccessTipTV;
    protected TextView mProtocolTV;
    protected Button mRegBtn;
    protected LinearLayout mRegBtnLL;
    /**
     * Read from the "check" argument in onCreate and passed to ProtocolHelper.setCheckBox as the
     * checkbox's starting state. It stays false when no arguments are given.
     */
    protected boolean mPreviousChecked;
    protected String mSource;
    protected TextWatcher mEmailTextWatcher;
    protected TextWatcher mEmailCodeTextWatcher;
    protected boolean mCheckBoxSwitch;
    protected MobileRegisterPresenter mPresenter;
    /**
     * Accepts 6 to 20 characters from '!' to '~', so spaces and non-ASCII are rejected. The
     * lookaheads also reject a value made only of digits, only of letters, or only of the listed
     * symbols. For example "abc123" passes, while "123456", "abcdef" and "abc1" fail.
     */
    protected Pattern REG_PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)(?![`~!@#$%^&*()_\\-+=[{]};:',<.>/?|\\\"]+$)[!-~]{6,20}$");
    public static final Pattern REG_EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    /**
     * Starts as an empty param. buildRegisterParam, onRegisterSuccess and onH5 copy its source and
     * trace fields onward.
     */
    protected OceanRegisterParam mTraceParam = new OceanRegisterParam();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(AndroidInstantRuntime.support($ipChange,"124138")){
            $ipChange.ipc$dispatch("124138",new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPreviousChecked = getArguments().getBoolean("check");
        }

        // The presenter is made here so it exists before any click or watcher can reach it.
        // onDestroy releases it.
        createPresenter();
    }

    /**
     * Overridable, so a subclass can install a different presenter while onCreate still calls
     * this.
     */
    protected void createPresenter() {
        if(AndroidInstantRuntime.support($ipChange,"124038")){
            $ipChange.ipc$dispatch("124038",new Object[]{this});
            return;
        }
        mPresenter = new MobileRegisterPresenter(this);
    }

    @Override
    public void onResume() {
        if(AndroidInstantRuntime.support($ipChange,"124221")){
            $ipChange.ipc$dispatch("124221",new Object[]{this});
            return;
        }
        super.onResume();
        // Reports this fragment's page name for tracking each time it becomes visible; onPause
        // reports the page as gone.
        UserTrackAdapter.updatePageName(getActivity(), getPageName());

    }

    @Override
    public void onPause() {
        if(AndroidInstantRuntime.support($ipChange,"124194")){
            $ipChange.ipc$dispatch("124194",new Object[]{this});
            return;
        }
        super.onPause();
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    @Override
    protected void initViews(View rootView) {
        if(AndroidInstantRuntime.support($ipChange,"124081")){
            $ipChange.ipc$dispatch("124081",new Object[]{this, rootView});
            return;
        }
        super.initViews(rootView);
        mEmailET = (EditText) rootView.findViewById(R.id.aliuser_register_email_et);
        // Each field gets its own watcher, and both end in checkRegAble, so either field changing
        // re-evaluates both buttons.
        mEmailTextWatcher = new RegTextWatcher(mEmailET);
        mEmailET.addTextChangedListener(mEmailTextWatcher);

        mEmailCodeET = (EditText) rootView.findViewById(R.id.aliuser_register_email_code_et);
        mEmailCodeTextWatcher = new RegTextWatcher(mEmailCodeET);
        mEmailCodeET.addTextChangedListener(mEmailCodeTextWatcher);

        mSendEmailCodeBtn = (CountDownButton) rootView.findViewById(R.id.aliuser_register_send_emailcode_btn);
        mSendEmailCodeBtn.setOnClickListener(this);//call sendsms

        mRegBtn = (Button) rootView.findViewById(R.id.aliuser_register_reg_btn);
        mRegBtn.setOnClickListener(this);
        mRegBtnLL = (LinearLayout) rootView.findViewById(R.id.aliuser_register_reg_btn_ll);
        mSmsSuccessTipTV = (TextView) rootView.findViewById(R.id.aliuser_send_sms_success_tip);
        mWelcomeTV = (TextView) rootView.findViewById(R.id.aliuser_register_tips_tv);
        mProtocolTV = (TextView) rootView.findViewById(R.id.aliuser_protocol_tv);

        // Any throwable during these lookups is swallowed. mPasswordET can therefore be null, and
        // submitRegisterForm and buildRegisterParam check for that before reading it.
        try {
            mPasswordET = (EditText) rootView.findViewById(R.id.aliuser_register_password_et);
            mPasswordHint = (TextView) rootView.findViewById(R.id.aliuser_register_password_tip);
        }catch(Throwable throwable){

        }

        try {
            mProtocolCB = (CheckBox) rootView.findViewById(R.id.aliuser_reg_checkbox);
            // The checkbox starts in the state passed in through the "check" argument.
            ProtocolHelper.setCheckBox(mProtocolCB, getPageName(), getPageSpm(), true, mPreviousChecked);
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }

        // Runs after the checkbox setup and fills mProtocolTV with the protocol text for this
        // page.
        generateProtocol();

        // The clear button is optional in the layout; without it no listener is attached and the
        // watcher leaves it alone.
        mEmailClearBtn = rootView.findViewById(R.id.aliuser_register_email_clear_iv);
        if (mEmailClearBtn != null) {
            mEmailClearBtn.setOnClickListener(this);
        }

        // needAdaptElder comes from the base class. When it is set, these views have their text
        // sizes scaled.
        if (needAdaptElder) {
            ElderUtil.scaleTextSize(new TextView[]{mProtocolTV,mProtocolTV,mEmailCodeET,mEmailET,mSendEmailCodeBtn,mRegBtn,mPasswordET,mWelcomeTV});
        }

    }

    protected void generateProtocol() {
        if(AndroidInstantRuntime.support($ipChange,"124058")){
            $ipChange.ipc$dispatch("124058",new Object[]{this});
            return;
        }
        ProtocolHelper.generateProtocol(getProtocolModel(), mAttachedActivity, mProtocolTV, getPageName(), getPageSpm(),true);
    }

    /**
     * Subclasses can override this to supply a different protocol model to generateProtocol.
     */
    protected ProtocolModel getProtocolModel() {
        if(AndroidInstantRuntime.support($ipChange,"124075")){
            return (ProtocolModel) $ipChange.ipc$dispatch("124075",new Object[]{this});
        }
        return ProtocolHelper.getProtocolModel(mAttachedActivity, "", "");
    }

    @Override
    protected int getLayoutContent() {
        if(AndroidInstantRuntime.support($ipChange,"124069")){
            return (Integer) $ipChange.ipc$dispatch("124069",new Object[]{this});
        }
        return R.layout.aliuser_fragment_email_register;
    }

    @Override
    public void onClick(View view) {
        if(AndroidInstantRuntime.support($ipChange,"124129")){
            $ipChange.ipc$dispatch("124129",new Object[]{this, view});
            return;
        }
        // Only three view ids are handled. Send and submit go through the agreement check; clear
        // acts at once.
        int vId = view.getId();

        if (vId == R.id.aliuser_register_send_emailcode_btn) {
            addCheckAction(LoginClickAction.ACTION_REG_SEND_EMAIL);

        } else if (vId == R.id.aliuser_register_reg_btn) {
            addCheckAction(LoginClickAction.ACTION_REG);

        } else if (vId == R.id.aliuser_register_email_clear_iv) {
            clearEmail();
        }
    }

    /**
     * Public entry point, so callers outside the click handler can start a send or register
     * through the same agreement check.
     */
    public void addCheckAction(int actionType) {
        if(AndroidInstantRuntime.support($ipChange,"123996")){
            $ipChange.ipc$dispatch("123996",new Object[]{this, actionType});
            return;
        }
        onCheckLogin(actionType);
    }

    protected void onCheckLogin(int type) {
        if(AndroidInstantRuntime.support($ipChange,"124115")){
            $ipChange.ipc$dispatch("124115",new Object[]{this, type});
            return;
        }
        // With the checkbox present and unticked, a dialog is shown instead of acting. Only its
        // positive button ticks the box and carries on with the action; the negative button just
        // dismisses it, so the action is dropped. With no checkbox the action runs directly.
        if (mProtocolCB != null && !mProtocolCB.isChecked()) {//弹窗
            UserTrackAdapter.sendUT(getPageName(), "RegAgreement");
            final TaobaoRegProtocolDialogFragment protocolDialogFragment = new TaobaoRegProtocolDialogFragment();
            protocolDialogFragment.setNeedAdaptElder(true);
            protocolDialogFragment.setFirst(false);
            protocolDialogFragment.setPostiveBtnText(getString(R.string.aliuser_agree));
            protocolDialogFragment.setNegativeBtnText(getString(R.string.aliuser_protocol_disagree));
            protocolDialogFragment.setNagetive(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    if(AndroidInstantRuntime.support($ipChange,"123971")){
                        $ipChange.ipc$dispatch("123971",new Object[]{this, view});
                        return;
                    }
                    // Taps that arrive after the fragment is no longer active are ignored.
                    if (isActive()) {
                        UserTrackAdapter.sendControlUT(getPageName(), "Agreement_Button_Agree");

                        protocolDialogFragment.dismissAllowingStateLoss();
                    }
                }
            });

            protocolDialogFragment.setPositive(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    if(AndroidInstantRuntime.support($ipChange,"123934")){
                        $ipChange.ipc$dispatch("123934",new Object[]{this, view});
                        return;
                    }
                    if (isActive()) {
                        UserTrackAdapter.sendControlUT(getPageName(), "Agreement_Button_Cancel");
                        protocolDialogFragment.dismissAllowingStateLoss();
                        // The box is ticked before the action runs, so the next send or submit
                        // goes straight through without asking again.
                        mProtocolCB.setChecked(true);
                        doRealAction(type);
                    }
                }
            });
            // The dialog is tagged with this page's name in the activity's fragment manager.
            protocolDialogFragment.show(getActivity().getSupportFragmentManager(), getPageName());

        } else {
            doRealAction(type);
        }
    }

    public void doRealAction(int actionType) {
        if(AndroidInstantRuntime.support($ipChange,"124052")){
            $ipChange.ipc$dispatch("124052",new Object[]{this, actionType});
            return;
        }
        // Any action type other than these two does nothing.
        if (actionType == LoginClickAction.ACTION_REG) {
            registerAction();
        } else if (actionType == LoginClickAction.ACTION_REG_SEND_EMAIL) {
            sendCodeAction();
        }
    }

    protected void registerAction() {
        if(AndroidInstantRuntime.support($ipChange,"124244")){
            $ipChange.ipc$dispatch("124244",new Object[]{this});
            return;
        }
        // Records the button tap before the form checks, so the tap is tracked even when
        // validation fails.
        addControl("Button-Next");
        submitRegisterForm();
    }

    protected void sendCodeAction() {
        if(AndroidInstantRuntime.support($ipChange,"124253")){
            $ipChange.ipc$dispatch("124253",new Object[]{this});
            return;
        }
        addControl("Button-SendEmail");

        try {
            // An invalid email stops here with a toast, and no code request is made. For example,
            // "user@host" fails because its domain has no dot.
            if(!isEmailValid(getEmail())){
                toast(getString(R.string.aliuser_sns_email_invalid), Toast.LENGTH_SHORT);
                return;
            }
            // Moves focus to the code field, ready for the code that is about to be requested.
            if(mEmailCodeET != null){
                mEmailCodeET.requestFocus();
            }
            // The param is rebuilt from the current field values. Any throwable from validation or
            // the request is printed rather than allowed to escape the click.
            mPresenter.sendSMS(null, buildRegisterParam());
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }
    }

    protected void clearEmail() {
        if(AndroidInstantRuntime.support($ipChange,"124030")){
            $ipChange.ipc$dispatch("124030",new Object[]{this});
            return;
        }
        // Clearing the text fires the email watcher, which hides the clear button and disables
        // both buttons. The field is then re-enabled and the send-success tip hidden.
        mEmailET.getEditableText().clear();
        mEmailET.setEnabled(true);
        switchSendSMSTipVisibility(View.INVISIBLE);
    }

    protected boolean isEmailValid(String email) {
        if(AndroidInstantRuntime.support($ipChange,"124090")){
            return (Boolean) $ipChange.ipc$dispatch("124090",new Object[]{this, email});
        }
        // Null or empty input fails before the regex is tried.
        return !TextUtils.isEmpty(email) && REG_EMAIL.matcher(email).matches();
    }

    protected boolean  isPasswordValid(String password) {
        if(AndroidInstantRuntime.support($ipChange,"124104")){
            return (Boolean) $ipChange.ipc$dispatch("124104",new Object[]{this, password});
        }
        // The caller trims the password first, so leading or trailing spaces do not fail the
        // no-space rule.
        return !TextUtils.isEmpty(password) && REG_PASSWORD.matcher(password).matches();
    }

    /**
     * Checks run in this order: password format (only when the field exists), a non-empty
     * presenter session id, then a non-empty code. The first failure shows its toast and returns
     * false. It returns true only after the register request has been issued.
     */
    public boolean submitRegisterForm() {

        if(AndroidInstantRuntime.support($ipChange,"124258")){
            return (Boolean) $ipChange.ipc$dispatch("124258",new Object[]{this});
        }

        if (mPasswordET != null && !isPasswordValid(mPasswordET.getText().toString().trim())) {
            toast(getString(R.string.aliuser_password_format_error), Toast.LENGTH_SHORT);
            return false;
        }
        // An empty session id from the presenter blocks submission with the "send first" message.
        if (TextUtils.isEmpty(this.mPresenter.getSessionId())) {
            toast(getString(R.string.aliuser_send_sms_first), Toast.LENGTH_SHORT);
            return false;

        } else if (TextUtils.isEmpty(mEmailCodeET.getText())) {
            toast(getString(R.string.aliuser_sms_code_hint), Toast.LENGTH_SHORT);
            return false;
        }
        // The "monitor" property is attached to both commit tracking events sent before the
        // request.
        Properties properties = new Properties();
        properties.setProperty("monitor", "T");
        UserTrackAdapter.sendUT(getPageName(), "registeRpc_commit",properties);
        UserTrackAdapter.sendUT(getPageName(), "single_register_commit", "", "smsRegister",properties);
        // Registration uses a freshly built param, so any edits made since the code was sent are
        // included.
        this.mPresenter.register(null, buildRegisterParam());
        return true;
    }

    protected OceanRegisterParam buildRegisterParam() {
        if(AndroidInstantRuntime.support($ipChange,"124010")){
            return (OceanRegisterParam) $ipChange.ipc$dispatch("124010",new Object[]{this});
        }
        // A new param is built on each call. The email has its spaces removed, the code and
        // password are trimmed, and the fields are skipped when their views are null.
        OceanRegisterParam param = new OceanRegisterParam();
        param.email = getEmail();

        if(mEmailCodeET != null){
            param.checkCode = mEmailCodeET.getText().toString().trim();
        }
        if(mPasswordET != null){
            param.password = mPasswordET.getText().toString().trim();
        }

        // Only page, type and trace id are copied here; the source spm is copied only into the
        // LoginParam objects below.
        if(mTraceParam != null){
            param.loginSourcePage = mTraceParam.loginSourcePage;
            param.loginSourceType = mTraceParam.loginSourceType;
            param.traceId = mTraceParam.traceId;
        }

        // Every request carries accessCode "email_reg" in its extra parameters.
        param.externParams = new HashMap<>();
        param.externParams.put("accessCode", "email_reg");

        return param;
    }

    protected String getEmail() {
        if(AndroidInstantRuntime.support($ipChange,"124065")){
            return (String) $ipChange.ipc$dispatch("124065",new Object[]{this});
        }
        return mEmailET.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void onRegisterSuccess(String token) {
        if(AndroidInstantRuntime.support($ipChange,"124214")){
            $ipChange.ipc$dispatch("124214",new Object[]{this, token});
            return;
        }
        //成功之后带着登录token去登录
        Properties properties = new Properties();
        properties.setProperty("monitor", "T");
        // The site value comes from the global data provider and is sent as a string property.
        properties.setProperty("site", "" + DataProviderFactory.getDataProvider().getSite());
        UserTrackAdapter.sendUT(getPageName(), "single_login_commit", "", "mobileRegister",properties);
        UserTrackAdapter.sendUT("Page_Account_Extend", "single_register_success", "", getRegType(),properties);

        LoginParam loginParam = new LoginParam();
        // With an empty token the login page still opens, but without the token, scene, token type
        // or site fields.
        if(!TextUtils.isEmpty(token)){
            loginParam.token = token;
            loginParam.scene = "1012";
            loginParam.tokenType = "SMSReg";
            loginParam.loginSite = DataProviderFactory.getDataProvider().getSite();
        }

        if(mTraceParam != null){
            loginParam.loginSourcePage = mTraceParam.loginSourcePage;
            loginParam.loginSourceSpm = mTraceParam.loginSourceSpm;
            loginParam.loginSourceType = mTraceParam.loginSourceType;
            loginParam.traceId = mTraceParam.traceId;
        }

        //成功后去登录
        ServiceFactory.getService(NavigatorService.class).navToLoginPage(mAttachedActivity, JSON.toJSONString(loginParam), true);
    }

    @Override
    public void onRegisterFail(int code, String msg) {
        if(AndroidInstantRuntime.support($ipChange,"124204")){
            $ipChange.ipc$dispatch("124204",new Object[]{this, code, msg});
            return;
        }
        Properties pros = new Properties();
        if (!TextUtils.isEmpty(msg)){
            pros.setProperty("regFailMsg", msg);
        }
        Properties pageProperty = new Properties();
        // The failure code is tracked as a string under the "Page_Account_Extend" page with this
        // screen's register type.
        UserTrackAdapter.sendUT("Page_Account_Extend", "single_register_failure", String.valueOf(code), getRegType(),pageProperty);

        // An empty message falls back to the generic server-error text.
        toast(TextUtils.isEmpty(msg) ? getString(R.string.aliuser_sever_error) : msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSendSMSSuccess(long countDownTime, SmsApplyResult applyResult) {
        if(AndroidInstantRuntime.support($ipChange,"124231")){
            $ipChange.ipc$dispatch("124231",new Object[]{this, countDownTime, applyResult});
            return;
        }
        // Shows the tip, then starts the button countdown from countDownTime in steps of 1000 ms.
        switchSendSMSTipVisibility(View.VISIBLE);
        mSendEmailCodeBtn.startCountDown(countDownTime, 1000L);
        if(mSmsSuccessTipTV != null){
            mSmsSuccessTipTV.setText(getString(R.string.aliuser_sms_code_success_hint));
        }
    }

    protected void switchSendSMSTipVisibility(int visibility) {
        if(AndroidInstantRuntime.support($ipChange,"124265")){
            $ipChange.ipc$dispatch("124265",new Object[]{this, visibility});
            return;
        }
        if(mSmsSuccessTipTV != null){
            mSmsSuccessTipTV.setVisibility(visibility);
        }
    }

    /**
     * Whether the send button is enabled is only re-evaluated when the email field changes: it is
     * enabled for a non-empty email with no countdown running. The register button needs a
     * non-empty email and a code of at least 4 characters, so "123" disables it and "1234" enables
     * it.
     */
    protected void checkRegAble(EditText editText) {
        if(AndroidInstantRuntime.support($ipChange,"124019")){
            $ipChange.ipc$dispatch("124019",new Object[]{this, editText});
            return;
        }
        if (editText.getId() == R.id.aliuser_register_email_et) {

            if (!TextUtils.isEmpty(mEmailET.getText().toString()) && !mSendEmailCodeBtn.isCountDowning()) {
                mSendEmailCodeBtn.setEnabled(true);
            } else {
                mSendEmailCodeBtn.setEnabled(false);
            }

        }
        String code = mEmailCodeET.getText().toString();

        if (!(TextUtils.isEmpty(mEmailET.getText().toString()) || TextUtils.isEmpty(code) || code.length() < 4)) {
            mRegBtn.setEnabled(true);

        } else {
            mRegBtn.setEnabled(false);
            // Disabling also removes the wrapper's background drawable; enabling does not restore
            // it here.
            mRegBtnLL.setBackgroundDrawable(null);

        }
    }

    @Override
    public void onSMSSendFail(RpcResponse response) {
        if(AndroidInstantRuntime.support($ipChange,"124226")){
            $ipChange.ipc$dispatch("124226",new Object[]{this, response});
            return;
        }

        // Results that arrive after the fragment is no longer active are dropped.
        if (!isActive()) {
            return;
        }
        // A null response or code 4 shows the generic error and hides the tip. Any other code
        // shows the server's own message and leaves the tip as it is.
        if (response != null && response.code != 4) {
            toast(response.message, Toast.LENGTH_SHORT);
        } else {
            toast(getString(R.string.aliuser_sever_error), Toast.LENGTH_SHORT);
            switchSendSMSTipVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onH5(String url) {
        if(AndroidInstantRuntime.support($ipChange,"124172")){
            $ipChange.ipc$dispatch("124172",new Object[]{this, url});
            return;
        }
        // The trace fields are carried into the web-view page together with this page's name and
        // register type.
        LoginParam loginParam = new LoginParam();
        if(mTraceParam != null){
            loginParam.loginSourcePage = mTraceParam.loginSourcePage;
            loginParam.loginSourceSpm = mTraceParam.loginSourceSpm;
            loginParam.loginSourceType = mTraceParam.loginSourceType;
            loginParam.traceId = mTraceParam.traceId;
        }
        NavigatorManager.getInstance().navToRegWebViewPage(mAttachedActivity, url, getPageName(), getRegType(),loginParam);
    }

    @Override
    public void showLoading() {
        if(AndroidInstantRuntime.support($ipChange,"124257")){
            $ipChange.ipc$dispatch("124257",new Object[]{this});
            return;
        }
        // Shows the progress indicator with an empty message.
        showProgress("");
    }

    @Override
    public void dismissLoading() {
        if(AndroidInstantRuntime.support($ipChange,"124047")){
            $ipChange.ipc$dispatch("124047",new Object[]{this});
            return;
        }
        // Dismissing is skipped when the activity is not available.
        if(isActivityAvaiable()) {
            dismissProgress();
        }
    }

    /**
     * One-shot flags: the first non-empty input in each field is tracked, and later input is not,
     * for the life of this fragment instance.
     */
    private boolean emailUT = true;
    private boolean checkcodeUT = true;
    /**
     * Holds its field weakly and does all its work in onTextChanged; the before and after hooks do
     * nothing past the dispatch check.
     */
    public class RegTextWatcher implements TextWatcher {
        private static transient IpChange $ipChange;
        private WeakReference<EditText> editText;

        public RegTextWatcher(EditText editText) {
            this.editText = new WeakReference<EditText>(editText);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(AndroidInstantRuntime.support($ipChange,"124293")){
                $ipChange.ipc$dispatch("124293",new Object[]{this, s, start, count, after});
                return;
            }

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(AndroidInstantRuntime.support($ipChange,"124304")){
                $ipChange.ipc$dispatch("124304",new Object[]{this, s, start, before, count});
                return;
            }

            // For the email field, empty text hides the clear button. Non-empty text shows it only
            // if it is enabled, and sends "InputPhone" the first time.
            if (editText.get().getId() == R.id.aliuser_register_email_et && mEmailClearBtn != null) {
                if (s == null || s.length() == 0) {
                    if(mEmailClearBtn.getVisibility()!= View.GONE){
                        mEmailClearBtn.setVisibility(View.GONE);
                    }
                } else {
                    if(emailUT){
                        emailUT = false;
                        UserTrackAdapter.sendUT(getPageName(), "InputPhone");
                    }
                    if(mEmailClearBtn.getVisibility()!= View.VISIBLE && mEmailClearBtn.isEnabled()){
                        mEmailClearBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else if (editText.get().getId() == R.id.aliuser_register_email_code_et
                    && (s != null && s.length() > 0) && checkcodeUT) {
                    // Only the first non-empty input in the code field sends "InputCode".
                    checkcodeUT = false;
                    UserTrackAdapter.sendUT(getPageName(), "InputCode");
            }
            // Each change to either field re-runs the button checks, using the field's id to
            // decide whether the send button is also updated.
            checkRegAble(editText.get());
        }

        public void afterTextChanged(Editable s) {
            if(AndroidInstantRuntime.support($ipChange,"124288")){
                $ipChange.ipc$dispatch("124288",new Object[]{this, s});
                return;
            }

        }
    }


    @Override
    public void onDestroy() {
        if(AndroidInstantRuntime.support($ipChange,"124156")){
            $ipChange.ipc$dispatch("124156",new Object[]{this});
            return;
        }

        // The presenter is released, both watchers are detached and any countdown is cancelled
        // before the base class is destroyed. mEmailET is used without a null check.
        mPresenter.onDestory();
        mEmailET.removeTextChangedListener(mEmailTextWatcher);
        if (mEmailCodeET != null) {
            mEmailCodeET.removeTextChangedListener(mEmailCodeTextWatcher);
        }
        if (mSendEmailCodeBtn != null) {
            mSendEmailCodeBtn.cancelCountDown();
        }
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        if(AndroidInstantRuntime.support($ipChange,"124198")){
            $ipChange.ipc$dispatch("124198",new Object[]{this, menu});
            return;
        }

        // Acts only when both menu items exist. "More" is always hidden then. "Help" is hidden
        // only when the appearance extension is set and says no help is needed, so with no
        // extension it is shown.
        if (menu.findItem(R.id.aliuser_menu_item_help) != null && menu.findItem(R.id.aliuser_menu_item_more) != null) {
            menu.findItem(R.id.aliuser_menu_item_more).setVisible(false);
            if(AliUserLogin.mAppreanceExtentions != null  && !AliUserLogin.mAppreanceExtentions.needHelp()){
                menu.findItem(R.id.aliuser_menu_item_help).setVisible(false);
            } else {
                menu.findItem(R.id.aliuser_menu_item_help).setVisible(true);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(AndroidInstantRuntime.support($ipChange,"124145")){
            $ipChange.ipc$dispatch("124145",new Object[]{this, menu, inflater});
            return;
        }
        // The menu is cleared before inflating, so items from an earlier inflate are not
        // duplicated.
        menu.clear();
        inflater.inflate(R.menu.aliuser_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(AndroidInstantRuntime.support($ipChange,"124187")){
            return (Boolean) $ipChange.ipc$dispatch("124187",new Object[]{this, item});
        }
        // The help item tracks the tap and opens registration help. The base class still handles
        // the item and supplies the return value.
        if (item.getItemId() == R.id.aliuser_menu_item_help) {
            addControl("Button-Help");
            AliUserRegisterActivity.goRegHelp(getBaseActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getPageName() {
        if(AndroidInstantRuntime.support($ipChange,"124073")){
            return (String) $ipChange.ipc$dispatch("124073",new Object[]{this});
        }
        // The page name is used for all tracking here and as the protocol dialog's fragment tag.
        return "Page_Email_Reg";
    }

    @Override
    public String getRegType() {
        if(AndroidInstantRuntime.support($ipChange,"124077")){
            return (String) $ipChange.ipc$dispatch("124077",new Object[]{this});
        }
        // Sent with the success and failure tracking events and with the web-view navigation.
        return "emailRegister";
    }

    @Override
    public void onGetRegion(List<RegionInfo> regionInfoList) {

        // Region lists are ignored on this screen.
        if(AndroidInstantRuntime.support($ipChange,"124166")){
            $ipChange.ipc$dispatch("124166",new Object[]{this, regionInfoList});
            return;
        }
    }

    @Override
    public void onNumAuthRegisterFail(RpcResponse rpcResponse) {

        // Number-auth failures are ignored on this screen.
        if(AndroidInstantRuntime.support($ipChange,"124180")){
            $ipChange.ipc$dispatch("124180",new Object[]{this, rpcResponse});
            return;
        }
    }

}
