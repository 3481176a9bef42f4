package me.ele.account.ui.info;

import android.os.Bundle;

import me.ele.ProfileUrl;
import me.ele.base.web.AppWebActivity;

public class UserGiftsActivity extends AppWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, replacing any url extra the caller passed.
        getIntent().putExtra("url", ProfileUrl.USER_PROFILE_HONGBAO.getUrl());
        super.onCreate(savedInstanceState);
    }
}
