/*
 * Shows an agree or disagree dialog that cannot be cancelled. Its text is one of three fixed
 * messages chosen by type, and the agreement titles in it become colored clickable links.
 * showAgreement first closes any dialog still held in the dialog field. It then builds and shows a
 * new one through buildDialog, which wraps each button so the dialog is dismissed before the
 * caller's handler runs. Agree then calls listener.onAgree, while disagree calls onDisagree only
 * when a listener is set. The activity passed to the constructor is both the dialog's context and
 * the target for the links. The operator link opens whatever url setUrl has stored when it is
 * tapped.
 */
package me.ele.havana;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.havana.utils.AccountTracker;

public class AgreementController {
    private static transient IpChange $ipChange;

    /**
     * Selects both the message and the link ranges in createSpannableMessage. Any other value gets
     * the full text with no links at all.
     */
    public static final int TYPE_FULL = 1;
    public static final int TYPE_SIMPLE = 2;
    public static final int TYPE_BRIEF = 3;

    private Activity activity;
    /**
     * Most recent dialog from showAgreement, or null before the first call; dismiss and the agree
     * path close it.
     */
    private DesignDialog dialog;
    /**
     * The span offsets in createSpannableMessage are counted against these exact strings. Editing
     * any of the three texts means recounting those offsets.
     */
    private String messageFull = "未注册手机号登录后自动生成账号，请您认真阅读《用户服务协议》、《隐私政策》和《运营商协议》的全部条款，接受后可开始使用我们的服务";
    private String messageMedium = "未注册手机号登录后自动生成账号，请您认真阅读《用户服务协议》和《隐私政策》的全部条款，接受后可开始使用我们的服务";
    /**
     * Identical to messageMedium without its first 16 characters, which is why its offsets are the
     * medium ones minus 16.
     */
    private String messageShort = "请您认真阅读《用户服务协议》和《隐私政策》的全部条款，接受后可开始使用我们的服务";

    /**
     * Written only by the constructor, so the message layout is fixed for the controller's
     * lifetime.
     */
    private int type;
    /**
     * Target for the operator link. While it is null, tapping that link does nothing.
     */
    private String url;

    /**
     * Receives the button results. The disagree path tolerates null; the agree path calls it
     * directly.
     */
    private AgreementListener listener;

    static {
        ReportUtil.addClassCallTime(1954225895);
    }

    /**
     * The activity serves as the dialog context through getContext and as the launcher for all
     * three links.
     */
    public AgreementController(@NonNull Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setListener(AgreementListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55693")) {
            change.ipc$dispatch("55693", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public void dismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55686")) {
            change.ipc$dispatch("55686", new Object[]{this});
            return;
        }
        // Does nothing when no dialog has been shown yet or it is already closed, because
        // dismissDialog checks both null and isShowing.
        dismissDialog(dialog);
    }

    private void dismissDialog(DesignDialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55688")) {
            change.ipc$dispatch("55688", new Object[]{this, dialog});
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showAgreement() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55704")) {
            change.ipc$dispatch("55704", new Object[]{this});
            return;
        }
        // Closes a dialog left from an earlier call, so repeated calls leave only the newest on
        // screen.
        dismissDialog(dialog);

        // buildDialog has already shown the dialog by the time it is stored here.
        dialog = buildDialog(new DesignDialog.DialogListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1110377908);
                ReportUtil.addClassCallTime(1575715048);
            }

