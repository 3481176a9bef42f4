/*
 * Opens the SELECT_HONGBAO web page for a cart. start passes the cart id, sig and sn as extras.
 * onCreate builds the page URL from them, stores it as the url extra, and then registers a
 * selectedHongbao bridge handler built with this activity.
 */
package me.ele.booking.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import me.ele.ProfileUrl;
import me.ele.base.web.AppWebActivity;

public class UseUserGiftActivity extends AppWebActivity {

    public static void start(Activity activity, String cartId, String sig, String sn) {
        Intent intent = new Intent(activity, UseUserGiftActivity.class);
        intent.putExtra(CART_ID_KEY, cartId);
        intent.putExtra(SIG_KEY, sig);
        intent.putExtra(SN_KEY, sn);
        activity.startActivity(intent);
    }

    public static final String CART_ID_KEY = "cartid";
    public static final String SIG_KEY = "sig";
    public static final String SN_KEY = "sn";

    protected String sn;
    protected String cartId;
    protected String sig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        cartId = intent.getStringExtra(CART_ID_KEY);
        sig = intent.getStringExtra(SIG_KEY);
        sn = intent.getStringExtra(SN_KEY);
        // The url extra is put on the intent before super.onCreate runs, so the base activity's
        // onCreate already sees it.
        intent.putExtra("url", buildSelectHongbaoUrl());
        super.onCreate(savedInstanceState);
        // Registered only after super.onCreate has run.
        getJsBridge().registerHandler("selectedHongbao", new SelectHongbaoHandler(this));
    }

    private String buildSelectHongbaoUrl() {
        String scheme = ProfileUrl.SELECT_HONGBAO.isHttps() ?
                "https" : "http";
        return new Uri.Builder()
                .scheme(scheme)
                .authority(ProfileUrl.getHost())
                .appendEncodedPath(ProfileUrl.SELECT_HONGBAO.getPath())
                .appendQueryParameter(CART_ID_KEY, cartId)
                .appendQueryParameter(SIG_KEY, sig)
                .appendQueryParameter(SN_KEY, sn)
                .build()
                .toString();
    }
}
