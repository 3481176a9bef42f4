/*
 * Each follow action reports back through an IFollowListener rather than a return value. isFavored
 * answers at once, and updateFavorStatus takes a Boolean object, so a caller can pass null as well
 * as true or false.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.widget.ITitleBar;

import java.util.HashMap;

/** Follows and unfollows a mini app (TriverFollowProxyImpl), and shows its follow bar. */
public interface IFollowProxy extends Proxiable {

    void doFollow(TinyApp app, String uri, ITitleBar favorIcon, IFollowListener listener);

    void unFollow(TinyApp app, ITitleBar favorIcon, IFollowListener listener);

    void checkFollowStatus(TinyApp app, IFollowListener listener);

    void showFollowBar(Context context, TinyApp app, View contentView, HashMap uri, IFollowListener listener);

    void hideFollowBar(HashMap uri, IFollowListener listener);

    boolean isFavored(TinyApp app);

    void updateFavorStatus(TinyApp app, Boolean favored);

    /**
     * The methods take this listener raw, so T is unchecked and each implementation decides what
     * onSuccess receives.
     */
    interface IFollowListener<T> {

        void onSuccess(T result);

        void onFailed(String code, String msg);
    }
}
