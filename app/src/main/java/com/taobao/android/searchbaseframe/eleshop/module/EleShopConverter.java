/*
 * Turns a raw search response JSON into an EleShopSearchResult. convertData2Result runs fixed
 * steps in order: main info and pull-down flag, layout modules, atmosphere, a subclass hook,
 * templates, list cells, then tabs. The layout steps parse each header entry through the result's
 * module parser registry, store it in the result's mod map under a generated name, and record that
 * name in the matching EleShopLayoutInfo list, so the mod map and the layout info must agree.
 * Every step either casts to or writes into EleShopSearchResult, so callers must pass that type.
 */
package com.taobao.android.searchbaseframe.eleshop.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.converter.AbsConverter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.nx3.util.TemplateConfigParser;

import java.util.ArrayList;
import java.util.List;

public class EleShopConverter extends AbsConverter {
  public static final String CONVERTER_NAME = "eleshop";

  @Override public <RESULT extends BaseSearchResult> void convertData2Result(
      RESULT releaseResult, JSONObject originResultData, SCore core) {
    // The cast throws ClassCastException for any other result type, so this converter only works
    // with results created as EleShopSearchResult.
    EleShopSearchResult result = (EleShopSearchResult) releaseResult;
    // Main info is set here before the afterMainInfo hook runs, so a subclass hook can read it;
    // templates, cells and tabs are not parsed yet at that point.
    parseStatus(result, originResultData);
    parseLayout(result.getLayoutInfo(), originResultData, result);
    parseAtmosphere(result, originResultData, core);
    afterMainInfo(result, originResultData, core);
    parseTemplate(result, originResultData);
    parseItems(result, originResultData);
    parseTabs(result, originResultData, core);
  }

  protected void parseAtmosphere(BaseSearchResult result, JSONObject originResultData, SCore core) {
    EleShopSearchResult eleShopResult = (EleShopSearchResult) result;

    JSONObject pageInfo = originResultData.getJSONObject("pageInfo");
    if (pageInfo == null) {
      return;
    }

    JSONObject atmosphere = pageInfo.getJSONObject("atmosphere");
    if (atmosphere == null) {
      return;
    }

    String type = atmosphere.getString("type");
    String url = atmosphere.getString("url");
    // fastjson's getBooleanValue yields false when the key is missing, so a response without
    // "animate" turns animation off.
    boolean isAnimOpen = atmosphere.getBooleanValue("animate");
    boolean mIsEShop = false;
    boolean transparent = false;
    // Guards against values that cannot be converted to boolean; a failure on the second key keeps
    // the first flag, e.g. isEshop true and a bad isListBackgroundTransparent gives mIsEShop true
    // and transparent false.
    try {
      if (atmosphere.containsKey("isEshop")) {
        mIsEShop = atmosphere.getBooleanValue("isEshop");
      }
      if (atmosphere.containsKey("isListBackgroundTransparent")) {
        transparent = atmosphere.getBooleanValue("isListBackgroundTransparent");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // All atmosphere fields are written together and only when both type and url are non-empty;
    // otherwise the result keeps whatever atmosphere values it already had.
    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)) {
      eleShopResult.setAtmosphereType(type);
      eleShopResult.setAtmosphereUrl(url);
      eleShopResult.setAtmosphereAnim(isAnimOpen);
      eleShopResult.setmIsEShop(mIsEShop);
      eleShopResult.setmIsListBackgroundTransparent(transparent);
      eleShopResult.setEleShopPullDownBean(EleShopSearchResult.parseBean(atmosphere));
    }

  }

  protected <RESULT extends BaseSearchResult> void parseStatus(
      RESULT releaseResult, JSONObject originResultData) {
    JSONObject pageInfo = originResultData.getJSONObject("pageInfo");
    // 主体
    ResultMainInfoBean mainInfo = ResultMainInfoBean.parse(pageInfo);
    // The fallback keeps main info non-null even when the response has no usable pageInfo.
    if (mainInfo == null) {
      mainInfo = ResultMainInfoBean.createDefault();
    }
    releaseResult.setMainInfo(mainInfo);

    // topPullDown is false when pageInfo is absent or lacks the key.
    if (releaseResult instanceof EleShopSearchResult) {
      ((EleShopSearchResult) releaseResult).setTopPullDown(pageInfo != null ? pageInfo.getBooleanValue("topPullDown"): false);
    }
  }

