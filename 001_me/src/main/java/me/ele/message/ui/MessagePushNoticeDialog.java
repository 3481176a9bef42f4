/*
 * Shows a full-screen dimmed dialog with an open button that leads the user to the system
 * notification settings for this app and a close button that dismisses it. showPushNotice never
 * shows the dialog itself: it asks Pops2Manager for a pop layer, and only the onShow callback
 * builds the dialog, gives it the pop layer's unique id, shows it and logs an exposure. The open
 * button tries the app's notification settings screen first and falls back to the app details
 * screen. It then logs a click with the same spm c and d values used for the exposure.
 */
package me.ele.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.ActivityStack;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.performance.core.AppMethodBeat;
import me.ele.pops2.Pops2Manager;
import me.ele.pops2.PopLayer2;
import me.ele.pops2.container.Pops2Dialog;

/**
 * Extends Pops2Dialog, which supplies the setUniqueId used when the pop layer shows this dialog.
 */
public class MessagePushNoticeDialog extends Pops2Dialog {
    /**
     * When AndroidInstantRuntime.support accepts a method's key, that method hands its arguments
     * to this object's ipc$dispatch and skips its own body; nested classes keep their own copy of
     * this field.
     */
    private transient static IpChange $ipChange;

    private View closeButton;
    private View openButton;
    /**
     * Kept so the open button can use the dialog's own context for the settings screen when that
     * context is an Activity.
     */
    private Context context;

    static {
        AppMethodBeat.i(58400);
        ReportUtil.addClassCallTime(1529651318);
        AppMethodBeat.o(58400);
    }

