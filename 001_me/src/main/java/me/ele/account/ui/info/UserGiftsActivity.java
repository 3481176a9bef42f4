/*
 * Web screen that writes H5Page.USER_PROFILE_HONGBAO's URL into its intent as "url" before the
 * parent onCreate runs.
 */
package me.ele.account.ui.info;

import android.os.Bundle;

import me.ele.base.http.H5Page;
import me.ele.base.web.AppWebActivity;

public class UserGiftsActivity extends AppWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", H5Page.USER_PROFILE_HONGBAO.getUrl());
        super.onCreate(savedInstanceState);
    }
}
