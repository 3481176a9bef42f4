package com.alibaba.triver.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.permission.model.AuthProtocol;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alibaba.ariver.permission.view.IOpenAuthDialogCheck;
import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;
import com.alibaba.ariver.permission.view.PermissionPermitListener;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IAuthUIProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import me.ele.R;

/**
 * 开放API权限弹框
 */
public class AuthDialogExtentionV2 implements AuthDialogProxy {

    /**
     * Kept as "AuthDialogExtention" for log filtering, even though the class is V2.
     */
    private static final String TAG = "AuthDialogExtention";

    @Override
    public IOpenAuthDialog getOpenAuthDialog(Context context) {
        return new OpenAuthDialogImpl(context);
    }

    @Override
    public LocalPermissionDialog getLocalPermissionDialog(Context context) {
        return new LocalPermissionDialogImpl(context);
    }

    @Override
    public IOpenAuthNoticeDialog getAuthNoticeDialog(Context context) {
        return new OpenAuthNoticeDialog(context);
    }

    public static class OpenAuthNoticeDialog implements IOpenAuthNoticeDialog {

        private View.OnClickListener mOnClickListener;

        private View mView;

        public OpenAuthNoticeDialog(Context context) {
            mView = new View(context);
        }

        /**
         * Deliberately empty: the positive path can never be taken.
         */
        @Override
        public void setPositiveListener(View.OnClickListener listener) {

        }

        @Override
        public void setNegativeListener(View.OnClickListener listener) {
            mOnClickListener = listener;
        }

        /**
         * Never displays anything. It immediately runs the negative listener, so every notice is
         * treated as declined. The positive listener is discarded.
         */
        @Override
        public void show() {
            mOnClickListener.onClick(mView);
        }

        @Override
        public void cancel() {

        }
    }

    /**
     * Bottom-sheet consent dialog for open API scopes. The user must check the protocol and at
     * least one scope before the button grants. setContent must be called before show().
     */
    public static class OpenAuthDialogImpl implements IOpenAuthDialog, IOpenAuthDialogCheck {
        Context context;
        View.OnClickListener cancelListener;
        View.OnClickListener confirmListener;
        AlertDialog authDialog;

        View grantBtn;

        View cancelBtn;

        View view;

        private String appLogo;
        private String appName;
        private String appAlias;
        private List<String> authTextsNew;
        private List<AuthProtocol> protocols;

        private App app;

        private Page page;

        private List<String> selectedScopeList;

        public OpenAuthDialogImpl(Context context) {
            this.context = context;
        }

        /**
         * Null before show() has built the dialog. After that, it holds the scopes the user
         * currently has checked.
         */
        @Override
        public List<String> getSelectedScopeList() {
            return selectedScopeList;
        }

        private boolean mIsProtocolChoose = false;


        private ImageView mIvUserProtocol;

        private TextView mTvUserProtocol;

        private boolean mTypeIsGrant = false;

        private LinearLayout mLayoutAuth;

        private RelativeLayout mLayoutAuthDetail;

        private TextView mTvDetailTitle;
        private TextView mTvDetailDesc;
        private ImageView mIvDetailBack;

        private List<String> scopeNicks;
        private Map<String, String> authTexts;

        private Map<String, String> authDetailTexts;
        private TextView mTvGrant;
        ImageView mIvGrant;

        List<ImageView> checkViewList = new ArrayList<>();

        /**
         * Grant mode needs both the protocol check and at least one selected scope. Otherwise the
         * button offers select-all instead. selectedScopeList is created in show(), so this must
         * not run before the dialog is built.
         */
        private void updateView() {
            if (mIsProtocolChoose) {
                mIvUserProtocol.setBackgroundResource(R.drawable.triver_auth_check);
            } else {
                mIvUserProtocol.setBackgroundResource(R.drawable.triver_auth_oval_select_un);
            }

            if (mIsProtocolChoose && selectedScopeList.size() > 0) {
                mTypeIsGrant = true;
                mTvGrant.setText("授权");
                mIvGrant.setVisibility(View.GONE);
            } else {
                mTypeIsGrant = false;
                mTvGrant.setText("全选确认");
                mIvGrant.setVisibility(View.VISIBLE);
            }
        }

