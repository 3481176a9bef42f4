/*
 * Supplies the platform's authorization dialogs for mini apps: a scope-consent sheet, a plain
 * local-permission alert and a notice that shows no UI. OpenAuthDialogImpl expects setContent
 * first, then its listeners, then show(). show() builds the sheet on the UI executor from the
 * stored scope texts and protocols. Its grant and cancel handlers call the caller's listeners,
 * send tracking events and, through saveFatigueScope, record refused scopes in local failure lists
 * and KV storage. showAuthDescDialog is a shared full-screen web view for the protocol links,
 * reached from the sheet's protocol text.
 */
package com.alibaba.triver.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.alibaba.triver.extensions.adapter.AuthScopeEntity;
import com.alibaba.triver.extensions.adapter.SingleAuthAdapter;
import com.alibaba.triver.kit.api.proxy.IAuthUIProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.R;

/**
 * Each factory method builds a new dialog object bound to the given context on every call, so no
 * dialog state is shared between requests.
 */
public class AuthDialogExtentionV3 implements AuthDialogProxy {
    /**
     * Static and transient, and read afresh at the start of each method. When
     * AndroidInstantRuntime.support reports a handler for a method's id, the call and its
     * arguments go to ipc$dispatch and the local body is skipped. Most methods in this file open
     * with that same guard.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "AuthDialogExtention";

    @Override
    public IOpenAuthDialog getOpenAuthDialog(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "173836") ? (IOpenAuthDialog) ipChange.ipc$dispatch("173836", new Object[]{this, context}) : new OpenAuthDialogImpl(context);
    }

    @Override
    public LocalPermissionDialog getLocalPermissionDialog(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "173835") ? (LocalPermissionDialog) ipChange.ipc$dispatch("173835", new Object[]{this, context}) : new LocalPermissionDialogImpl(context);
    }

    @Override
    public IOpenAuthNoticeDialog getAuthNoticeDialog(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "173834") ? (IOpenAuthNoticeDialog) ipChange.ipc$dispatch("173834", new Object[]{this, context}) : new OpenAuthNoticeDialog(context);
    }

    /**
     * Opens a full-screen, non-cancelable dialog whose web view shows the first protocol's link,
     * or a localized default link when the list is null or empty. Back and the cancel button share
     * one rule. With two or more protocols and the web view visible, the first press hides the web
     * view. Otherwise the press closes the dialog.
     */
    public static void showAuthDescDialog(final Context context, final List<AuthProtocol> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173837")) {
            ipChange.ipc$dispatch("173837", new Object[]{context, list});
            return;
        }
        // The layout is inflated without a parent because it becomes the dialog window's content
        // further down.
        View contentView = View.inflate(context, R.layout.triver_auth_pop_window, null);
        final TextView cancelButton = (TextView) contentView.findViewById(R.id.open_auth_desc_cancel_btn);
        final WebView webView = (WebView) contentView.findViewById(R.id.open_auth_webview);
        // The client defers to the default shouldOverrideUrlLoading, so links clicked inside the
        // page load in this same web view.
        webView.setWebViewClient(new WebViewClient() {
            private static transient IpChange $ipChange;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "173759")) {
                    return ((Boolean) ipChange.ipc$dispatch("173759", new Object[]{this, webView, webResourceRequest})).booleanValue();
                }
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });
        LinearLayout protocolListLayout = (LinearLayout) contentView.findViewById(R.id.protocol_list_layout);
        new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "173793")) {
                    ipChange.ipc$dispatch("173793", new Object[]{this, view});
                } else if (view != null && view.getTag() != null && (view.getTag() instanceof String)) {
                    webView.setVisibility(0);
                    webView.loadUrl((String) view.getTag());
                }
            }
        };
        // The web view is made visible in both branches, so the hide-first rule applies from the
        // first key press.
        if (list == null || list.size() == 0) {
            webView.setVisibility(0);
            webView.loadUrl(InternationalUtil.getString(R.string.triver_extension_default_link));
        } else {
            webView.setVisibility(0);
            // Only the first protocol is loaded here, even when the list holds several.
            webView.loadUrl(list.get(0).getLink());
        }
        // The custom dialog style is set through the builder. The AlertDialog is created empty
        // because its window content is replaced after show().
        final AlertDialog authDescDialog = new AlertDialog.Builder(context, R.style.triver_wopc_dialog).create();
        authDescDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "173901")) {
                    return ((Boolean) ipChange.ipc$dispatch("173901", new Object[]{this, dialogInterface, Integer.valueOf(i), keyEvent})).booleanValue();
                } else if (i != 4) {
                    return false;
                } else {
                    // Back key: hide the web view first when several protocols are listed
                    if (webView.getVisibility() != 0 || list == null || list.size() <= 1) {
                        // Example: with 3 protocols the first Back sets the web view GONE (8). On
                        // the next Back it is no longer VISIBLE (0), so this branch dismisses.
                        // With 0 or 1 protocols the first Back dismisses.
                        DialogInterface dialogToDismiss = dialogInterface;
                        if (dialogToDismiss != null) {
                            dialogToDismiss.dismiss();
                        }
                    } else {
                        webView.setVisibility(8);
                    }
                    // Returning true consumes Back in both branches. Since the dialog is
                    // non-cancelable, this listener and the cancel button are the only ways the
                    // user can close it.
                    return true;
                }
            }
        });
        // Not cancelable, so outside taps do nothing and Back reaches only the key listener above.
        authDescDialog.setCancelable(false);
        authDescDialog.show();
        // The window content is replaced only after show(), which installs the AlertDialog's own
        // layout first. Then MATCH_PARENT (-1) on both sides makes it full screen.
        authDescDialog.getWindow().setContentView(contentView);
        authDescDialog.getWindow().setLayout(-1, -1);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "173804")) {
                    ipChange.ipc$dispatch("173804", new Object[]{this, v});
                    return;
                }
                // Checks the view id and that the dialog is still showing, so a late click after
                // dismissal does nothing.
                int id = v.getId();
                if (id == R.id.open_auth_desc_cancel_btn && authDescDialog.isShowing()) {
                    // Same rule as the Back handler: hide the web view while several protocols are
                    // listed, otherwise dismiss.
                    if (webView.getVisibility() != 0 || list == null || list.size() <= 1) {
                        AlertDialog alertDialog = authDescDialog;
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    } else {
                        webView.setVisibility(8);
                    }
                }
            }
        });
    }

    @Override
    public void showErrorTipDialog(Context context, String title, String message) {
        if (AndroidInstantRuntime.support($ipChange, "173839")) {
            $ipChange.ipc$dispatch("173839", new Object[]{this, context, title, message});
        }
    }

    @Override
    public void showErrorTipDialog(Context context, String title, String message, DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnClickListener onClickListener, View.OnClickListener viewClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "173840")) {
            $ipChange.ipc$dispatch("173840", new Object[]{this, context, title, message, onCancelListener, onClickListener, viewClickListener});
        }
    }

    /**
     * Wraps an AlertDialog.Builder. setDialogContent and setPermissionPermitListener fill in the
     * builder, and show() creates the dialog from it on the UI executor, so both setters must run
     * before show() to take effect.
     */
    public static class LocalPermissionDialogImpl implements LocalPermissionDialog {
        private static transient IpChange $ipChange;
        /**
         * Created in the constructor and never replaced, so the null checks below only guard the
         * field's declared type.
         */
        AlertDialog.Builder authDialogBuilder;
        Context context;

        public LocalPermissionDialogImpl(Context context) {
            this.authDialogBuilder = new AlertDialog.Builder(context);
            this.context = context;
        }

        /**
         * Only the message is put on the builder. Calling this again overwrites the earlier
         * message.
         */
        @Override
        public void setDialogContent(String message, String extraText, String extraInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173749")) {
                ipChange.ipc$dispatch("173749", new Object[]{this, message, extraText, extraInfo});
                return;
            }
            AlertDialog.Builder builder = this.authDialogBuilder;
            if (builder != null) {
                builder.setMessage(message);
            }
        }

        /**
         * Grant calls onSuccess. Cancel reports onFailed with code 0, a null message and true. A
         * null listener still gets both buttons, whose clicks then only close the dialog.
         */
        @Override
        public void setPermissionPermitListener(final PermissionPermitListener permissionPermitListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173750")) {
                ipChange.ipc$dispatch("173750", new Object[]{this, permissionPermitListener});
                return;
            }
            AlertDialog.Builder builder = this.authDialogBuilder;
            if (builder != null) {
                builder.setPositiveButton(R.string.triver_core_grant, new DialogInterface.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "173856")) {
                            ipChange.ipc$dispatch("173856", new Object[]{this, dialogInterface, Integer.valueOf(i)});
                        } else if (permissionPermitListener != null) {
                            permissionPermitListener.onSuccess();
                        }
                    }
                });
                // The AlertDialog closes itself after either button click, so the listeners only
                // pass the result on.
                this.authDialogBuilder.setNegativeButton(R.string.triver_core_cancel, new DialogInterface.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "173732")) {
                            ipChange.ipc$dispatch("173732", new Object[]{this, dialogInterface, Integer.valueOf(i)});
                        } else if (permissionPermitListener != null) {
                            permissionPermitListener.onFailed(0, null, true);
                        }
                    }
                });
            }
        }

        /**
         * Creation and display are posted to the UI executor, so callers may call this from any
         * thread. If no RVExecutorService is registered, nothing is shown and no callback fires.
         */
        @Override
        public void show() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173751")) {
                ipChange.ipc$dispatch("173751", new Object[]{this});
                return;
            }
            RVExecutorService executorService = (RVExecutorService) RVProxy.get(RVExecutorService.class);
            if (executorService != null) {
                executorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "173820")) {
                            ipChange.ipc$dispatch("173820", new Object[]{this});
                        } else if (!(LocalPermissionDialogImpl.this.context instanceof Activity) || !((Activity) LocalPermissionDialogImpl.this.context).isFinishing()) {
                            if (LocalPermissionDialogImpl.this.authDialogBuilder != null) {
                                AlertDialog dialog = LocalPermissionDialogImpl.this.authDialogBuilder.create();
                                // Non-cancelable, so the user must answer with one of the two
                                // buttons.
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Bottom-sheet consent dialog for a set of scopes. setContent stores the app, scope names and
     * the JSON scope texts. show() inflates the sheet on the UI thread, fills a RecyclerView with
     * one entry per scope and wires grant, cancel, protocol and detail-back handlers. cancel()
     * dismisses the sheet that show() created.
     */
    public static class OpenAuthDialogImpl implements IOpenAuthDialog, IOpenAuthDialogCheck {
        private static transient IpChange $ipChange;
        private App app;
        private String appAlias;
        private String appLogo;
        private String appName;
        private Map<String, String> authDetailTexts;
        /**
         * Created inside show(). It stays null until the posted UI task has run, which cancel()
         * allows for.
         */
        AlertDialog authDialog;
        private Map<String, String> authTexts;
        /**
         * Each entry is one JSON object as a string. getAuthTexts reads it for the maps below, and
         * show() parses it into an AuthScopeEntity for the list.
         */
        private List<String> authTextsNew;
        View cancelBtn;
        View.OnClickListener cancelListener;
        View.OnClickListener confirmListener;
        Context context;
        View grantBtn;
        /**
         * Set only at declaration in the code shown here.
         */
        private boolean mIsProtocolChoose = false;
        private RecyclerView mAuthRecyclerView;
        private ImageView mIvDetailBack;
        ImageView mIvGrant;
        private LinearLayout mLayoutAuth;
        private RelativeLayout mLayoutAuthDetail;
        private TextView mTvDetailDesc;
        private TextView mTvDetailTitle;
        private TextView mTvGrant;
        private TextView mTvUserProtocol;
        private Page page;
        private List<AuthProtocol> protocols;
        private List<String> scopeNicks;
        /**
         * Filled in show() with a copy of every requested scope, and reported through
         * getSelectedScopeList and used on grant.
         */
        private List<String> selectedScopeList;
        View view;

        public OpenAuthDialogImpl(Context context) {
            this.context = context;
        }

        /**
         * Returns null until show()'s UI task has run, and afterwards the same list object that
         * grant passes to saveFatigueScope.
         */
        @Override
        public List<String> getSelectedScopeList() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "173773") ? (List) ipChange.ipc$dispatch("173773", new Object[]{this}) : this.selectedScopeList;
        }

        /**
         * Stores everything show() needs. It derives two maps keyed by scopeName from the same
         * JSON strings: the short "authText" and the "authSceneDesc" detail. It takes the app's
         * active page, which the cancel handler later uses to read the app key. appAlias is only
         * read when a map is given, and it is shown as the title in place of appName when
         * non-empty.
         */
        @Override
        public void setContent(String appName, String appLogo, App app, List<String> scopeNicks, List<String> authTextsNew, List<AuthProtocol> protocols, String text, Map<String, String> map) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173777")) {
                ipChange.ipc$dispatch("173777", new Object[]{this, appName, appLogo, app, scopeNicks, authTextsNew, protocols, text, map});
                return;
            }
            this.appLogo = appLogo;
            this.appName = appName;
            this.authTextsNew = authTextsNew;
            this.protocols = protocols;
            this.app = app;
            // If any entry fails to parse, getAuthTexts returns null for the whole map, not a
            // partial map.
            this.authTexts = getAuthTexts(authTextsNew, "authText");
            this.authDetailTexts = getAuthTexts(authTextsNew, "authSceneDesc");
            App currentApp = this.app;
            if (currentApp != null) {
                this.page = currentApp.getActivePage();
            }
            this.scopeNicks = scopeNicks;
            if (map != null) {
                this.appAlias = map.get("appAlias");
            }
        }

        /**
         * Maps each JSON string's "scopeName" to its value under the given key. Example:
         * ["{\"scopeName\":\"s1\",\"authText\":\"T\"}"] with key "authText" gives {s1=T}. A
         * missing key maps to null. A repeated scopeName keeps the later value. An empty list
         * gives an empty map.
         */
        private Map<String, String> getAuthTexts(List<String> list, String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173768")) {
                return (Map) ipChange.ipc$dispatch("173768", new Object[]{this, list, key});
            }
            // A null list or a malformed entry throws inside the try. The error is logged and null
            // is returned, so callers must allow a null map.
            try {
                HashMap hashMap = new HashMap();
                for (String authText : list) {
                    JSONObject jsonObject = JSONObject.parseObject(authText);
                    hashMap.put(jsonObject.getString("scopeName"), jsonObject.getString(key));
                }
                return hashMap;
            } catch (Exception e) {
                RVLogger.e("AriverTriver", "getAuthTexts error", e);
                return null;
            }
        }

        /**
         * Stored and called from the sheet's cancel button. That handler calls it without a null
         * check, so it must be set before show() when an app is present.
         */
        @Override
        public void setOnCloseClickListener(View.OnClickListener onClickListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173778")) {
                ipChange.ipc$dispatch("173778", new Object[]{this, onClickListener});
                return;
            }
            this.cancelListener = onClickListener;
        }

        /**
         * Stored and called from the grant button after the granted scopes are saved. Without it,
         * grant clicks do nothing.
         */
        @Override
        public void setOnConfirmClickListener(View.OnClickListener onClickListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173780")) {
                ipChange.ipc$dispatch("173780", new Object[]{this, onClickListener});
                return;
            }
            this.confirmListener = onClickListener;
        }

        /**
         * The view work runs later on the UI executor, but the exposure event is sent straight
         * away on the calling thread. It is sent even when no executor exists and no sheet
         * appears.
         */
        @Override
        public void show() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173781")) {
                ipChange.ipc$dispatch("173781", new Object[]{this});
            } else {
                RVExecutorService executorService = (RVExecutorService) RVProxy.get(RVExecutorService.class);
                if (executorService != null) {
                    executorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "173642")) {
                                ipChange.ipc$dispatch("173642", new Object[]{this});
                                return;
                            }
                            // Same finishing-Activity guard as the local permission dialog. A
                            // finishing Activity gets no sheet, but the exposure event was already
                            // sent.
                            Context context = OpenAuthDialogImpl.this.context;
                            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                                View contentView = View.inflate(OpenAuthDialogImpl.this.context, R.layout.triver_dialog_auth_v3, null);
                                ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
                                OpenAuthDialogImpl.this.cancelBtn = contentView.findViewById(R.id.open_auth_btn_grant_cancel);
                                // Cancel order matters. The caller's listener runs first, then
                                // tracking, then the per-user "false" markers, then fatigue saving
                                // and the settings tip. A null app stops the handler before any of
                                // it.
                                OpenAuthDialogImpl.this.cancelBtn.setOnClickListener(new View.OnClickListener() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onClick(View view) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "173873")) {
                                            ipChange.ipc$dispatch("173873", new Object[]{this, view});
                                            return;
                                        }
                                        if (OpenAuthDialogImpl.this.app == null) {
                                            return;
                                        }
                                        OpenAuthDialogImpl.this.cancelListener.onClick(view);
                                        OpenAuthDialogImpl.this.trackClick("/miniapp_auth_cancel");
                                        // Both lookups run before the loop. page comes from
                                        // setContent, and the key read chain assumes a page, an
                                        // AppModel and an account service exist.
                                        String appKey = ((AppModel) OpenAuthDialogImpl.this.page.getApp().getData(AppModel.class)).getAppInfoModel().getAppKey();
                                        String userId = ((RVAccountService) RVProxy.get(RVAccountService.class)).getUserId(OpenAuthDialogImpl.this.app);
                                        // Remember the refusal per scope, app and user
                                        if (OpenAuthDialogImpl.this.scopeNicks != null) {
                                            for (String scopeNick : OpenAuthDialogImpl.this.scopeNicks) {
                                                // Each key is the plain concatenation scopeNick +
                                                // appKey + userId. Example: scope "A", app key "K"
                                                // and user "U" give key "AKU" with value "false".
                                                SPUtils.writeString(scopeNick + appKey + userId, "false");
                                            }
                                        }
                                        // When AuthUtils reports close-auth-failure for this app,
                                        // the refusal is only marked above. No failure list is
                                        // updated and no settings tip appears.
                                        if (AuthUtils.getCloseAuthFailure(OpenAuthDialogImpl.this.app)) {
                                            return;
                                        }
                                        // An empty granted list makes saveFatigueScope treat every
                                        // requested scope as denied.
                                        OpenAuthDialogImpl.this.saveFatigueScope(new ArrayList<String>());
                                        // The tip's click opens the native authorize settings page
                                        // inside the same app, with the app's current start and
                                        // scene parameters, and sends a click event.
                                        final SettingTipDialog settingTipDialog = new SettingTipDialog(OpenAuthDialogImpl.this.context, new SettingTipDialog.ClickListener() {
                                            private static transient IpChange $ipChange;

                                            @Override
                                            public void onClick() {
                                                IpChange ipChange = $ipChange;
                                                if (AndroidInstantRuntime.support(ipChange, "173882")) {
                                                    ipChange.ipc$dispatch("173882", new Object[]{this});
                                                    return;
                                                }
                                                OpenAuthDialogImpl.this.app.pushPage("trvNative://authorize/settings", OpenAuthDialogImpl.this.app.getStartParams(), OpenAuthDialogImpl.this.app.getSceneParams());
                                                OpenAuthDialogImpl.this.trackClick("TRVFatigueControl");
                                            }
                                        });
                                        settingTipDialog.show();
                                        // Hide the settings tip again after three seconds
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            private static transient IpChange $ipChange;

                                            @Override
                                            public void run() {
                                                IpChange ipChange = $ipChange;
                                                if (AndroidInstantRuntime.support(ipChange, "173972")) {
                                                    ipChange.ipc$dispatch("173972", new Object[]{this});
                                                    return;
                                                }
                                                // The delayed task may run after the page has
                                                // closed, so it checks the context and a finishing
                                                // Activity before touching the dialog.
                                                if (OpenAuthDialogImpl.this.context == null) {
                                                    return;
                                                }
                                                if (OpenAuthDialogImpl.this.context instanceof Activity && ((Activity) OpenAuthDialogImpl.this.context).isFinishing()) {
                                                    return;
                                                }
                                                if (settingTipDialog != null && settingTipDialog.isShowing()) {
                                                    settingTipDialog.dismiss();
                                                }
                                            }
                                        }, 3000L);
                                    }
                                });
                                OpenAuthDialogImpl.this.mAuthRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_auth_list);
                                SingleAuthAdapter singleAuthAdapter = new SingleAuthAdapter();
                                ArrayList arrayList = new ArrayList();
                                // Uses authTextsNew directly, so show() needs setContent to have
                                // run. Each string becomes one AuthScopeEntity row in the adapter,
                                // in list order.
                                for (String authText : OpenAuthDialogImpl.this.authTextsNew) {
                                    arrayList.add(JSONObject.parseObject(authText, AuthScopeEntity.class));
                                }
                                singleAuthAdapter.setDatas(arrayList);
                                OpenAuthDialogImpl.this.mAuthRecyclerView.setAdapter(singleAuthAdapter);
                                OpenAuthDialogImpl.this.mAuthRecyclerView.setLayoutManager(new LinearLayoutManager(OpenAuthDialogImpl.this.context));
                                OpenAuthDialogImpl.this.grantBtn = contentView.findViewById(R.id.layout_auth_positive);
                                OpenAuthDialogImpl.this.mTvUserProtocol = (TextView) contentView.findViewById(R.id.tv_use_protocol);
                                OpenAuthDialogImpl.this.mTvGrant = (TextView) contentView.findViewById(R.id.open_auth_btn_grant);
                                OpenAuthDialogImpl.this.mLayoutAuth = (LinearLayout) contentView.findViewById(R.id.layout_auth);
                                OpenAuthDialogImpl.this.mTvDetailTitle = (TextView) contentView.findViewById(R.id.tv_detail_title);
                                OpenAuthDialogImpl.this.mTvDetailDesc = (TextView) contentView.findViewById(R.id.tv_detail_desc);
                                OpenAuthDialogImpl.this.mIvDetailBack = (ImageView) contentView.findViewById(R.id.iv_detail_back);
                                // The listener reads mLayoutAuthDetail when clicked, not when set.
                                // The assignment a few lines below is therefore in place before
                                // any click can happen.
                                OpenAuthDialogImpl.this.mIvDetailBack.setOnClickListener(new View.OnClickListener() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onClick(View view) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "173868")) {
                                            ipChange.ipc$dispatch("173868", new Object[]{this, view});
                                            return;
                                        }
                                        // Returns from the detail panel to the scope list by
                                        // making the list VISIBLE (0) and the detail GONE (8).
                                        OpenAuthDialogImpl.this.mLayoutAuth.setVisibility(0);
                                        OpenAuthDialogImpl.this.mLayoutAuthDetail.setVisibility(8);
                                    }
                                });
                                OpenAuthDialogImpl.this.mLayoutAuthDetail = (RelativeLayout) contentView.findViewById(R.id.layout_auth_detail);
                                // The span covers indexes 2 to 10 of the 10-character text, so
                                // only the bracketed agreement name gets the dark color and the
                                // first two characters keep the view's color. Flag 18 is
                                // SPAN_INCLUSIVE_INCLUSIVE.
                                SpannableString spannableString = new SpannableString("同意《用户授权协议》");
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#131415")), 2, 10, 18);
                                OpenAuthDialogImpl.this.mTvUserProtocol.setText(spannableString);
                                OpenAuthDialogImpl.this.mTvUserProtocol.setOnClickListener(new View.OnClickListener() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onClick(View view) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "173943")) {
                                            ipChange.ipc$dispatch("173943", new Object[]{this, view});
                                        } else if (OpenAuthDialogImpl.this.protocols != null && OpenAuthDialogImpl.this.protocols.size() >= 1) {
                                            AuthDialogExtentionV3.showAuthDescDialog(OpenAuthDialogImpl.this.context, OpenAuthDialogImpl.this.protocols);
                                        }
                                    }
                                });
                                // Starts with every requested scope selected. Because it holds all
                                // of scopeNicks, saveFatigueScope's size check fails on grant and
                                // nothing is recorded as denied.
                                OpenAuthDialogImpl.this.selectedScopeList = new ArrayList();
                                OpenAuthDialogImpl.this.selectedScopeList.addAll(OpenAuthDialogImpl.this.scopeNicks);
                                OpenAuthDialogImpl.this.grantBtn.setOnClickListener(new View.OnClickListener() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onClick(View view) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "173852")) {
                                            ipChange.ipc$dispatch("173852", new Object[]{this, view});
                                        } else if (OpenAuthDialogImpl.this.confirmListener != null) {
                                            // Saving happens before the confirm listener runs, so
                                            // any failure lists are updated before the caller acts
                                            // on the grant.
                                            OpenAuthDialogImpl.this.saveFatigueScope(OpenAuthDialogImpl.this.selectedScopeList);
                                            OpenAuthDialogImpl.this.confirmListener.onClick(view);
                                            OpenAuthDialogImpl.this.trackClick("/miniapp_auth_confirm");
                                        }
                                    }
                                });
                                OpenAuthDialogImpl openAuthDialogImpl = OpenAuthDialogImpl.this;
                                // The sheet uses its own dialog style. Dark mode is applied only
                                // when a dark-mode proxy is registered and reports it enabled for
                                // this context.
                                openAuthDialogImpl.authDialog = new AlertDialog.Builder(openAuthDialogImpl.context, R.style.triver_wopc_dialog_new).create();
                                if (((IDarkModeProxy) RVProxy.get(IDarkModeProxy.class)) != null && ((IDarkModeProxy) RVProxy.get(IDarkModeProxy.class)).isDarkModeEnable(OpenAuthDialogImpl.this.context)) {
                                    ((IDarkModeProxy) RVProxy.get(IDarkModeProxy.class)).enableAutoDark(OpenAuthDialogImpl.this.authDialog);
                                }
                                // An optional UI proxy may replace the grant button background. A
                                // null proxy or null drawable keeps the layout's default.
                                IAuthUIProxy authUIProxy = (IAuthUIProxy) RVProxy.get(IAuthUIProxy.class);
                                if (authUIProxy != null) {
                                    Drawable authGrantBgDrawable = authUIProxy.getAuthGrantBgDrawable(OpenAuthDialogImpl.this.context);
                                    if (authGrantBgDrawable != null) {
                                        OpenAuthDialogImpl.this.grantBtn.setBackgroundDrawable(authGrantBgDrawable);
                                    }
                                }
                                final TUrlImageView appIcon = (TUrlImageView) contentView.findViewById(R.id.open_auth_app_icon);
                                appIcon.addFeature(new RoundFeature());
                                appIcon.setImageUrl(OpenAuthDialogImpl.this.appLogo);
                                final TextView grantTitle = (TextView) contentView.findViewById(R.id.open_auth_grant_title);
                                // Prefers appAlias and falls back to appName when the alias is
                                // null or empty.
                                grantTitle.setText(TextUtils.isEmpty(OpenAuthDialogImpl.this.appAlias) ? OpenAuthDialogImpl.this.appName : OpenAuthDialogImpl.this.appAlias);
                                final TextView hintView = (TextView) contentView.findViewById(R.id.tv_text_hint);
                                final LinearLayout grantLayout = (LinearLayout) contentView.findViewById(R.id.grant_layout);
                                // Limit the title so that icon and hint still fit in the row
                                grantTitle.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "173788")) {
                                            ipChange.ipc$dispatch("173788", new Object[]{this});
                                            return;
                                        }
                                        // Runs after layout through post(), so the measured widths
                                        // are real. The hint is measured by hand only if it still
                                        // reports zero width.
                                        int measuredWidth = grantLayout.getMeasuredWidth();
                                        int hintWidth = hintView.getMeasuredWidth();
                                        if (hintWidth == 0) {
                                            hintView.measure(-2, -2);
                                            hintWidth = hintView.getMeasuredWidth();
                                        }
                                        // Example: row 1000 px, icon 120 px, hint 200 px and 45 dp
                                        // at density 3 (135 px) give a max title width of 545 px.
                                        int maxWidth = measuredWidth - appIcon.getMeasuredWidth() - hintWidth
                                                - CommonUtils.dip2px(OpenAuthDialogImpl.this.context, 45.0f);
                                        grantTitle.setMaxWidth(maxWidth);
                                    }
                                });
                                // Non-cancelable, so the sheet closes only through its buttons,
                                // the caller's handling or cancel().
                                OpenAuthDialogImpl.this.authDialog.setCancelable(false);
                                OpenAuthDialogImpl.this.authDialog.show();
                                // Content is replaced after show(), then the window is pinned to
                                // the bottom (gravity 80), given the slide animation style, and
                                // set to full width (-1) with content height (-2).
                                if (OpenAuthDialogImpl.this.authDialog.getWindow() != null) {
                                    OpenAuthDialogImpl.this.authDialog.getWindow().setContentView(contentView);
                                    OpenAuthDialogImpl.this.authDialog.getWindow().setGravity(80);
                                    OpenAuthDialogImpl.this.authDialog.getWindow().setWindowAnimations(R.style.triver_wopc_dialog_anim);
                                    OpenAuthDialogImpl.this.authDialog.getWindow().setLayout(-1, -2);
                                }
                            }
                        }
                    });
                }
                trackExposure();
            }
        }

        /**
         * Rounds to the nearest pixel. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
         * cast to 28.
         */
        public int dip2px(Context context, float f) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173765")) {
                return ((Integer) ipChange.ipc$dispatch("173765", new Object[]{this, context, Float.valueOf(f)})).intValue();
            }
            return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
        }

        /**
         * Sends a click event whose "utparam-cnt" entry is the JSON {"miniapp_id": appId}. Any
         * exception, for example a null app or a missing monitor proxy, is logged and swallowed,
         * so tracking never breaks the click flow.
         */
        private void trackClick(String label) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173782")) {
                ipChange.ipc$dispatch("173782", new Object[]{this, label});
                return;
            }
            try {
                HashMap hashMap = new HashMap();
                HashMap hashMap2 = new HashMap();
                hashMap2.put("miniapp_id", this.app.getAppId());
                hashMap.put("utparam-cnt", JSON.toJSONString(hashMap2));
                ((ITriverMonitorProxy) RVProxy.get(ITriverMonitorProxy.class)).customAdvance("2101", "TRVTbApiPage", label, "", "", hashMap, null);
            } catch (Exception e) {
                RVLogger.e("AriverTriver", "trackClick埋点异常", e);
            }
        }

        /**
         * Same payload shape as trackClick, but with event id 2201 and the exposure label. Errors
         * are likewise logged and dropped.
         */
        private void trackExposure() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173783")) {
                ipChange.ipc$dispatch("173783", new Object[]{this});
                return;
            }
            try {
                HashMap hashMap = new HashMap();
                HashMap hashMap2 = new HashMap();
                hashMap2.put("miniapp_id", this.app.getAppId());
                hashMap.put("utparam-cnt", JSON.toJSONString(hashMap2));
                ((ITriverMonitorProxy) RVProxy.get(ITriverMonitorProxy.class)).customAdvance("2201", "TRVTbApiPage", "/miniapp_auth_exp", "", "", hashMap, null);
            } catch (Exception e) {
                RVLogger.e("AriverTriver", "trackExposure埋点异常", e);
            }
        }

        /**
         * Safe to call before show()'s UI task has created the dialog, or after it was dismissed;
         * both cases do nothing.
         */
        @Override
        public void cancel() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173763")) {
                ipChange.ipc$dispatch("173763", new Object[]{this});
                return;
            }
            AlertDialog alertDialog = this.authDialog;
            if (alertDialog != null && alertDialog.isShowing()) {
                this.authDialog.dismiss();
            }
        }

        /**
         * Reads the stored per-app list of refused scopes from AuthUtils. saveFatigueScope relies
         * on it possibly being null and merges into it.
         */
        @Override
        public List<String> getLocalFailScopeList(App app) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "173770") ? (List) ipChange.ipc$dispatch("173770", new Object[]{this, app}) : AuthUtils.getScopedFailureList(app);
        }

        /**
         * Works only when the granted list is shorter than the requested one. Example: requested
         * [a,b,c], granted [a] leaves denied [b,c]. With no stored list, [b,c] is saved. A stored
         * [c,d] becomes [c,d,b] without duplicates. Then each denied scope whose native API config
         * has authRange "device" gets a permission key set to "0" in KV storage.
         */
        private void saveFatigueScope(List<String> list) {
            JSONObject nativeApiScopeConfig;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173775")) {
                ipChange.ipc$dispatch("173775", new Object[]{this, list});
                return;
            }
            // A missing AppModel skips all saving. A null app or null scopeNicks would fail before
            // this check.
            AppModel appModel = (AppModel) this.app.getData(AppModel.class);
            if (appModel != null) {
                int i = 0;
                if (list.size() < this.scopeNicks.size()) {
                    // Scopes that were requested but not granted
                    List<String> deniedScopes = new ArrayList<String>(this.scopeNicks);
                    // Only granted names that were actually requested are removed, so unknown
                    // names in the granted list are ignored.
                    for (int j = 0; j < list.size(); j++) {
                        if (this.scopeNicks.contains(list.get(j))) {
                            deniedScopes.remove(list.get(j));
                        }
                    }
                    if (deniedScopes.size() > 0) {
                        // The stored list is fetched twice, once to test for null and once to
                        // merge into. The merged list is then saved back whole.
                        if (getLocalFailScopeList(this.app) == null) {
                            AuthUtils.saveScopedFailureList(this.app, deniedScopes);
                        } else {
                            List<String> localFailScopeList = getLocalFailScopeList(this.app);
                            if (localFailScopeList != null) {
                                while (i < deniedScopes.size()) {
                                    if (!localFailScopeList.contains(deniedScopes.get(i))) {
                                        localFailScopeList.add(deniedScopes.get(i));
                                    }
                                    i++;
                                }
                                AuthUtils.saveScopedFailureList(this.app, localFailScopeList);
                            }
                        }
                    }
                    PermissionModel permissionModel = appModel.getPermissionModel();
                    // Without a permission model or a native API scope config, the failure lists
                    // are still saved but no KV entries are written.
                    if (permissionModel == null || (nativeApiScopeConfig = permissionModel.getNativeApiScopeConfig()) == null) {
                        return;
                    }
                    Iterator it = deniedScopes.iterator();
                    while (it.hasNext()) {
                        String scope = (String) it.next();
                        // Only scopes present in the config are checked. Those whose authRange is
                        // "device" have their stored permission flag set to "0" under the app's
                        // auth key.
                        if (nativeApiScopeConfig.get(scope) != null && "device".equals(nativeApiScopeConfig.getJSONObject(scope).getString("authRange"))) {
                            RVProxy.get(KVStorageProxy.class).putString(TRVOpenAuthHelper.getAuthAppkey(this.app), TRVOpenAuthHelper.buildPermissionKey(this.app, this.app.getAppId(), scope), "0");
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows no UI. show() calls the listener from setNegativeListener at once with a blank View
     * made from the constructor's context, so a notice request resolves straight to the negative
     * path.
     */
    public static class OpenAuthNoticeDialog implements IOpenAuthNoticeDialog {
        private static transient IpChange $ipChange;
        private View.OnClickListener mOnClickListener;
        private View mView;

        public OpenAuthNoticeDialog(Context context) {
            this.mView = new View(context);
        }

        @Override
        public void setNegativeListener(View.OnClickListener onClickListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173704")) {
                ipChange.ipc$dispatch("173704", new Object[]{this, onClickListener});
                return;
            }
            this.mOnClickListener = onClickListener;
        }

        @Override
        public void setPositiveListener(View.OnClickListener onClickListener) {
            if (AndroidInstantRuntime.support($ipChange, "173708")) {
                $ipChange.ipc$dispatch("173708", new Object[]{this, onClickListener});
            }
        }

        @Override
        public void show() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173710")) {
                ipChange.ipc$dispatch("173710", new Object[]{this});
            } else {
                // setNegativeListener must have been called first, since the stored listener is
                // called with no null check.
                this.mOnClickListener.onClick(this.mView);
            }
        }

        @Override
        public void cancel() {
            if (AndroidInstantRuntime.support($ipChange, "173701")) {
                $ipChange.ipc$dispatch("173701", new Object[]{this});
            }
        }
    }
}
