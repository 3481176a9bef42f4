/*
 * Launches dialog fragments from the string extra "action": "login_to_reg" calls
 * showLoginToRegDialogFragment with empty nick values, and "choose_region" passes the "list" and
 * "region" parcelable extras to showRegionDialogFragment. Both show methods are protected hooks
 * with empty bodies here, so a subclass has to supply the dialogs. Any other action, including the
 * token-login constant, does nothing in onCreate.
 */
package com.ali.user.mobile.ability;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ali.user.mobile.model.RegionInfo;

import java.util.List;

public class AliUserProxyActivity extends AppCompatActivity {

    public static final String ACTION_TYPE_LOGIN_TO_REG = "login_to_reg";

    public static final String ACTION_TYPE_CHOOSE_REGION = "choose_region";

    public static final String ACTION_TYPE_TOKEN_LOGIN = "mlogintokenlogin";

    public static final String TAG = "login.AliUserDialogActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TextUtils.equals treats two nulls as equal but a null and a constant as different, so a
        // missing extra matches neither branch.
        String action = getIntent().getStringExtra("action");
        if (TextUtils.equals(action, ACTION_TYPE_LOGIN_TO_REG)) {
            String nick = "";
            String attachPrenicks = "";
            showLoginToRegDialogFragment(nick, attachPrenicks);
        } else if (TextUtils.equals(action, ACTION_TYPE_CHOOSE_REGION)) {
            showRegionDialogFragment(getIntent().getParcelableArrayListExtra("list"), getIntent().getParcelableExtra("region"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Passing 0, 0 turns off the exit animation for this activity.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    protected void showLoginToRegDialogFragment(String nick, String attachPrenicks) {
    }

    protected void showRegionDialogFragment(List<RegionInfo> list, RegionInfo regionInfo) {
    }
}
