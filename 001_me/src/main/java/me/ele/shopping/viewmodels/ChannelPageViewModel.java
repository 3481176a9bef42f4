/*
 * View model that loads a channel page. A caller sets a ShopQuery with setParams, observes
 * getResults and then calls loadChannel. loadChannel sends the query's geohash, coordinates,
 * filter params, offset and limit to the injected ShopRepository. Results come back through
 * ChannelPageViewModel$1, which reads queryParams and writes resultLiveData through the two static
 * accessors. setParams must come first, since loadChannel dereferences queryParams.
 */
package me.ele.shopping.viewmodels;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.base.ComponentInjector;
import me.ele.base.ui.loading.LoadingHandler;
import me.ele.shopping.biz.ShopRepository;

public class ChannelPageViewModel extends ViewModel implements LifecycleObserver {
    public static transient volatile IpChange $ipChange;
    @Inject
    public ShopRepository shopApi;

    /**
     * Created once and never reassigned, so the LiveData returned by getResults stays valid across
     * loads; each finished request replaces its value.
     */
    private final MutableLiveData<ChannelResult> resultLiveData = new MutableLiveData();
    /**
     * Null until setParams is called; loadChannel throws NullPointerException if it runs first.
     */
    private ShopQuery queryParams;

    static {
        ReportUtil.addClassCallTime(-1098004717);
        ReportUtil.addClassCallTime(2139684418);
    }

    // Accessor used by the request callback class.
    public static MutableLiveData getResultLiveData(ChannelPageViewModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MutableLiveData) ipChange.ipc$dispatch("485c5bc1", new Object[]{model});
        }
        return model.resultLiveData;
    }

    // Accessor used by the request callback class.
    public static ShopQuery getQueryParams(ChannelPageViewModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ShopQuery) ipChange.ipc$dispatch("eb043690", new Object[]{model});
        }
        return model.queryParams;
    }

    public ChannelPageViewModel() {
        ComponentInjector.inject(this);
    }

    public void setParams(ShopQuery queryParams) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3fa02447", new Object[]{this, queryParams});
        } else {
            // Replacing the query does not cancel a request already sent, but it changes what that
            // request's failure check reads.
            this.queryParams = queryParams;
        }
    }

    public LiveData<ChannelResult> getResults() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (LiveData) ipChange.ipc$dispatch("b630f885", new Object[]{this}) : this.resultLiveData;
    }

    public void loadChannel(LoadingHandler loadingHandler, Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("2f1538c", new Object[]{this, loadingHandler, activity});
            return;
        }
        // Query fields are read when the request is built. The callback gets loading handling and
        // activity binding before it is passed on.
        this.shopApi.requestChannelPage(this.queryParams.getGeohash(), this.queryParams.getLatitude(), this.queryParams.getLongitude(), this.queryParams.getFilterParams(), this.queryParams.getOffset(), this.queryParams.getLimit(), new ChannelPageViewModel$1(this).withLoading(loadingHandler).bind(activity));
    }
}
