/*
 * Base class for page components that fetch their own data. The constructor runs view injection,
 * parses the JSON params into an ApiModel, then calls onPrepare. On attach or data update, the
 * model formats a URL from the host's params, and the URL is split into a base URL and a query
 * map. The requesting flag allows only one requestData call at a time until RequestCallback
 * finishes.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.util.Pair;

import java.util.IdentityHashMap;
import java.util.Map;

import me.ele.LruCache2;
import me.ele.base.GsonProvider;
import me.ele.base.ViewInjector;
import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.dynamiccomponents.biz.model.ApiModel;
import me.ele.shopping.dynamiccomponents.utils.UrlUtils;
import me.ele.viewcomponent.ComponentHost;
import me.ele.viewcomponent.PageComponent;

import org.json.JSONObject;

public abstract class DynamicComponentStub<VH extends BaseViewHolder> extends PageComponent<VH> {

    public static final int CACHE_SIZE = 20;

    /**
     * Holds at most CACHE_SIZE (20) entries. Every request merges a snapshot of these entries into
     * its params, and a data update empties the cache.
     */
    protected LruCache2 cache = new LruCache2(CACHE_SIZE);

    /**
     * Set before requestData. The only place in this code that clears it is
     * RequestCallback.onFinish2. A request whose callback is not a RequestCallback therefore
     * blocks every later load.
     */
    protected boolean requesting = false;

    private ApiModel dataModel;

    protected Pair<String, Map<String, Object>> requestParams;

    public DynamicComponentStub(ComponentHost host, JSONObject params) {
        super(host, params);
        ViewInjector.inject(this);
        // Deserialises the raw component params through Gson. The result is what parseData later
        // uses to format the request URL.
        dataModel = GsonProvider.get().fromJson(params.toString(), ApiModel.class);
        onPrepare();
    }

    @Override
    protected void onAttached() {
        JSONObject params = this.host.getDefaultParams(this);
        parseData(params);
        requestOnce();
    }

    /**
     * 在加载完成依赖注入后调用，子类重写这个方法在这里做必要的初始化
     */
    protected void onPrepare() {

    }

    /**
     * Does nothing while a request is in flight, so repeated attach, update or load-more calls do
     * not stack requests. requestParams must already be set by parseData.
     */
    final private void requestOnce() {
        if (!requesting) {
            requesting = true;
            // An IdentityHashMap compares keys by reference. A cache key that is the same String
            // object as a URL key overwrites it, because the cache is copied second. Equal keys
            // held by distinct String objects stay as two separate entries.
            Map<String, Object> params = new IdentityHashMap<>();
            params.putAll(requestParams.second);
            params.putAll(cache.snapshot());
            requestData(requestParams.first, params);
        }
    }

    private void parseData(JSONObject params) {
        String url = dataModel.formatUrl(params);
        requestParams = UrlUtils.parseUrl(url);
    }

    @Override
    protected void onDataUpdated(JSONObject params) {
        // The cache is cleared before reparsing, so values stored for the old params are not sent
        // with the new request.
        cache.clear();
        parseData(params);
        requestOnce();
    }

    @Override
    protected void onLoadMore() {
        requestOnce();
    }

    protected abstract void requestData(String url, Map<String, Object> params);

    /**
     * Inner class, so it can reset the enclosing stub's requesting flag when the request finishes.
     */
    public class RequestCallback<T> extends ToastCallback<T> {

        @Override
        protected void onFinish2() {
            requesting = false;
        }
    }
}
