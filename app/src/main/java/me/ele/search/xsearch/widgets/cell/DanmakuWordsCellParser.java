/*
 * Parses a search result item of type nt_danmaku-words-cell into a DanmakuCell. createBean
 * supplies a new cell, and each of the four onParse overloads casts its arguments and hands them
 * to parseDanmakuWords. That method runs the base cell parsing first, then reads the item's info
 * object for a guide track and a list of words. Each word is converted to a typed object, with its
 * colors decoded and its tracking data serialized. newBean, getBeanClass, parseDanmakuWords and
 * getTypeName each first forward the call to a registered runtime patch when one is supported.
 */
package me.ele.search.xsearch.widgets.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.ArrayList;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.search.biz.model.SearchIPResponse;
import me.ele.search.cell.DanmakuCell;

public class DanmakuWordsCellParser extends BaseCellParser {
    /**
     * Patch hook shared by all instances; when AndroidInstantRuntime reports support for a
     * method's id, that method's body is skipped and the patch's result is returned instead.
     */
    private static transient IpChange $ipChange;

    /**
     * Returned by getTypeName, so changing it changes the type name this parser reports.
     */
    public static final String TYPE_NAME = "nt_danmaku-words-cell";

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull BaseTypedBean baseBean, BaseSearchResult baseSearchResult) throws Exception {
        // All four overloads funnel into parseDanmakuWords through casts, so a bean that is not a
        // DanmakuCell, or a result that is not a BaseSearchResult, fails with ClassCastException.
        parseDanmakuWords(itemObject, (DanmakuCell) baseBean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull BaseCellBean baseBean, BaseSearchResult baseSearchResult) throws Exception {
        parseDanmakuWords(itemObject, (DanmakuCell) baseBean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull TypedBean typedBean, Object o) throws Exception {
        parseDanmakuWords(itemObject, (DanmakuCell) typedBean, (BaseSearchResult) o);
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull Object o, Object o2) throws Exception {
        parseDanmakuWords(itemObject, (DanmakuCell) o, (BaseSearchResult) o2);
    }

    protected DanmakuCell newBean() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20184")) {
            return (DanmakuCell) ipChange.ipc$dispatch("20184", new Object[]{this});
        }
        return new DanmakuCell();
    }

    @Override
    @NonNull
    public Class<DanmakuCell> getBeanClass() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20190")) {
            return (Class) ipChange.ipc$dispatch("20190", new Object[]{this});
        }
        return DanmakuCell.class;
    }

    protected void parseDanmakuWords(@NonNull JSONObject itemObject, @NonNull DanmakuCell danmakuCell, BaseSearchResult xResult) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20209")) {
            ipChange.ipc$dispatch("20209", new Object[]{this, itemObject, danmakuCell, xResult});
            return;
        }
        // Base parsing runs before the info fields are read, so the fields set below are written
        // after whatever the base class sets.
        super.onParse(itemObject, danmakuCell, xResult);
        JSONObject jsonObject = (JSONObject) itemObject.get("info");
        // Without an info object the cell keeps its previous guideTrack and danmakuWords.
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.getJSONArray("danmakuWords");
            danmakuCell.guideTrack = jsonObject.getString("guideTrack");
            // A new list replaces any earlier one, so reparsing into the same cell does not append
            // to old words; word order follows the JSON array.
            danmakuCell.danmakuWords = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                SearchIPResponse.Word word = json.toJavaObject(SearchIPResponse.Word.class);
                // Both colors are looked up from resources again for every word and passed to
                // decodeWordColor as its fallback values.
                SearchIPResponse.Word.decodeWordColor(word, ResourceUtil.getColor(R.color.color_666666),
                        ResourceUtil.getColor(R.color.color_f5));
                // trackParamsString is set only when trackParams is non-empty, for example
                // {"a":"1"} becomes the string {"a":"1"}; otherwise it is left as the word object
                // had it.
                if (CollectionUtils2.isNotEmpty(word.trackParams)) {
                    word.trackParamsString = JSON.toJSONString(word.trackParams);
                }
                danmakuCell.danmakuWords.add(word);
            }
        }
    }

    @Override
    @NonNull
    public String getTypeName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20203")) {
            return (String) ipChange.ipc$dispatch("20203", new Object[]{this});
        }
        return TYPE_NAME;
    }
}
