/*
 * Receives the result of ShopBiz.fetchChannels for one ChannelActivity and passes it to that
 * activity's ChannelPresenter. onSuccess treats the payload as a list of Factor and applies it
 * only when the activity's pageType is 2. onLoadFinished runs the base handling and then asks the
 * presenter to show its default channels.
 */
package me.ele.shopping.ui.shops.cate2;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.http.ResponseCallback;
import me.ele.shopping.biz.model.Factor;

public class ChannelLoadCallback extends ResponseCallback {
    public static transient volatile IpChange $ipChange;
    /**
     * Gives the callback access to the activity's pageType and channelPresenter.
     */
    public final ChannelActivity activity;

    public ChannelLoadCallback(ChannelActivity channelActivity) {
        super();
        this.activity = channelActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Unchecked cast: a payload that is not a List throws ClassCastException, and the elements
        // are not checked.
        onChannelsLoaded((List) obj);
    }

    public void onChannelsLoaded(List<Factor> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With pageType 1 the list is dropped, because the defaults were already shown by
            // loadChannels.
            if (this.activity.pageType == 2) {
                this.activity.channelPresenter.setChannels(list);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, list});
    }

    @Override
    public void onLoadFinished() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onLoadFinished();
            this.activity.channelPresenter.showDefaultChannels();
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    // Lets a hot patch reach the superclass implementation.
    public static Object ipc$super(ChannelLoadCallback callback, String methodSignature, Object... args) throws InstantReloadException {
        // Only the onLoadFinished signature hash is handled; any other signature throws
        // InstantReloadException.
        switch (methodSignature.hashCode()) {
            case 90991720:
                callback.super$onLoadFinished();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/shopping/ui/shops/cate2/ChannelActivity$2"));
        }
    }

    private void super$onLoadFinished() {
        super.onLoadFinished();
    }
}
