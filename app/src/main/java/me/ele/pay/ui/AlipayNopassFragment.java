/*
 * Shows and toggles a user's Alipay password-free agreement for one merchant and user, reading and
 * writing it over one of two back ends chosen per call by an A/B flag. With the flag on, it sends
 * mtop requests: a query, a pre-sign that opens an external sign URL, and a close. With it off, it
 * calls the PayManager2 sign, close and query methods. The agreement state lives in a field, is
 * cached in SharedPreferences, and is mirrored onto the switch and texts by setStatus;
 * refreshStatus restores the cached value when a request fails. onResume reloads the cache and
 * then queries the server, and loading feedback goes to a listener or to the hosting activity.
 */
package me.ele.pay.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AbTestHelper;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.PayManager2;
import me.ele.pay.model.AgreementStatus;
import me.ele.pay.model.CloseResult;
import me.ele.pay.model.OpenResult;
import me.ele.pay.thirdparty.AlipayPayApi;
import me.ele.pay.ui.DTO.AgreementDTO;
import me.ele.pay.ui.config.AlipayNoPasswordConfig;
import me.ele.pay.ui.util.PayLog;
import me.ele.pay.ui.util.PayTracker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class AlipayNopassFragment extends Fragment {
    private static final String TAG = "AlipayNopassFragment";

    private static final String PREFS_NAME = "me.ele.pay.alipaynopasss";

    private View contentView;

    private SwitchCompat switchView;

    //是否签约
    private AgreementStatus status;
    private String merchantId;
    private String userId;
    /**
     * Holds a single boolean under the key "status"; it is read with default false, so an empty
     * cache counts as disabled.
     */
    private SharedPreferences prefs;

    private TextView enabledText;
    private TextView disabledText;

    /**
     * Callbacks of sendMtop read this field, not their own argument, so the branch a response
     * takes follows the most recent sendMtop call.
     */
    private MtopAction workType;
    private boolean loading;

    /**
     * When set, it takes precedence over a hosting activity that implements AgreementListener for
     * loading feedback.
     */
    private AgreementListener listener;

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public AlipayNopassFragment() {
    }

    /**
     * The argument keys here must match the ones readArguments reads back.
     */
    public static AlipayNopassFragment newInstance(String merchantId, String userId) {
        Bundle args = new Bundle();
        args.putString("merchantId", merchantId);
        args.putString("userId", userId);
        AlipayNopassFragment fragment = new AlipayNopassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires arguments to be present, because getArguments is dereferenced directly; the
     * fragment is expected to come from newInstance.
     */
    private void readArguments() {
        Bundle args = getArguments();
        merchantId = args.getString("merchantId");
        userId = args.getString("userId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_alipay_nopass, container, false);
        // prefs must be assigned here, before onResume calls refreshStatus and before any status
        // is saved.
        prefs = getActivity().getSharedPreferences(PREFS_NAME, 0);
        readArguments();
        initViews(view);
        PayTracker.trackEvent("AlipayNoPassword", "enterPage");
        return view;
    }


    private void initViews(View rootView) {

        enabledText = rootView.findViewById(R.id.pay_alipay_nopass_enabled);
        if (enabledText != null) {
            enabledText.setText(AlipayNoPasswordConfig.refresh().getValue());
        }
        disabledText = rootView.findViewById(R.id.pay_alipay_nopass_disabled);
        switchView = rootView.findViewById(R.id.pay_switch);
        contentView = rootView.findViewById(R.id.pay_alipay_nopass_view);
        // setStatus and refreshStatus call setChecked, which fires this listener as well, so the
        // guard below tells those mirror updates apart from user taps.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignore changes that only mirror the current status
                if (isChecked == (status == AgreementStatus.ENABLED)) {
                    return;
                }
                PayLog.log(TAG, "onCheckedChanged isChecked=" + isChecked);

                // The flag is read on every call, so the mtop path and the PayManager2 path can
                // differ between taps.
                if (isAlipayFreeEnabled()) {
                    if (status == null) {
                        refreshStatus();
                    }
                    showLoading();
                    if (isChecked) {
                        sendMtop(MtopAction.SIGN);
                    } else {
                        sendMtop(MtopAction.CLOSE);
                    }
                } else {
                    performAgreement();
                }
                Map<String, Object> trackData = new HashMap<>();
                trackData.put("status", isChecked ? 1 : 0);


            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the switch listener, the action here comes from the switch's current
                // checked state: checked sends CLOSE, unchecked sends SIGN.
                if (isAlipayFreeEnabled()) {
                    if (status == null) {
                        refreshStatus();
                    }
                    showLoading();
                    if (switchView.isChecked()) {
                        sendMtop(MtopAction.CLOSE);
                    } else {
                        sendMtop(MtopAction.SIGN);
                    }
                } else {
                    performAgreement();
                }

            }
        });

    }

    private boolean isAlipayFreeEnabled() {
        boolean isNewMtop = AbTestHelper.isTargetValueSimple("alipayFree", "enable");
        PayLog.log(TAG, "alipayFree isNewMtop=" + isNewMtop);
        return isNewMtop;
    }

    /**
     * A repeated value returns early, so nothing is saved and the switch does not fire. A null
     * status takes the else branch and shows the disabled state.
     */
    private void setStatus(AgreementStatus status) {
        PayLog.log(TAG, "setStatus, this.status: " + this.status + ", status: " + status);
        if (this.status == status) {
            return;
        }

        this.status = status;
        // Saving before the views update keeps the cache in step with the field, so a later
        // refreshStatus sees the value just set.
        saveStatus();

        if (status == AgreementStatus.ENABLED) {
            enabledText.setVisibility(View.VISIBLE);
            disabledText.setVisibility(View.GONE);
            switchView.setChecked(true);
        } else {
            enabledText.setVisibility(View.GONE);
            disabledText.setVisibility(View.VISIBLE);
            switchView.setChecked(false);
        }
    }

    private void saveStatus() {
        prefs.edit().putBoolean("status", (status == AgreementStatus.ENABLED)).apply();
    }

    /**
     * Restores the cached state. If it equals the current field, only the switch is re-synced,
     * which undoes a user flip after a failed request. For example, with status ENABLED, flipping
     * off and a failing CLOSE lead here, the cache reads true, and setChecked(true) puts the
     * switch back.
     */
    private void refreshStatus() {
        boolean status = prefs.getBoolean("status", false);
        AgreementStatus st = status ? AgreementStatus.ENABLED : AgreementStatus.DISABLED;
        if (st != this.status) {
            setStatus(st);
            return;
        }
        switchView.setChecked(st == AgreementStatus.ENABLED);
    }

    /**
     * Chooses close or sign from the stored status, not from the switch, so a toggle that fires
     * this always acts on the agreement as last known.
     */
    private void performAgreement() {
        if (status == null) {
            refreshStatus();
        }
        showLoading();
        if (status == AgreementStatus.ENABLED) {
            // 解约
            PayManager2.closeAlipaySign(merchantId, userId, new PayManager2.PayCallback<CloseResult>() {
                @Override
                public void onSuccess(CloseResult result) {
                    hideLoading();
                    if (result == CloseResult.SUCCESS) {
                        setStatus(AgreementStatus.DISABLED);
                        showToast("解约成功");
                    } else {
                        refreshStatus();
                        showToast("解约失败");
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    // Any failure re-syncs the switch with the cache, so a switch the user flipped
                    // springs back.
                    hideLoading();
                    refreshStatus();
                    showToast(errMsg);
                }
            });
        } else {
            // 签约
            PayManager2.openAlipaySign(getActivity(), merchantId, userId, new PayManager2.PayCallback<OpenResult>() {
                @Override
                public void onSuccess(OpenResult result) {
                    hideLoading();
                    if (result == OpenResult.SUCCESS) {
                        setStatus(AgreementStatus.ENABLED);
                        showToast("签约成功");
                    } else {
                        refreshStatus();
                        showToast("签约失败");
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    hideLoading();
                    refreshStatus();
                    showToast(errMsg);
                }
            });
        }
    }

    private void showLoading() {
        loading = true;
        if (listener != null) {
            listener.showLoading();
        } else if (getActivity() instanceof AgreementListener) {
            ((AgreementListener) getActivity()).showLoading();
        }
    }

    /**
     * While the fragment is not resumed this returns early and leaves loading true, so onResume
     * can hide the indicator later.
     */
    private void hideLoading() {
        if (!isResumed()) {
            return;
        }

        loading = false;
        if (listener != null) {
            listener.hideLoading();
        } else if (getActivity() instanceof AgreementListener) {
            ((AgreementListener) getActivity()).hideLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PayLog.log(TAG, "onResume");
        // The cached value is applied first so the screen has a state before the server answers.
        // The query result then replaces it through setStatus.
        refreshStatus();
        if (isAlipayFreeEnabled()) {
            sendMtop(MtopAction.QUERY);
        } else {
            queryStatus();
        }

        // Clears a loading indicator whose hide call was skipped while the fragment was paused,
        // for example during the external sign flow.
        if (loading) {
            hideLoading();
        }
    }

    private void queryStatus() {
        PayManager2.queryAlipaySignStatus(merchantId, userId, new PayManager2.PayCallback<AgreementStatus>() {
            @Override
            public void onSuccess(AgreementStatus result) {
                PayLog.log(TAG, "updateStatus, onSuccess, result: " + result);
                setStatus(result);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // On failure the status keeps its cached value; only a toast is shown.
                PayLog.log(TAG, "updateStatus, onFailure, errCode: " + errCode + ", errMsg: " + errMsg);
                showToast(errMsg);
            }
        });
    }

    private void sendMtop(final MtopAction workType) {
        PayLog.log(TAG, "sendMtop workType=" + workType.name());
        // Overwrites the action that earlier pending responses will also read when they arrive.
        this.workType = workType;
        MtopRequest request = new MtopRequest();
        request.setApiName(this.workType.api);

        Map<String, Object> data = new HashMap<>();
        // The payload fields are fixed for every action; only the API name differs between QUERY,
        // SIGN and CLOSE.
        data.put("userIdType", "PRIVATE_HAVANA_ID");
        data.put("productCode", "PERSONAL_TRAVEL_HOTEL");
        data.put("signScene", "ELETB");
        data.put("signChannel", "ALIPAY");
        data.put("signType", "APP");
        data.put("source", "ELE_APP");
        data.put("returnUrl", "");
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("deviceId", Device.getAppUUID());
        // extInfo is serialized separately, so it travels as a JSON string nested inside the JSON
        // data.
        data.put("extInfo", JSON.toJSONString(extInfo));

        request.setData(JSON.toJSONString(data));
        request.setVersion("1.0");

        MtopBusiness mtopBusiness = MtopManager.cashierBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);

        MtopManager.asyncRequest(mtopBusiness, AgreementDTO.class, new MtopManager.MtopCallback2() {
                    @Override
                    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo mtopBaseObject) {
                        super.onSuccess(id, mtopResponse, mtopBaseObject);
                        hideLoading();
                        // A response body that is not an AgreementDTO only hides the loading
                        // indicator and changes no state.
                        if (mtopBaseObject instanceof AgreementDTO) {
                            AgreementDTO agreementDTO = (AgreementDTO) mtopBaseObject;
                            PayLog.log(TAG, "onSuccess mWorkType=" + AlipayNopassFragment.this.workType + " agreementDTO=" + agreementDTO);
                            // The catch swallows errors from missing data fields or a bad
                            // signParam, leaving status and switch untouched.
                            try {
                                if (AlipayNopassFragment.this.workType == MtopAction.QUERY) {
                                    setStatus(agreementDTO.data.signed ? AgreementStatus.ENABLED : AgreementStatus.DISABLED);
                                    PayTracker.trackEvent("AlipayNoPassword", agreementDTO.data.signed ? "queryOpen" : "queryClose");
                                } else if (AlipayNopassFragment.this.workType == MtopAction.SIGN) {
                                    if (!AlipayPayApi.isAlipayInstalled()) {
                                        showToast("未安装支付宝App");
                                        PayTracker.trackEvent("AlipayNoPassword", "notInstallAlipay");
                                    }
                                    // SIGN does not change the status here; the signed state is
                                    // picked up by the QUERY that onResume sends when the fragment
                                    // resumes after the external URL.
                                    JSONObject signParam = JSON.parseObject(agreementDTO.data.signParam);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(signParam.getString("signUrl")));
                                    getContext().startActivity(intent);
                                } else if (AlipayNopassFragment.this.workType == MtopAction.CLOSE) {
                                    // A resultStatus of 1 is treated as a successful close; any
                                    // other value re-syncs the switch from the cache.
                                    if (1 == agreementDTO.data.resultStatus) {
                                        setStatus(AgreementStatus.DISABLED);
                                        showToast("解约成功");
                                        PayTracker.trackEvent("AlipayNoPassword", "closeSuccess");
                                    } else {
                                        refreshStatus();
                                        showToast("解约失败");
                                        PayTracker.trackEvent("AlipayNoPassword", "closeFail");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int id, MtopResponse mtopResponse) {
                        super.onFailed(id, mtopResponse);
                        hideLoading();
                        PayLog.log(TAG, "onFailed getRetMsg=" + mtopResponse.getRetMsg());
                        showToast(mtopResponse.getRetMsg());
                        // Restoring from the cache reverts the switch after a failed request,
                        // whatever the action was.
                        refreshStatus();
                    }

                }

        );
        // Runs right after the request is queued, not after the response. The event name is the
        // lowercased action, for example "sendquery".
        PayTracker.trackEvent("AlipayNoPassword", "send" + this.workType.name().toLowerCase());
    }

    private void showToast(String text) {
        // Using the application context keeps the toast working even when a callback arrives after
        // the fragment has detached.
        NaiveToast.makeText(Application.getApplicationContext(), text, 1500).show();
    }

    /**
     * Each constant carries the mtop API name that sendMtop puts on the request.
     */
    public enum MtopAction {
        QUERY("mtop.alsc.porder.agreement.query"),
        SIGN("mtop.alsc.porder.agreement.pre.sign"),
        CLOSE("mtop.alsc.porder.agreement.close");

        @NonNull
        public final String api;

        MtopAction(@NonNull String api) {
            this.api = api;
        }

        /**
         * Logs that print the action through string concatenation show this API form, while the
         * log in sendMtop uses name() and shows the constant name.
         */
        @Override
        public String toString() {
            return "{api: " + api + "}";
        }
    }
}
