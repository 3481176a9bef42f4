/*
 * Renders a shop's tags as a Weex UI node whose mounted content is an ExpandableLabelFlowLayout.
 * setData turns the "data" JSON into a ShopTagPresenter kept as the tagModel extra. onMeasure lays
 * out an expanded copy of that presenter on a throwaway layout to get the node's height and
 * records whether the tags wrap onto several lines; onMount and onUpdateExtra then bind the stored
 * presenter to the real layout. Whether a tag cache manager was picked up in onBindInstance
 * decides the presenter class and whether tag views are recycled into its caches or simply dropped
 * on reset. Expand changes reach script as an expandchange event only for multi-line layouts.
 */
package me.ele.search.xsearch.muise;

import android.content.Context;
import android.text.TextUtils;
import android.view.View.MeasureSpec;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.main.SearchTagCacheManagerV2;
import me.ele.search.main.SearchTagLayout;
import me.ele.search.main.ShopTagPresenter;
import me.ele.search.views.ExpandableLabelFlowLayout;

public class SearchShopTagNode extends UINode {

    /**
     * When AndroidInstantRuntime reports support for a method's key, each method here except the
     * constructor hands its arguments to this object's ipc$dispatch and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String NAME = "mus-shop-tag";

    /**
     * Extra key for the ShopTagPresenter built by setData and read by onMeasure, onMount and
     * onUpdateExtra.
     */
    private static final String TAG_MODEL_KEY = "tagModel";
    /**
     * Serves both as the prop name and as the attribute key that isExpanded reads at bind time.
     */
    private static final String EXPAND_KEY = "expand";
    /**
     * Extra written by onMeasure and read by isMultiLines to decide whether expand changes are
     * reported.
     */
    private static final String MULTILINE_KEY = "multiline";

    /**
     * Event fired to script on expand toggles, only when a handler for it is registered on this
     * node.
     */
    private static final String EXPAND_CHANGE_KEY = "expandchange";

    /**
     * Null until onBindInstance assigns it; its presence switches the presenter to SearchTagLayout
     * and cleanup to view recycling instead of plain reset.
     */
    private volatile SearchTagCacheManagerV2 searchTagCacheManager;

    // 是否是大字模式
    private boolean isElderMode = false;

    public SearchShopTagNode(int instanceId) {
        super(instanceId);
    }

