/*
 * Shows a bottom-anchored help sheet for login that cannot be cancelled by Back, with three ways
 * out: close or cancel, a change-of-number screen opened through an app scheme route, and a FAQ
 * web page whose address depends on the login environment. The constructor inflates and wires the
 * views, then reports the page and its elements as exposed, so exposure is recorded when the
 * dialog is built rather than when show runs. Each click reports its element, dismisses, and only
 * then navigates.
 */
package me.ele.havana.fragment.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.orange.OrangeConfig;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.havana.fragment.ui.model.SpmParams;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.HavanaEnvUtils;
import me.ele.router.scheme.ActivitySchemeRequest;

public class LoginHelpDialog extends Dialog implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, each method below
     * passes its arguments to this object's ipc$dispatch and returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * Tracking parameters set once in the constructor and read by both the exposure and the click
     * paths.
     */
    private SpmParams changeMobileModel;
    private SpmParams otherChangeMobileModel;
    private SpmParams closeModel;
    private SpmParams exposureModel;

    private static final String TAG = "EleLoginHelpDialog";
    private RelativeLayout changeMobileLayout;
    private RelativeLayout otherChangeMobileLayout;
    private ImageView closeButton;
    private TextView cancelText;

    /**
     * trackExposure is called only from here, so the exposure events fire once per instance, even
     * if show is never called.
     */
    public LoginHelpDialog(@NonNull Context context, @NonNull SpmParams exposureModel, @NonNull SpmParams changeMobileModel,
                           @NonNull SpmParams otherChangeMobileModel, @NonNull SpmParams closeModel) {
        super(context);
        this.exposureModel = exposureModel;
        this.changeMobileModel = changeMobileModel;
        this.otherChangeMobileModel = otherChangeMobileModel;
        this.closeModel = closeModel;
        initView(context);
        trackExposure();
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "68459")) {
            $ipChange.ipc$dispatch("68459", new Object[]{this, context});
            return;
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.login_help_view_layout, null);

        closeButton = rootView.findViewById(R.id.change_mobile_close);
        changeMobileLayout = rootView.findViewById(R.id.change_mobile);
        otherChangeMobileLayout = rootView.findViewById(R.id.other_change_mobile);
        cancelText = rootView.findViewById(R.id.change_mobile_cancel);

        final Window window = getWindow();
        // getWindow can return null, in which case the styling is skipped; zero decor padding and
        // MATCH_PARENT width make the sheet span the screen edge to edge at the bottom.
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.dialogTheme, tv, true);

        // Back does not dismiss the sheet, so the close icon, the cancel text and the two options
        // are the only ways out, and each of them records a click.
        setCancelable(false);
        setContentView(rootView);

        closeButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        changeMobileLayout.setOnClickListener(this);
        otherChangeMobileLayout.setOnClickListener(this);
    }

    private void trackExposure() {
        if (AndroidInstantRuntime.support($ipChange, "68462")) {
            $ipChange.ipc$dispatch("68462", new Object[]{this});
            return;
        }

        // All four exposure events depend on exposureModel alone being present and valid; the
        // element models are not checked individually.
        if (exposureModel != null && exposureModel.isValid()) {
            AccountTracker.trackPage(true, this.exposureModel);
            AccountTracker.trackElement(true, changeMobileModel);
            AccountTracker.trackElement(true, otherChangeMobileModel);
            AccountTracker.trackElement(true, closeModel);
        }
    }

    @Override
    @UiThread
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "68503")) {
            $ipChange.ipc$dispatch("68503", new Object[]{this});
            return;
        }

        super.show();
    }

    @Override
    @UiThread
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "68444")) {
            $ipChange.ipc$dispatch("68444", new Object[]{this});
            return;
        }

        // Dismissing when not shown does nothing, and any exception thrown while dismissing is
        // discarded, so onClick can call this unconditionally.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception ex) {
            // ignore ex
        }
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "68464")) {
            $ipChange.ipc$dispatch("68464", new Object[]{this, v});
            return;
        }

        // The close icon and the cancel text share one tracking model, so the click data cannot
        // tell them apart.
        if (v == closeButton || v == cancelText) {
            LogUtil2.debug(TAG, "changeMobileClose onClick: ");
            AccountTracker.trackElement(false, closeModel);
            dismiss();
        } else if (v == changeMobileLayout) {
            LogUtil2.debug(TAG, "changeMobile onClick: ");
            AccountTracker.trackElement(false, changeMobileModel);
            dismiss();
            ActivitySchemeRequest.createFromString(getContext(), "eleme://no_login_found_account").dispatch();
        } else if (v == otherChangeMobileLayout) {
            AccountTracker.trackElement(false, otherChangeMobileModel);
            dismiss();
            // The FAQ page opens through NavigatorService with the site from the data provider and
            // the address from getFaqUrl.
            UrlParam param = new UrlParam();
            param.url = getFaqUrl();
            param.site = DataProviderFactory.getDataProvider().getSite();
            ServiceFactory.getService(NavigatorService.class).openWebViewPage(getContext(), param);
        }
    }

    public static String getFaqUrl() {
        if (AndroidInstantRuntime.support($ipChange, "68451")) {
            return (String) $ipChange.ipc$dispatch("68451", new Object[0]);
        }

        // ONLINE and DEV each map to their own host, and any other environment type falls through
        // to the third address; the environment is read again for each comparison.
        if (HavanaEnvUtils.getLoginEnvType() == LoginEnvType.ONLINE) {
            return "https://r.app.example/alsc-collect/login-faq.html";
        } else if (HavanaEnvUtils.getLoginEnvType() == LoginEnvType.DEV) {
            return "https://r.daily.app.example/alsc-collect/login-faq.html";
        } else {
            return "https://ppe-r.app.example/alsc-collect/login-faq.html";
        }
    }

    public static String getLoginProblemsPath() {
        if (AndroidInstantRuntime.support($ipChange, "68455")) {
            return (String) $ipChange.ipc$dispatch("68455", new Object[0]);
        }

        // The third argument is what OrangeConfig returns when the LoginProblems group has no
        // LoginProblemsPath value.
        return OrangeConfig.getInstance().getConfig("LoginProblems", "LoginProblemsPath", "");
    }
}
