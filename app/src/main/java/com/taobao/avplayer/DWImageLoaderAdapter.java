/*
 * Loads an image by URL through Phenix and reports the result to optional success and failure
 * callbacks. The request is built step by step, with an optional size limit and listeners, and
 * then started with fetch.
 */
package com.taobao.avplayer;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class DWImageLoaderAdapter implements IDWImageLoaderAdapter{
    @Override
    public void fetchDrawable(String url, @Nullable View possiblyNull, @Nullable final Callback successCallback, @Nullable final Callback failureCallback) {
        // An empty or null URL returns at once, so neither callback is ever called for it.
        if (TextUtils.isEmpty(url)){
            return;
        }
        PhenixCreator creator = Phenix.instance().load(url);
        if (possiblyNull != null) {
            // The view is applied only when present; without it the request is built with no size
            // limit.
            creator = creator.limitSize(possiblyNull);
        }

        if (successCallback != null) {
            creator = creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    // A null event skips the success callback but still returns true.
                    if (event != null) {
                        CallbackResult result = new CallbackResult();
                        result.drawable = event.getDrawable();
                        successCallback.callback(result);
                    }
                    return true;
                }
            });
        }

        if (failureCallback != null) {
            creator = creator.failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent event) {
                    // The failure callback always receives null, so it carries no error detail.
                    failureCallback.callback(null);
                    return true;
                }
            });
        }
        // The request starts only after every listener has been attached.
        creator.fetch();
    }
}
