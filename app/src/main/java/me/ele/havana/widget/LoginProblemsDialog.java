/*
 * Shows a full-width dialog anchored to the bottom of the screen that offers login-help options,
 * with tracking values chosen by the login type it was built with. The constructor inflates the
 * layout, sizes the window, routes four clickable views to onClick, and records an exposure event
 * for three of them. onClick records a click event and dismisses. For two of the options it then
 * navigates: one to a scheme route, the other to a web page whose address depends on the login
 * environment. Static helpers read a help path from OrangeConfig and report whether it is set.
 */
package me.ele.havana.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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
import me.ele.base.utils.UTTrackerUtil;
import me.ele.havana.utils.HavanaEnvUtils;
import me.ele.router.scheme.ActivitySchemeRequest;

public class LoginProblemsDialog extends Dialog implements View.OnClickListener {
    // Hot-patch hook; set by the instant runtime when a patch replaces methods of this class
    private static transient IpChange $ipChange;
    /**
     * The two loginType values. Only ONEKEY_LOGIN_TYPE is ever tested, so any other value,
     * including MOBILE_LOGIN_TYPE, takes the second branch of each choice.
     */
    public static final String ONEKEY_LOGIN_TYPE = "onekey_login_type";
    public static final String MOBILE_LOGIN_TYPE = "mobile_login_type";
    private static final String LOG_TAG = "EleLoginProblemsDialog";
    /**
     * Set once in the constructor. It must be non-null because every tracking choice calls equals
     * on it.
     */
    private String loginType;

    private ImageView closeButton;
    private RelativeLayout changeMobileLayout;
    private RelativeLayout otherChangeMobileLayout;
    private TextView cancelButton;

