/*
 * Gives empty bodies for both DataListener callbacks, so subclasses override only the ones they
 * need.
 */
package me.ele.o2oads.mist;

import com.alibaba.fastjson.JSONObject;

public abstract class AdCallbackAdapter implements DataListener {

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onData(AdTemplate adTemplate, JSONObject jsonData) {
    }

}
