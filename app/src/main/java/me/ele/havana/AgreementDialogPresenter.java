/*
 * Shows a consent dialog with "同意" and "不同意" buttons whose message is chosen by mode and carries
 * clickable, colored spans over the agreement titles. show() closes any earlier dialog, builds and
 * displays a new one, and keeps it in a field so dismiss() can close it later. Each button first
 * dismisses the dialog and then tells the AgreementListener to reject or accept. Clicking a title
 * opens a web page through SchemeDispatcher; the first two titles also record a tracking click,
 * and the third link uses the address supplied through setUrl.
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
import me.ele.design.dialog.DesignDialog;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.havana.utils.AccountTracker;

public class AgreementDialogPresenter {
    /**
     * Any mode other than these three shows fullText but gets no clickable or colored spans,
     * because buildAgreementText has no span branch for it.
     */
    public static final int MODE_FULL = 1;      // 全量
    public static final int MODE_PARTIAL = 2;   // 部分
    public static final int MODE_MINIMAL = 3;   // 极简

    /**
     * Target for the carrier-agreement link, dispatched exactly as given. While it is null,
     * tapping that link does nothing.
     */
    private String url;
    private AgreementListener listener;
    private Activity activity;
    /**
     * The most recently shown dialog, so show() can replace it and dismiss() can close it.
     */
    private DesignDialog dialog;
    private int mode;

    /**
     * buildAgreementText uses hard-coded character offsets into these strings, so any wording
     * change must move the setSpan indices with it.
     */
    private String fullText = "未注册手机号登录后自动生成账号，请您认真阅读《用户服务协议》、《隐私政策》和《运营商协议》的全部条款，接受后可开始使用我们的服务";
    private String partialText = "未注册手机号登录后自动生成账号，请您认真阅读《用户服务协议》和《隐私政策》的全部条款，接受后可开始使用我们的服务";
    private String minimalText = "请您认真阅读《用户服务协议》和《隐私政策》的全部条款，接受后可开始使用我们的服务";

    public AgreementDialogPresenter(@NonNull Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing if show() was never called or the dialog is already closed.
     */
    public void dismiss() {
        dismissDialog(dialog);
    }

    private void dismissDialog(DesignDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        // Closes the previous dialog before building a new one, so calling show() repeatedly does
        // not stack dialogs.
        dismissDialog(dialog);

        //同意的弹窗
        dialog = createDialog(new DesignDialog.ButtonClickListener() {
            @Override
            public void onClick(DesignDialog clicked) {
                if (listener != null) {
                    listener.onReject();
                }
            }
        }, new DesignDialog.ButtonClickListener() {

            @Override
            public void onClick(DesignDialog clicked) {
                // Unlike the reject path, this calls the listener with no null check, so
                // setListener must be called before the user can tap "同意".
                listener.onAccept();
                // The wrapper in createDialog has already asked DialogDisplayer to dismiss. This
                // call acts only if the stored dialog is still showing.
                dismissDialog(dialog);
            }
        });
    }


    /**
     * Wraps each action so the dialog is dismissed first and the action runs afterwards.
     * autoDismiss is false, so the buttons close the dialog only through these wrappers. The
     * dialog is also set not cancelable and not canceled by touches outside it.
     */
    private DesignDialog createDialog(DesignDialog.ButtonClickListener cancelAction, DesignDialog.ButtonClickListener confirmAction) {
        DesignDialog dialog = DesignDialog.builder(getContext())

                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .negativeText("不同意")
                .positiveText("同意")
                .message(buildAgreementText())
                .negativeListener(new DesignDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismissDialog(dialog);
                        if (cancelAction != null) {
                            cancelAction.onClick(dialog);
                        }
                    }
                })
                .positiveListener(new DesignDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismissDialog(dialog);
                        if (confirmAction != null) {
                            confirmAction.onClick(dialog);
                        }
                    }
                })
                .build();
        // Displayed here, before show() stores the result in the field.
        dialog.show();
        return dialog;
    }

    private Context getContext() {
        return activity;
    }


    private SpannableStringBuilder buildAgreementText() {
        // Picks the message for the mode, falling back to fullText for unknown values.
        String text = "";
        if (mode == MODE_FULL) {
            text = fullText;
        } else if (mode == MODE_PARTIAL) {
            text = partialText;
        } else if (mode == MODE_MINIMAL) {
            text = minimalText;
        } else {
            text = fullText;
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(text);

        //用户协议
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //协议跳转页面
                String url = "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other201903201642_21599.html";

                if (activity != null) {
                    // The plain URL is put into the url parameter of the app's web scheme.
                    SchemeDispatcher.dispatchUrl(activity, "eleme://web?url="+url);
                    AccountTracker.trackClick("Button-Click_UserAgreement", "UserAgreement", "1");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        //隐私政策
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //协议跳转页面
                String url = "https%3A%2F%2Fterms.example%2Flegal-agreement%2Fterms%2Fsuit_bu1_other%2Fsuit_bu1_other201903051859_43484.html";
                if (activity != null) {
                    SchemeDispatcher.dispatchUrl(activity, "eleme://web?url="+url);
                    AccountTracker.trackClick("Button-Click_ConcealAgreement", "ConcealAgreement", "1");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        // 运营商协议
        ClickableSpan span3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //协议跳转页面
                if (url != null && activity != null) {
                    SchemeDispatcher.dispatchUrl(activity, url);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the paint's link color and removes the underline; the ForegroundColorSpan
                // on the same range also colors the text.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        // Separate instances are needed because attaching the same span object to a Spannable
        // again only moves it to the new range.
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#02B6FD"));

        if (mode == MODE_FULL) {
            // "未注册手机号登录后自动生成账号，请您认真阅读《用户服务协议》、《隐私政策》和《运营商协议》的全部条款，接受后可开始使用我们的服务"
            spannableString.setSpan(span1, 22, 30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(span2, 31, 37, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(span3, 38, 45, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            spannableString.setSpan(colorSpan1, 22, 30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(colorSpan2, 31, 37, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(colorSpan3, 38, 45, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (mode == MODE_PARTIAL) {
            // "未注册手机号登录后自动生成账号，请您认真阅读《用户服务协议》和《隐私政策》的全部条款，接受后可开始使用我们的服务";
            spannableString.setSpan(span1, 22, 30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(span2, 31, 37, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            spannableString.setSpan(colorSpan1, 22, 30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(colorSpan2, 31, 37, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (mode == MODE_MINIMAL) {
            // "请您认真阅读《用户服务协议》和《隐私政策》的全部条款，接受后可开始使用我们的服务";
            spannableString.setSpan(span1, 6, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(span2, 15, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            spannableString.setSpan(colorSpan1, 6, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(colorSpan2, 15, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }


    /**
     * Only span3 reads this field; span1 and span2 use their own fixed local URLs.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Callbacks for the two buttons. onReject is skipped when no listener is set, but onAccept
     * requires one.
     */
    public interface AgreementListener {
        void onAccept(); // 同意协议

        void onReject(); // 拒绝协议
    }

}
