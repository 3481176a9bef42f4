/*
 * Builds a horizontally sliding list for a Mist template node, backed by an Spd2OverScrollLayout.
 * createView returns the empty layout, and handleAttribute passes the "attr" TemplateObject to
 * parseParams, which stores template ids, list data, the trailing "more" data, the slide distance
 * and the pre-render count in fields. applyAttribute then reads those fields to resolve
 * sub-templates and fill the layout. It also wires the layout's over-scroll release to the
 * "on-scroll-over" event declared in eventNames. The attribute must be handled before
 * applyAttribute runs; otherwise itemTplId or dataArray is null and nothing is applied.
 */
package me.ele.shopdetailv2.mist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.R;
import me.ele.wm.utils.ValueUtils;

/**
 * 这是水平滑动
 */
@Keep
public class Spd2LmagexFoodSlideNodeStub extends AbsAddonStub {

    /**
     * Sub-template id for each element of dataArray; while it is null, applyAttribute does
     * nothing.
     */
    private String itemTplId;
    //数据
    private JSONArray dataArray;
    private String moreTplId;
    private JSONObject moreData;
    private int preRenderCount;
    /**
     * Pull distance in dp; the layout converts it to pixels, and only a value above 0 turns
     * over-scroll on.
     */
    private int slideDistance;

    @Override
    public View createView(Context context, DisplayAddonNode displayNode) {
        Spd2OverScrollLayout slideLayout = new Spd2OverScrollLayout(context);
        slideLayout.setId(R.id.slide_view_id);
        return slideLayout;
    }

    @Override
    public String[] eventNames() {
        // The name must match the one passed to triggerEvent in the release listener below.
        return new String[]{"on-scroll-over"};
    }

    @Override
    public boolean handleStyle(String key, Object value) {

        // No style key is consumed here; every style returns false.
        return false;
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        if (TextUtils.equals(key, "attr") && value instanceof TemplateObject) {
            parseParams((TemplateObject) value);
        }
        return false;
    }

    private void parseParams(TemplateObject value) {
        try {
            // itemTplId and moreTplId are overwritten on every parse, null included, while data,
            // moreData and the two numbers are only replaced when their key is present, so they
            // keep earlier values otherwise.
            itemTplId = (String) value.getValueAt("itemTemplate");
            if (value.getValueAt("data") != null) {
                // Serialising and re-parsing turns whatever object the template holds into a
                // fastjson JSONArray.
                dataArray = JSON.parseArray(JSON.toJSONString(value.getValueAt("data")));
            }
            moreTplId = (String) value.getValueAt("moreTemplate");
            if (value.getValueAt("moreData") != null) {
                moreData = JSON.parseObject(JSON.toJSONString(value.getValueAt("moreData")));
            }
            Object distance = value.getValueAt("slideDistance");
            if (null != distance) {
                if (ValueUtils.enabled) {
                    slideDistance = ValueUtils.toInt(distance, 0);
                } else {
                    // Integer.parseInt throws on text such as "12.5" or "abc"; the catch below
                    // swallows it, and preRenderCount is then not parsed in that call.
                    slideDistance = Integer.parseInt(distance.toString());
                }
            }
            Object preRender = value.getValueAt("preRenderCount");
            if (preRender != null) {
                if (ValueUtils.enabled) {
                    preRenderCount = ValueUtils.toInt(preRender, 0);
                } else {
                    preRenderCount = Integer.parseInt(preRender.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayNode) {
        //这里是数据更新
        if (null != itemTplId && null != dataArray) {
            // Both sub-templates come from the current item's template model; moreTpl stays null
            // when no moreTemplate id was given.
            TemplateModel itemTpl = displayNode.getMistContext().item.getTemplateModel().getSubTemplate(itemTplId);
            TemplateModel moreTpl = moreTplId == null ? null
                    : displayNode.getMistContext().item.getTemplateModel().getSubTemplate(moreTplId);
            Spd2OverScrollLayout slideLayout = (Spd2OverScrollLayout) view;
            slideLayout.initRecyclerView(dataArray, itemTpl, moreData, moreTpl,
                    displayNode.getMistContext(), preRenderCount);
            // Set after initRecyclerView; a distance of 0 leaves the layout unable to over-scroll.
            slideLayout.setSlideDistance(slideDistance);
            // A new listener replaces the previous one on each apply; the layout calls it only for
            // a release that passed the slide distance.
            slideLayout.setOnOverScrollReleaseListener(new Spd2OverScrollLayout.OverScrollReleaseListener() {
                @Override
                public void onOverScrollRelease() {
                    getDisplayNode().triggerEvent(view, "on-scroll-over", null);
                }
            });
        }
    }
}