        View.OnClickListener mProtocolListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsProtocolChoose = !mIsProtocolChoose;
                updateView();
            }
        };

        @Override
        public void setContent(String appName, String appLogo, App app, List<String> scopeNicks, List<String> authTextsNew, List<AuthProtocol> protocols,
                               String appVersion, Map<String, String> extraInfo) {
            this.appLogo = appLogo;
            this.appName = appName;
            this.authTextsNew = authTextsNew;
            this.protocols = protocols;
            this.app = app;
            // Both maps come from the same list, so they are either both null or both non-null.
            // show() relies on this when it reads authDetailTexts inside the authTexts check.
            authTexts = getAuthTexts(authTextsNew, "authText");
            authDetailTexts = getAuthTexts(authTextsNew, "authSceneDesc");
            // page is taken from the active page at this moment and is later used in the cancel
            // handler.
            if (app != null) {
                this.page = app.getActivePage();
            }
            this.scopeNicks = scopeNicks;
            if (extraInfo != null) {
                this.appAlias = extraInfo.get("appAlias");
            }
        }

        /**
         * Each entry is a JSON string with "scopeName" plus the requested column. A later entry
         * with the same scopeName overwrites an earlier one. Any parse failure, including a null
         * list, makes the whole map null.
         */
        private Map<String, String> getAuthTexts(List<String> authTextsNews, String columnName) {
            try {
                Map<String, String> authTexts = new HashMap<>();
                for (String authText : authTextsNews) {
                    JSONObject jsonObject = JSONObject.parseObject(authText);
                    authTexts.put(jsonObject.getString("scopeName"), jsonObject.getString(columnName));
                }
                return authTexts;
            } catch (Exception e) {
                RVLogger.e("AriverTriver", "getAuthTexts error", e);
            }
            return null;
        }

        @Override
        public void setOnCloseClickListener(View.OnClickListener listener) {
            cancelListener = listener;
        }

        @Override
        public void setOnConfirmClickListener(View.OnClickListener listener) {
            confirmListener = listener;
        }

        /**
         * Builds and shows the dialog on the UI executor. Without an executor service, nothing is
         * shown.
         */
        @Override
        public void show() {
            RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
            if (null != executorService) {
                Executor uiExecutor = executorService.getExecutor(ExecutorType.UI);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Showing a dialog on a finishing Activity fails, so the build is skipped
                        // entirely.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        View view = View.inflate(context, R.layout.triver_dialog_auth_v2, null);

                        ScrollView scrollView = view.findViewById(R.id.scrollView);

                        cancelBtn = view.findViewById(R.id.open_auth_btn_grant_cancel);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The order matters. The cancel listener runs first, then the
                                // per-scope "false" flags are written under scope + appKey +
                                // userId. Only when getCloseAuthFailure is false are all scopes
                                // recorded as failed and the settings tip shown.
                                if (app == null) {
                                    return;
                                }
                                cancelListener.onClick(v);
                                trackClick("/miniapp_auth_cancel");
                                if (page.getApp().getData(AppModel.class) != null && page.getApp().getData(AppModel.class).getAppInfoModel() != null) {
                                    String appKey = page.getApp().getData(AppModel.class).getAppInfoModel().getAppKey();
                                    String userId = RVProxy.get(RVAccountService.class).getUserId(app);
                                    if (scopeNicks != null) {
                                        for (String scopeOne : scopeNicks) {
                                            SPUtils.writeString(scopeOne + appKey + userId, "false");
                                        }
                                    }
                                }
                                if (AuthUtils.getCloseAuthFailure(app)) {
                                    return;
                                }
                                saveFatigueScope(new ArrayList<String>());
                                final SettingTipDialog settingTipDialog = new SettingTipDialog(context, new SettingTipDialog.ClickListener() {
                                    @Override
                                    public void onClick() {
                                        app.pushPage("trvNative://authorize/settings", app.getStartParams(), app.getSceneParams());
                                        trackClick("TRVFatigueControl");
                                    }
                                });
                                settingTipDialog.show();
                                Handler handler = new Handler(Looper.getMainLooper());
                                // The tip dismisses itself after 3000 ms. It is skipped if the
                                // Activity is already finishing, because dismissing a dialog of a
                                // finishing Activity can throw.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (context == null) {
                                            return;
                                        }
                                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                            return;
                                        }
                                        if (null != settingTipDialog && settingTipDialog.isShowing()) {
                                            settingTipDialog.dismiss();
                                        }
                                    }
                                }, 3000);
                            }
                        });

                        grantBtn = view.findViewById(R.id.layout_auth_positive);
                        mIvUserProtocol = view.findViewById(R.id.iv_user_protocol);
                        mTvUserProtocol = view.findViewById(R.id.tv_use_protocol);
                        mTvGrant = view.findViewById(R.id.open_auth_btn_grant);
                        mIvGrant = view.findViewById(R.id.iv_auth_select);
                        mLayoutAuth = view.findViewById(R.id.layout_auth);
                        mTvDetailTitle = view.findViewById(R.id.tv_detail_title);
                        mTvDetailDesc = view.findViewById(R.id.tv_detail_desc);
                        mIvDetailBack = view.findViewById(R.id.iv_detail_back);
                        // This listener reads mLayoutAuthDetail, which is assigned only a few
                        // lines later. That is fine because the field is read on click, not when
                        // the listener is set.
                        mIvDetailBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLayoutAuth.setVisibility(View.VISIBLE);
                                mLayoutAuthDetail.setVisibility(View.GONE);
                            }
                        });
                        mLayoutAuthDetail = view.findViewById(R.id.layout_auth_detail);
                        mTvUserProtocol.setOnClickListener(mProtocolListener);
                        mIvUserProtocol.setOnClickListener(mProtocolListener);

                        final IAuthUIProxy customUIProxy = RVProxy.get(IAuthUIProxy.class);
                        grantBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The first tap outside grant mode selects every requested scope
                                // and checks the protocol. With a non-empty scopeNicks, that
                                // switches to grant mode, so only a second tap confirms.
                                if (mTypeIsGrant && confirmListener != null) {
                                    saveFatigueScope(selectedScopeList);
                                    confirmListener.onClick(v);
                                    trackClick("/miniapp_auth_confirm");
                                } else {
                                    selectedScopeList.clear();
                                    // Adds all of scopeNicks, including scopes that have no row on
                                    // screen because they have no authText.
                                    selectedScopeList.addAll(scopeNicks);
                                    for (int i = 0; i < checkViewList.size(); i++) {
                                        if (customUIProxy != null) {
                                            checkViewList.get(i).setImageDrawable(customUIProxy.getAuthCheckBgDrawable(context));
                                        } else {
                                            checkViewList.get(i).setImageResource(R.drawable.triver_auth_check);
                                        }
                                    }
                                    mIsProtocolChoose = true;
                                    updateView();
                                }
                            }
                        });

                        authDialog = new AlertDialog.Builder(context, R.style.triver_wopc_dialog_new)
                                .create();

                        // The protocol starts unchecked, matching mIsProtocolChoose == false.
                        mIvUserProtocol.setBackgroundResource(R.drawable.triver_auth_oval_select_un);

                        // Auto dark mode is applied only when the proxy exists and reports dark
                        // mode enabled for this context.
                        if (null != RVProxy.get(IDarkModeProxy.class) && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
                            RVProxy.get(IDarkModeProxy.class).enableAutoDark(authDialog);
                        }

                        // A custom grant background replaces the default only when the proxy
                        // supplies a non-null drawable.
                        if (customUIProxy != null) {
                            Drawable bgDrawable = customUIProxy.getAuthGrantBgDrawable(context);
                            if (bgDrawable != null) {
                                grantBtn.setBackgroundDrawable(bgDrawable);
                            }
                        }
                        TUrlImageView appIcon = (TUrlImageView) view.findViewById(R.id.open_auth_app_icon);
                        appIcon.addFeature(new RoundFeature());
                        appIcon.setImageUrl(appLogo);
                        TextView appTitle = (TextView) view.findViewById(R.id.open_auth_grant_title);
                        // The alias from extraInfo takes precedence over the app name when it is
                        // non-empty.
                        appTitle.setText(TextUtils.isEmpty(appAlias) ? appName : appAlias);
                        ViewGroup linearLayout = view.findViewById(R.id.open_auth_desc_layout);

                        // Rebuilt on every show, so earlier selections do not carry over.
                        // getSelectedScopeList returns null until this runs.
                        selectedScopeList = new ArrayList<>();
                        if (authTexts != null) {
                            // Rows follow HashMap key order, not the order of scopeNicks. Only
                            // scopes present in both authTexts and scopeNicks get a row.
                            for (final String scopeName : authTexts.keySet()) {
                                if (scopeNicks.contains(scopeName)) {
                                    final ViewGroup tipsLayout = (ViewGroup) View.inflate(context, R.layout.triver_auth_desc_text_new, null);
                                    TextView desc = (TextView) tipsLayout.findViewById(R.id.open_auth_desc);
                                    desc.setText(authTexts.get(scopeName));
                                    ImageView detail = (ImageView) tipsLayout.findViewById(R.id.open_auth_desc_detail);
                                    final ImageView checkView = (ImageView) tipsLayout.findViewById(R.id.wml_auth_check);
                                    checkViewList.add(checkView);
                                    tipsLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (selectedScopeList.contains(scopeName)) {
                                                checkView.setImageResource(R.drawable.triver_subscribe_auth_uncheck);
                                                selectedScopeList.remove(scopeName);
                                            } else {
                                                if (customUIProxy != null) {
                                                    checkView.setImageDrawable(customUIProxy.getAuthCheckBgDrawable(context));
                                                } else {
                                                    checkView.setImageResource(R.drawable.triver_auth_check);
                                                }
                                                selectedScopeList.add(scopeName);
                                            }
                                            updateView();
                                        }
                                    });
                                    // The detail arrow is hidden when the scope has no scene
                                    // description. This keeps users from opening an empty detail
                                    // page.
                                    if (TextUtils.isEmpty(authDetailTexts.get(scopeName))) {
                                        detail.setVisibility(View.GONE);
                                    }
                                    detail.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mLayoutAuth.setVisibility(View.GONE);
                                            mLayoutAuthDetail.setVisibility(View.VISIBLE);
                                            mTvDetailTitle.setText(authTexts.get(scopeName));
                                            String detailContent = authDetailTexts.get(scopeName);
                                            mTvDetailDesc.setText(detailContent);
                                        }
                                    });
                                    checkView.setImageResource(R.drawable.triver_subscribe_auth_uncheck);
                                    linearLayout.addView(tipsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                }
                            }
                        }

                        ImageView seeMore = (ImageView) view.findViewById(R.id.open_auth_see_more_btn);
                        // INVISIBLE rather than GONE keeps the button's space in the layout when
                        // there are no protocols.
                        if (protocols == null || protocols.size() < 1) {
                            seeMore.setVisibility(View.INVISIBLE);
                        } else {
                            seeMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showAuthDescDialog(context, protocols);
                                }
                            });
                        }

                        // Caps the scroll area at 60% of the screen height minus 52dp. measure(0,
                        // 0) gives the natural height. Example: a 2000px screen at density 3 gives
                        // 1200 - 156 = 1044px. Shorter content keeps its own height.
                        try {
                            scrollView.measure(0, 0);
                            int contentHeight = scrollView.getMeasuredHeight();

                            DisplayMetrics outMetrics = new DisplayMetrics();
                            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            wm.getDefaultDisplay().getMetrics(outMetrics);

                            int actualHeight = (int) (outMetrics.heightPixels * 0.6 - CommonUtils.dip2px(context, 52f));

                            if (contentHeight > actualHeight) {
                                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                                lp.height = actualHeight;
                                scrollView.setLayoutParams(lp);
                            }
                        } catch (Exception e) {
                            RVLogger.e(TAG, e);
                        }

                        // The dialog is not cancelable, so it closes only through the cancel or
                        // grant paths.
                        authDialog.setCancelable(false);
                        // The content view is set after show(). AlertDialog installs its own
                        // layout on first show, and that would replace a view set earlier.
                        authDialog.show();
                        if (authDialog.getWindow() != null) {
                            authDialog.getWindow().setContentView(view);
                            authDialog.getWindow().setGravity(Gravity.BOTTOM);
                            authDialog.getWindow().setWindowAnimations(R.style.triver_wopc_dialog_anim);
                            authDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        }
                    }
                });
            }
            // This runs on the caller's thread right after the UI task is queued. Exposure is
            // therefore tracked even when no dialog appears, such as when there is no executor or
            // the Activity is finishing.
            trackExposure();
        }

        /**
         * Any failure, including a null app or a missing monitor proxy, is only logged. Tracking
         * never interrupts the dialog flow.
         */
        private void trackClick(String Param) {
            try {
                Map<String, String> args = new HashMap<>();

                Map<String, String> utdids = new HashMap<>();
                utdids.put("miniapp_id", app.getAppId());
                args.put("utparam-cnt", JSON.toJSONString(utdids));

                RVProxy.get(ITriverMonitorProxy.class).customAdvance("2101", "TRVTbApiPage", Param, "", "", args, null);
            } catch (Exception e) {
                RVLogger.e("AriverTriver", "trackClick埋点异常", e);
            }
        }


        private void trackExposure() {
            try {
                Map<String, String> args = new HashMap<>();
                Map<String, String> utdids = new HashMap<>();
                utdids.put("miniapp_id", app.getAppId());
                args.put("utparam-cnt", JSON.toJSONString(utdids));
                RVProxy.get(ITriverMonitorProxy.class).customAdvance("2201", "TRVTbApiPage", "/miniapp_auth_exp", "", "", args, null);
            } catch (Exception e) {
                RVLogger.e("AriverTriver", "trackExposure埋点异常", e);
            }
        }

        @Override
        public void cancel() {
            if (null != authDialog && authDialog.isShowing()) {
                authDialog.dismiss();
            }
        }

        @Override
        public List<String> getLocalFailScopeList(App app) {
            return AuthUtils.getScopedFailureList(app);
        }

        /**
         * Records every requested scope the user did not select as failed, for fatigue control.
         * Nothing happens unless fewer scopes were selected than requested. Example: scopeNicks
         * [a, b, c] and selection [b] give failScope [a, c]. These are merged into the stored
         * failure list without adding duplicates. Each failed scope whose native config has
         * authRange "device" also gets "0" stored under its permission key.
         */
        private void saveFatigueScope(List<String> selectedScope) {
            final AppModel appModel = app.getData(AppModel.class);
            if (appModel == null) {
                return;
            }
            // An empty selection, as passed by the cancel button, marks every requested scope as
            // failed.
            if (selectedScope.size() < scopeNicks.size()) {
                // remove drops only the first match, so a scope listed twice in scopeNicks still
                // counts as failed once.
                List<String> failScope = new ArrayList<>(scopeNicks);
                for (int i = 0; i < selectedScope.size(); i++) {
                    if (scopeNicks.contains(selectedScope.get(i))) {
                        failScope.remove(selectedScope.get(i));
                    }
                }
                if (failScope.size() > 0) {
                    if (getLocalFailScopeList(app) != null) {
                        List<String> localFailScope = getLocalFailScopeList(app);
                        if (localFailScope != null) {
                            for (int i = 0; i < failScope.size(); i++) {
                                if (!localFailScope.contains(failScope.get(i))) {
                                    localFailScope.add(failScope.get(i));
                                }
                            }
                            AuthUtils.saveScopedFailureList(app, localFailScope);
                        }
                    } else {
                        AuthUtils.saveScopedFailureList(app, failScope);
                    }
                }
                PermissionModel permissionModel = appModel.getPermissionModel();
                if (permissionModel == null) {
                    return;
                }
                com.alibaba.fastjson.JSONObject apiScopeList = permissionModel.getNativeApiScopeConfig();
                if (apiScopeList == null) {
                    return;
                }
                for (String scope : failScope) {
                    // Scopes missing from the native scope config get no device-level record.
                    if (apiScopeList.get(scope) != null) {
                        final String permissionTypeStr = apiScopeList.getJSONObject(scope).getString("authRange");
                        if ("device".equals(permissionTypeStr)) {
                            RVProxy.get(KVStorageProxy.class).putString(TRVOpenAuthHelper.getAuthAppkey(app), TRVOpenAuthHelper.buildPermissionKey(app, app.getAppId(), scope), "0");
                        }
                    }
                }
            }
        }
    }

    /**
     * Plain system alert for local permissions. It is not cancelable, so only the grant or cancel
     * button closes it.
     */
    public static class LocalPermissionDialogImpl implements LocalPermissionDialog {

        AlertDialog.Builder authDialogBuilder;
        Context context;

        public LocalPermissionDialogImpl(Context context) {
            this.authDialogBuilder = new AlertDialog.Builder(context);
            this.context = context;
        }

        /**
         * Only title is shown, as the message. messageTopStyle and content are ignored.
         */
        @Override
        public void setDialogContent(String title, String messageTopStyle, String content) {
            if (authDialogBuilder != null) {
                authDialogBuilder.setMessage(title);
            }
        }

        @Override
        public void setPermissionPermitListener(final PermissionPermitListener permissionPermitListener) {
            if (authDialogBuilder != null) {
                authDialogBuilder.setPositiveButton(R.string.triver_core_grant,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != permissionPermitListener) {
                                permissionPermitListener.onSuccess();
                            }
                        }
                    });
                authDialogBuilder.setNegativeButton(R.string.triver_core_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != permissionPermitListener) {
                                // Cancelling reports failure with code 0, no message and true as
                                // the third argument.
                                permissionPermitListener.onFailed(0, null, true);
                            }
                        }
                    });
            }
        }

        @Override
        public void show() {
            RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
            if (null != executorService) {
                Executor uiExecutor = executorService.getExecutor(ExecutorType.UI);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // As with the auth dialog, nothing is shown once the Activity is
                        // finishing.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        if (authDialogBuilder != null) {
                            AlertDialog alertDialog = authDialogBuilder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Full-screen viewer for protocol pages. The first protocol's link loads immediately. With no
     * protocols, the localized default link loads instead.
     */
    public static void showAuthDescDialog(final Context context, final List<AuthProtocol> protocols) {
        View view = View.inflate(context, R.layout.triver_auth_pop_window, null);
        final TextView cancelBtn = (TextView) view.findViewById(R.id.open_auth_desc_cancel_btn);
        final WebView webView = (WebView) view.findViewById(R.id.open_auth_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        final AlertDialog authDescDialog = new AlertDialog.Builder(context, R.style.triver_wopc_dialog).create();
        LinearLayout protocolListLayout = (LinearLayout) view.findViewById(R.id.protocol_list_layout);
        final View.OnClickListener protocolClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null && v.getTag() != null && v.getTag() instanceof String) {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl((String) v.getTag());
                }
            }
        };

        if (protocols == null || protocols.size() == 0) {
            webView.setVisibility(View.VISIBLE);
            String url = InternationalUtil.getString(R.string.triver_extension_default_link);
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(protocols.get(0).getLink());
        }

        // Back and the cancel button behave the same. With more than one protocol and the web view
        // visible, they hide the web view to reveal the list. Otherwise they dismiss the dialog.
        // The key is always consumed.
        authDescDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.getVisibility() == View.VISIBLE && protocols != null && protocols.size() > 1) {
                        webView.setVisibility(View.GONE);
                        return true;
                    }
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        authDescDialog.setCancelable(false);
        authDescDialog.show();
        // Set after show() for the same reason as in OpenAuthDialogImpl: the layout installed on
        // first show would otherwise replace this view.
        authDescDialog.getWindow().setContentView(view);
        authDescDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.open_auth_desc_cancel_btn) {
                    if (authDescDialog.isShowing()) {
                        if (webView.getVisibility() == View.VISIBLE && protocols != null && protocols.size() > 1) {
                            webView.setVisibility(View.GONE);
                            return;
                        }
                        if (authDescDialog != null) {
                            authDescDialog.dismiss();
                        }
                    }
                }
            }
        });
    }


    @Override
    public void showErrorTipDialog(final Context context, final String errorMsg, final String buttonLeftText) {
    }

    @Override
    public void showErrorTipDialog(final Context context, final String errorMsg, final String buttonLeftText, final DialogInterface.OnCancelListener dismissListener, final DialogInterface.OnClickListener cancelClickListener, final View.OnClickListener viewClickListener) {
    }

}