    /**
     * Null data leaves any earlier tagModel extra in place. Otherwise a presenter is always
     * stored, even with no tags, so later measure and mount passes work on an empty shop instead
     * of bailing out.
     */
    @MUSNodeProp(name = "data")
    public void setData(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3746")) {
            ipChange.ipc$dispatch("3746", new Object[]{this, data});
        } else if (data != null) {
            JSONArray smartTags = data.getJSONArray("smartTags");
            JSONArray supportTags = data.getJSONArray("supportTags");
            isElderMode = data.getBooleanValue("isElderMode");
            // Both lists missing or empty, e.g. {"smartTags":[]}: store a presenter for a blank
            // SearchShop so the previous tags are replaced.
            if ((smartTags == null || smartTags.isEmpty()) && (supportTags == null || supportTags.isEmpty())) {
                ShopTagPresenter shopTagPresenter = hasCacheManager() ? new SearchTagLayout(new SearchShop()) : new ShopTagPresenter(new SearchShop());
                shopTagPresenter.setPromotionEnabled(isElderMode);
                setExtra(TAG_MODEL_KEY, shopTagPresenter);
                return;
            }
            SearchShop shop = new SearchShop();
            // smartTags win over supportTags: with smartTags=[a] and supportTags=[b,c], only a is
            // parsed and supportTags stays unset on the shop.
            if (smartTags != null && !smartTags.isEmpty()) {
                shop.smartTags = parseTags(smartTags);
            } else if (supportTags != null && !supportTags.isEmpty()) {
                shop.supportTags = parseTags(supportTags);
            }
            // SearchTagLayout is chosen only if onBindInstance has already set the cache manager;
            // before that the plain presenter is used.
            ShopTagPresenter tagModel = hasCacheManager() ? new SearchTagLayout(shop) : new ShopTagPresenter(shop);
            tagModel.setPromotionEnabled(isElderMode);
            setExtra(TAG_MODEL_KEY, tagModel);
        }
    }

    /**
     * Only stores the value; it takes effect the next time onMount binds the presenter through
     * isExpanded.
     */
    @MUSNodeProp(name = EXPAND_KEY)
    public void setExpand(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3775")) {
            ipChange.ipc$dispatch("3775", new Object[]{this, Boolean.valueOf(z)});
        } else {
            setAttribute(EXPAND_KEY, Boolean.valueOf(z));
        }
    }

    /**
     * A missing attribute counts as collapsed.
     */
    private boolean isExpanded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3634")) {
            return ((Boolean) ipChange.ipc$dispatch("3634", new Object[]{this})).booleanValue();
        }
        Boolean expand = (Boolean) getAttribute(EXPAND_KEY);
        return expand != null && expand.booleanValue();
    }

    /**
     * Entries that are null or fail to convert are skipped, so the list can be shorter than the
     * array; an empty array gives an empty list.
     */
    private List<SearchSupportTag> parseTags(JSONArray array) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3627")) {
            return (List) ipChange.ipc$dispatch("3627", new Object[]{this, array});
        }
        List<SearchSupportTag> tags = new ArrayList<>();
        int size = array.size();
        for (int i = 0; i < size; i++) {
            JSONObject tag = array.getJSONObject(i);
            if (tag != null) {
                SearchSupportTag searchSupportTag = (SearchSupportTag) tag.toJavaObject(SearchSupportTag.class);
                if (searchSupportTag != null) {
                    tags.add(searchSupportTag);
                }
            }
        }
        return tags;
    }

    private boolean hasCacheManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3649")) {
            return ((Boolean) ipChange.ipc$dispatch("3649", new Object[]{this})).booleanValue();
        }
        return searchTagCacheManager != null;
    }

    /**
     * VIEW makes the framework mount the layout returned by onCreateMountContent.
     */
    @Override // com.taobao.android.weex_uikit.ui.UINode
    public UINodeType getNodeType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3626")) {
            return (UINodeType) ipChange.ipc$dispatch("3626", new Object[]{this});
        }
        return UINodeType.VIEW;
    }

    /**
     * Without a presenter the incoming specs are echoed back unchanged. Otherwise the width is the
     * given widthSpec and the height is that of the tags fully expanded.
     */
    @Override // com.taobao.android.weex_uikit.ui.UINode
    protected void onMeasure(int widthSpec, int heightSpec, int parentWidthSpec, int parentHeightSpec, int[] measureResultHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3668")) {
            ipChange.ipc$dispatch("3668", new Object[]{this, Integer.valueOf(widthSpec), Integer.valueOf(heightSpec), Integer.valueOf(parentWidthSpec), Integer.valueOf(parentHeightSpec), measureResultHolder});
            return;
        }
        super.onMeasure(widthSpec, heightSpec, parentWidthSpec, parentHeightSpec, measureResultHolder);
        System.currentTimeMillis();

        // A fresh layout per pass, so measuring never touches the children of the mounted view.
        ExpandableLabelFlowLayout tagLayout = (ExpandableLabelFlowLayout) onCreateMountContent(getInstance().getUIContext());
        ShopTagPresenter tagModel = (ShopTagPresenter) getExtra(TAG_MODEL_KEY);
        if (tagModel == null) {
            measureResultHolder[0] = widthSpec;
            measureResultHolder[1] = heightSpec;
            return;
        }
        tagLayout.setExpand(true);

        //calc layout
        ShopTagPresenter copiedTag = tagModel.copy();
        copiedTag.expandedFlag = true;
        copiedTag.setPromotionEnabled(isElderMode);
        copiedTag.calculate(tagLayout);

        //measure layout
        tagLayout.measure(
            MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST));
        measureResultHolder[0] = widthSpec;
        measureResultHolder[1] = tagLayout.getMeasuredHeight();

        //记录其他特征
        setExtra(MULTILINE_KEY, tagLayout.isMultiLines());

        // The throwaway layout's views go back to safeCache, the cache used only for this
        // measuring path.
        if (hasCacheManager()) {
            clearLayoutViewsSecondary(tagLayout);
        }
    }

    /**
     * False until onMeasure has stored the flag.
     */
    private boolean isMultiLines() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3642")) {
            return ((Boolean) ipChange.ipc$dispatch("3642", new Object[]{this})).booleanValue();
        }
        Boolean multiLines = (Boolean) getExtra(MULTILINE_KEY);
        return multiLines != null && multiLines.booleanValue();
    }

    /**
     * Rebinds when a new presenter arrives for an already mounted node; an unmounted node is
     * skipped and gets bound in onMount instead. This path uses bindTags, without the expand state
     * or the expand listener.
     */
    @Override // com.taobao.android.weex_uikit.ui.UINode
    protected void onUpdateExtra(UINode parent, Object oldValue, String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3708")) {
            ipChange.ipc$dispatch("3708", new Object[]{this, parent, oldValue, key, value});
            return;
        }
        System.currentTimeMillis();
        if (TextUtils.equals(key, TAG_MODEL_KEY)) {
            ShopTagPresenter tagModel = (ShopTagPresenter) value;
            if (tagModel == null) {
                return;
            }
            ExpandableLabelFlowLayout tagLayout = (ExpandableLabelFlowLayout) getMountContent();
            if (tagLayout == null) {
                return;
            }
            if (hasCacheManager()) {
                clearLayoutViews(tagLayout);
            } else {
                resetLayout(tagLayout);
            }
            tagModel.bindTags(tagLayout);
        }
    }

    @Override // com.taobao.android.weex_uikit.ui.UINode
    protected void onBindInstance(UINode uiNode, MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3655")) {
            ipChange.ipc$dispatch("3655", new Object[]{this, uiNode, instance});
            return;
        }
        super.onBindInstance(uiNode, instance);
        if (instance == null) {
            return;
        }
        // The cache manager is shared per UI context through SearchGlobal; a null instance leaves
        // the field as it was.
        searchTagCacheManager = SearchGlobal.getInstance(instance.getUIContext()).tagCacheManager;
    }

    /**
     * Binds with the current expand attribute, installs the change listener, then remeasures the
     * layout within the size it got from its last measure.
     */
    private void bindTagModel(ExpandableLabelFlowLayout tagLayout, ShopTagPresenter tagModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3796")) {
            ipChange.ipc$dispatch("3796", new Object[]{this, tagLayout, tagModel});
            return;
        }
        tagModel.bindTagsWithExpand(tagLayout, isExpanded());
        tagLayout.setOnExpandChangeExtra(new ExpandableLabelFlowLayout.OnExpandChangeListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            // me.ele.search.views.ExpandableLabelFlowLayout.OnExpandChangeListener
            public void onExpandChanged(boolean expand) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "3471")) {
                    // Only multi-line layouts, as recorded by onMeasure, report changes, and only
                    // when script listens for expandchange.
                    if (isMultiLines()) {
                        if (hasEvent(EXPAND_CHANGE_KEY)) {
                            JSONObject params = new JSONObject();
                            params.put("expand", (Object) Boolean.valueOf(expand));
                            getInstance().fireEventOnNode(getNodeId(), EXPAND_CHANGE_KEY, params);
                        }
                    }
                } else {
                    ipChange.ipc$dispatch("3471", new Object[]{this, Boolean.valueOf(expand)});
                }
            }
        });
        // Width is kept exact and height may not exceed the previously measured height, so
        // rebinding cannot grow the view past what the node was measured at.
        tagLayout.measure(
            MeasureSpec.makeMeasureSpec(tagLayout.getMeasuredWidth(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(tagLayout.getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    /**
     * Same as bindTagModel, except any views already in the layout are first handed back to
     * mainCache.
     */
    @MainThread
    private void bindCachedTagModel(ExpandableLabelFlowLayout tagLayout, ShopTagPresenter tagModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3811")) {
            ipChange.ipc$dispatch("3811", new Object[]{this, tagLayout, tagModel});
            return;
        }
        clearLayoutViews(tagLayout);
        tagModel.bindTagsWithExpand(tagLayout, isExpanded());
        tagLayout.setOnExpandChangeExtra(new ExpandableLabelFlowLayout.OnExpandChangeListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            // me.ele.search.views.ExpandableLabelFlowLayout.OnExpandChangeListener
            public void onExpandChanged(boolean expand) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "3350")) {
                    if (isMultiLines()) {
                        if (hasEvent(EXPAND_CHANGE_KEY)) {
                            JSONObject params = new JSONObject();
                            params.put("expand", (Object) Boolean.valueOf(expand));
                            getInstance().fireEventOnNode(getNodeId(), EXPAND_CHANGE_KEY, params);
                        }
                    }
                } else {
                    ipChange.ipc$dispatch("3350", new Object[]{this, Boolean.valueOf(expand)});
                }
            }
        });
        tagLayout.measure(
            MeasureSpec.makeMeasureSpec(tagLayout.getMeasuredWidth(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(tagLayout.getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    /**
     * With no presenter the content is left unbound and not clickable. Otherwise the layout
     * becomes its own click listener and is bound through the cached or uncached path.
     */
    @Override // com.taobao.android.weex_uikit.ui.UINode
    protected void onMount(MUSDKInstance instance, Object content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3695")) {
            ipChange.ipc$dispatch("3695", new Object[]{this, instance, content});
            return;
        }
        super.onMount(instance, content);
        System.currentTimeMillis();
        ShopTagPresenter tagModel = (ShopTagPresenter) getExtra(TAG_MODEL_KEY);
        if (tagModel == null) {
            return;
        }
        setClickable(true);
        ExpandableLabelFlowLayout tagLayout = (ExpandableLabelFlowLayout) content;
        tagLayout.setOnClickListener(tagLayout);
        if (hasCacheManager()) {
            bindCachedTagModel(tagLayout, tagModel);
        } else {
            bindTagModel(tagLayout, tagModel);
        }
    }

    /**
     * Used when there is no cache manager: existing tag views are just dropped, and single mode is
     * reapplied because reset may clear it.
     */
    private void resetLayout(ExpandableLabelFlowLayout tagLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3717")) {
            ipChange.ipc$dispatch("3717", new Object[]{this, tagLayout});
            return;
        }
        tagLayout.removeAllViews();
        tagLayout.reset();
        tagLayout.setSingleMode(isElderMode);
    }

    /**
     * Dereferences searchTagCacheManager directly, so callers must have checked hasCacheManager
     * first; views go to mainCache before the layout is emptied.
     */
    @MainThread
    private void clearLayoutViews(ExpandableLabelFlowLayout tagLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3726")) {
            ipChange.ipc$dispatch("3726", new Object[]{this, tagLayout});
            return;
        }
        searchTagCacheManager.mainCache.recycleViews(tagLayout.getViews(), true);
        tagLayout.removeAllViews();
        tagLayout.reset();
        tagLayout.setSingleMode(isElderMode);
    }

    /**
     * Same cleanup as clearLayoutViews but into safeCache; called only from onMeasure on its
     * throwaway layout, again only after hasCacheManager.
     */
    private void clearLayoutViewsSecondary(ExpandableLabelFlowLayout tagLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3737")) {
            ipChange.ipc$dispatch("3737", new Object[]{this, tagLayout});
            return;
        }
        searchTagCacheManager.safeCache.recycleViews(tagLayout.getViews(), true);
        tagLayout.removeAllViews();
        tagLayout.reset();
        tagLayout.setSingleMode(isElderMode);
    }

    /**
     * Empties the layout on unmount so its tag views can be reused through the cache, or are
     * dropped when none exists.
     */
    @Override // com.taobao.android.weex_uikit.ui.UINode
    protected void onUnmount(MUSDKInstance instance, Object content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3700")) {
            ipChange.ipc$dispatch("3700", new Object[]{this, instance, content});
            return;
        }
        super.onUnmount(instance, content);
        ExpandableLabelFlowLayout tagLayout = (ExpandableLabelFlowLayout) content;
        if (hasCacheManager()) {
            clearLayoutViews(tagLayout);
        } else {
            resetLayout(tagLayout);
        }
    }

    /**
     * Indicators are 12dp with down/up icons, vertical spacing 4dp, horizontal spacing 6dp in
     * elder mode or 4dp otherwise; isElderMode is read now, so a layout created before setData
     * uses 4dp.
     */
    @Override // com.taobao.android.weex_uikit.ui.UINode
    protected Object onCreateMountContent(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3661")) {
            return ipChange.ipc$dispatch("3661", new Object[]{this, context});
        }
        ExpandableLabelFlowLayout tagLayout = new ExpandableLabelFlowLayout(context);
        tagLayout.setIndicatorsSize(ScreenUtil2.dpToPx(12.0f), ScreenUtil2.dpToPx(12.0f));
        tagLayout.setIndicators(R.drawable.sc_shop_node_icon_down, R.drawable.sc_shop_node_icon_up);
        tagLayout.setHorizontalSpacing(ScreenUtil2.dpToPx((float) (isElderMode ? 6 : 4)));
        tagLayout.setVerticalSpacing(ScreenUtil2.dpToPx(4.0f));
        return tagLayout;
    }
}
