/*
 * Supplies the app's own drawables for the authorization grant background and the check
 * background, resolved from resources through ContextCompat for the given context.
 */
package me.ele.eriver.elmc;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.alibaba.triver.kit.api.proxy.IAuthUIProxy;

import me.ele.R;

@Keep
public class AuthUIProxyImpl implements IAuthUIProxy {
    @Override
    public Drawable getAuthGrantBgDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.eleme_auth_grant_bg);
    }

    @Override
    public Drawable getAuthCheckBgDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.eleme_auth_check);
    }
}
