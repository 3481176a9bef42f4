/*
 * Shows a modal agree/refuse dialog whose text names service agreements as tappable, coloured
 * titles. The type chosen at construction picks one of three texts and sets which title ranges get
 * link spans. Call setListener and setUrl before or after show. The url is read when its title is
 * tapped, and the listener is read when a button is pressed. Each show replaces any dialog still
 * on screen, and dismiss closes the current one.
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

import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.havana.utils.AccountTracker;

public class AgreementDialog {

    /**
     * Pick the text variant. Only FULL includes a third title, whose tap opens the url given to
     * setUrl.
     */
    public static final int TYPE_FULL = 1;
    public static final int TYPE_PARTIAL = 2;
    public static final int TYPE_BRIEF = 3;

    /**
     * The span offsets in buildText are tied to the exact characters of these strings, so editing
     * the text means recomputing those offsets.
     */
    private String fullText = "未注册手机号登录后自动生成账号，请您认真阅读《用户服务协议》、《隐私政策》和《运营商协议》的全部条款，接受后可开始使用我们的服务";
    private String partialText = "未注册手机号登录后自动生成账号，请您认真阅读《用户服务协议》和《隐私政策》的全部条款，接受后可开始使用我们的服务";
    private String briefText = "请您认真阅读《用户服务协议》和《隐私政策》的全部条款，接受后可开始使用我们的服务";

    /**
     * Opened when the third title in the FULL text is tapped. While it is null, that tap does
     * nothing.
     */
    private String url;

    private Activity activity;
    private int type;

    private Callback listener;

    /**
     * Holds the dialog most recently built by show, which dismiss and the agree handler close.
     */
    private DesignDialog dialog;

    public AgreementDialog(@NonNull Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void dismiss() {
        dismissIfShowing(dialog);
    }

    private void dismissIfShowing(DesignDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Closes any previous dialog first, so two dialogs are never stacked. createDialog already
     * shows the new dialog before returning it.
     */
    public void show() {
        dismissIfShowing(dialog);

        dialog = createDialog(new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                if (AgreementDialog.this.listener != null) {
                    AgreementDialog.this.listener.onRefuse();
                }
            }
        }, new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                if (AgreementDialog.this.listener != null) {
                    AgreementDialog.this.listener.onAgree();
                }
                // The button wrapper has already dismissed the dialog, so this second check finds
                // it not showing and does nothing more.
                dismissIfShowing(AgreementDialog.this.dialog);
            }
        });
    }

    private DesignDialog createDialog(DesignDialog.DialogClickListener refuseListener, DesignDialog.DialogClickListener agreeListener) {
        // The dialog cannot be cancelled by the back key or an outside touch, and it does not
        // close itself. Each button wrapper therefore dismisses it explicitly before passing the
        // click on, which leaves the two buttons as the only way out.
        DesignDialog create = DesignDialog.createBuilder(getContext())
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .negativeText("不同意")
                .positiveText("同意")
                .content(buildText())
                .onNegative(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismissDialog(dialog);
                        if (refuseListener != null) {
                            refuseListener.onClick(dialog);
                        }
                    }
                })
                .onPositive(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismissDialog(dialog);
                        if (agreeListener != null) {
                            agreeListener.onClick(dialog);
                        }
                    }
                })
                .build();
        create.show();
        return create;
    }

    private Context getContext() {
        return activity;
    }

    private SpannableStringBuilder buildText() {
        // Any type other than the three constants falls back to the full text, but none of the
        // branches below match it, so it gets no links or colour.
        String source = type == TYPE_FULL ? fullText : type == TYPE_PARTIAL ? partialText :
                type == TYPE_BRIEF ? briefText : fullText;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(source);
        // Each tap opens a fixed in-app web page through SchemeDispatcher and records a click
        // event. The activity null check guards the dispatch.
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    SchemeDispatcher.dispatch(activity, "eleme://web?url=https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other201903201642_21599.html");
                    AccountTracker.trackClick("Button-Click_UserAgreement", "UserAgreement", "1");
                }
            }

            // Uses the paint's link colour without an underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan concealAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    SchemeDispatcher.dispatch(activity, "eleme://web?url=https%3A%2F%2Fterms.example%2Flegal-agreement%2Fterms%2Fsuit_bu1_other%2Fsuit_bu1_other201903051859_43484.html");
                    AccountTracker.trackClick("Button-Click_ConcealAgreement", "ConcealAgreement", "1");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan urlSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reads the field at tap time, so a url set after show still applies.
                if (url != null && activity != null) {
                    SchemeDispatcher.dispatch(activity, url);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        // Each range needs its own span object, because setting one span object on a second range
        // moves it rather than copying it.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#02B6FD"));

        // Offsets are the positions of the 《…》 titles within the chosen text
        if (type == TYPE_FULL) {
            builder.setSpan(userAgreementSpan, 22, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(concealAgreementSpan, 31, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(urlSpan, 38, 45, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan, 22, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan1, 31, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan2, 38, 45, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (type == TYPE_PARTIAL) {
            builder.setSpan(userAgreementSpan, 22, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(concealAgreementSpan, 31, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan, 22, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan1, 31, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (type == TYPE_BRIEF) {
            // In the brief text, 《 is preceded by six characters, so the first title spans indices
            // 6 to 13 (end 14, exclusive). The following 和 at index 14 leaves the second title at
            // 15 to 20 (end 21).
            builder.setSpan(userAgreementSpan, 6, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(concealAgreementSpan, 15, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan, 6, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan1, 15, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public interface Callback {
        void onAgree();

        void onRefuse();
    }
}
