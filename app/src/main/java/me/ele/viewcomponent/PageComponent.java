/*
 * Base adapter for one section of a page, built from a JSON config and hosted through
 * ComponentHost. The id, the sticky flag and the default parameters are read from the config
 * lazily, once, on first use. ComponentAdapter uses the id to encode view types, so a subclass's
 * item view types must lie in [0, 100). ComponentAdapter also calls onLoadMore and onDataUpdated.
 */
package me.ele.viewcomponent;

import android.support.v7.widget.RecyclerView;

import java.util.concurrent.Callable;

import me.ele.Lazy;
import me.ele.LazyBoolean;
import me.ele.LazyInt;

import org.json.JSONObject;

public abstract class PageComponent<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final ComponentHost host;

    protected final JSONObject config;

    private final Lazy<JSONObject> defaultParams = new Lazy<>(new Callable<JSONObject>() {
        @Override
        public JSONObject call() throws Exception {
            return config.optJSONObject("default_provided_params");
        }
    });

    private final LazyInt componentId = new LazyInt(new LazyInt.IntProvider() {
        @Override
        public int get() throws Exception {
            return config.getInt("id");
        }
    });

    private final LazyBoolean stickyValue = new LazyBoolean(new LazyBoolean.BooleanProvider() {
        @Override
        public boolean get() throws Exception {
            return config.optBoolean("sticky");
        }
    });

    public PageComponent(ComponentHost host, JSONObject config) {
        this.host = host;
        this.config = config;
    }

    protected void onAttached() {

    }

    // Optional

    /**
     * @return span size, which must be in [1, 2]
     */
    public int getSpanSize(int position) {
        // Two spans, the widest value ComponentAdapter accepts.
        return 2;
    }

    /**
     * @return sticky header state, false by default
     */
    public boolean isStickyAt(int position) {
        // The argument is ignored: the config's sticky flag, false when absent, applies to every
        // item type of the component.
        return stickyValue.get();
    }

    public final int getComponentId() {
        return componentId.get();
    }

    public final JSONObject getDefaultParams() {
        return defaultParams.get();
    }

    // Callbacks

    protected void onLoadMore() {

    }

    protected void onDataUpdated(JSONObject params) {

    }
}