    public MessagePushNoticeDialog(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(58396);
        this.context = context;
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msg_mcenter_push_dialog);
        setCanceledOnTouchOutside(true);
        // ARGB colour with alpha 0x7F, so the window behind the content is black at roughly half
        // opacity.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7F000000")));
        // MATCH_PARENT in both directions makes the dimmed window cover the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both lookups depend on setContentView having run; before it they would return null and
        // the setOnClickListener calls below would throw.
        openButton = findViewById(R.id.v_open);
        closeButton = findViewById(R.id.v_close);
        openButton.setOnClickListener(new View.OnClickListener() {
            private transient static IpChange $ipChange;

            static {
                AppMethodBeat.i(58388);
                ReportUtil.addClassCallTime(1116102531);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(58388);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(58387);
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44610")) {
                    ipChange.ipc$dispatch("44610", new Object[]{this, v});
                    AppMethodBeat.o(58387);
                    return;
                }
                // Prefers the dialog's own context; if it is not an Activity, the current top
                // activity from ActivityStack is used instead, and if there is none, no settings
                // screen is opened.
                if (MessagePushNoticeDialog.this.context instanceof Activity && MessagePushNoticeDialog.this.context != null) {
                    MessagePushNoticeDialog.this.openNotificationSettings((Activity) MessagePushNoticeDialog.this.context);
                } else if (ActivityStack.getInstance().getTopActivity() != null) {
                    MessagePushNoticeDialog.this.openNotificationSettings(ActivityStack.getInstance().getTopActivity());
                }

                // Logged on every click that reaches this point, whether or not a settings screen
                // could be opened.
                UTTrackerUtil.trackClick(v, "click_message_popup", new UTTrackerUtil.SpmProvider() {
                    private transient static IpChange $ipChange;

                    static {
                        AppMethodBeat.i(58386);
                        ReportUtil.addClassCallTime(-1167290544);
                        ReportUtil.addClassCallTime(974942724);
                        AppMethodBeat.o(58386);
                    }

                    @Override
                    public String getSpmc() {
                        AppMethodBeat.i(58384);
                        final IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44595")) {
                            String result = (String) ipChange.ipc$dispatch("44595", new Object[]{this});
                            AppMethodBeat.o(58384);
                            return result;
                        }
                        AppMethodBeat.o(58384);
                        // Same spm c value as the exposure in showPushNotice, so clicks and
                        // exposures share one spm pair.
                        return "cx77043";
                    }

                    @Override
                    public String getSpmd() {
                        AppMethodBeat.i(58385);
                        final IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44598")) {
                            String result = (String) ipChange.ipc$dispatch("44598", new Object[]{this});
                            AppMethodBeat.o(58385);
                            return result;
                        }
                        AppMethodBeat.o(58385);
                        return "dx69067";
                    }
                });
                AppMethodBeat.o(58387);
            }
        });
        // Close only dismisses the dialog; unlike the open button it logs no click.
        closeButton.setOnClickListener(new View.OnClickListener() {
            private transient static IpChange $ipChange;

            static {
                AppMethodBeat.i(58390);
                ReportUtil.addClassCallTime(1116102532);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(58390);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(58389);
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44630")) {
                    ipChange.ipc$dispatch("44630", new Object[]{this, v});
                } else {
                    MessagePushNoticeDialog.this.dismiss();
                }
                AppMethodBeat.o(58389);
            }
        });
        AppMethodBeat.o(58396);
    }

    /**
     * Static entry point; the context passed here goes only to Pops2Manager, and the dialog is
     * built from whatever context onShow later receives.
     */
    public static void showPushNotice(Context context) {
        AppMethodBeat.i(58397);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44586")) {
            ipChange.ipc$dispatch("44586", new Object[]{context});
            AppMethodBeat.o(58397);
            return;
        }
        // Whether and when onShow runs is decided by Pops2Manager, so no dialog exists until that
        // callback fires.
        Pops2Manager.getInstance()
                .requestShow(context, new PopLayer2.PopShowCallback() {
                    private transient static IpChange $ipChange;

                    static {
                        AppMethodBeat.i(58395);
                        ReportUtil.addClassCallTime(1116102533);
                        ReportUtil.addClassCallTime(243815397);
                        AppMethodBeat.o(58395);
                    }

                    @Override
                    public void onShow(PopLayer2 popLayer2, Context context) {
                        AppMethodBeat.i(58394);
                        final IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44605")) {
                            ipChange.ipc$dispatch("44605", new Object[]{this, popLayer2, context});
                            AppMethodBeat.o(58394);
                            return;
                        }
                        // Uses the onShow context, which shadows the outer context parameter of
                        // showPushNotice.
                        MessagePushNoticeDialog noticeDialog = new MessagePushNoticeDialog(context);
                        // The id is copied from the pop layer before show(), so the dialog already
                        // carries it when it appears.
                        noticeDialog.setUniqueId(popLayer2.getUniqueId());
                        noticeDialog.show();

                        // Logged right after show() with the same spm c and d values as the
                        // open-button click.
                        UTTrackerUtil.trackExpo("exposure_message_popup", new UTTrackerUtil.SpmProvider() {
                            private transient static IpChange $ipChange;

                            static {
                                AppMethodBeat.i(58393);
                                ReportUtil.addClassCallTime(-1167288622);
                                ReportUtil.addClassCallTime(974942724);
                                AppMethodBeat.o(58393);
                            }

                            @Override
                            public String getSpmc() {
                                AppMethodBeat.i(58391);
                                final IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "44615")) {
                                    String result = (String) ipChange.ipc$dispatch("44615", new Object[]{this});
                                    AppMethodBeat.o(58391);
                                    return result;
                                }
                                AppMethodBeat.o(58391);
                                return "cx77043";
                            }

                            @Override
                            public String getSpmd() {
                                AppMethodBeat.i(58392);
                                final IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "44620")) {
                                    String result = (String) ipChange.ipc$dispatch("44620", new Object[]{this});
                                    AppMethodBeat.o(58392);
                                    return result;
                                }
                                AppMethodBeat.o(58392);
                                return "dx69067";
                            }
                        });
                        AppMethodBeat.o(58394);
                    }

                }, 1, "IMpushDialog", "_s_app");
        AppMethodBeat.o(58397);
    }

    /**
     * Starts the system screen for this app's notification settings; if building or starting that
     * intent throws, the catch block opens the app details screen for the same package instead.
     */
    private void openNotificationSettings(Activity activity) {
        AppMethodBeat.i(58398);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44589")) {
            ipChange.ipc$dispatch("44589", new Object[]{this, activity});
            AppMethodBeat.o(58398);
            return;
        }
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            // The package name and uid come from the activity itself, so the screen opened is for
            // the app running this code.
            localIntent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
            // The same package name and uid are also put under the keys app_package and app_uid
            // next to the android.provider extras above.
            localIntent.putExtra("app_package", activity.getPackageName());
            localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
            activity.startActivity(localIntent);
        } catch (Exception e) {
            // The exception is only printed; the fallback below runs for any Exception, not just a
            // missing settings screen.
            e.printStackTrace();
            // Fall back to the app's details screen when the notification settings screen can't be opened
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(localIntent);
        }
        AppMethodBeat.o(58398);
    }
}
