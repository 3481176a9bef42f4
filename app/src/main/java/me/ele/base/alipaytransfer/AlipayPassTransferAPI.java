/*
 * Bridges JavaScript calls from a WindVane web page to the Alipay inside SDK for transfer login:
 * reading transfer and init info, creating an SSO token, saving login info, checking the wallet
 * app and downloading the wallet package. execute routes each action name to one private handler,
 * which reads its fields from the JSON params string. Most handlers build an SDK model, run
 * InsideOperationService.startAction on an RxJava io thread and answer once through the callback.
 * The download handler instead streams progress through a kept-alive callback and needs no
 * background thread of its own.
 */
package me.ele.base.alipaytransfer;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.inside.api.model.transferlogin.CheckWalletAppStatusModel;
import com.alipay.android.phone.inside.api.model.transferlogin.SaveTransferLoginInfoModel;
import com.alipay.android.phone.inside.api.model.transferlogin.TransferInitInfoModel;
import com.alipay.android.phone.inside.api.model.transferlogin.TransferLSsoTokenCreatModel;
import com.alipay.android.phone.inside.api.model.transferlogin.TransferLoginInfoModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.alipay.mobile.transfer.download.DownLoadProvider;
import com.alipay.mobile.transfer.download.TransferDownLoadManager;

import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Plugin that exposes the transfer-login actions to the page; mWebView is the host web view from
 * WVApiPlugin, used for the current page URL and an application Context.
 */
public class AlipayPassTransferAPI extends WVApiPlugin {
    private static final String TAG = "AlipayPassTransferAPI";
    
    /**
     * Returns true for the six recognised action names, so the bridge treats them as handled, and
     * false for anything else; the reply is sent later through callback, not through the return
     * value.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // A switch on a null String throws NullPointerException, so a missing action becomes ""
        // and falls through to the default branch.
        action = StringUtils2.nullToEmpty(action);
        LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "action==" + action + ",params==" + params);
        switch (action) {
            case "getTransferInfo":
                getTransferInfo(callback);
                return true;
            case "createSSOToken":
                createSSOToken(params, callback);
                return true;
            case "downloadAlipayWallet":
                downloadAlipayWallet(params, callback);
                return true;
            case "saveAlipayTransferLoginInfo":
                saveAlipayTransferLoginInfo(params, callback);
                return true;
            case "checkWalletAppStatus":
                checkWalletAppStatus(params, callback);
                return true;
            case "getInitInfo":
                getInitInfo(params, callback);
                return true;
            default:
                return false;
        }
    }

    /**
     * Expects params like {"url": "..."}; replies with the SDK result string, or "" when no result
     * came back.
     */
    private void getInitInfo(String params, WVCallBackContext callback) {
        // The raw OnSubscribe only runs the work when subscribed; the Subscriber argument is cast
        // but never receives onNext or onCompleted, since the reply goes through callback
        // directly.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                runInitInfo((Subscriber<? super Object>) o);
            }

            public void runInitInfo(Subscriber<? super Object> o) {
                String url = JSONObject.parseObject(params).getString("url");
                TransferInitInfoModel transferInitInfoModel = new TransferInitInfoModel();
                transferInitInfoModel.setUrl(url);
                OperationResult operationResult = null;
                // Only RunInMainThreadException is caught here, so operationResult stays null in
                // that case and the empty reply below is sent.
                try {
                    operationResult = InsideOperationService.getInstance().startAction(
                            mWebView.getContext().getApplicationContext(), transferInitInfoModel);
                } catch (InsideOperationService.RunInMainThreadException e) {
                    e.printStackTrace();
                    LogUtil2.logError2("AlipayTransfer", TAG, "AlipayPassTransferAPI.getInitInfo", e);
                }
                if (operationResult != null) {
                    LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "callbackResult==" + operationResult.getResult());
                    callback.success(operationResult.getResult());
                } else {
                    LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "callbackResult==");
                    callback.success("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Expects params with "scene" and "ext" strings; replies with the SDK result string, or "" on
     * failure or no result.
     */
    private void checkWalletAppStatus(String params, WVCallBackContext callback) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                runWalletAppStatusCheck((Subscriber<? super Object>) o);
            }

