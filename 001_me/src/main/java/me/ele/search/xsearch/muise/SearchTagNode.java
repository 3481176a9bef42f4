/*
 * Renders a shop's tags as a native, expandable flow of labels inside a Weex UI node. setData
 * turns the "data" JSON into a ShopTagModel, which is stored as a node extra. onMeasure binds a
 * copy of that model to a separate, force-expanded layout to find the full height and whether the
 * tags wrap onto more lines. onMount and onUpdateExtra bind the stored model to the mounted
 * layout, and onMount also applies the "expand" attribute. The isElderMode flag is shared by all
 * these steps and changes spacing and single mode, and expand changes are sent back as
 * "expandchange" events only for multi-line content.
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
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.main.ShopTagModel;
import me.ele.search.views.ExpandableLabelFlowLayout;

public class SearchTagNode extends UINode {
    public static final String NAME = "mus-shop-tag";

    private static final String TAG_MODEL_KEY = "tagModel";
    private static final String EXPAND_KEY = "expand";
    private static final String MULTILINE_KEY = "multiline";
    private static final String EXPAND_CHANGE_KEY = "expandchange";

    /**
     * Set only by setData. onCreateMountContent reads it when a layout is created, so spacing
     * follows the value in effect at that moment.
     */
    private boolean isElderMode = false;

    public SearchTagNode(int ref) {
        super(ref);
    }

    @MUSNodeProp(name = "data")
    public void setData(JSONObject data) {
        // Null data returns early, so any model already stored stays in place.
        if (data == null) {
            return;
        }

        JSONArray smartTags = data.getJSONArray("smartTags");
        JSONArray originTags = data.getJSONArray("supportTags");
        isElderMode = data.getBooleanValue("isElderMode");

        // When both arrays are missing or empty, a model over an empty shop is still stored, so
        // measure and mount run rather than falling back.
        if ((smartTags == null || smartTags.isEmpty()) && (originTags == null || originTags.isEmpty())) {
            ShopTagModel tagModelController = new ShopTagModel(new SearchShop());
            tagModelController.setElderMode(isElderMode);
            setExtra(TAG_MODEL_KEY, tagModelController);
            return;
        }

        SearchShop searchShop = new SearchShop();
        // Smart tags take priority: with 2 smart tags and 5 support tags, only the 2 smart tags
        // are parsed and supportTags stays unset.
        if (smartTags != null && !smartTags.isEmpty()) {
            searchShop.smartTags = parseTags(smartTags);
        } else if (originTags != null && !originTags.isEmpty()) {
            searchShop.supportTags = parseTags(originTags);
        }
        ShopTagModel tagModelController = new ShopTagModel(searchShop);
        tagModelController.setElderMode(isElderMode);
        setExtra(TAG_MODEL_KEY, tagModelController);
    }

    /**
     * 标识标签文字的展开状态
     * true -- 展开
     * false -- 折叠
     *
     * @param expand
     */
    @MUSNodeProp(name = EXPAND_KEY)
    public void setExpand(boolean expand) {
        // Stored as an attribute rather than an extra; it is read back only by isExpanded when the
        // view is bound on mount.
        setAttribute(EXPAND_KEY, expand);
    }

    private boolean isExpanded() {
        Boolean expanded = (Boolean) getAttribute(EXPAND_KEY);
        // A missing attribute counts as collapsed.
        return expanded != null && expanded;
    }

    /**
     * Null array entries and entries that convert to null are skipped, so the list can be shorter
     * than the array.
     */
    private List<SearchSupportTag> parseTags(JSONArray jsonArray) {
        List<SearchSupportTag> tags = new ArrayList<>();
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject tagJson = jsonArray.getJSONObject(i);
            if (tagJson != null) {
                SearchSupportTag tag = tagJson.toJavaObject(SearchSupportTag.class);
                if (tag != null) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    @Override
    protected void onMeasure(int suggestedWidth, int suggestedHeight, int widthMeasureSpec, int heightMeasureSpec, int[] output) {
        super.onMeasure(suggestedWidth, suggestedHeight, widthMeasureSpec, heightMeasureSpec, output);

        // A new layout is created only for measuring, so the mounted view is not disturbed.
        ExpandableLabelFlowLayout viewLayout = (ExpandableLabelFlowLayout) onCreateMountContent(getInstance().getUIContext());
        ShopTagModel tagModelController = (ShopTagModel) getExtra(TAG_MODEL_KEY);
        // Without a model, the node takes the size it was offered.
        if (tagModelController == null) {
            output[0] = suggestedWidth;
            output[1] = suggestedHeight;
            return;
        }

        // 强制展开，获取折叠前的真实高度
        viewLayout.setExpand(true);
        // Measuring binds a copy so the stored model is not changed, and elder mode is set again
        // on that copy.
        ShopTagModel copyTagModel = tagModelController.copy();
        copyTagModel.setElderMode(isElderMode);
        copyTagModel.bindForMeasure(viewLayout);
        // The width is fixed to the offered width. The height is capped at 10000 px with AT_MOST,
        // so the measured height is the height of the fully expanded content.
        viewLayout.measure(
                View.MeasureSpec.makeMeasureSpec(suggestedWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        );
        output[0] = suggestedWidth;
        output[1] = viewLayout.getMeasuredHeight();
        // Saved for isMultiLine, which decides whether expand changes raise events.
        setExtra(MULTILINE_KEY, viewLayout.isMultiLines());
    }

    private boolean isMultiLine() {
        Boolean multiline = (Boolean) getExtra(MULTILINE_KEY);
        return multiline != null && multiline;
    }

    @Override
    protected void onUpdateExtra(UINode node, Object mountContent, String key, Object value) {
        // Only a new tag model matters here; if nothing is mounted yet, the update waits for
        // onMount.
        if (TextUtils.equals(key, TAG_MODEL_KEY)) {
            ShopTagModel tagModelController = (ShopTagModel) value;
            if (tagModelController == null) return;
            ExpandableLabelFlowLayout viewLayout = (ExpandableLabelFlowLayout) getMountContent();
            if (viewLayout == null) return;
            resetLayout(viewLayout);
            tagModelController.update(viewLayout);
        }
    }

    private void bindTagModel(ExpandableLabelFlowLayout view, ShopTagModel tagModelController) {
        resetLayout(view);

        // Applies the expand attribute set from script to the freshly cleared layout.
        tagModelController.updateExpanded(view, isExpanded());
        view.setOnExpandChangeExtra(new ExpandableLabelFlowLayout.ExpandListener() {
            @Override
            public void onExpandChanged(boolean expand) {
                // Single-line content has nothing to fold, so its expand changes fire no event.
                if (!isMultiLine()) return;

                // The event is sent only when script registered a handler for it, with the new
                // state under the "expand" key.
                if (hasEvent(EXPAND_CHANGE_KEY)) {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put(EXPAND_KEY, expand);
                    getInstance().fireEventOnNode(getNodeId(), EXPAND_CHANGE_KEY, eventJson);
                }
            }
        });

        // Measures again within the current measured size so the rebound children are laid out
        // within those bounds.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.AT_MOST)
        );
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object content) {
        super.onMount(instance, content);

        // Without a model, the node is neither bound nor made clickable.
        ShopTagModel tagModelController = (ShopTagModel) getExtra(TAG_MODEL_KEY);
        if (tagModelController == null) {
            return;
        }

        setClickable(true);
        ExpandableLabelFlowLayout nativeView = (ExpandableLabelFlowLayout) content;
        // The layout is its own click listener, so tapping it handles expand and collapse.
        nativeView.setOnClickListener(nativeView);
        bindTagModel(nativeView, tagModelController);
    }

    /**
     * Clears the old label views and state before a bind or on unmount, and turns on single mode
     * in elder mode.
     */
    private void resetLayout(ExpandableLabelFlowLayout layout) {
        layout.removeAllViews();
        layout.reset();
        layout.setSingleMode(isElderMode);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object content) {
        super.onUnmount(instance, content);
        ExpandableLabelFlowLayout viewLayout = (ExpandableLabelFlowLayout) content;
        resetLayout(viewLayout);
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        ExpandableLabelFlowLayout viewLayout = new ExpandableLabelFlowLayout(context);
        viewLayout.setIndicators(R.drawable.sc_shop_node_icon_down, R.drawable.sc_shop_node_icon_up);
        // Elder mode uses 6 dp between labels instead of 4 dp; the vertical gap stays at 4 dp.
        float spaceDp = isElderMode ? 6.0F : 4.0F;
        viewLayout.setHorizontalSpacing(ScreenUtil2.dpToPx(spaceDp));
        viewLayout.setVerticalSpacing(ScreenUtil2.dpToPx(4.0F));
        return viewLayout;
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }
}