            @Override
            public void onClick(DesignDialog dialog) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "55737")) {
                    change.ipc$dispatch("55737", new Object[]{this, dialog});
                    return;
                }
                // buildDialog's wrapper has already dismissed the dialog, so this only informs the
                // listener.
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        }, new DesignDialog.DialogListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1110377909);
                ReportUtil.addClassCallTime(1575715048);
            }

            @Override
            public void onClick(DesignDialog dialog) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "55260")) {
                    change.ipc$dispatch("55260", new Object[]{this, dialog});
                    return;
                }
                // Runs after the wrapper's own dismissal. The following dismissDialog acts only if
                // the stored dialog is still showing.
                listener.onAgree();
                dismissDialog(AgreementController.this.dialog);
            }
        });
    }

    private DesignDialog buildDialog(DesignDialog.DialogListener negativeListener,
                                     DesignDialog.DialogListener positiveListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55700")) {
            return (DesignDialog) change.ipc$dispatch("55700", new Object[]{this, negativeListener, positiveListener});
        }
        // Built with cancel, cancel on outside touch and the close button all turned off. The only
        // ways out are the two buttons or a dismiss call from code.
        DesignDialog dialog = DesignDialog.builder(getContext())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowClose(false)
                .setNegativeText("不同意")
                .setPositiveText("同意")
                .setTips(createSpannableMessage())
                .setNegativeListener(new DesignDialog.DialogListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1110377911);
                        ReportUtil.addClassCallTime(1575715048);
                    }

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "55767")) {
                            change.ipc$dispatch("55767", new Object[]{this, dialog});
                            return;
                        }
                        // Dismisses first, then forwards. A null negativeListener just closes the
                        // dialog.
                        DialogDisplayer.dismissDialog(dialog);
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog);
                        }
                    }
                })
                .setPositiveListener(new DesignDialog.DialogListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1110377910);
                        ReportUtil.addClassCallTime(1575715048);
                    }

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "55716")) {
                            change.ipc$dispatch("55716", new Object[]{this, dialog});
                            return;
                        }
                        // Same order as the negative side: close first, then hand the dialog to
                        // positiveListener if one was given.
                        DialogDisplayer.dismissDialog(dialog);
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog);
                        }
                    }
                })
                .build();

        // Shown here, so every caller of buildDialog receives a dialog that is already on screen.
        dialog.show();

        return dialog;
    }

    private Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55690")) {
            return (Context) change.ipc$dispatch("55690", new Object[]{this});
        }
        return activity;
    }

    private SpannableStringBuilder createSpannableMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55681")) {
            return (SpannableStringBuilder) change.ipc$dispatch("55681", new Object[]{this});
        }
        // Types 1, 2 and 3 map to the full, medium and short texts. Any other value falls back to
        // the full text.
        String spanString = type == TYPE_FULL ? messageFull : (type == TYPE_SIMPLE ? messageMedium : (type == TYPE_BRIEF ? messageShort : messageFull));
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(spanString);

        ClickableSpan agreeBookClickableSpan = new ClickableSpan() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1110377912);
            }

            @Override
            public void onClick(View widget) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "55708")) {
                    change.ipc$dispatch("55708", new Object[]{this, widget});
                    return;
                }

                // Opens the fixed user-agreement page through SchemeDispatcher and records the
                // click with AccountTracker, but only while activity is non-null.
                if (activity != null) {
                    SchemeDispatcher.dispatchUrl(activity, "eleme://web?url=https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other201903201642_21599.html");
                    AccountTracker.trackClick("Button-Click_UserAgreement", "UserAgreement", "1");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "55711")) {
                    change.ipc$dispatch("55711", new Object[]{this, ds});
                    return;
                }
                // Draws the link in the paint's link color and removes the default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privateBookClickableSpan = new ClickableSpan() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1110377913);
            }

            @Override
            public void onClick(View widget) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "55720")) {
                    change.ipc$dispatch("55720", new Object[]{this, widget});
                    return;
                }
                // Same pattern as the user-agreement link, but it opens the privacy page and
                // records a different click name.
                if (activity != null) {
                    SchemeDispatcher.dispatchUrl(activity, "eleme://web?url=https%3A%2F%2Fterms.example%2Flegal-agreement%2Fterms%2Fsuit_bu1_other%2Fsuit_bu1_other201903051859_43484.html");
                    AccountTracker.trackClick("Button-Click_ConcealAgreement", "ConcealAgreement", "1");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "55723")) {
                    change.ipc$dispatch("55723", new Object[]{this, ds});
                    return;
                }
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan operatorBookClickableSpan = new ClickableSpan() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1110377914);
            }

            @Override
            public void onClick(View widget) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "55159")) {
                    change.ipc$dispatch("55159", new Object[]{this, widget});
                    return;
                }
                // Does nothing until setUrl has supplied a non-null url. Unlike the other two
                // links, it records no click.
                if (url != null && activity != null) {
                    SchemeDispatcher.dispatchUrl(activity, url);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "55162")) {
                    change.ipc$dispatch("55162", new Object[]{this, ds});
                    return;
                }
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        // Three separate instances, because setting the same span object again on a
        // SpannableStringBuilder moves it rather than adding a second range.
        ForegroundColorSpan agreementBook = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        ForegroundColorSpan privateBook = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        ForegroundColorSpan operatorBook = new ForegroundColorSpan(Color.parseColor("#02B6FD"));

        // In the full text, the first title including its brackets occupies indices 22 to 29, so
        // the exclusive end is 30. The second title runs 31 to 36 and the operator title 38 to 44.
        // The separator characters at 30 and 37 stay plain.
        if (type == TYPE_FULL) {
            sp.setSpan(agreeBookClickableSpan, 22, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(privateBookClickableSpan, 31, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(operatorBookClickableSpan, 38, 45, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(agreementBook, 22, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(privateBook, 31, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(operatorBook, 38, 45, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (type == TYPE_SIMPLE) {
            // The medium text matches the full text up to index 36, so the first two ranges are
            // the same. No operator range is set.
            sp.setSpan(agreeBookClickableSpan, 22, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(privateBookClickableSpan, 31, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(agreementBook, 22, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(privateBook, 31, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (type == TYPE_BRIEF) {
            // Each offset is the medium one minus 16: 22 becomes 6, 30 becomes 14, 31 becomes 15
            // and 37 becomes 21.
            sp.setSpan(agreeBookClickableSpan, 6, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(privateBookClickableSpan, 15, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(agreementBook, 6, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(privateBook, 15, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // For a type outside 1 to 3, no branch above matches, and the full text comes back with no
        // links or colors.
        return sp;
    }

    public void setUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55696")) {
            change.ipc$dispatch("55696", new Object[]{this, url});
            return;
        }
        // The operator link reads this field when tapped, so setting it after the dialog is shown
        // still takes effect.
        this.url = url;
    }

    /**
     * onDisagree runs after the dialog has closed. onAgree runs after the wrapper closes the
     * dialog and before dismissDialog on the stored field.
     */
    public interface AgreementListener {
        void onAgree();

        void onDisagree();
    }
}
