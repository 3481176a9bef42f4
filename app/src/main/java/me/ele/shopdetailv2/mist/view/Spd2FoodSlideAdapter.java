/*
 * Feeds a RecyclerView with cards rendered by Mist: one card per JSON object in the data array,
 * plus an optional trailing "more" card when a more template is set. Each card is built into a
 * MistItem the first time it is bound. Data cards are cached by position and the more card is held
 * in its own field. Each card is drawn into a MistContainerView wrapped in a FrameLayout. When
 * showEmpty is on, the trailing card gets right padding equal to slideDistance, and scroll offsets
 * are passed to it as an "on-scroll" action. Call setMoreTemplate and setMoreData before the first
 * bind, because the more item is built only once and then reused.
 */
package me.ele.shopdetailv2.mist.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.component.mist.MistManager;
import me.ele.shopdetailv2.menu.MistViewHolder;

public class Spd2FoodSlideAdapter extends RecyclerView.Adapter {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method passes its
     * arguments to this object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private final int normalViewType = 1;
    /**
     * Marks the trailing more card. bindMistViewHolder compares the view type against the literal
     * Integer.MAX_VALUE, so the two must change together.
     */
    private final int moreViewType = Integer.MAX_VALUE;

    private JSONArray dataArray;
    private TemplateModel itemTemplate;

    private TemplateModel moreTemplate;

    private Object moreData;
    private MistItem moreItem;
    /**
     * Keyed by adapter position, not by data identity. Entries are never cleared in this class, so
     * each position keeps the MistItem built for it first.
     */
    private HashMap<Integer, MistItem> itemCache;
    /**
     * Right padding in pixels, since setPadding takes pixels. It is applied to the more card only
     * while showEmpty is true.
     */
    private int slideDistance;
    private boolean showEmpty;
    private Context context;

    static {
        ReportUtil.addClassCallTime(362549699);
    }

    public Spd2FoodSlideAdapter(JSONArray array, TemplateModel template, MistContext context) {
        this.dataArray = array;
        this.itemTemplate = template;
        this.itemCache = new HashMap<>();
        // Only the Android Context is kept. getContext falls back to the application when it is
        // null.
        this.context = context.context;
    }

