/*
 * Holds one shop-area response: the labelled shops, template JSON by template key, page texts and
 * pass-through values. It also keeps the templates once they are processed. copy builds a detached
 * instance from these, and the no-argument boolean methods named after fields report whether that
 * data is present.
 */
package me.ele.warlock.o2okb.net.response;

import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.Map;

public class ShopAreaData extends BaseRpcResponse {
    public RecommendData labelShops;
    // 模板map key为Template  value模板json
    public Map<String, String> blockTemplates;
    public String title;
    public String subTitle;
    public String pageType;
    //接口透传字段
    public String transParam;

    public boolean needShowAnswerEntry;
    public String traceId;

    public String repeatId;


    public transient Map<String, TemplateModel> _processedTemplates = new HashMap<>();

    public boolean _processResult;

    public ShopAreaData() {

        blockTemplates = new HashMap<>();
    }

    /**
     * shopAreaData and its blockTemplates must be non-null, or the HashMap constructor throws.
     * labelShops is copied through its own copy, or replaced by an empty RecommendData when null.
     * Both template maps are new maps, but the TemplateModel values inside them are the same
     * objects. _processResult is not copied and stays false.
     */
    public static ShopAreaData copy(ShopAreaData shopAreaData) {
        ShopAreaData target = new ShopAreaData();
        RecommendData labelShops = new RecommendData();
        target.labelShops = shopAreaData.labelShops != null ? shopAreaData.labelShops.copy() : labelShops;
        target.pageType = shopAreaData.pageType;
        target.title = shopAreaData.title;
        target.subTitle = shopAreaData.subTitle;
        target.blockTemplates = new HashMap<>(shopAreaData.blockTemplates);
        target._processedTemplates.putAll(shopAreaData._processedTemplates);
        target.templateType = shopAreaData.templateType;
        target.transParam = shopAreaData.transParam;
        target.needShowAnswerEntry = shopAreaData.needShowAnswerEntry;
        target.traceId = shopAreaData.traceId;
        target.repeatId = shopAreaData.repeatId;
        return target;
    }

    public boolean labelShops() {
        return labelShops != null;
    }

    public boolean shopDetails() {
        // True only when labelShops exists and its own shopDetails check also passes.
        return labelShops() && labelShops.shopDetails();
    }

    /**
     * A null map and an empty map both count as having no templates.
     */
    public boolean blockTemplates() {
        return blockTemplates != null && !blockTemplates.isEmpty();
    }
}
