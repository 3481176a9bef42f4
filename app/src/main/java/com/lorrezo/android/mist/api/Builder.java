/*
 * Abstract contract for building an Android View: with takes a Context and TemplateModel, set
 * accepts key-value pairs, and create returns the View.
 */
package com.lorrezo.android.mist.api;

import android.content.Context;
import android.view.View;

public abstract class Builder {
    public abstract View create();

    public abstract void set(String key, Object value);

    public abstract Builder with(Context context, TemplateModel templateModel);
}
