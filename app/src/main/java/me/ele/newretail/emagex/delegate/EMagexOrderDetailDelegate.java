/*
 * Builds the start-up parameters for an order-detail page run by an EMagex activity delegate. The
 * extra and click-source strings given to the constructor are added to the base delegate's
 * parameters, together with a fixed scene name and a nested bundle that sets the error page title
 * to a back button only. getlMagexContext reaches the page context through the delegate's fragment
 * and view.
 */
package me.ele.newretail.emagex.delegate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.PageContext2;
import me.ele.newretail.emagex.T3ErrorPageTitleEnum;

public class EMagexOrderDetailDelegate extends EMagexActivityDelegate {

    private final String mExtra;
    private final String mClickFrom;

    public EMagexOrderDetailDelegate(AppCompatActivity activity, String extra, String clickFrom) {
        super(activity);
        this.mExtra = extra;
        this.mClickFrom = clickFrom;
    }

    @Override
    protected Bundle getInitParams() {
        // Starting from the base bundle keeps the keys it already holds, and a key put below
        // replaces a base key with the same name.
        Bundle params = super.getInitParams();
        params.putString("scene_name", "ELEME_NEWRETAIL_ORDER_DETAIL");
        params.putString("extInfo", mExtra);
        params.putString("from", mClickFrom);
        params.putBoolean("requestBubble", false);

        Bundle bizBundle = new Bundle();
        bizBundle.putSerializable("error_page_title_type", T3ErrorPageTitleEnum.ONLY_BACK_BTN);
        params.putParcelable("retail_biz_params", bizBundle);
        params.putBoolean("opConcurrencyCreateMist", true);

        return params;
    }

    public PageContext2 getlMagexContext() {
        // Neither the fragment nor its view is null-checked, so call this only once both exist.
        return getLMagexFragment().getlMagexView().getLMagexContext();
    }
}
