/*
 * Declares pindan operations that are each scoped by a bizName string. It is annotated as a
 * Singleton. In PindanManager2, every method delegates to a separate manager object kept for that
 * bizName.
 */
package me.ele.cart.v2.pindan;

import android.content.Context;

import javax.inject.Singleton;

import me.ele.cart.util.ResultCallback;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.http.callback.HttpCallback;
import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
@Singleton
public interface PindanApi2 {
    void bindContext(Context context, String bizName);

    void loadPindan(Context context, String bizName, boolean showToast, ResultCallback<MtopPindanData> callback);

    void reset(Context context, String bizName);

    void clear(String bizName);

    void submitOrder(String bizName, CartV2ResponseData.PageExt.BizData bizData, HttpCallback<Void> callback);

    boolean isEnabled(String bizName);

    void setSource(String bizName, String url);

    /**
     * Saves several values in one call: the user, pindan id, sig, owner and the hasPindan flag.
     * isEnabled later returns that flag.
     */
    void saveParams(String bizName, String userId, String pindanId, String sig, String owner, boolean hasPindan);
}
