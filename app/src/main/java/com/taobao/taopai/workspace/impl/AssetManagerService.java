/*
 * Binder subclass holding only the Context given at construction, with no methods of its own.
 */
package com.taobao.taopai.workspace.impl;

import android.content.Context;
import android.os.Binder;

public class AssetManagerService extends Binder {

    private final Context context;

    public AssetManagerService(Context context) {
        this.context = context;
    }
}
