/*
 * Drives a face-scan login page that also offers Alipay login, gating both behind agreement to the
 * user protocol. initViews wires the Alipay entry, reads the login_check_box switch, and sets up
 * the protocol checkbox and text. onClick maps the Alipay entry to action 1 and the scan button to
 * action 0. addCheckAction and onCheckLogin either run doRealAction at once or first show a
 * protocol dialog, whose agree button ticks the checkbox and then runs the action. doRealAction
 * starts face login for 0 and Alipay login otherwise. Permission results are forwarded to
 * PermissionUtils on resume and on activity result.
 */
package com.taobao.login4android.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.LongLifeCycleUserTrack;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.BaseFaceLoginFragment;
import com.ali.user.mobile.login.ui.PermissionUtils;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.TBSsoLogin;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.activity.auth.AlipayAuth;
import com.taobao.login4android.config.LoginSwitch;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class TaobaoFaceLoginFragment extends BaseFaceLoginFragment {
    private static transient IpChange $ipChange;
    /**
     * Alipay login entry. It stays null when the layout lacks it; in that case it gets no listener
     * and showAlipay is not called.
     */
    protected TextView mAlipayLoginTV;
    /**
     * Read from the login_check_box switch, default "true". When false, no protocol text is
     * generated and clicks skip the agreement check.
     */
    protected boolean mCheckBoxSwitch;
    /**
     * Passed to ProtocolHelper.setCheckBox as the earlier checked state. This class never assigns
     * it, so here it holds its default of false.
     */
    protected boolean mPreviousChecked;
    protected TextView mProtocolTV;

    static {
        ReportUtil.addClassCallTime(-733204143);
    }

    @Override
    public void initViews(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82656")) {
            ipChange.ipc$dispatch("82656", new Object[]{this, view});
            return;
        }
        super.initViews(view);
        this.mAlipayLoginTV = (TextView) view.findViewById(R.id.ali_user_login_alipay_login_tv);
        if (this.mAlipayLoginTV != null) {
            this.mAlipayLoginTV.setOnClickListener(this);
            showAlipay();
        }
        this.mCheckBoxSwitch = LoginSwitch.getSwitch("login_check_box", "true");
        this.mProtocolCB = (CheckBox) view.findViewById(R.id.aliuser_reg_checkbox);
        // mProtocolCB is looked up just before this call so setCheckBox receives this page's
        // checkbox; findViewById gives null when the layout has none.
        ProtocolHelper.setCheckBox(this, this.mProtocolCB, getPageName(), getPageSpm(), this.mCheckBoxSwitch, this.mPreviousChecked);
        this.mProtocolTV = (TextView) view.findViewById(R.id.aliuser_protocol_tv);
        if (this.mCheckBoxSwitch) {
            generateProtocol("", "");
        }
    }

    /**
     * Builds the protocol model from the given pre and end text and renders it into mProtocolTV;
     * initViews calls it with two empty strings.
     */
    protected void generateProtocol(String pre, String end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82639")) {
            ipChange.ipc$dispatch("82639", new Object[]{this, pre, end});
            return;
        }
        ProtocolHelper.generateProtocol(ProtocolHelper.getProtocolModel(getActivity(), pre, end), this.mAttachedActivity, this.mProtocolTV, getPageName(), getPageSpm(), false);
    }

    protected void showAlipay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82697")) {
            ipChange.ipc$dispatch("82697", new Object[]{this});
        } else {
            AlipayAuth.showAlipay(this, this.mAlipayLoginTV, null);
        }
    }

    @Override
    protected int getLayoutContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82645")) {
            return ((Integer) ipChange.ipc$dispatch("82645", new Object[]{this})).intValue();
        }
        return R.layout.aliuser_face_fragment_tb;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82686")) {
            ipChange.ipc$dispatch("82686", new Object[]{this, v});
            return;
        }
        // For example, tapping the Alipay entry runs addCheckAction(1), so the agreement check
        // comes before goAlipay. Any other id goes to super.onClick.
        int id = v.getId();
        if (id == R.id.ali_user_login_alipay_login_tv) {
            addCheckAction(1);
        } else if (id == R.id.aliuser_scan_login_btn) {
            addCheckAction(0);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Shared entry point for both actions; with the switch off, the agreement is not checked at
     * all.
     */
    public void addCheckAction(int action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82628")) {
            ipChange.ipc$dispatch("82628", new Object[]{this, Integer.valueOf(action)});
        } else if (this.mCheckBoxSwitch) {
            onCheckLogin(action);
        } else {
            doRealAction(action);
        }
    }

    protected void onCheckLogin(final int action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82679")) {
            ipChange.ipc$dispatch("82679", new Object[]{this, Integer.valueOf(action)});
        } else if (!this.mCheckBoxSwitch || this.mProtocolCB == null || this.mProtocolCB.isChecked()) {
            doRealAction(action);
        } else {
            uiShown("checkAgreement_dialog");
            final TaobaoRegProtocolDialogFragment protocolDialogFragment = new TaobaoRegProtocolDialogFragment();
            protocolDialogFragment.setNeedAdaptElder(this.needAdaptElder);
            protocolDialogFragment.setPageNameSpm(getPageName(), getPageSpm());
            protocolDialogFragment.setPostiveBtnText(getString(R.string.aliuser_agree));
            protocolDialogFragment.setNegativeBtnText(getString(R.string.aliuser_protocol_disagree));
            // Declining only dismisses the dialog. The checkbox stays unticked and the action does
            // not run, so the next tap shows the dialog again.
            protocolDialogFragment.setNagetive(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-234543714);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "82619")) {
                        ipChange.ipc$dispatch("82619", new Object[]{this, v});
                    } else if (TaobaoFaceLoginFragment.this.isActive()) {
                        TaobaoFaceLoginFragment.this.addControl("notagreeAgreementClick");
                        protocolDialogFragment.dismissAllowingStateLoss();
                    }
                }
            });
            protocolDialogFragment.setPositive(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-234543713);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "82602")) {
                        ipChange.ipc$dispatch("82602", new Object[]{this, v});
                    } else if (TaobaoFaceLoginFragment.this.isActive()) {
                        TaobaoFaceLoginFragment.this.addControl("Agreement_Button_Cancel");
                        protocolDialogFragment.dismissAllowingStateLoss();
                        // Ticking the checkbox first means later taps pass straight through
                        // onCheckLogin; the pending action then runs as if the user had agreed
                        // beforehand.
                        TaobaoFaceLoginFragment.this.mProtocolCB.setChecked(true);
                        TaobaoFaceLoginFragment.this.doRealAction(action);
                    }
                }
            });
            protocolDialogFragment.show(getActivity().getSupportFragmentManager(), getPageName());
        }
    }

    /**
     * Any action other than 0 is treated as Alipay login, for example 1 from the Alipay entry.
     */
    public void doRealAction(int action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82633")) {
            ipChange.ipc$dispatch("82633", new Object[]{this, Integer.valueOf(action)});
        } else if (action == 0) {
            onFaceLogin(false);
        } else {
            goAlipay();
        }
    }

    protected void goAlipay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82649")) {
            ipChange.ipc$dispatch("82649", new Object[]{this});
            return;
        }
        // The scene and trace parameters are set before AlipayAuth.onAlipayLoginClick, so they are
        // already in place when that call runs.
        LongLifeCycleUserTrack.setScene(getPageName());
        LoginParam loginParam = new LoginParam();
        loginParam.traceId = ApiReferer.generateTraceId("asoLogin", getPageName());
        loginParam.loginSourcePage = getPageName();
        loginParam.loginSourceSpm = getPageSpm();
        loginParam.loginSourceType = "asoLogin";
        loginParam.source = this.mSource;
        TBSsoLogin.setTraceParam(loginParam);
        Map<String, String> properties = new HashMap<>();
        // The same trace id is sent with the loginAction control event, so the event can be
        // matched to this login attempt.
        properties.put("sdkTraceId", "" + loginParam.traceId);
        UserTrackAdapter.control(getPageName(), getPageSpm(), "loginAction", "", "asoLogin", properties);
        AlipayAuth.onAlipayLoginClick(this);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82690")) {
            ipChange.ipc$dispatch("82690", new Object[]{this});
            return;
        }
        super.onResume();
        try {
            // Failures in the permission helper are caught and printed so they cannot break
            // onResume.
            PermissionUtils.onResume(getBaseActivity(), getPageName());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82664")) {
            ipChange.ipc$dispatch("82664", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29 && requestCode == 999) {
            try {
                PermissionUtils.onActivityResult(getBaseActivity(), getPageName());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