  public <RESULT extends BaseSearchResult> void parseLayout(
      EleShopLayoutInfo eleShopLayoutInfo, @Nullable JSONObject originResultData, RESULT releaseResult) {
    // A null response leaves the layout info and mod map unchanged.
    if (originResultData == null) return;
    JSONObject pageInfo = originResultData.getJSONObject("pageInfo");
    fillArray("topHeader", originResultData, eleShopLayoutInfo.topHeaders, releaseResult);
    // The tab module is stored as "tab0", the same name parseTabs gives the first TabBean's
    // bizName.
    JSONObject tabObject = originResultData.getJSONObject("tab");
    if (tabObject != null) {
      BaseTypedBean baseTypedBean = releaseResult.c().modParserRegistration().parse(tabObject, releaseResult, pageInfo);
      if (baseTypedBean != null) {
        eleShopLayoutInfo.tabHeaders.add("tab0");
        releaseResult.addMod("tab0",baseTypedBean);
      }
    }
    // These lists are only appended to, not cleared first, unlike the category and half-fold
    // header fields below.
    fillArray("foldHeader", originResultData, eleShopLayoutInfo.foldHeaders, releaseResult);
    fillArray("stickyHeader", originResultData, eleShopLayoutInfo.stickyHeaders, releaseResult);
    fillArray("listHeader", originResultData, eleShopLayoutInfo.listHeaders, releaseResult);
    fillArray("listFooter", originResultData, eleShopLayoutInfo.listFooters, releaseResult);

    parseCategory(eleShopLayoutInfo, pageInfo, originResultData, releaseResult);

    parseHalfStickyHeader(eleShopLayoutInfo, pageInfo, originResultData, releaseResult);

  }

  private <RESULT extends BaseSearchResult> void parseHalfStickyHeader(EleShopLayoutInfo eleShopLayoutInfo, JSONObject pageInfo, JSONObject originResultData, RESULT releaseResult) {
    // Both the field and the mod are cleared first, so a response without halfFoldHeader removes
    // one left from an earlier parse of the same result.
    eleShopLayoutInfo.halfFoldHeader = null;
    releaseResult.getMods().remove("halfFoldHeader");
    JSONArray halfFoldHeader = originResultData.getJSONArray("halfFoldHeader");
    if (halfFoldHeader != null && !halfFoldHeader.isEmpty()) {
      // Only the first array element is used; later entries are ignored.
      JSONObject hfhJo = halfFoldHeader.getJSONObject(0);
      // A null first element returns with the header already cleared.
      if (hfhJo == null) return;
      BaseTypedBean baseTypedBean = releaseResult.c().modParserRegistration().parse(hfhJo, releaseResult, pageInfo);
      if (baseTypedBean != null) {
        releaseResult.addMod("halfFoldHeader",baseTypedBean);
        eleShopLayoutInfo.halfFoldHeader = "halfFoldHeader";
      }
    }
  }

  private <RESULT extends BaseSearchResult> void parseCategory(EleShopLayoutInfo eleShopLayoutInfo, JSONObject pageInfo, JSONObject originResultData, RESULT releaseResult) {
    //第一分类module
    JSONObject templateObject = originResultData.getJSONObject("firstCate");
    // Both category mods are removed up front so stale ones from a previous response cannot
    // survive; each flag becomes true only if its module parses to a non-null bean.
    eleShopLayoutInfo.hasFirstCate = false;
    releaseResult.getMods().remove("firstCate");
    releaseResult.getMods().remove("secondCate");
    if (templateObject != null) {
      BaseTypedBean baseTypedBean = releaseResult.c().modParserRegistration().parse(templateObject, releaseResult, pageInfo);
      if (baseTypedBean != null) {
        releaseResult.addMod("firstCate",baseTypedBean);
        eleShopLayoutInfo.hasFirstCate = true;
      }
    }
    //第二分类module
    templateObject = originResultData.getJSONObject("secondCate");
    eleShopLayoutInfo.hasSecondCate = false;
    if (templateObject != null) {
      BaseTypedBean baseTypedBean = releaseResult.c().modParserRegistration().parse(templateObject, releaseResult, pageInfo);
      if (baseTypedBean != null) {
        releaseResult.addMod("secondCate",baseTypedBean);
        eleShopLayoutInfo.hasSecondCate = true;
      }
    }
  }

