/*
 * Flattens a list of page components into one RecyclerView list, where each component owns a
 * contiguous block of positions and an optional loading footer follows them. getItemCount rebuilds
 * the position ranges and finds the first sticky position. getItemViewType, onBindViewHolder and
 * the span lookup map a global position back to a component and its local index through those
 * ranges, so they rely on getItemCount having run after the last change. View types pack the
 * component id and the component's own view type into one int, which onCreateViewHolder unpacks.
 * The adapter also acts as the components' host for params, the bundle, loading state and the
 * footer flag.
 */
package me.ele.viewcomponent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import me.ele.AppUtils;
import me.ele.Lazy;
import me.ele.Range;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
class ComponentAdapter extends RecyclerView.Adapter implements ComponentHost {

    /**
     * View types are componentId * 100 + local type, so a component may use local types 0 to 99;
     * id 3 with local type 7 gives 307.
     */
    private static final int VIEW_TYPE_RANGE = 100;

    // View type of the trailing loading footer
    private static final int FOOTER_VIEW_TYPE = Integer.MAX_VALUE;

    private LoadingOverlay loadingOverlay;

    private PageComponent loadMoreComponent;

    private List<? extends PageComponent> components;

    /**
     * Any change inside one component shifts the positions of every later component, so each event
     * is forwarded as a full data-set change rather than translated.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * The bundle is built from params through Lazy and requested by getBundle.
     */
    private Lazy<Bundle> lazyBundle = new Lazy<>(new Callable<Bundle>() {
        @Override
        public Bundle call() throws Exception {
            return AppUtils.bundleFromMap(params);
        }
    });

    /**
     * Insertion order matches component order, so the range loops visit components top to bottom;
     * every getItemCount call rebuilds it.
     */
    private final Map<Range, PageComponent> componentRanges = new LinkedHashMap<>();

    /**
     * Keyed by component id; components sharing an id overwrite each other here.
     */
    private final SparseArray<PageComponent> componentsById = new SparseArray<>();

    private SparseArray<PageComponent> initialComponents;

    private boolean showFooter = false;

    private int stickyPosition = RecyclerView.NO_POSITION;

    private final Map<String, String> params;

    ComponentAdapter(Map<String, String> params) {
        this.params = params;
    }

    void setComponents(@NonNull List<? extends PageComponent> components,
                       @Nullable SparseArray<PageComponent> initialComponents,
                       @Nullable PageComponent loadMoreComponent) {
        // Detaching the old list first keeps the shared observer from being registered twice and
        // clears the ranges and ids that belonged to that list.
        unregisterComponents(this.components);
        registerComponents(components);
        this.initialComponents = initialComponents;
        this.loadMoreComponent = loadMoreComponent;
    }

    void setLoadingOverlay(LoadingOverlay loadingOverlay) {
        this.loadingOverlay = loadingOverlay;
    }

    private void registerComponents(List<? extends PageComponent> components) {
        this.components = components;
        for (PageComponent component : components) {
            component.registerAdapterDataObserver(dataObserver);
            componentsById.put(component.getComponentId(), component);
        }
    }

