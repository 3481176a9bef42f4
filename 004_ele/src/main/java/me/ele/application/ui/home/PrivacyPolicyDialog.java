/*
 * Shows a two-page privacy consent dialog over an Activity and records the user's choice. The
 * constructor builds the dialog, finds its title, content and button views, and draws the policy
 * page. That page's disagree button redraws the same views as a confirmation page. On the
 * confirmation page, agree returns to the policy page and disagree finishes the Activity. Agreeing
 * on the policy page stores a Hawk flag, closes the dialog, calls the router service and logs
 * tracking. Each redraw replaces the button listeners, so only the current page's handlers
 * respond.
 */
package me.ele.application.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import me.ele.ActivityRouter2;
import me.ele.ClickTracker;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.application.R;
import me.ele.application.biz.model.PolicyModel;
import me.ele.design.dialog.DialogBuilder;

public class PrivacyPolicyDialog {

    private Context context;
    private DialogBuilder dialog;
    private TextView contentView;
    private TextView detailView;
    private TextView titleView;
    private TextView positiveButton;
    private TextView negativeButton;
    private PolicyModel policyModel;

    public PrivacyPolicyDialog(Context context, PolicyModel policyModel) {
        this.context = context;
        this.policyModel = policyModel;
        // The detail line is built in code and handed to the builder, so each page can hide or
        // show it without rebuilding the dialog.
        detailView = new TextView(context);
        detailView.setText(R.string.ap_privacy_policy_detail);
        detailView.setTextColor(0xFF999999);
        detailView.setTextSize(13);
        detailView.setPadding(0, DisplayUtils.a(9.0F), 0, 0);
        dialog = DialogBuilder.a(context)
                .c(false)
                .b(false)
                .a(false)
                .a(detailView)
                .d("")
                .e("")
                .b();

        // These ids come from another module's R class and must match views inside the built
        // dialog; a missing one leaves its field null, and the first setText on it throws.
        contentView = (TextView) dialog.findViewById(me.ele.components.refresh.R.id.content);
        titleView = (TextView) dialog.findViewById(me.ele.components.refresh.R.id.title);
        negativeButton = (TextView) dialog.findViewById(me.ele.components.refresh.R.id.negative_btn);
        positiveButton = (TextView) dialog.findViewById(me.ele.components.refresh.R.id.positive_btn);
        showPolicyPage();
    }

    public void show() {
        DialogUtils.a(dialog);
    }

    private void showConfirmPage() {
        titleView.setText(R.string.ap_privacy_policy_confirm_title);
        contentView.setText(R.string.ap_privacy_policy_confirm_context);
        detailView.setVisibility(View.GONE);
        negativeButton.setText(R.string.ap_privacy_policy_confirm_disagree);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                // Tracking runs after the page action and its exceptions are caught, so a tracker
                // failure cannot block or undo the click.
                try {
                    ClickTracker.a(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        positiveButton.setText(R.string.ap_privacy_policy_confirm_agree);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPolicyPage();
                try {
                    ClickTracker.a(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showPolicyPage() {
        applyLinkSpan();
        titleView.setText(R.string.ap_privacy_policy_title);
        detailView.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.ap_privacy_policy_disagree);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmPage();
                // Logged with status 0; the agree handler logs the same event id with status 1.
                TrackUtils.a((Activity) context, 103075, "status", 0);
                try {
                    ClickTracker.a(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        positiveButton.setText(R.string.ap_privacy_policy_agree);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consent flag is written before the dialog closes and before the router call,
                // so it is stored even if a later step throws.
                Hawk.put("privacy_policy_agreed", true);
                DialogUtils.b(dialog);
                ((ActivityRouter2) me.ele.base.ServiceLocator.getInstance(ActivityRouter2.class)).a(context);
                TrackUtils.a((Activity) context, 103075, "status", 1);
                try {
                    ClickTracker.a(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void applyLinkSpan() {
        if (policyModel == null || policyModel.a() == null) {
            return;
        }

        SpannableString content = new SpannableString(policyModel.a());
        if (policyModel.a() != null && policyModel.b() != null) {
            // Only the first occurrence is linked; for content "Read the Policy now" and link text
            // "Policy", index is 9 and the span covers 9 to 15.
            int index = policyModel.a().indexOf(policyModel.b());
            // the link text may be missing from the content
            if (index >= 0) {
                content.setSpan(new PolicyLinkSpan(policyModel.c()), index, index + policyModel.b().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        contentView.setText(content);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the link
        // would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    class PolicyLinkSpan extends ClickableSpan {
        private String url;

        public PolicyLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link color and underline first; the next two calls
            // override both.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#1493FF"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            UrlRouter3.a(widget.getContext(), url);
        }
    }


}
