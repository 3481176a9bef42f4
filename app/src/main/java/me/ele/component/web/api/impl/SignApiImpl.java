/*
 * Satisfies the SignApi contract without signing anything. The constructor and setActivity ignore
 * their activity reference, and no state is kept.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.component.web.api.SignApi;
import me.ele.component.web.api.model.JSObject2;

public class SignApiImpl implements SignApi {

    public SignApiImpl(WeakReference<Activity> ref) {
    }

    @Override
    public void setActivity(WeakReference<Activity> activityRef) {
    }

    /**
     * 未实现签名，始终返回null
     */
    @Override
    public Map<String, String> signUrl(JSObject2 params) {
        return null;
    }
}
