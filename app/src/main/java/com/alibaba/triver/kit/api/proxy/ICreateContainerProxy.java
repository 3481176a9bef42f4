package com.alibaba.triver.kit.api.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Starts the activity that holds a mini-app, for a result when a request code is given. */
public interface ICreateContainerProxy extends Proxiable {
    void createContainerOrForResult(Context context, Intent intent, ActivityOptionsCompat compat,
                                    Class<? extends Activity> targetClass, Integer requestCode, String tag);
}
