/*
 * Hands the launching intent to QqBindHelper.handleResult, then sends the task to the back and
 * closes, with no screen of its own.
 */
package me.ele.booking.ui.pay;

import android.os.Bundle;

import javax.inject.Inject;

import me.ele.QqBindHelper;
import me.ele.omniknight.OmniknightBaseActivity;

/**
 * Qq钱包支付成功接入页
 */
public class QQPaySuccessActivity extends OmniknightBaseActivity {

    @Inject
    protected QqBindHelper resultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            resultHandler.handleResult(getIntent());
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        moveTaskToBack(true);
        finish();
    }
}
