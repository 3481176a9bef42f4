/*
 * Parses the "nt_board-filter-header" module of a search response into a RankFilterModel. The
 * framework's three onParse overloads all cast their arguments and call parseRankFilter. That
 * method runs the base parsing first, then builds fresh lists of rank categories and rank types
 * from the module's "info" object. Finally it copies the keyword and rank id from the surrounding
 * search result onto the model.
 */
package me.ele.search.xsearch.widgets.category;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.ArrayList;

import me.ele.search.views.rankfilter.model.RankFilterModel;
import me.ele.search.xsearch.MutableSearchResult;

public class RankFilterHeaderParser extends BaseModParser {
    private static transient IpChange $ipChange;
    /**
     * Module type this parser claims, returned by getTypeName.
     */
    public static final String TYPE_NAME = "nt_board-filter-header";

    @Override
    protected Object createBean() {
        return newBean();
    }

    /**
     * All three overloads assume the bean is a RankFilterModel and the result is a
     * MutableSearchResult; other types fail the casts.
     */
    @Override
    protected void onParse(@NonNull JSONObject jSONObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        parseRankFilter(jSONObject, (RankFilterModel) baseTypedBean, (MutableSearchResult) baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jSONObject, @NonNull TypedBean typedBean, Object obj) throws Exception {
        parseRankFilter(jSONObject, (RankFilterModel) typedBean, (MutableSearchResult) obj);
    }

    @Override
    protected void onParse(@NonNull JSONObject jSONObject, @NonNull Object obj, Object obj2) throws Exception {
        parseRankFilter(jSONObject, (RankFilterModel) obj, (MutableSearchResult) obj2);
    }

    protected RankFilterModel newBean() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4250") ? (RankFilterModel) ipChange.ipc$dispatch("4250", new Object[]{this}) : new RankFilterModel();
    }

    @Override
    @NonNull
    public Class<RankFilterModel> getBeanClass() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4255") ? (Class) ipChange.ipc$dispatch("4255", new Object[]{this}) : RankFilterModel.class;
    }

    protected void parseRankFilter(@NonNull JSONObject jSONObject, @NonNull RankFilterModel rankFilterModel, MutableSearchResult mutableSearchResult) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4266")) {
            ipChange.ipc$dispatch("4266", new Object[]{this, jSONObject, rankFilterModel, mutableSearchResult});
            return;
        }
        // Base fields are parsed first. The two lists are then replaced instead of appended to, so
        // parsing into a reused bean never keeps stale entries.
        super.onParse(jSONObject, rankFilterModel, mutableSearchResult);
        rankFilterModel.rankListTypes = new ArrayList();
        rankFilterModel.rankListCategories = new ArrayList();
        // The module must carry an "info" object. Without one, fastjson returns null here, the
        // next call throws, and the exception reaches the caller.
        JSONObject jSONObject2 = jSONObject.getJSONObject("info");
        if (jSONObject2.containsKey("ranklistCategories")) {
            JSONArray jSONArray = jSONObject2.getJSONArray("ranklistCategories");
            // Categories are filled field by field. A key that is absent leaves that field at its
            // default, so {"ranklistId":"a","title":"T"} gives a category with selected unset.
            for (int i = 0; i < jSONArray.size(); i++) {
                JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                RankFilterModel.RankCategory rankCategory = new RankFilterModel.RankCategory();
                if (jSONObject3.containsKey("ranklistId")) {
                    rankCategory.rankListId = jSONObject3.getString("ranklistId");
                }
                if (jSONObject3.containsKey("title")) {
                    rankCategory.title = jSONObject3.getString("title");
                }
                if (jSONObject3.containsKey("selected")) {
                    rankCategory.selected = jSONObject3.getBoolean("selected");
                }
                rankFilterModel.rankListCategories.add(rankCategory);
            }
        }
        if (jSONObject2.containsKey("ranklistTypes")) {
            JSONArray jSONArray2 = jSONObject2.getJSONArray("ranklistTypes");
            // Types are converted wholesale by fastjson bean mapping, so their fields follow the
            // JSON keys matched to RankType properties.
            for (int i2 = 0; i2 < jSONArray2.size(); i2++) {
                rankFilterModel.rankListTypes.add(JSONObject.toJavaObject(jSONArray2.getJSONObject(i2), RankFilterModel.RankType.class));
            }
        }
        // The search result and its meta must be non-null. These values come from the overall
        // result, not from this module's JSON.
        rankFilterModel.setKeyword(mutableSearchResult.getKeyword());
        rankFilterModel.setRankId(mutableSearchResult.getMeta().getRankId());
    }

    @Override
    @NonNull
    public String getTypeName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4259") ? (String) ipChange.ipc$dispatch("4259", new Object[]{this}) : TYPE_NAME;
    }
}