    @Override
    public int getItemViewType(int position) {
        if (AndroidInstantRuntime.support($ipChange, "1292")) {
            return ((Integer) $ipChange.ipc$dispatch("1292", new Object[]{this, Integer.valueOf(position)})).intValue();
        } else if (position == getItemCount() - 1 && moreTemplate != null) {
            return moreViewType;
        } else {
            return normalViewType;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMistViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMistViewHolder((MistViewHolder) holder, position);
    }

    public MistViewHolder createMistViewHolder(ViewGroup parent, int viewType) {
        if (AndroidInstantRuntime.support($ipChange, "1331")) {
            return (MistViewHolder) $ipChange.ipc$dispatch("1331", new Object[]{this, parent, Integer.valueOf(viewType)});
        } else {
            // Each holder gets a fresh container inside a FrameLayout. The holder keeps both the
            // frame, as its item view, and the container, which is what gets rendered into.
            MistContainerView containerView = new MistContainerView(getContext());
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.addView(containerView);
            return new MistViewHolder(frameLayout, containerView);
        }
    }

    public void bindMistViewHolder(MistViewHolder holder, int position) {
        MistItem mistItem;
        if (AndroidInstantRuntime.support($ipChange, "1324")) {
            $ipChange.ipc$dispatch("1324", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        MistContainerView containerView = holder.getContainerView();
        if (holder.getItemViewType() != Integer.MAX_VALUE) {
            mistItem = getMistItem(position);
        } else {
            // When showEmpty is off the padding is set back to 0, so a recycled more-card holder
            // does not keep an old slide gap. Data cards never have their padding touched here.
            containerView.setPadding(0, 0, showEmpty ? slideDistance : 0, 0);
            mistItem = getMoreItem();
        }
        // The cached MistItem is reused, so its display node is built once per position no matter
        // how often a holder rebinds.
        mistItem.renderConvertView(getContext(), null, containerView);
    }

    @Override
    public int getItemCount() {
        if (AndroidInstantRuntime.support($ipChange, "1286")) {
            return ((Integer) $ipChange.ipc$dispatch("1286", new Object[]{this})).intValue();
        }
        // A null dataArray counts as empty. For example, a null array with a more template yields
        // a single item.
        return (moreTemplate == null ? 0 : 1) + (dataArray == null ? 0 : dataArray.size());
    }

    private MistItem getMistItem(int position) {
        if (AndroidInstantRuntime.support($ipChange, "1238")) {
            return (MistItem) $ipChange.ipc$dispatch("1238", new Object[]{this, Integer.valueOf(position)});
        }
        MistItem mistItem = this.itemCache.get(Integer.valueOf(position));
        if (mistItem == null) {
            // Assumes every array element is a JSONObject; the cast throws otherwise.
            JSONObject itemData = (JSONObject) this.dataArray.get(position);
            mistItem = new MistItem(getContext(), this.itemTemplate.getEnv(), this.itemTemplate, itemData);
            mistItem.buildDisplayNode(0);
            // The item is cached and then tracked through MistManager's item helper, once, at
            // creation only.
            this.itemCache.put(position, mistItem);
            MistManager.getInstance().getItemHelper().trackItem(getContext(), mistItem);
        }
        return mistItem;
    }

    private MistItem getMoreItem() {
        if (AndroidInstantRuntime.support($ipChange, "1230")) {
            return (MistItem) $ipChange.ipc$dispatch("1230", new Object[]{this});
        }
        if (this.moreItem == null) {
            // Uses the item template's environment but the more template and moreData. moreData
            // set after this point does not reach the cached item.
            this.moreItem = new MistItem(getContext(), this.itemTemplate.getEnv(), this.moreTemplate, moreData);
            this.moreItem.buildDisplayNode(0);
            MistManager.getInstance().getItemHelper().trackItem(getContext(), this.moreItem);
        }
        return this.moreItem;
    }

    public void dispatchScrollOffset(int scrollOffsetDp) {
        if (AndroidInstantRuntime.support($ipChange, "1246")) {
            $ipChange.ipc$dispatch("1246", new Object[]{this, Integer.valueOf(scrollOffsetDp)});
        } else if (this.moreItem != null) {
            Map<String, Object> payload = new HashMap<>();
            payload.put("scrollOffset", Integer.valueOf(scrollOffsetDp));
            this.moreItem.runAction("on-scroll", payload);
        }
    }

    public TemplateModel getMoreTemplate() {
        if (AndroidInstantRuntime.support($ipChange, "1303")) {
            return (TemplateModel) $ipChange.ipc$dispatch("1303", new Object[]{this});
        }
        return this.moreTemplate;
    }

    public void setMoreTemplate(TemplateModel template) {
        if (!AndroidInstantRuntime.support($ipChange, "1343")) {
            // This changes what getItemCount returns, but no notify call is made here. An
            // already-built moreItem keeps the template it was built with.
            this.moreTemplate = template;
        } else {
            $ipChange.ipc$dispatch("1343", new Object[]{this, template});
        }
    }

    public int getSlideDistance() {
        if (AndroidInstantRuntime.support($ipChange, "1312")) {
            return ((Integer) $ipChange.ipc$dispatch("1312", new Object[]{this})).intValue();
        }
        return slideDistance;
    }

    public void setSlideDistance(int slideDistance) {
        if (!AndroidInstantRuntime.support($ipChange, "1349")) {
            this.slideDistance = slideDistance;
        } else {
            $ipChange.ipc$dispatch("1349", new Object[]{this, Integer.valueOf(slideDistance)});
        }
    }

    private Context getContext() {
        if (AndroidInstantRuntime.support($ipChange, "1251")) {
            return (Context) $ipChange.ipc$dispatch("1251", new Object[]{this});
        }
        // Falls back to the application context when the adapter was built from a MistContext
        // without one.
        return this.context == null ? BaseApplication.get() : this.context;
    }

    public void setShowEmpty(boolean isShow) {
        if (AndroidInstantRuntime.support($ipChange, "1339")) {
            $ipChange.ipc$dispatch("1339", new Object[]{this, Boolean.valueOf(isShow)});
        } else if (this.showEmpty != isShow) {
            this.showEmpty = isShow;
            // Refreshes only the last position so that bindMistViewHolder reapplies the padding.
            // Without a more template, that position is the last data card.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public boolean isShowEmpty() {
        if (AndroidInstantRuntime.support($ipChange, "1277")) {
            return ((Boolean) $ipChange.ipc$dispatch("1277", new Object[]{this})).booleanValue();
        }
        return this.showEmpty;
    }

    public void setMoreData(Object moreData) {
        if (!AndroidInstantRuntime.support($ipChange, "1346")) {
            this.moreData = moreData;
        } else {
            $ipChange.ipc$dispatch("1346", new Object[]{this, moreData});
        }
    }
}
