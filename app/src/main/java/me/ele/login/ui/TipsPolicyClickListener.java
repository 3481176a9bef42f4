/*
 * Click span for the privacy policy link; a tap routes, from the tapped view's context, to the URL
 * urlConfig returns for "tips_policy_url".
 */
package me.ele.login.ui;

import android.view.View;

import me.ele.base.utils.SchemeRouter;
import me.ele.login.util.LinkClickSpan;

/**
 * 隐私政策
 */
public class TipsPolicyClickListener extends LinkClickSpan {
    public final AliLoginActivity activity;

    public TipsPolicyClickListener(AliLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        SchemeRouter.open(widget.getContext(), activity.urlConfig.getConfig("tips_policy_url"));
    }
}
