/*
 * Runs a confirm page for a QR-code login that was scanned on the phone, and talks to
 * ScanServiceImpl with three remote calls that share one parameter builder. The call order is
 * onAttach, which stores the host activity; onCreateView, which binds the views, shows the current
 * account and reads the scan key from the arguments; and onActivityCreated, which asks the server
 * for the page texts. The confirm button sends the confirm call, while cancel and close send the
 * cancel call and then end the host. Every reply is routed by its code and actionType: it may
 * finish the host, open an H5 url, open a UCC page that re-sends the confirm, or fall back to a
 * subclass hook, a dialog or a toast. mShortUrl and mAttachedActivity are the shared state that
 * every request and callback depends on.
 */
package com.taobao.login4android.scan;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.scan.impl.ScanServiceImpl;
import com.ali.user.mobile.scan.model.CommonScanParam;
import com.ali.user.mobile.scan.model.CommonScanResponse;
import com.ali.user.mobile.scan.model.CommonScanResult;
import com.ali.user.mobile.ui.widget.CircleImageView;
import com.ali.user.mobile.url.service.impl.UrlUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class QrYoukuScanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag passed to TLogAdapter.d in onAttach and onActivityCreated.
     */
    public static final String TAG = "login.youkukScan";

    public static final String QRAUTH_PAGE_NAME = "page_loginbyqrcodeconfirm";

    /**
     * Base spm value; onClick appends a per-control suffix, for example ".2.1" for cancel gives
     * "a2h21.8281911.2.1".
     */
    public static final String YK_QRAUTH_SPM = "a2h21.8281911";

    /**
     * 失敗
     */
    public static final int RESULT_FAIL = 1000;

    /**
     * Argument keys; initParams checks all three for presence, but only the SHORT_URL value is
     * kept.
     */
    public static final String AUTH_CODE = "auth_code";
    public static final String AUTH_URL = "auth_url";
    public static final String SHORT_URL = "short_url";

    /**
     * Target of the avatar image that updateLogo loads asynchronously.
     */
    private CircleImageView mAuthImage;

    protected TextView mScanTitleTextView;

    protected TextView mScanSubTitleView;

    protected TextView mScanUserInfo;

    private ImageView mClose;

    private Button mButton;

    private TextView mCancel;

    /**
     * Host activity, assigned in onAttach; every callback uses it to finish the page, read
     * resources and show dialogs.
     */
    protected FragmentActivity mAttachedActivity;

    /**
     * Scan key copied into every CommonScanParam by getCommonScanParam; it stays null when the
     * arguments carry only AUTH_CODE or AUTH_URL.
     */
    private String mShortUrl;

    /**
     * Filled from the scan reply in drawView; only whether it is empty is used here, to choose the
     * subtitle colour.
     */
    protected String mConfirmMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reports the page name and spm on every resume, not only the first time the page
        // appears.
        pageAppearHit();
    }

    protected void pageAppearHit(){
        UserTrackAdapter.updatePageName(getActivity(), QRAUTH_PAGE_NAME, YK_QRAUTH_SPM);
    }

    @Override
    public void onAttach(Activity activity) {
        TLogAdapter.d(TAG, "onAttach");
        super.onAttach(activity);
        // The host must be a QrScanActivity, or this cast throws ClassCastException when the
        // fragment attaches.
        mAttachedActivity = (QrScanActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutContent(), container, false);
        // Views are bound before initParams runs, so a finish triggered inside initParams still
        // returns a fully bound view.
        initViews(contentView);
        initParams();
        return contentView;
    }

    @Override
    protected void initViews(View contentView) {
        mScanTitleTextView = (TextView) contentView.findViewById(R.id.aliuser_scan_textview);

        mScanSubTitleView = (TextView) contentView.findViewById(R.id.aliuser_scan_subTitleTextView);

        mScanUserInfo = (TextView) contentView.findViewById(R.id.aliuser_scan_textview_userinfo);

        mClose = (ImageView) contentView.findViewById(R.id.passport_close);

        mAuthImage = (CircleImageView) contentView.findViewById(R.id.aliuser_scan_bg_imageview);

        mButton = (Button) contentView.findViewById(R.id.passport_auth_confirm);

        mCancel = (TextView) contentView.findViewById(R.id.passport_qrcode_cancel);

        // All three controls share onClick, which tells them apart by identity.
        mClose.setOnClickListener(this);

        mButton.setOnClickListener(this);

        mCancel.setOnClickListener(this);

        // A null map leaves the layout's default texts and avatar in place.
        Map<String, String> accountMap = DataProviderFactory.getDataProvider().getCurrentAccount();
        if (accountMap != null) {

            String headPic = accountMap.get("avatar");
            String nick = accountMap.get("nick");
            String phone = accountMap.get("mobile");

            if (!TextUtils.isEmpty(headPic)) {
                updateLogo(headPic);
            }

            // The user line is written only when nick is present; for example nick "a" and mobile
            // "1" give "a(1)", and a missing mobile gives just "a".
            if (!TextUtils.isEmpty(nick)) {
                if (!TextUtils.isEmpty(phone)) {
                    mScanUserInfo.setText(nick + "(" + phone + ")");
                } else {
                    mScanUserInfo.setText(nick);
                }
            }
        }
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_scan_youku_auth_qrlogin;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TLogAdapter.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initParams has already set mShortUrl, which becomes the
        // request key.
        drawView();
    }

    /**
     * 绘制View
     *
     */
    protected void drawView() {

        CommonScanParam param = getCommonScanParam();
        ScanServiceImpl.getInstance().commonScanWithRemoteBiz(param, new RpcRequestCallback() {

            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                // Drops the reply when the host is gone or finishing, since every branch below
                // touches the activity.
                if (mAttachedActivity == null || mAttachedActivity.isFinishing()) {
                    return;
                }
                CommonScanResponse commonResponse = (CommonScanResponse) rpcResponse;
                if (commonResponse != null) {
                    // Code 3000 fills the page texts; any other code is routed by actionType, then
                    // by handleIntercept, then by whether a message is present.
                    if (commonResponse.code == 3000) {
                        if (commonResponse.returnValue != null) {
                            String titleText = ((CommonScanResult) commonResponse.returnValue).titleMsg;
                            String subTitleMsg = ((CommonScanResult) commonResponse.returnValue).subTitleMsg;

                            mConfirmMsg = ((CommonScanResult) commonResponse.returnValue).confirmMsg;

                            if (!TextUtils.isEmpty(titleText)) {
                                mScanTitleTextView.setText(titleText);
                            }
                            if (!TextUtils.isEmpty(subTitleMsg)) {
                                mScanSubTitleView.setText(subTitleMsg);
                            }

                            // The colour argument is true when confirmMsg is non-empty, which
                            // selects the red resource; otherwise the grey one is used.
                            mScanSubTitleView.setTextColor(mAttachedActivity.getResources().getColor(getSubTitleTextColor(!TextUtils.isEmpty(mConfirmMsg))));
                        } else {
                            toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                        }
                    } else if ("H5".equals(commonResponse.actionType)) {
                        if (commonResponse.returnValue != null) {
                            if (!TextUtils.isEmpty(((CommonScanResult) commonResponse.returnValue).h5Url)) {
                                Login.openUrl(mAttachedActivity, ((CommonScanResult) commonResponse.returnValue).h5Url);
                                mAttachedActivity.finish();
                            } else if (!TextUtils.isEmpty(commonResponse.message)) {
                                // 弹窗
                                alertMessage(commonResponse);
                            } else {
                                toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                            }
                        } else {
                            toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                        }
                    } else if ("UCC_H5".equals(rpcResponse.actionType)) {// ucc登陆判断
                        goUCC(commonResponse);
                    } else {
                        // Subclasses can take over any remaining reply; with the default hook the
                        // message dialog or the toast is shown.
                        boolean intercepted = handleIntercept(commonResponse);
                        if (!intercepted) {
                            if (!TextUtils.isEmpty(commonResponse.message)) {
                                alertMessage(commonResponse);
                            } else {
                                toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                            }
                        }
                    }

                } else {
                    toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                // Only a CommonScanResponse that carries a message gets a dialog; every other
                // failure gets the generic toast.
                if (rpcResponse instanceof CommonScanResponse) {
                    CommonScanResponse commonResponse = (CommonScanResponse) rpcResponse;
                    if (commonResponse != null) {
                        if (!TextUtils.isEmpty(commonResponse.message)) {
                            alertMessage(commonResponse);
                        } else {
                            toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                        }
                    } else {
                        toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                    }
                } else {
                    toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Returns a colour resource id rather than a colour value; the caller resolves it with
     * getColor.
     */
    protected int getSubTitleTextColor(boolean messageNotEmpty){
        if(messageNotEmpty){
            return R.color.aliuser_cancel_red;
        }
        return R.color.aliuser_color_ccc;
    }

    protected void updateLogo(String headPic) {
        // An empty url skips the load, leaving the layout's default image.
        if (TextUtils.isEmpty(headPic))
            return;
        // Uses the application context, so the task does not hold the activity itself.
        LoadImageTask loadImageTask = new LoadImageTask(mAttachedActivity.getApplicationContext(),
                mAuthImage, "LogoImages", 800);
        loadImageTask.execute(headPic);
    }

    protected void initParams() {
        // Finishes the host with RESULT_FAIL when there are no arguments or when all three keys
        // are empty; any single non-empty key lets the page stay open.
        Bundle bundle = null;
        try {
            bundle = getArguments();
            if (bundle == null) {
                mAttachedActivity.setResult(RESULT_FAIL);
                mAttachedActivity.finish();
                return;
            }
            try {
                if (bundle == null || (TextUtils.isEmpty(bundle.getString(AUTH_CODE)) &&
                        TextUtils.isEmpty(bundle.getString(AUTH_URL)) &&
                        TextUtils.isEmpty(bundle.getString(SHORT_URL)))) {
                    mAttachedActivity.setResult(RESULT_FAIL);
                    mAttachedActivity.finish();
                    return;
                }
                // Only the short url is stored; with AUTH_CODE alone the check passes but
                // mShortUrl stays null.
                mShortUrl = bundle.getString(SHORT_URL);

            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onClick(View view) {
        if (view == mCancel || view == mClose) {
            // Cancel and close both send the remote cancel first; the two clicks differ only in
            // their tracking event and spm suffix.
            handleBack();
            if (view == mCancel) {
                UIClickUT(QRAUTH_PAGE_NAME, "YKLoginByQrcodeCancelClick", YK_QRAUTH_SPM + ".2.1");
            } else {
                UIClickUT(QRAUTH_PAGE_NAME, "YKLoginByQrcodeCloseClick", YK_QRAUTH_SPM + ".3.1");
            }
        } else if (view == mButton) {
            // The first confirm always goes out with fromUcc false; goUCC is what re-sends it with
            // true.
            authQrLogin(false);
            UIClickUT(QRAUTH_PAGE_NAME, "YKLoginByQrcodeConfirmButtonClick", YK_QRAUTH_SPM + ".1.1");
        }
    }

    /**
     * Sends a single spm_cnt argument with an empty third field to the tracking adapter.
     */
    private void UIClickUT(String pageName, String buttonName, String spm_cnt) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("spm_cnt", spm_cnt);
        UserTrackAdapter.sendControlUT(pageName, buttonName, "", args);
    }

    /**
     * The host finishes only once the cancel call replies, whichever of the three outcomes
     * arrives.
     */
    private void handleBack() {
        CommonScanParam param = getCommonScanParam();
        ScanServiceImpl.getInstance().commonCancelWithRemoteBiz(param, new RpcRequestCallback() {

            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                mAttachedActivity.finish();
            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                mAttachedActivity.finish();
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                mAttachedActivity.finish();
            }
        });
    }

    /**
     * fromUcc is copied into youkuNotNeedUpgrade, so a confirm re-sent after the UCC page tells
     * the server that step is done.
     */
    private void authQrLogin(boolean fromUcc) {

        CommonScanParam param = getCommonScanParam();
        param.youkuNotNeedUpgrade = fromUcc;
        ScanServiceImpl.getInstance().commonConfirmWithRemoteBiz(param, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                CommonScanResponse commonResponse = (CommonScanResponse) rpcResponse;
                if (mAttachedActivity == null || mAttachedActivity.isFinishing()) {
                    return;
                }

                if (commonResponse != null) {
                    // On confirm, code 3000 simply closes the page; nothing else is shown.
                    if (commonResponse.code == 3000) {
                        mAttachedActivity.finish();
                    } else if ("H5".equals(commonResponse.actionType)) {
                        if (commonResponse.returnValue != null) {
                            if (!TextUtils.isEmpty(((CommonScanResult) commonResponse.returnValue).h5Url)) {
                                Login.openUrl(mAttachedActivity, ((CommonScanResult) commonResponse.returnValue).h5Url);
                                mAttachedActivity.finish();
                            } else if (!TextUtils.isEmpty(commonResponse.message)) {
                                // 弹窗
                                alertMessage(commonResponse);
                            } else {
                                toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                            }
                        } else {
                            toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                        }
                    } else if ("UCC_H5".equals(commonResponse.actionType)) {// ucc登陆判断
                        goUCC(commonResponse);
                    } else {
                        // Same fallback as in drawView: the hook first, then the dialog or the
                        // toast.
                        boolean intercepted = handleIntercept(commonResponse);
                        if (!intercepted) {
                            if (!TextUtils.isEmpty(commonResponse.message)) {
                                alertMessage(commonResponse);
                            } else {
                                toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } else {
                    toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                // Unlike drawView's error path, this one also follows H5 and UCC_H5 replies, and
                // it never calls handleIntercept.
                if (rpcResponse instanceof CommonScanResponse) {
                    CommonScanResponse commonResponse = (CommonScanResponse) rpcResponse;
                    if (commonResponse != null) {
                        if ("H5".equals(commonResponse.actionType)) {
                            if (commonResponse.returnValue != null) {
                                if (!TextUtils.isEmpty(((CommonScanResult) commonResponse.returnValue).h5Url)) {
                                    Login.openUrl(mAttachedActivity, ((CommonScanResult) commonResponse.returnValue).h5Url);
                                    mAttachedActivity.finish();
                                } else if (!TextUtils.isEmpty(commonResponse.message)) {
                                    // 弹窗
                                    alertMessage(commonResponse);
                                } else {
                                    toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                                }
                            } else {
                                toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                            }
                        } else if ("UCC_H5".equals(commonResponse.actionType)) {
                            goUCC(commonResponse);
                        } else if (!TextUtils.isEmpty(commonResponse.message)) {
                            alertMessage(commonResponse);
                        } else {
                            toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                        }
                    } else {
                        toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                    }
                } else {
                    toast(mAttachedActivity.getResources().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * ucc去H5启动登陆
     * @param api_response 扫码接口返回
     */
    private void goUCC(CommonScanResponse api_response) {
        // 拿到url地址
        String url = ((CommonScanResult)api_response.returnValue).h5Url;

        // Wraps the reply's h5Url for UrlUtil.OpenUCC, with uccNeedSession "0" and requestCode
        // 1501.
        UrlParam urlParam = new UrlParam();
        urlParam.url = url;
        urlParam.uccNeedSession =  "0";
        urlParam.requestCode = 1501;
        UrlUtil.OpenUCC(mAttachedActivity, urlParam, new CommonDataCallback() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // The confirm is re-sent with fromUcc true whether the UCC page reports success or
                // failure.
                authQrLogin(true);
            }

            @Override
            public void onFail(int i, String s) {
                authQrLogin(true);
            }
        });
    }

    @NonNull
    private CommonScanParam getCommonScanParam() {
        // Builds a fresh parameter object on each call; the environment domains and app key come
        // from the data provider, the site from Login, and the key is mShortUrl.
        CommonScanParam param = new CommonScanParam();
        param.dailyDomain = DataProviderFactory.getDataProvider().getSessionDailyDomain();
        param.preDomain = DataProviderFactory.getDataProvider().getSessionPreDomain();
        param.onlineDomain = DataProviderFactory.getDataProvider().getSessionOnlineDomain();
        param.appName = DataProviderFactory.getDataProvider().getAppkey();
        param.currentSite = Login.getLoginSite();
        param.key = mShortUrl;
        return param;
    }

    private void alertMessage(CommonScanResponse rpcResponse) {
        // Does nothing when the reply is null or carries no message, so callers check the message
        // before choosing this over a toast.
        if (rpcResponse != null) {
            if (!TextUtils.isEmpty(rpcResponse.message)) {
                alertMessage(rpcResponse.message);
            }
        }
    }

    private void alertMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // The dialog has an empty title and a single confirm button that ends the host; the
            // remaining button arguments are null.
            alert("", msg, mAttachedActivity.getResources().getString(R.string.aliuser_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mAttachedActivity.finish();
                }
            }, null, null);
        }
    }

    /**
     * Hook for subclasses to handle a response themselves.
     *
     * @return true if the response was handled
     */
    protected boolean handleIntercept(CommonScanResponse response) {

        // Called only on success replies whose code is not 3000 and whose actionType is neither H5
        // nor UCC_H5; returning true suppresses the dialog and the toast and leaves the page open.
        return false;
    }

}
