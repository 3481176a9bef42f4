/*
 * Drives a RecyclerView from a list of arbitrary items by choosing a view type for each item from
 * a string key and creating holders through registered ViewHolderFactory objects. getItemViewType
 * gets each item's key from getItemTypeKey. It adds sticky wrappers around registered factories,
 * or weex-card factories for unregistered dynamic keys, as they are first needed, and otherwise
 * falls back to the default factory. onCreateViewHolder then finds the factory by the returned id.
 * When a head-align state is set, an extra header row sits at adapter position 0, so binding,
 * counting and the notify*At helpers shift item indices by one.
 */
package me.ele.search.newsearch.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.muise.template.TemplateInfo;
import me.ele.search.newsearch.utils.ListDataCallback;
import me.ele.search.newsearch.utils.TemplatePreloader;
import me.ele.search.views.hotwords.container.FeedsEventListener;
import me.ele.search.views.hotwords.bdx.feeds.FeedsContainer;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unchecked")
public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Key of the fallback factory, used when an item's key has no registration and the item is not
     * dynamic.
     */
    private static final String DEFAULT_VIEW_TYPE_KEY = "_default_viewType";
    /**
     * Key of the header row's factory, registered in the constructor before any subclass
     * registration.
     */
    private static final String HEADER_KEY = "_header";
    protected ListDataCallback templateLoader;

    /**
     * setItems stores the caller's list itself, so later changes made through that reference show
     * up here without any notification.
     */
    private List<Object> items;

    /**
     * When non-null, a header row exists at adapter position 0 and every item's adapter position
     * is its list index plus one.
     */
    private CustomLinearLayoutManger.AlignState headAlign;
    private ViewHolderFactory headerFactory = new HeaderViewFactory();

    protected Context context;
    /**
     * Maps a type key to its view-type id and factory; getItemViewType adds sticky and dynamic
     * entries at runtime.
     */
    private HashMap<String, Pair<Integer, ViewHolderFactory>> viewTypeFactories;
    /**
     * Handed to every weex card holder; destroyWeexInstances destroys the referenced instances and
     * empties the list.
     */
    protected List<WeakReference<MUSInstance>> weexInstances = new ArrayList<>();
    /**
     * Shared with weex card holders; preloadTemplates merges loaded template pairs into it.
     */
    protected Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> templateMap = new HashMap<>();
    private IdAllocator viewTypeRegistry;
    protected CustomLinearLayoutManger layoutManager;
    /**
     * Passed to each weex card's bind call.
     */
    public SparseArray<JSONObject> cardDataCache;

    public CustomAdapter(Context context, CustomLinearLayoutManger layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.viewTypeFactories = new HashMap<>();
        this.items = new ArrayList<>();
        this.viewTypeRegistry = new IdAllocator(0);
        int headerTypeId = viewTypeRegistry.getSecondaryId(HEADER_KEY);
        viewTypeFactories.put(HEADER_KEY, new Pair<>(headerTypeId, headerFactory));
        templateMap = new HashMap<>();
        cardDataCache = new SparseArray<>();
    }

    protected void setTemplateLoader(ListDataCallback templateLoader) {
        this.templateLoader = templateLoader;
    }

    protected void registerViewTypes(String[] viewTypeKeys, ViewHolderFactory factory) {
        for (String key : viewTypeKeys) {
            registerViewType(key, factory);
        }
    }

    /**
     * Registering a key again replaces its factory, keeping the id that getPrimaryId returns for
     * that key.
     */
    public void registerViewType(String viewTypeKey, ViewHolderFactory factory) {
        int typeId = viewTypeRegistry.getPrimaryId(viewTypeKey);
        viewTypeFactories.put(viewTypeKey, new Pair<>(typeId, factory));
    }

    public int getViewType(String viewTypeKey) {
        return viewTypeRegistry.getPrimaryId(viewTypeKey);
    }

    public void registerDefaultFactory(ViewHolderFactory factory) {
        registerViewType(DEFAULT_VIEW_TYPE_KEY, factory);
    }

    /**
     * Linear scan over all registrations; onCreateViewHolder dereferences the result, so every id
     * that getItemViewType returns must be stored in viewTypeFactories.
     */
    protected ViewHolderFactory findFactory(int viewType) {
        for (Pair<Integer, ViewHolderFactory> iFactory : viewTypeFactories.values()) {
            if (iFactory.first == viewType) return iFactory.second;
        }
        return null;
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        return findFactory(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // The header row is sized to headOffset pixels high and is not bound to any item; other
        // positions are decremented so they index items directly.
        if (headAlign != null) {
            if (position == 0) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        headAlign.headOffset));
                TextView title = holder.itemView.findViewById(R.id.title);
                if (title != null) {
                    title.setText("HeadAlignPlaceHolder: " + headAlign.toString());
                }
                return;
            } else position--;
        }
        boolean sticky = isSticky(items.get(position));
        boolean dynamic = needsDynamicType(items.get(position));
        // A sticky wrapper whose child view is not in place yet is left unbound.
        if (sticky && holder.itemView instanceof StickyWrapView && ((StickyWrapView) holder.itemView).getChildCount() == 0) {
            return;
        }
        // Dispatch order: IndexedCallback first, then a CallbackProvider with a non-null callback;
        // any other holder makes binding throw.
        if (holder instanceof IndexedCallback) {
            ((IndexedCallback) holder).accept(items.get(position), position);
        } else {
            if (holder instanceof CallbackProvider) {
                CallbackProvider cp = (CallbackProvider) holder;
                if (cp.getCallback() != null) {
                    cp.getCallback().accept(items.get(position), position);
                    return;
                }
            }
            throw new RuntimeException("make ViewHolder implemation ViewHolderBind");
        }
    }


    @Override
    public int getItemCount() {
        // With 5 items and a head-align state set, the count is 6.
        return items.size() + (headAlign == null ? 0 : 1);
    }

    /**
     * Hook for the template name of a weex card item; the base adapter has none.
     */
    protected String getTemplateName(Object item) {
        return null;
    }

    /**
     * Wraps the caller's task so that loaded pairs are also merged into templateMap after the
     * caller's task sees them, which makes them visible to card holders.
     */
    public void preloadTemplates(List<TemplateInfo> details, TemplatePreloader.TemplatePreloadTask task) {
        TemplatePreloader.preloadTemplates(details, new TemplatePreloader.TemplatePreloadTask() {
            @Override
            public void run() {
                task.run();
            }

            @Override
            public TemplatePreloader.TemplatePreloadTask withPairs(Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> pairs) {
                super.withPairs(pairs);
                task.withPairs(pairs);
                templateMap.putAll(pairs);
                return this;
            }

            @Override
            public void onKeysLoaded(Set<String> ok) {
                task.onKeysLoaded(ok);
            }
        });
    }

    public CustomLinearLayoutManger.AlignState getHeadAlign() {
        return headAlign;
    }

    /**
     * When true, the header factory adds one coloured label per alignment threshold.
     */
    public static boolean debugHeaderAlign = false;
    private RecyclerView.OnScrollListener headAlignScrollListener = null;

    public void setHeadAlign(CustomLinearLayoutManger.AlignState headAlign) {
        // Clearing an already absent header does nothing, so no notification or scroll happens.
        if (this.headAlign == null && headAlign == null) return;
        boolean isAdd = this.headAlign == null && headAlign != null;
        boolean isRemove = this.headAlign != null && headAlign == null;
        // Keeps the previous state so the update branch can compare offsets.
        CustomLinearLayoutManger.AlignState there = this.headAlign;
        this.headAlign = headAlign;
        if (isAdd) {
            // The layout manager is asked to place row 0 at -(headOffset - firstOffset); for
            // headOffset 300 and firstOffset 100 that is -200, leaving the header's last 100
            // pixels, the firstOffset, in view.
            notifyItemInserted(0);
            // jump to header when added
            layoutManager.scrollToPositionWithOffset(0, -(headAlign.headOffset - headAlign.firstOffset));
        } else if (isRemove) {
            // Removing the header also scrolls back to the first item with no offset.
            notifyItemRemoved(0);
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            notifyItemChanged(0);
            // re-align only when the header offsets changed
            if (there.headOffset != this.headAlign.headOffset || there.firstOffset != this.headAlign.firstOffset)
                layoutManager.scrollToPositionWithOffset(0, -(headAlign.headOffset - headAlign.firstOffset));
        }
        // Any earlier listener is detached first, so at most one head-align listener is attached
        // at a time.
        if (headAlignScrollListener != null) {
            layoutManager.recyclerView.removeOnScrollListener(headAlignScrollListener);
            headAlignScrollListener = null;
        }
        if (this.headAlign != null) {
            // Records movement during a scroll and, once scrolling comes to rest, asks the layout
            // manager to align the pinned view; it reads the adapter's headAlign at that moment,
            // so later setHeadAlign calls are seen.
            headAlignScrollListener = new RecyclerView.OnScrollListener() {
                boolean scrolled = false;

                @Override
                public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                        scrolled = false;
                        layoutManager.alignPinnedToHead(CustomAdapter.this.headAlign != null, CustomAdapter.this.headAlign);
                    }
                }

                @Override
                public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                    // Only real movement sets the flag, so an idle state reached without moving
                    // triggers no realignment.
                    if (dx != 0 || dy != 0)
                        scrolled = true;
                }
            };
            layoutManager.recyclerView.addOnScrollListener(headAlignScrollListener);
        }
    }

    /**
     * Builds the header row as a FrameLayout holding a vertical LinearLayout and hands that frame
     * to the layout manager as its pinned view.
     */
    public class HeaderViewFactory implements ViewHolderFactory {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            FrameLayout fl = new FrameLayout(parent.getContext());
            LinearLayout ll = new LinearLayout(parent.getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            fl.addView(ll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            // debug
            if (debugHeaderAlign) {
                String[] status = new String[]{"Free", "Rollback", "Expand"};
                // Labels run from the last threshold to the first, each as tall as the gap to the
                // previous threshold; for thresholds {100,0},{250,2} this gives a 150-pixel
                // "Expand" row and then a 100-pixel "Free" row, so each threshold's second value
                // must be 0, 1 or 2.
                for (int i = headAlign.thresholds.length - 1; i >= 0; i--) {
                    TextView tv = new TextView(parent.getContext());
                    tv.setBackgroundColor(((int) Math.round(Math.random() * 0xFF) - 0x78_00_00_00) + ((int) Math.round(Math.random() * 0xFF)) << (((int) Math.round(Math.random() * 0xFF)) + 8) << 16);
                    tv.setTextColor(0xFF_FF_00_00);
                    tv.setText(status[headAlign.thresholds[i][1]]);
                    tv.setGravity(Gravity.BOTTOM);
                    ll.addView(tv,
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    headAlign.thresholds[i][0] - ((i - 1 < 0) ? 0 : headAlign.thresholds[i - 1][0])));
                }
            }

            // Each header holder created replaces the pinned view with its own frame.
            layoutManager.setPinnedView(fl);
            return new DefaultHeaderViewHolder(fl);
        }
    }

    public class DefaultHeaderViewHolder extends RecyclerView.ViewHolder {

        public DefaultHeaderViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
        }
    }


    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * position is a list index, and the insertion notice uses it as is, with no header shift,
     * unlike notifyItemInsertedAt.
     */
    public void insertItems(List items, int position) {
        this.items.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    /**
     * Removes every item whose original index is at least position; nothing is removed when
     * position is at or beyond the list size.
     */
    public void removeItemsFrom(int position) {
        Iterator<Object> iterator = this.items.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (index >= position) {
                iterator.remove();
                notifyItemRemoved(index);
            }
            index++;
        }
    }

    /**
     * Hook returning the registration key for an item; with no override every item resolves to the
     * default factory.
     */
    protected String getItemTypeKey(Object item) {
        return null;
    }

    /**
     * Hook marking items whose unregistered keys get a weex-card type built on demand.
     */
    protected boolean needsDynamicType(Object item) {
        return false;
    }

    /**
     * Hook marking items that, when their key is registered, are shown inside a StickyWrapView.
     */
    protected boolean isSticky(Object item) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if (headAlign != null) {
            // The header always uses the id stored for the header key in the constructor.
            if (position == 0) return viewTypeFactories.get(HEADER_KEY).first;
            else position--;
        }
        String viewTypeKey = getItemTypeKey(items.get(position));
        boolean sticky = isSticky(items.get(position));
        boolean dynamic = needsDynamicType(items.get(position));
        Pair<Integer, ViewHolderFactory> factoryPair = viewTypeFactories.get(viewTypeKey);
        // A dynamic item whose key is already registered skips this branch and uses the registered
        // factory.
        if (factoryPair == null && dynamic) {
            // unregistered dynamic types are rendered as weex cards
            int typeId = viewTypeRegistry.getTertiaryId(viewTypeKey);
            Pair<Integer, ViewHolderFactory> newFactoryPair = new Pair<>(typeId, new ViewHolderFactory() {
                @Override
                public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    FrameLayout fl = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_hotword_feeds_bg_wrap, parent, false);
                    fl.setPadding(0, 0, 0, 0);
                    ViewGroup cardFl = (ViewGroup) inflater.inflate(R.layout.sc_hotword_feeds_weex_card, fl, false);
                    fl.addView(cardFl);
                    return new DefaultWeexCardVHolder(fl, weexInstances, templateMap, templateLoader);
                }
            });
            // Stored under the item's own key, so later calls for that key find it on the lookup
            // above and reuse the same id.
            viewTypeFactories.put(viewTypeKey, newFactoryPair);
            return typeId;
        } else {
            // A sticky item with registered key "shop" is given the key "shop_sticky", whose
            // wrapping factory is created once and then reused.
            if (sticky && factoryPair != null) {
                viewTypeKey = viewTypeKey + "_sticky";
                int stickyTypeId = viewTypeRegistry.getSecondaryId(viewTypeKey);
                Pair<Integer, ViewHolderFactory> stickyFactoryPair = viewTypeFactories.get(viewTypeKey);
                if (stickyFactoryPair == null) {
                    Pair<Integer, ViewHolderFactory> finalFactoryPair = factoryPair;
                    stickyFactoryPair = new Pair<>(stickyTypeId, new ViewHolderFactory() {
                        @Override
                        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                            StickyWrapView stickyWrapView = new StickyWrapView(parent.getContext());
                            // The wrapped factory inflates the real holder into the sticky
                            // wrapper, and the outer holder forwards binds to it by the same
                            // dispatch rules as onBindViewHolder.
                            RecyclerView.ViewHolder child = finalFactoryPair.second.createViewHolder(stickyWrapView);
                            stickyWrapView.addView(child.itemView);
                            stickyWrapView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                            return new BaseViewHolder(stickyWrapView) {
                                @Override
                                public void accept(Object o, int position) {
                                    RecyclerView.ViewHolder holder = child;
                                    if (holder instanceof IndexedCallback) {
                                        ((IndexedCallback) holder).accept(o, position);
                                    } else if (holder instanceof CallbackProvider) {
                                        if (((CallbackProvider) holder).getCallback() != null)
                                            ((CallbackProvider) child).getCallback().accept(o, position);
                                    }
                                }
                            };
                        }
                    });
                    viewTypeFactories.put(viewTypeKey, stickyFactoryPair);
                }
                factoryPair = stickyFactoryPair;
            }
            // Precondition: registerDefaultFactory must have run before any unregistered,
            // non-dynamic key appears, or the next line has no pair to read.
            if (factoryPair == null)
                factoryPair = viewTypeFactories.get(DEFAULT_VIEW_TYPE_KEY);
            return factoryPair.first;
        }
    }

    public class DefaultWeexCardVHolder extends FeedsContainer.WeexCardVHolder implements IndexedCallback {
        public DefaultWeexCardVHolder(@NonNull @NotNull View itemView, List<WeakReference<MUSInstance>> weexInstances, Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> templateMap, FeedsEventListener eventListener) {
            super(itemView, weexInstances, templateMap, eventListener);
        }

        @Override
        protected boolean isInFirstScreen(Object item) {
            return false;
        }

        @Override
        protected Object toModel(Object o) {
            // Cards are modelled as fastjson JSONObjects converted from the raw item.
            return (JSONObject) JSONObject.toJSON(o);
        }

        @Override
        protected String getTemplateType(Object o) {
            return CustomAdapter.this.getTemplateName(o);
        }

        @Override
        public void accept(Object item, int position) {
            // The passed item is ignored; the item is read again from the list at the
            // header-adjusted position.
            bind(items.get(position), position, false, cardDataCache, 0);
        }
    }

    /**
     * Answered by the registry's contains2 check on the key.
     */
    public boolean isStickyViewType(String viewTypeKey) {
        return viewTypeRegistry.contains2(viewTypeKey);
    }

    public void destroyWeexInstances() {
        if (weexInstances.size() > 0) {
            for (WeakReference<MUSInstance> ref : weexInstances) {
                MUSInstance ins = ref.get();
                // References already cleared by garbage collection, and instances already
                // destroyed, are skipped.
                if (ins != null && !ins.isDestroyed()) {
                    ins.destroy();
                }
            }
            weexInstances.clear();
        }
    }

    public interface ViewHolderFactory {
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent);
    }
    /**
     * Item 3 maps to adapter position 4 when a header row is present.
     */
    public final void notifyItemChangedAt(int position) {
        notifyItemRangeChangedAt(position, 1);
    }

    /**
     * Converts list indices to adapter positions by adding one while a header row is present.
     */
    public final void notifyItemRangeChangedAt(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart + (headAlign == null ? 0 : 1), itemCount);
    }

    public final void notifyItemInsertedAt(int position) {
        notifyItemInserted(position + (headAlign == null ? 0 : 1));
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Object> getItems() {
        return items;
    }
}
