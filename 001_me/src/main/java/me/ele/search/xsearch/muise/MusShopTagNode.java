/*
 * Renders a shop's tag list as a native ExpandableLabelFlowLayout inside Muise templates. setData
 * turns the template's tag JSON into a SearchShop wrapped in a ShopTagPresenter and stores it as
 * an extra. onMeasure measures a throwaway layout fully expanded to find the height, and records
 * whether the tags span several lines. onUpdateExtra and onMount then lay the presenter's tags
 * into the mounted layout, starting from the expand attribute. When the layout is multi-line and
 * the template listens, expand changes are sent back as an expandchange event. isElderMode, read
 * from the data, sets tag spacing, single mode and promotion display.
 */
package me.ele.search.xsearch.muise;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtils2;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.main.ShopTagPresenter;
import me.ele.search.views.ExpandableLabelFlowLayout;

public class MusShopTagNode extends UINode {
    public static final String NAME = "mus-shop-tag";
    private static final String TAG_MODEL_KEY = "tagModel";
    private static final String EXPAND_KEY = "expand";
    private static final String MULTILINE_KEY = "multiline";
    private static final String EXPAND_CHANGE_KEY = "expandchange";
    private boolean isElderMode = false;

    public MusShopTagNode(int viewType) {
        super(viewType);
    }

    @MUSNodeProp(name = "data")
    public void setData(JSONObject tagData) {
        // Null data leaves any earlier presenter in place.
        if (tagData == null) {
            return;
        }
        JSONArray smartTags = tagData.getJSONArray("smartTags");
        JSONArray supportTags = tagData.getJSONArray("supportTags");
        isElderMode = tagData.getBooleanValue("isElderMode");
        // With no tags at all, a presenter over an empty shop is still stored, so measure and
        // mount run with a presenter.
        if ((smartTags == null || smartTags.isEmpty()) && (supportTags == null || supportTags.isEmpty())) {
            ShopTagPresenter presenter = new ShopTagPresenter(new SearchShop());
            presenter.setShowPromotion(isElderMode);
            setExtra(TAG_MODEL_KEY, presenter);
            return;
        }
        SearchShop shop = new SearchShop();
        // smartTags take precedence. supportTags are used only when smartTags is missing or empty,
        // so only one list is ever set.
        if (smartTags != null && !smartTags.isEmpty()) {
            shop.smartTags = parseSupportTags(smartTags);
        } else if (supportTags != null && !supportTags.isEmpty()) {
            shop.supportTags = parseSupportTags(supportTags);
        }
        ShopTagPresenter presenter = new ShopTagPresenter(shop);
        presenter.setShowPromotion(isElderMode);
        setExtra(TAG_MODEL_KEY, presenter);
    }

    @MUSNodeProp(name = "expand")
    public void setExpand(boolean isExpand) {
        setAttribute(EXPAND_KEY, isExpand);
    }

    private boolean isExpanded() {
        // An unset attribute counts as collapsed.
        Boolean isExpand = (Boolean) getAttribute(EXPAND_KEY);
        return isExpand != null && isExpand;
    }

    private List<SearchSupportTag> parseSupportTags(JSONArray tagListArray) {
        List<SearchSupportTag> supportTagsList = new ArrayList<>();
        for (int i = 0, size = tagListArray.size(); i < size; ++i) {
            JSONObject model = tagListArray.getJSONObject(i);
            // Null entries and entries that fail conversion are skipped rather than failing the
            // whole list.
            if (model == null) continue;
            SearchSupportTag tag = model.toJavaObject(SearchSupportTag.class);
            if (tag == null) continue;
            supportTagsList.add(tag);
        }
        return supportTagsList;
    }

