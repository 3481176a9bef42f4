/*
 * Click span for the authorization agreement link; a tap routes, from the tapped view's context,
 * to the URL the activity's urlConfig returns for "ali_agreement_url".
 */
package me.ele.login.ui;

import android.view.View;

import me.ele.base.utils.SchemeRouter;
import me.ele.login.util.LinkClickSpan;

public class AliAgreementClickListener extends LinkClickSpan {

    public final AliLoginActivity activity;

    public AliAgreementClickListener(AliLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        SchemeRouter.open(widget.getContext(), activity.urlConfig.getConfig("ali_agreement_url"));
    }
}
