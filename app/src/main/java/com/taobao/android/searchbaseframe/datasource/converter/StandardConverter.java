/*
 * Fills a BaseSearchResult from a response JSON object in a fixed sequence: main info from
 * "pageInfo", its layout, a subclass hook, named mods, templates, list items and tabs. The main
 * info is set first because parseLayout and the hook are handed result.getMainInfo(). Both mods
 * and list items come from the "mods" object: parseMods skips its "listItems" key, and parseItems
 * turns each entry of that array into a cell through the result's cell parser registry. Parsed
 * mods and cells receive "pageInfo" as their global context.
 */
package com.taobao.android.searchbaseframe.datasource.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.nx3.util.TemplateConfigParser;

import java.util.List;
import java.util.Set;

public class StandardConverter extends AbsConverter {
    private static final String LOG_TAG = "GsearchConverter";
    public static final String CONVERTER_NAME = "standard";

    @Override
    public <RESULT extends BaseSearchResult> void convertData2Result(RESULT result, JSONObject jsonObject, SCore core) {
        parseStatus(result, jsonObject);
        ResultMainInfoBean.parseLayout(result.getMainInfo(),jsonObject);
        afterMainInfo(result,jsonObject,core);
        parseMods(result, jsonObject);
        parseTemplate(result, jsonObject);
        parseItems(result, jsonObject);
        parseTabs(result, jsonObject, core);
    }

    /**
     * Hook called after {@link ResultMainInfoBean#parseLayout(ResultMainInfoBean, JSONObject)}; does nothing by default.
     * @param result the result
     * @param resultJson the data json
     * @param core the core
     */
    protected void afterMainInfo(BaseSearchResult result,JSONObject resultJson,SCore core){

    }

    protected <RESULT extends BaseSearchResult> void parseStatus(RESULT result, JSONObject jsonObject) {
        // Fastjson's getJSONObject returns null for a missing key; whenever parse yields null, a
        // default main info is stored instead, so later steps read a set main info.
        ResultMainInfoBean resultMainInfoBean = ResultMainInfoBean.parse(jsonObject.getJSONObject("pageInfo"));
        result.setMainInfo(resultMainInfoBean==null? ResultMainInfoBean.createDefault():resultMainInfoBean);
    }

    protected <RESULT extends BaseSearchResult> void parseMods(RESULT result, JSONObject jsonObject) {
        JSONObject modsJson = jsonObject.getJSONObject("mods");
        if (modsJson == null) {
            return;
        }
        JSONObject globalJson = jsonObject.getJSONObject("pageInfo");
        Set<String> modNames = modsJson.keySet();
        for (String it : modNames) {
            // list items are parsed separately in parseItems
            if ("listItems".equals(it)) {
                continue;
            }
            JSONObject bean = modsJson.getJSONObject(it);
            // The mod registry picks the parser; a null result drops that mod, and each parsed one
            // is stored under its key in "mods".
            BaseTypedBean typedBean = result.c().modParserRegistration().parse(
                    bean, result, globalJson);
            if(typedBean==null){
                continue;
            }
            result.addMod(it, typedBean);
        }
    }

    private <RESULT extends BaseSearchResult> void parseTemplate(RESULT result, JSONObject rawData) {
        // Templates come from the top-level "templates" array, not from inside "mods".
        result.setTemplates(TemplateConfigParser.parseTemplatesToMap(rawData.getJSONArray("templates"), result.c()));
    }

    private <RESULT extends BaseSearchResult> void parseItems(RESULT result, @NonNull JSONObject jsonObject) {
        JSONObject modsJson = jsonObject.getJSONObject("mods");
        if (modsJson == null) {
            return;
        }
        JSONObject global = jsonObject.getJSONObject("pageInfo");
        JSONArray listItems = modsJson.getJSONArray("listItems");
        if (listItems != null) {
            int size = listItems.size();
            for (int i = 0; i < size; i++) {
                JSONObject cellJson = listItems.getJSONObject(i);
                // Skipped null entries still count in size and keep their index, so pagePos is the
                // raw array position: with entries [a, null, b], b gets pagePos 2 and pageSize 3.
                if (cellJson == null) {
                    continue;
                }
                BaseCellBean cellBean = result.c().cellParserRegistration().parse(
                        cellJson, result, global);
                if(cellBean!=null) {
                    result.addCell(cellBean);
                    // Position fields are filled on the bean after it is added, along with the
                    // result's current page number.
                    cellBean.pagePos = i;
                    cellBean.pageSize = size;
                    cellBean.pageNo = result.getPageNo();
                }
            }
        }
    }

    protected <RESULT extends BaseSearchResult> void parseTabs(RESULT result, JSONObject jsonObject, SCore core) {
        List tabs = null;
        // A configured TAB_PARSER replaces TabBean parsing entirely; a null or empty list from
        // either path falls back to the default tabs.
        if(core.config().misc().TAB_PARSER!=null){
            tabs = core.config().misc().TAB_PARSER.parse(jsonObject,result);
        }else{
            tabs = TabBean.parseBean(jsonObject);
        }
        result.setTabs(tabs == null || tabs.size() == 0 ? TabBean.createDefaultTabs() : tabs);
    }

}
