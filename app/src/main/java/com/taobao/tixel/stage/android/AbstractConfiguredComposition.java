/*
 * Base for compositions driven by DefaultCompositionClient, which posts updates to getHandler and
 * calls onContentChanged there with the shared snapshot and the change flags.
 */
package com.taobao.tixel.stage.android;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;

public abstract class AbstractConfiguredComposition implements ConfiguredComposition {

    abstract Handler getHandler();

    abstract void onContentChanged(@NonNull DocumentSnapshot snapshot, @Composition0.Content int flags);
}
