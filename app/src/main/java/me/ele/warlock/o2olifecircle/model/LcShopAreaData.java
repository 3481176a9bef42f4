/*
 * Holds one shop area's page settings, title texts, labels, recommended-shop paging data and
 * template maps, plus a copy helper. copy builds a new instance whose lists and maps are fresh
 * containers holding the same element objects as the source, so adding or removing entries in the
 * copy leaves the original's collections unchanged.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LcShopAreaData {
    public String pageType;
    public String templateType;
    public String transParam;
    public String traceId;
    public String title;
    public String subTitle;
    public LcSelfInfo selfInfo;
    public List<LcLabel> labels;
    public LcRecommendData labelShops;
    public Map<String, String> blockTemplates;
    public boolean needShowAnswerEntry;
    public boolean needShowCreatePostEntry;

    /**
     * Marked transient, so Java serialization skips it; the constructor starts it empty so copy
     * can fill it with putAll.
     */
    public transient Map<String, TemplateModel> _processedTemplates;
    public boolean _processResult;

    public LcShopAreaData() {
        InstantFixClassMap.get(10135, 49537);
        this.blockTemplates = new HashMap<>();
        this._processedTemplates = new HashMap<>();
    }

    /**
     * origin, origin.labelShops, origin.blockTemplates and origin._processedTemplates must be
     * non-null, or this throws NullPointerException. labels and _processResult are not copied, so
     * they stay null and false.
     */
    public static LcShopAreaData copy(LcShopAreaData origin) {
        // When a replacement is registered for this method, the call is forwarded to it and its
        // result is returned directly.
        IncrementalChange incrementalChange = InstantFixClassMap.get(10135, 49538);
        if (incrementalChange != null) {
            return (LcShopAreaData) incrementalChange._access$dispatch(49538, origin);
        }
        LcShopAreaData lcShopAreaData = new LcShopAreaData();
        LcRecommendData lcRecommendData = new LcRecommendData();
        lcRecommendData.hasMore = origin.labelShops.hasMore;
        lcRecommendData.labelId = origin.labelShops.labelId;
        lcRecommendData.hasShowNumber = origin.labelShops.hasShowNumber;
        lcRecommendData.lastId = origin.labelShops.lastId;
        // Always a new list, filled only when the source list is non-empty, so the copy never
        // holds a null shopDetails.
        lcRecommendData.shopDetails = new ArrayList();
        if (origin.labelShops.shopDetails != null && !origin.labelShops.shopDetails.isEmpty()) {
            lcRecommendData.shopDetails.addAll(origin.labelShops.shopDetails);
        }
        lcShopAreaData.labelShops = lcRecommendData;
        // The same object is shared with origin, not duplicated.
        lcShopAreaData.selfInfo = origin.selfInfo;
        lcShopAreaData.pageType = origin.pageType;
        lcShopAreaData.title = origin.title;
        lcShopAreaData.subTitle = origin.subTitle;
        lcShopAreaData.blockTemplates = new HashMap(origin.blockTemplates);
        lcShopAreaData._processedTemplates.putAll(origin._processedTemplates);
        lcShopAreaData.templateType = origin.templateType;
        lcShopAreaData.transParam = origin.transParam;
        lcShopAreaData.needShowAnswerEntry = origin.needShowAnswerEntry;
        lcShopAreaData.needShowCreatePostEntry = origin.needShowCreatePostEntry;
        lcShopAreaData.traceId = origin.traceId;
        return lcShopAreaData;
    }
}