            public void runWalletAppStatusCheck(Subscriber<? super Object> o) {

                CheckWalletAppStatusModel checkWalletAppStatusModel = new CheckWalletAppStatusModel();

                // params is parsed once per field; an absent key yields a null field on the model.
                String scene = JSONObject.parseObject(params).getString("scene");
                String ext = JSONObject.parseObject(params).getString("ext");

                checkWalletAppStatusModel.setScene(scene);
                checkWalletAppStatusModel.setExt(ext);

                OperationResult operationResult = null;
                // Unlike getInitInfo, any Exception is caught, so a failing SDK call still leads
                // to the "" reply.
                try {
                    operationResult = InsideOperationService.getInstance().startAction(
                            mWebView.getContext().getApplicationContext(), checkWalletAppStatusModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil2.logError2("AlipayTransfer", TAG, "AlipayPassTransferAPI.checkWalletAppStatus", e);
                }
                if (operationResult != null) {
                    LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "callbackResult==" + operationResult.getResult());
                    callback.success(operationResult.getResult());
                } else {
                    LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "callbackResult==");
                    callback.success("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Expects params with "action" (start, cancel, pause or resume) and "downloadUrl"; an
     * unrecognised action does nothing and sends no reply.
     */
    private void downloadAlipayWallet(String params, WVCallBackContext callback) {
        String action = JSONObject.parseObject(params).getString("action");
        String downloadUrl = JSONObject.parseObject(params).getString("downloadUrl");
        if ("start".equals(action)) {
            // The download is keyed by downloadUrl, which is how cancel, pause and resume below
            // find the same task.
            TransferDownLoadManager.getInstance().startDownload(downloadUrl, "", new DownLoadProvider.DownLoadListener() {
                @Override
                public void onComplete() {
                    LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "AlipayPassTransferAPI.downloadAlipayWallet.onComplete");
                    JSONObject result = new JSONObject();
                    result.put("status", "complete");
                    callback.success(result.toJSONString());
                }

                @Override
                public void updateProgress(int progress) {
                    JSONObject downloading = new JSONObject();
                    downloading.put("status", "downloading");
                    downloading.put("progress", progress + "");
                    callback.successAndKeepAlive(downloading.toJSONString());
                }

                @Override
                public void onFailed(String msg) {
                    LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "AlipayPassTransferAPI.downloadAlipayWallet.onFailed");
                }
            });
        } else if ("cancel".equals(action)) {
            LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "AlipayPassTransferAPI.downloadAlipayWallet.cancel");
            TransferDownLoadManager.getInstance().cancelDownload(downloadUrl);
        } else if ("pause".equals(action)) {
            LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "AlipayPassTransferAPI.downloadAlipayWallet.pause");
            TransferDownLoadManager.getInstance().pauseDownload(downloadUrl);
        } else if ("resume".equals(action)) {
            LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "AlipayPassTransferAPI.downloadAlipayWallet.resume");
            TransferDownLoadManager.getInstance().resumeDownload(downloadUrl);
        }
    }

    /**
     * Expects params with "loginInfo" and a numeric "invalidTime"; replies {"status":"true"} when
     * the SDK returned a result, otherwise "{}".
     */
    private void saveAlipayTransferLoginInfo(String params, WVCallBackContext callback) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                runSaveTransferLoginInfo((Subscriber<? super Object>) o);
            }

            public void runSaveTransferLoginInfo(Subscriber<? super Object> o) {

                SaveTransferLoginInfoModel saveTransferLoginInfoModel = new SaveTransferLoginInfoModel();

                String loginInfo = JSONObject.parseObject(params).getString("loginInfo");
                // fastjson getLong returns a boxed Long, null when the key is absent.
                Long invalidTime = JSONObject.parseObject(params).getLong("invalidTime");

                saveTransferLoginInfoModel.setLoginInfo(loginInfo);
                saveTransferLoginInfoModel.setInvalidTime(invalidTime);

                OperationResult operationResult = null;
                // result starts empty, so any exception or a null operationResult produces the
                // reply "{}".
                JSONObject result = new JSONObject();
                try {
                    operationResult = (OperationResult) InsideOperationService.getInstance().startAction(
                            mWebView.getContext().getApplicationContext(), saveTransferLoginInfoModel);
                    if (operationResult != null) {
                        result.put("status", "true");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil2.logError2("AlipayTransfer", TAG, "AlipayPassTransferAPI.saveAlipayTransferLoginInfo", e);
                }
                LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "callbackResult==" + result.toJSONString());
                callback.success(result.toJSONString());
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Expects params with "phoneToken"; the token model also carries the current page URL, and the
     * reply is the SDK result re-serialised as JSON, or "{}" if no result came back.
     */
    private void createSSOToken(String params, WVCallBackContext callback) {
        // The page URL is read on the calling thread, before the work moves to the io scheduler,
        // so the background code only uses the captured value.
        final String url = mWebView.getUrl();
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                runCreateSSOToken((Subscriber<? super Object>) o);
            }

            public void runCreateSSOToken(Subscriber<? super Object> o) {

                TransferLSsoTokenCreatModel transferLSsoTokenCreatModel = new TransferLSsoTokenCreatModel();

                String phoneToken = JSONObject.parseObject(params).getString("phoneToken");

                transferLSsoTokenCreatModel.setUrl(url);
                transferLSsoTokenCreatModel.setPhoneToken(phoneToken);

                OperationResult operationResult = null;
                JSONObject result = new JSONObject();
                try {
                    operationResult = InsideOperationService.getInstance().startAction(
                            mWebView.getContext().getApplicationContext(), transferLSsoTokenCreatModel);
                    if (operationResult != null) {
                        // The SDK result string is parsed as a JSON object and replaces the empty
                        // one, so the page receives the SDK's own fields.
                        result = JSONObject.parseObject(operationResult.getResult());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil2.logError2("AlipayTransfer", TAG, "AlipayPassTransferAPI.createSSOToken", e);
                }
                LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "callbackResult==" + result.toJSONString());
                callback.success(result.toJSONString());
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Takes no params: asks the SDK for transfer login info about the current page URL and replies
     * with its result string, or "" when none came back.
     */
    private void getTransferInfo(WVCallBackContext callback) {

        // Captured here for the same reason as in createSSOToken: the io-thread code below reads
        // only this local copy of the URL.
        final String url = mWebView.getUrl();
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                runTransferInfo((Subscriber<? super Object>) o);
            }

            public void runTransferInfo(Subscriber<? super Object> o) {
                TransferLoginInfoModel transferLoginInfoModel = new TransferLoginInfoModel();
                transferLoginInfoModel.setUrl(url);

                OperationResult operationResult = null;
                try {
                    // As in getInitInfo, only RunInMainThreadException is caught; after it the
                    // reply is "".
                    operationResult = InsideOperationService.getInstance().
                            startAction(mWebView.getContext().getApplicationContext(), transferLoginInfoModel);
                } catch (InsideOperationService.RunInMainThreadException e) {
                    e.printStackTrace();
                    LogUtil2.logError2("AlipayTransfer", TAG, "AlipayPassTransferAPI.getTransferInfo", e);
                }

                if (operationResult != null) {
                    LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "callbackResult==" + operationResult.getResult());
                    callback.success(operationResult.getResult());
                } else {
                    LogUtil2.log("AlipayTransfer", TAG, Log.INFO, "callbackResult==");
                    callback.success("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

}