    private void unregisterComponents(List<? extends PageComponent> components) {
        // Null on the first call, when there is nothing to detach.
        if (components != null) {
            for (PageComponent component : components) {
                component.unregisterAdapterDataObserver(dataObserver);
            }
            componentRanges.clear();
            componentsById.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            return LoadingViewHolder.create(parent);
        } else {
            // Decodes the packed type: 307 / 100 = 3 selects the component, and 307 % 100 = 7 is
            // its own type.
            PageComponent component = componentsById.get(viewType / VIEW_TYPE_RANGE);
            int itemViewType = viewType % VIEW_TYPE_RANGE;
            RecyclerView.ViewHolder holder = component.onCreateViewHolder(parent, itemViewType);
            // Sticky items are wrapped so their view can be moved out of the list
            return component.isStickyAt(itemViewType) ? WrapperViewHolder.wrap(holder) : holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof LoadingViewHolder)) {
            // A sticky holder is unwrapped so the component binds the holder it created; the local
            // index is the position minus the range start.
            RecyclerView.ViewHolder curHolder = holder;
            for (Range range : componentRanges.keySet()) {
                if (range.contains(position)) {
                    PageComponent component = componentRanges.get(range);
                    if (curHolder instanceof WrapperViewHolder) {
                        curHolder = ((WrapperViewHolder) curHolder).getWrapped();
                    }
                    component.onBindViewHolder(curHolder, position - range.start);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Ranges and the sticky position are recomputed from scratch because components may have
        // changed their counts since the last call.
        componentRanges.clear();
        stickyPosition = RecyclerView.NO_POSITION;

        int total = 0;
        for (PageComponent component : components) {
            int count = component.getItemCount();
            // Each range starts at the running total: counts 3 and 5 give blocks starting at 0 and
            // 3, with the footer at position 8.
            Range range = new Range(total, count);
            componentRanges.put(range, component);

            // Remember the position of the first sticky item only
            if (stickyPosition == RecyclerView.NO_POSITION) {
                // Checks each local item's view type, so the cost grows with the item count until
                // a sticky item is found.
                for (int i = 0; i < count; i++) {
                    if (component.isStickyAt(component.getItemViewType(i))) {
                        stickyPosition = total + i;
                        break;
                    }
                }
            }

            total += count;
        }

        // The footer adds one extra position after all component items when showFooter is set.
        return total + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        for (Range range : componentRanges.keySet()) {
            if (range.contains(position)) {
                PageComponent component = componentRanges.get(range);
                int itemViewType = component.getItemViewType(position - range.start);
                // A local type outside 0..99 would collide with another component's packed range,
                // so it is rejected.
                if (itemViewType < 0 || itemViewType >= VIEW_TYPE_RANGE) {
                    throw new IllegalArgumentException(
                            String.format("ViewComponentStub itemViewType not in [0, %d)", VIEW_TYPE_RANGE)
                    );
                } else {
                    return itemViewType + component.getComponentId() * VIEW_TYPE_RANGE;
                }
            }
        }
        // Only the footer position falls outside every range.
        return FOOTER_VIEW_TYPE;
    }

    int getStickyPosition() {
        return stickyPosition;
    }

    @Override
    public Bundle getBundle() {
        return lazyBundle.get();
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Nullable
    @Override
    public JSONObject getDefaultParams(PageComponent component) {
        // Finds the id under which the given component was registered as an initial component,
        // matching by reference. It then returns the default params of the current component with
        // that id, or null if there is none.
        if (initialComponents != null) {
            for (int i = 0, count = initialComponents.size(); i < count; i++) {
                int key = initialComponents.keyAt(i);
                if (initialComponents.get(key) == component) {
                    component = componentsById.get(key);
                    return component == null ? null : component.getDefaultParams();
                }
            }
        }
        return null;
    }

    @Override
    public void updateParams(PageComponent component, JSONObject params) {
        if (initialComponents != null) {
            // Routes the update to the initial component registered under the caller's id, not to
            // the caller itself.
            component = initialComponents.get(component.getComponentId());
            if (component != null) {
                component.onDataUpdated(params);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (loadingOverlay != null) {
            if (loading) {
                loadingOverlay.show();
            } else {
                loadingOverlay.hide();
            }
        }
    }

    @Override
    public void setShowFooter(boolean show) {
        showFooter = show;
    }

    RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            private static final int DEFAULT_STATE = RecyclerView.SCROLL_STATE_DRAGGING;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more fires only when scrolling stops, the footer is showing and a load-more
                // component was supplied; the layout manager must be a GridLayoutManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && showFooter && loadMoreComponent != null) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    int visibleItemCount = layoutManager.getChildCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // True when the visible window reaches within one item of the end, e.g. first
                    // 12 + visible 7 + 1 = 20 against 20 items.
                    if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
                        loadMoreComponent.onLoadMore();
                    }
                }
            }
        };
    }

    GridLayoutManager.SpanSizeLookup createSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                for (Range range : componentRanges.keySet()) {
                    if (range.contains(position)) {
                        PageComponent component = componentRanges.get(range);
                        int spanSize = component.getSpanSize(position - range.start);
                        // Each item spans 1 or 2 columns; any other value fails fast.
                        if (spanSize <= 0 || spanSize > 2) {
                            throw new IllegalArgumentException(
                                    String.format("ViewComponentStub spanSize not in (0, %d]", 2)
                            );
                        } else {
                            return spanSize;
                        }
                    }
                }
                // Positions outside every range, i.e. the footer, span 2.
                return 2;
            }
        };
    }
}
