/*
 * Decides whether a routed page should run a Taobao-binding check, and runs that check. getSwitch
 * is true only when the route's context is one of two container activities and the experiment
 * result allows it. RunProcess branches on login state. A logged-out user first sees a login tip
 * dialog, whose confirm starts the bind query. A logged-in user goes straight to the bind query.
 * An unbound result shows a confirm dialog that ends in the callback; any other result or a
 * request failure calls the callback at once. setCallBacK must be called before RunProcess, or the
 * callback paths do nothing.
 */
package me.ele.application.elive;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import me.ele.application.ui.ConfirmTaobaoDialog;
import me.ele.application.ui.LoginTipDialog;
import me.ele.base.BaseApplication;
import me.ele.jvsabtest.JarvisTools;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;

@Keep
public class EliveAccountManager {

    private static final String WEB_ACTIVITY_NAME = "component.webcontainer.view.AppUCWebActivity";
    private static final String MINI_APP_ACTIVITY_NAME = "com.alibaba.triver.container.TriverMainActivity";

    /**
     * Its context serves two purposes: it is checked by isFromJuheAc and it hosts both dialogs. If
     * the context is not an Activity, the dialogs are skipped.
     */
    private RouteRequest mScheme;

    /**
     * Null until setCallBacK is called; onCallBack then does nothing.
     */
    private OnCallBack mOnBack;
    @Keep
    public interface OnCallBack {
        void onCall();
    }

    public EliveAccountManager(RouteRequest scheme){
        mScheme = scheme;
    }

    public EliveAccountManager setCallBacK(OnCallBack callback) {
        this.mOnBack = callback;
        return this;
    }

    // 开关
    public boolean getSwitch() {

        boolean isJuHeAcAct = isFromJuheAc(mScheme);

        boolean openSwitch;

        if (isJarVisOpen()) {
            openSwitch = true;
        } else {
            openSwitch = false;
        }

        // Both conditions are required. For example, a web-container activity with the experiment
        // returning enable "1" gives false.
        if (isJuHeAcAct && openSwitch) {
            return true;
        }

        return false;
    }

    public void RunProcess() {

        boolean isLogin = BaseApplication.getInstance(AccountFacade.class).isLogin();
        if (!isLogin) {
            //引导弹窗
            showLoginTipDlg();
        } else {
            // 获取绑定信息
            fetchBindData();
        }

    }

    private void fetchBindData() {
        new NetWorkAction.RequestBuilder()
                .setApiName("mtop.alsc.live.client.user.isEleBindTb")
                .setVersion("1.0")
                .setNeedEncode(true)
                .setNeedSession(false)
                .buildMtop()
                .execute(
                        new NetWorkAction.OnNetWorkCallback<BindTaobaoResponse.Bean>() {
                            @Override
                            public void onSuccess(BindTaobaoResponse.Bean data) {
                                // 未绑定2次弹窗 ，已绑定，接口异常走原逻辑
                                handleBindResult(data);
                            }

                            @Override
                            public void onFail(int httpCode, String mtopErrCode, String errMsg) {
                                onCallBack();
                            }

                            @Override
                            public void onStart() {
                            }
                        },
                        BindTaobaoResponse.class);
    }

    private void onCallBack() {
        if (mOnBack != null) {
            mOnBack.onCall();
        }
    }

    private void handleBindResult(BindTaobaoResponse.Bean data) {
        // Only the exact string "false" counts as unbound. A null bean, "true", null data or any
        // other text falls through to the callback.
        if (data == null || !"false".equals(data.data)) {
            onCallBack();
        } else {
            //未绑定
            showConfirmDlg();
        }
    }


    private void showLoginTipDlg() {
        // Returns without a dialog or a callback, so the flow stops here for a non-Activity
        // context.
        if (!(mScheme.getContext() instanceof Activity)) return;
        LoginTipDialog dialog = new LoginTipDialog(mScheme.getContext());
        dialog.setConfirmListener(
                new ConfirmTaobaoDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Goes directly to the bind query without checking login state again.
                        fetchBindData();
                    }
                });

        dialog.show();
    }

    private void showConfirmDlg() {
        if (!(mScheme.getContext() instanceof Activity)) return;
        ConfirmTaobaoDialog dialog = new ConfirmTaobaoDialog(mScheme.getContext());
        dialog.setListener(
                new ConfirmTaobaoDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // On the unbound path, the callback is reached only through this confirm
                        // listener.
                        onCallBack();
                    }
                });

        dialog.show();
    }

    private boolean isJarVisOpen() {
        Map<String, Object> params = new HashMap<>();
        params.put("enable","1");
        // Sends enable=1 together with the experiment code and reads back the "enable" entry.
        Map<String, Object> results = JarvisTools.activatedExprimentByCode("live_auth_degrade_v2", params);
        if (results.get("enable") != null) {
            // Only a value whose string form is "0" turns the switch on. A missing key or any
            // other value keeps it off.
            return TextUtils.equals(String.valueOf(results.get("enable")), "0");
        }
        return false;
    }

    private boolean isFromJuheAc(RouteRequest scheme) {
        if (!(scheme.getContext() instanceof Activity)) return false;
        // The match is exact string equality with one of the two constants, so any other activity
        // name returns false.
        String componentName = ((Activity)scheme.getContext()).getLocalClassName();
        if (!(WEB_ACTIVITY_NAME.equals(componentName) || MINI_APP_ACTIVITY_NAME.equals(componentName))) {
            return false;
        }
        return true;
    }
}
