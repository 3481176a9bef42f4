package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.ariver.kernel.common.Proxiable;

/** The host's backgrounds for the authorization dialog's buttons. */
public interface IAuthUIProxy extends Proxiable {
    Drawable getAuthGrantBgDrawable(Context context);

    Drawable getAuthCheckBgDrawable(Context context);
}
