/*
 * Holds one channel page's state and publishes load results through LiveData. Callers set the
 * channel and filter params, then call refresh for the first page or loadMore for the next. Both
 * methods share one lazily created ChannelLoader and differ only in the boolean they pass to it.
 * Success and failure both post a PageResult with code 0 to pageData, so observers tell them apart
 * by its payload.
 */
package me.ele.newretail.channel.viewmodel;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import me.ele.android.lmagex.network.NetworkRequest;
import me.ele.android.network.gateway.NetworkCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.EventRegistry;
import me.ele.component.magex.data.CenterDataResponse;
import me.ele.newretail.model.FilterConfig;
import me.ele.newretail.model.PageResult;
import me.ele.newretail.channel.loader.ChannelLoader;
import me.ele.newretail.channel.model.CategoryItem;

public class ChannelPageViewModel extends ViewModel implements LifecycleObserver {
    private final MutableLiveData<PageResult> pageData;
    private FilterConfig params;
    /**
     * Protected and created only on first load, so a subclass can assign its own loader before
     * refresh or loadMore runs.
     */
    protected ChannelLoader loader;
    private CategoryItem channel;

    public ChannelPageViewModel() {
        pageData = new MutableLiveData<>();
        EventRegistry.register(this);
    }

    public void setParams(FilterConfig params) {
        this.params = params;
    }

    public void setChannel(CategoryItem channel) {
        this.channel = channel;
    }

    public CategoryItem getChannel() {
        return channel;
    }

    public LiveData<PageResult> getPageData() {
        return pageData;
    }

    public void refresh() {
        if (loader == null) {
            loader = new ChannelLoader();
        }
        // Channel and params are read at call time, so setChannel and setParams must be called
        // before this for their values to be used.
        loader.load(channel, params,false, new NetworkCallback<CenterDataResponse>() {
            @Override
            public void onFinish(NetworkRequest request) {

            }

            @Override
            public void onSuccess(NetworkRequest request, int statusCode, CenterDataResponse response) {
                // LiveData.setValue is only allowed on the main thread, so the loader's callbacks
                // must arrive there.
                pageData.setValue(new PageResult(0, response));
            }

            @Override
            public void onFailure(GatewayException networkError) {
                pageData.setValue(new PageResult(0, networkError));
            }
        });
    }

    public void loadMore() {
        if (loader == null) {
            loader = new ChannelLoader();
        }
        loader.load(channel, params,true, new NetworkCallback<CenterDataResponse>() {

            @Override
            public void onFinish(NetworkRequest request) {

            }

            @Override
            public void onSuccess(NetworkRequest request, int statusCode, CenterDataResponse response) {
                pageData.setValue(new PageResult(0, response));
            }

            @Override
            public void onFailure(GatewayException networkError) {
                pageData.setValue(new PageResult(0, networkError));
            }
        });
    }

    private String getChannelCode() {
        // Falls back to an empty string when no channel is set, so both list checks below return
        // false instead of throwing.
        String channelCode = "";
        if (channel != null) {
            channelCode = channel.getCode();
        }
        return channelCode;
    }

    /*
    根据 channel code 判断列表类型
     */

    public boolean isPickShopList() {
        return getChannelCode().equals("retail_pickshoplist");
    }

    /**
     * 新品榜单
     */
    public boolean isNewCommodityList() {
        // Unlike isPickShopList, this match ignores case, so a code such as
        // retail_new_commoditylist also counts.
        return getChannelCode().equalsIgnoreCase("retail_new_commodityList");
    }
}
