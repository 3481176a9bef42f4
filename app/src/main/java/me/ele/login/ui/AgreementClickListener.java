/*
 * Click span for the service agreement link; a tap starts the WebPage.AGREEMENT page through a
 * scheme builder made from the owning activity's context.
 */
package me.ele.login.ui;

import android.view.View;

import me.ele.base.http.WebPage;
import me.ele.login.util.LinkClickSpan;

public class AgreementClickListener extends LinkClickSpan {

    public final AliLoginActivity activity;

    public AgreementClickListener(AliLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        WebPage.AGREEMENT.schemeBuilder(activity.getContext()).start();
    }
}