    @Override
    protected void onMeasure(int width, int height, int specWidth, int specHeight, int[] result) {
        super.onMeasure(width, height, specWidth, specHeight, result);
        // Measurement uses a newly created layout, not the mounted one, so the shown tags are not
        // disturbed.
        ExpandableLabelFlowLayout layout = (ExpandableLabelFlowLayout) onCreateMountContent(getInstance().getUIContext());
        ShopTagPresenter presenter = (ShopTagPresenter) getExtra(TAG_MODEL_KEY);
        if (presenter == null) {
            // Without a presenter, the incoming width and height are returned unchanged.
            result[0] = width;
            result[1] = height;
        } else {
            //优先按最大展开状态测量
            layout.setExpand(true);
            // Tags are calculated on a copy of the stored presenter, with the current elder mode
            // applied.
            ShopTagPresenter copyPresenter = presenter.copy();
            copyPresenter.setShowPromotion(isElderMode);
            copyPresenter.calculateTags(layout);
            // Width is exact, and height is bounded only by 10000 px, so the full expanded height
            // is measured.
            layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            result[0] = width;
            result[1] = layout.getMeasuredHeight();
            // Stored for onExpandChanged, which only reports changes for multi-line layouts.
            setExtra(MULTILINE_KEY, layout.isMultiLines());
        }
    }

    private boolean isMultiLine() {
        Boolean multiLine = (Boolean) getExtra(MULTILINE_KEY);
        return multiLine != null && multiLine;
    }

    @Override
    protected void onUpdateExtra(UINode node, Object view, String key, Object value) {
        // Only a new tag model is handled, and only when a layout is mounted. That layout is
        // cleared before the tags are prepared.
        if (TextUtils.equals(key, TAG_MODEL_KEY)) {
            ShopTagPresenter presenter = (ShopTagPresenter) value;
            if (presenter == null) return;
            ExpandableLabelFlowLayout layout = (ExpandableLabelFlowLayout) getMountContent();
            if (layout == null) return;
            resetLayout(layout);
            presenter.prepareTags(layout);
        }
    }

    private void bindTagModel(ExpandableLabelFlowLayout layout, ShopTagPresenter presenter) {
        resetLayout(layout);
        // The initial state comes from the expand attribute set by the template.
        presenter.updateTags(layout, isExpanded());
        layout.setOnExpandChangeExtra(new ExpandableLabelFlowLayout.OnExpandChangeListener() {
            @Override
            public void onExpandChanged(boolean isExpanded) {
                // Single-line tag lists never send expandchange, and the event fires only if the
                // template registered for it.
                if (!isMultiLine()) return;
                if (hasEvent(EXPAND_CHANGE_KEY)) {
                    JSONObject param = new JSONObject();
                    param.put(EXPAND_KEY, isExpanded);
                    getInstance().fireEventOnNode(getNodeId(), EXPAND_CHANGE_KEY, param);
                }
            }
        });
        // Remeasures at the previous measured width, capped at the previous height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(layout.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(layout.getMeasuredHeight(), View.MeasureSpec.AT_MOST));
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object view) {
        super.onMount(instance, view);
        ShopTagPresenter presenter = (ShopTagPresenter) getExtra(TAG_MODEL_KEY);
        if (presenter == null) return;
        // The node becomes clickable only when it has tags, and the layout handles its own clicks.
        setClickable(true);
        ExpandableLabelFlowLayout layout = (ExpandableLabelFlowLayout) view;
        layout.setOnClickListener(layout);
        bindTagModel(layout, presenter);
    }

    /**
     * Clears children and layout state, then reapplies single mode, so a reused layout keeps no
     * tags from earlier data.
     */
    private void resetLayout(ExpandableLabelFlowLayout layout) {
        layout.removeAllViews();
        layout.reset();
        layout.setSingleMode(isElderMode);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object view) {
        super.onUnmount(instance, view);
        ExpandableLabelFlowLayout layout = (ExpandableLabelFlowLayout) view;
        resetLayout(layout);
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        ExpandableLabelFlowLayout layout = new ExpandableLabelFlowLayout(context);
        layout.setIndicators(R.drawable.icon_down, R.drawable.icon_up);
        // Elder mode widens horizontal spacing from 4 dp to 6 dp.
        layout.setHorizontalSpacing(ScreenUtils2.dp2px(isElderMode ? 6f : 4f));
        layout.setVerticalSpacing(ScreenUtils2.dp2px(4f));
        return layout;
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }
}
