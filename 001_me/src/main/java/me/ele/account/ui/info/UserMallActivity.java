/*
 * Puts the mall page URL into the launch intent under "url". It then hands over to the web
 * activity's onCreate.
 */
package me.ele.account.ui.info;

import android.os.Bundle;

import me.ele.base.http.H5Page;
import me.ele.base.web.AppWebActivity;

/**
 * Web page whose URL comes from H5Page.USER_PROFILE_MALL.
 */
public class UserMallActivity extends AppWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", H5Page.USER_PROFILE_MALL.getUrl());
        // Runs after the extra is written, so the parent setup finds the URL.
        super.onCreate(savedInstanceState);
    }
}