    /**
     * initView runs before trackExposures so the views exist when they are passed to the exposure
     * tracking.
     */
    public LoginProblemsDialog(@NonNull Context context, String loginType) {
        super(context);
        this.loginType = loginType;
        initView(context);
        trackExposures();
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "68082")) {
            $ipChange.ipc$dispatch("68082", new Object[]{this, context});
        } else {
            View rootView = LayoutInflater.from(context)
                .inflate(R.layout.login_problems_view_layout, null);
            closeButton = rootView.findViewById(R.id.change_mobile_close);
            changeMobileLayout = rootView.findViewById(R.id.change_mobile);
            otherChangeMobileLayout = rootView.findViewById(R.id.other_change_mobile);
            cancelButton = rootView.findViewById(R.id.change_mobile_cancel);

            Window window = getWindow();
            if (window != null) {
                // Zero decor padding together with the MATCH_PARENT width below lets the dialog
                // span the screen edge to edge, and bottom gravity anchors it to the lower edge.
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog);
                // The attributes are read, changed and written back, because the width change
                // takes effect only through setAttributes.
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            TypedValue typedValue = new TypedValue();
            context.getTheme()
                .resolveAttribute(R.attr.dialogTheme, typedValue, true);

            // The dialog cannot be cancelled by the back key or an outside touch, so only the four
            // clickable views close it.
            setCancelable(false);
            setContentView(rootView);

            // All four views share this listener, and onClick tells them apart by object identity.
            closeButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            changeMobileLayout.setOnClickListener(this);
            otherChangeMobileLayout.setOnClickListener(this);
        }
    }

    /**
     * Records one exposure for each of the three option views, but none for the close button. Each
     * call picks its spmd value from the login type.
     */
    private void trackExposures() {
        if (AndroidInstantRuntime.support($ipChange, "68094")) {
            $ipChange.ipc$dispatch("68094", new Object[]{this});
        } else {
            trackExposure(changeMobileLayout, loginType.equals(ONEKEY_LOGIN_TYPE)
                                              ? ""
                                              : "");

            trackExposure(cancelButton, loginType.equals(ONEKEY_LOGIN_TYPE)
                                        ? ""
                                        : "");

            trackExposure(otherChangeMobileLayout, loginType.equals(ONEKEY_LOGIN_TYPE)
                                                   ? ""
                                                   : "");
        }
    }

    /**
     * UTTrackerUtil reads the anonymous trackable's getters. spma is fixed, spmb and spmc are
     * chosen by the login type, and spmd is the argument captured here.
     */
    private void trackExposure(View view, String spmd) {
        if (AndroidInstantRuntime.support($ipChange, "68169")) {
            $ipChange.ipc$dispatch("68169", new Object[]{this, view, spmd});
        } else {
            UTTrackerUtil.trackExpo("", new UTTrackerUtil.BaseSpmTrackable() {
                // Each anonymous trackable has its own patch hook, separate from the dialog's.
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    if (AndroidInstantRuntime.support($ipChange, "68040")) {
                        return (String) $ipChange.ipc$dispatch("68040", new Object[]{this});
                    } else {
                        // loginType is read from the enclosing dialog each time the getter is
                        // called.
                        return loginType.equals(ONEKEY_LOGIN_TYPE)
                               ? ""
                               : "";
                    }
                }

                @Override
                public String getSpmd() {
                    if (AndroidInstantRuntime.support($ipChange, "68046")) {
                        return (String) $ipChange.ipc$dispatch("68046", new Object[]{this});
                    } else {
                        return spmd;
                    }
                }

                @Override
                public String getSpmb() {
                    if (AndroidInstantRuntime.support($ipChange, "68030")) {
                        return (String) $ipChange.ipc$dispatch("68030", new Object[]{this});
                    } else {
                        return loginType.equals(ONEKEY_LOGIN_TYPE)
                               ? ""
                               : "";
                    }
                }

                @Override
                public String getSpma() {
                    if (AndroidInstantRuntime.support($ipChange, "68023")) {
                        return (String) $ipChange.ipc$dispatch("68023", new Object[]{this});
                    } else {
                        return "";
                    }
                }
            });
        }
    }

    /**
     * Mirrors trackExposure but sends a click event tied to the clicked view, using the same spma,
     * spmb and spmc choices.
     */
    private void trackClick(View view, String spmd) {
        if (AndroidInstantRuntime.support($ipChange, "68178")) {
            $ipChange.ipc$dispatch("68178", new Object[]{this, view, spmd});
        } else {
            UTTrackerUtil.trackClick(view, "", new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    if (AndroidInstantRuntime.support($ipChange, "68011")) {
                        return (String) $ipChange.ipc$dispatch("68011", new Object[]{this});
                    } else {
                        return loginType.equals(ONEKEY_LOGIN_TYPE)
                               ? ""
                               : "";
                    }
                }

                @Override
                public String getSpmd() {
                    if (AndroidInstantRuntime.support($ipChange, "68016")) {
                        return (String) $ipChange.ipc$dispatch("68016", new Object[]{this});
                    } else {
                        return spmd;
                    }
                }

                @Override
                public String getSpmb() {
                    if (AndroidInstantRuntime.support($ipChange, "68004")) {
                        return (String) $ipChange.ipc$dispatch("68004", new Object[]{this});
                    } else {
                        // The same login-type choice as in getSpmc, used here for the spmb
                        // segment.
                        return loginType.equals(ONEKEY_LOGIN_TYPE)
                               ? ""
                               : "";
                    }

                }

                @Override
                public String getSpma() {
                    if (AndroidInstantRuntime.support($ipChange, "68000")) {
                        return (String) $ipChange.ipc$dispatch("68000", new Object[]{this});
                    } else {
                        return "";
                    }
                }
            });
        }
    }

    @Override
    @UiThread
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "68175")) {
            $ipChange.ipc$dispatch("68175", new Object[]{this});
        } else {
            // The override only adds the patch hand-off and otherwise shows the dialog normally.
            super.show();
        }
    }

    @Override
    @UiThread
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "68061")) {
            $ipChange.ipc$dispatch("68061", new Object[]{this});
        } else {
            // As in the loading dialog, the isShowing check and the dropped exception stop this
            // method from throwing.
            try {
                if (isShowing()) {
                    super.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "68106")) {
            $ipChange.ipc$dispatch("68106", new Object[]{this, v});
        } else {
            // Close and cancel behave the same: record the click, then dismiss without navigating.
            if (v == closeButton || v == cancelButton) {
                LogUtil2.verbose(LOG_TAG, "changeMobileClose onClick: ");
                trackClick(v, loginType.equals(ONEKEY_LOGIN_TYPE)
                              ? ""
                              : "");
                dismiss();
            } else if (v == changeMobileLayout) {
                LogUtil2.verbose(LOG_TAG, "changeMobile onClick: ");
                trackClick(v, loginType.equals(ONEKEY_LOGIN_TYPE)
                              ? ""
                              : "");
                // The dialog is dismissed before the route starts. The route is built from the
                // dialog's own context.
                dismiss();
                ActivitySchemeRequest.createFromString(getContext(),
                    "").start();
            } else if (v == otherChangeMobileLayout) {
                trackClick(v, loginType.equals(ONEKEY_LOGIN_TYPE)
                              ? ""
                              : "");
                // The dialog is closed first, then a web page is opened through NavigatorService.
                dismiss();

                // The page URL comes from getFaqUrl, and the site comes from the shared data
                // provider.
                UrlParam param = new UrlParam();
                param.url = getFaqUrl();
                param.site = DataProviderFactory.getDataProvider().getSite();
                ServiceFactory.getService(NavigatorService.class)
                    .openWebViewPage(getContext(), param);
            }
        }
    }

    /**
     * Picks one of three addresses by environment: ONLINE gets the first, DEV the second, and
     * every other environment type falls to the third. The environment type is read up to twice.
     */
    public static String getFaqUrl() {
        if (AndroidInstantRuntime.support($ipChange, "68069")) {
            return (String) $ipChange.ipc$dispatch("68069", new Object[0]);
        } else {
            String url;
            if (HavanaEnvUtils.getLoginEnvType() == LoginEnvType.ONLINE) {
                url = "https://r.shop.example/help/login-faq.html";
            } else if (HavanaEnvUtils.getLoginEnvType() == LoginEnvType.DEV) {
                url = "https://r.daily.shop.example/help/login-faq.html";
            } else {
                url = "https://ppe-r.shop.example/help/login-faq.html";
            }
            return url;
        }
    }

    /**
     * Reads the LoginProblemsPath key of the LoginProblems config group, and returns the third
     * argument when the key is not set.
     */
    public static String getLoginProblemsPath() {
        if (AndroidInstantRuntime.support($ipChange, "68077")) {
            return (String) $ipChange.ipc$dispatch("68077", new Object[0]);
        } else {
            return OrangeConfig.getInstance()
                .getConfig("LoginProblems", "LoginProblemsPath", "");
        }
    }

    /**
     * Repeats the config lookup instead of calling getLoginProblemsPath, so a patch to that method
     * does not change this result. It returns true only for a non-empty value.
     */
    public static boolean isLoginProblemsPathConfigured() {
        if (AndroidInstantRuntime.support($ipChange, "68101")) {
            return ((Boolean) $ipChange.ipc$dispatch("68101", new Object[0])).booleanValue();
        } else {
            return !TextUtils.isEmpty(
                OrangeConfig.getInstance().getConfig("LoginProblems", "LoginProblemsPath", ""));
        }
    }
}