  private <RESULT extends BaseSearchResult> void fillArray(
      String fieldName, JSONObject originResultData, List<String> nameList, RESULT releaseResult) {
    if (originResultData == null) return;
    JSONObject pageInfo = originResultData.getJSONObject("pageInfo");
    JSONArray topTemplates = originResultData.getJSONArray(fieldName);
    if (topTemplates == null) return;
    for (int i = 0; i < topTemplates.size(); i++) {
      // Names carry the array index, e.g. "listHeader_0", "listHeader_1". The name is added even
      // when parsing returns null, so a list can name a mod that is not in the map.
      String modName = fieldName + "_" + i;
      nameList.add(modName);
      JSONObject templateObject = topTemplates.getJSONObject(i);
      BaseTypedBean baseTypedBean = releaseResult.c().modParserRegistration().parse(templateObject, releaseResult, pageInfo);
      if (baseTypedBean != null) {
        releaseResult.addMod(modName, baseTypedBean);
      }
    }
  }

  private <RESULT extends BaseSearchResult> void parseTemplate(
      RESULT result, JSONObject originResultData) {

    // 模板
    JSONArray uiList = originResultData.getJSONArray("templates");
    // The template map is replaced as a whole from the "templates" array.
    result.setTemplates(TemplateConfigParser.parseTemplatesToMap(uiList, result.c()));
  }

  private <RESULT extends BaseSearchResult> void parseItems(
      RESULT result, @NonNull JSONObject originResultData) {
    JSONObject pageInfo = originResultData.getJSONObject("pageInfo");
    JSONArray queryItems = originResultData.getJSONArray("listItems");
    if (queryItems != null) {
      int listItemSize = queryItems.size();
      for (int i = 0; i < listItemSize; i++) {
        JSONObject itemObject = queryItems.getJSONObject(i);
        if (itemObject != null) {
          BaseCellBean cellBean = result.c().cellParserRegistration().parse(itemObject, result, pageInfo);
          // Null items and unparsed items are skipped without shifting positions.
          if (cellBean != null) {
            result.addCell(cellBean);
            // pagePos is the index in the raw array, not among added cells: if item 1 is skipped,
            // item 2 still gets pagePos 2, and pageSize counts skipped entries too.
            cellBean.pagePos = i;
            cellBean.pageSize = listItemSize;
            cellBean.pageNo = result.getPageNo();
          }
        }
      }
    }
  }

  protected <RESULT extends BaseSearchResult> void parseTabs(
      RESULT result, JSONObject originResultData, SCore core) {

    EleShopSearchResult result2 = (EleShopSearchResult) result;

    // Tab
    List<TabBean> tabs = null;
    JSONObject tabObject = originResultData.getJSONObject("tab");
    // Without a tab object or its tabCount key, the default tab set is used.
    if (tabObject != null && tabObject.containsKey("tabCount")) {
      int tabCount = tabObject.getIntValue("tabCount");
      tabs =
          tabCount == 0 ? TabBean.createDefaultTabs() : new ArrayList<TabBean>(); // 支持tabCount==0
      if (tabCount != 0) {
        // A negative tabCount gives an empty list, since the loop never runs.
        for (int i = 0; i < tabCount; i++) {
          TabBean tabBean = new TabBean();
          tabBean.bizName = "tab" + i;
          // The first tab is always marked selected here, independently of defaultIndex.
          tabBean.isSelected = i == 0;
          tabBean.showText = "";
          tabBean.type = "native";
          tabs.add(tabBean);
        }
        // Without a defaultIndex key, setDefaultTabIndex is not called and the result keeps its
        // existing value.
        if (tabObject.containsKey("defaultIndex")) {
          int defaultIndex = tabObject.getIntValue("defaultIndex");
          // Clamps into [0, tabCount-1]: with tabCount 3, defaultIndex 5 becomes 2 and -1 becomes
          // 0.
          defaultIndex = defaultIndex >= tabCount ? tabCount - 1 : defaultIndex;
          defaultIndex = defaultIndex < 0 ? 0 : defaultIndex;
          result2.setDefaultTabIndex(defaultIndex);
        }
      }
    } else {
      tabs = TabBean.createDefaultTabs();
    }
    result.setTabs(tabs);
  }

  /**
   * Empty hook for subclasses, invoked after atmosphere parsing and before templates, items and
   * tabs.
   */
  protected void afterMainInfo(BaseSearchResult releaseResult, JSONObject originResultData, SCore core) {

  }
}
