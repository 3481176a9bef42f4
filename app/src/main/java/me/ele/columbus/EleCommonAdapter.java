/*
 * Supplies the Columbus adapter with the current foreground activity by asking the app's shared
 * ActivityStack singleton.
 */
package me.ele.columbus;

import android.app.Activity;

import androidx.annotation.Keep;

import com.alipay.mobile.columbus.adapter.CommonAdapter;

import me.ele.base.ActivityStack;

@Keep
public class EleCommonAdapter implements CommonAdapter {
    @Override
    public Activity getTopActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }
}
