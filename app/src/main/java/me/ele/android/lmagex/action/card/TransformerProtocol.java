/*
 * Turns a raw protocol map with pageInfo, data, template and structure sections into nested page
 * and block maps. parsePage stores the sections in instance fields, builds pageInfo and
 * pageLayout, then walks structure.root; parseBlock and buildBlock turn each definition into a
 * block, which is filed into the page list named by its position. Blocks recurse through
 * parseChildren, either expanding fields.items against a bizCode-to-definition table or parsing
 * child definitions into a container's inner page. parseCard instead builds one block straight
 * from its protocol sections, without children. Because all these calls share the instance fields,
 * an instance holds one parse at a time.
 */
package me.ele.android.lmagex.action.card;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MapUtils2;

public class TransformerProtocol {

  private static transient IpChange $ipChange;
  private static final String   LOG_TAG = "TransformerProtocol";
  /**
   * Set only by parsePage; when present, top-level blocks take it as parentBlockItem and prefix
   * their renderId with its bizCode and tabId.
   */
  private              Map<String, Object> parentInfo;
  /**
   * Block data keyed by block code; also searched when props.targetDataSource redirects a block to
   * another entry.
   */
  private              Map<String, Object> dataMap;
  /**
   * Templates keyed by templateId, read by parseBlock.
   */
  private              Map<String, Object> templateMap;
  private              Map<String, Object> structure;
  /**
   * Page-level strategy written by buildPageInfo; any value other than async, including null,
   * overrides a card's own meta strategy in buildBlock.
   */
  private String downloadStrategy;
  //解析页面原始数据
  public Map<String, Object> parsePage(Map<String, Object> protocolData, Map<String, Object> parentInfo) {
    IpChange change = $ipChange;
    // If the patch runtime supports this key, ipc$dispatch replaces the body; the same guard opens
    // each method.
    if (AndroidInstantRuntime.support(change, "77918")) {
      return (Map) change.ipc$dispatch("77918", new Object[]{this, protocolData, parentInfo});
    }
    if (protocolData == null) {
      MagexLogger.logDebugPlain(LOG_TAG, "response is null");
      return null;
    }
    // 1. 取出各个数据对象
    Map rawPageInfo = (Map) protocolData.get("pageInfo");
    Map rawDataMap = (Map) protocolData.get("data");
    Map rawTemplateMap = (Map) protocolData.get("template");
    Map rawStructureMap = (Map) protocolData.get("structure");
    Map rawPageExtendObject = (Map) protocolData.get("ext");

    // All four sections are required; a missing one aborts before any field is overwritten.
    if (rawPageInfo == null || rawStructureMap == null || rawDataMap == null || rawTemplateMap ==
        null) {
      MagexLogger.logDebugPlain(LOG_TAG, "pageInfo or structure or data or template is null");
      return null;
    }
    // The fields must be set before parseStructureRoot, which reads structure, and before
    // buildBlock, which reads dataMap and templateMap.
    this.parentInfo = parentInfo;
    this.dataMap = rawDataMap;
    this.templateMap = rawTemplateMap;
    this.structure = rawStructureMap;
    // 2. 构建page对象
    Map<String, Object> page = new HashMap<>();
    // All six lists exist up front because parseBlockList casts and appends to them by position
    // without null checks.
    page.put("bodyList", new ArrayList<>());
    page.put("headerList", new ArrayList<>());
    page.put("footerList", new ArrayList<>());
    page.put("floatList", new ArrayList<>());
    page.put("backgroundList", new ArrayList<>());
    page.put("popupList", new ArrayList<>());
    // 3. 构建PageInfo
    page.put("pageInfo", buildPageInfo(page, rawPageInfo));
    //4. 构建PageLayout
    page.put("pageLayout", buildPageLayout(page, rawPageInfo));
    // 5. 构建block
    parseStructureRoot(page, page, null);
    page.put("id2Template", rawTemplateMap);
    return page;
  }

  //解析卡片数据
  public Map<String, Object> parseCard(Map<String, Object> protocolData, Map<String, Object> parentCard,
      Map<String, Object> tab, int index) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "77943")) {
      return (Map) change.ipc$dispatch("77943",
          new Object[]{this, protocolData, parentCard, tab, Integer.valueOf(index)});
    }
    // Only protocolData and tab are checked; the data, structure and template sections are taken
    // as they are.
    if (protocolData == null || tab == null) {
      MagexLogger.logDebugPlain(LOG_TAG, "parseCard fail! params null");
      return null;
    }
    Map rawDataMap = (Map) protocolData.get("data");
    Map rawStructureMap = (Map) protocolData.get("structure");
    Map templateMap = (Map) protocolData.get("template");
    this.dataMap = rawDataMap;
    this.structure = rawStructureMap;
    this.templateMap = templateMap;
    // The whole structure section acts as the card's block definition, the whole data section as
    // its block data and the whole template section as its template. The page slot is null and
    // parentCard fills page2. isLoadData false means no children are parsed.
    return buildBlock(null, parentCard, tab, rawStructureMap, rawDataMap, templateMap, false, index);
  }

  private Map<String, Object> buildPageInfo(Map<String, Object> page, Map<String, Object> rawPageInfo) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "77996")) {
      return (Map) change.ipc$dispatch("77996", new Object[]{this, page, rawPageInfo});
    }
    String pageId = MapUtils2.getString(rawPageInfo, "pageId");
    String logicPageId = MapUtils2.getString(rawPageInfo, "logicPageId");
    String sceneCode = MapUtils2.getString(rawPageInfo, "sceneCode");
    Map extra = (Map) rawPageInfo.get("extra");
    String downloadStrategy = MapUtils2.getString(rawPageInfo, "downloadStrategy");
    // Kept for buildBlock's strategy priority as well as being copied into pageInfo.
    this.downloadStrategy = downloadStrategy;
    Map<String, Object> pageInfo = new HashMap<>();
    pageInfo.put("pageId", pageId);
    pageInfo.put("logicPageId", logicPageId);
    pageInfo.put("sceneCode", sceneCode);
    pageInfo.put("extra", extra);
    pageInfo.put("downloadStrategy", downloadStrategy);
    return pageInfo;
  }

  private Map<String, Object> buildPageLayout(Map<String, Object> page, Map<String, Object> rawPageInfo) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "78016")) {
      return (Map) change.ipc$dispatch("78016", new Object[]{this, page, rawPageInfo});
    }
    Map rawPageLayout = MapUtils2.getMap(rawPageInfo, "pageLayout");
    // Without a pageLayout sub-map no layout is built at all. The sub-map supplies only padding;
    // every other setting comes from the map passed in, which for containers is the block props.
    if (rawPageLayout == null) {
      return null;
    }
    String layoutType = MapUtils2.getStringOrDefault(rawPageInfo, "layoutType", "Grid");
    // Only WaterFallsFlow survives; any other value, e.g. List, becomes Grid.
    layoutType = TextUtils.equals(layoutType, "WaterFallsFlow") ? layoutType : "Grid";
    int columnCount = MapUtils2.getInt(rawPageInfo, "columnCount");
    Map pullToRefresh = MapUtils2.getMap(rawPageInfo, "pullToRefresh");
    boolean bounce = MapUtils2.getBoolean(rawPageInfo, "bounce");
    String backgroundColor = MapUtils2.getString(rawPageInfo, "backgroundColor");
    Map<String, Object> pageLayout = new HashMap<>();
    pageLayout.put("layutType", layoutType);
    pageLayout.put("columnCount", columnCount);
    pageLayout.put("pullToRefresh", pullToRefresh);
    pageLayout.put("bounce", bounce);
    pageLayout.put("backgroundColor", backgroundColor);
    pageLayout.put("padding", rawPageLayout.get("padding"));
    pageLayout.put("rowMargin", MapUtils2.getInt(rawPageInfo, "rowMargin"));
    pageLayout.put("columnMargin", MapUtils2.getInt(rawPageInfo, "columnMargin"));
    return pageLayout;
  }

  private void parseStructureRoot(Map<String, Object> page, Map<String, Object> page2, Map<String,
      Object> tab) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "77930")) {
      change.ipc$dispatch("77930", new Object[]{this, page, page2, tab});
      return;
    }
    Object root = structure.get("root");
    // The root must be a list of block definitions; otherwise no block is added and the page keeps
    // its empty lists.
    if (!(root instanceof List)) {
      MagexLogger.logDebugPlain(LOG_TAG, "sturcture root is null or not array");
      return;
    }
    parseBlockList(page, page2, tab, (List) root);
  }

  private void parseBlockList(Map<String, Object> page, Map<String, Object> page2, Map<String,
      Object> tab, List blocks) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "77934")) {
      change.ipc$dispatch("77934", new Object[]{this, page, page2, tab, blocks});
      return;
    }
    if (blocks == null || blocks.isEmpty()) {
      return;
    }
    for (Object blockDef : blocks) {
      if (!(blockDef instanceof Map)) {
        continue;
      }
      // Every block reached through this loop parses its children and gets index 0.
      Map<String, Object> block = parseBlock(page, page2, tab, (Map) blockDef, true, 0);
      if (block == null) {
        continue;
      }
      // position is never empty here because buildBlock defaults it to body.
      String position = MapUtils2.getString(block, "position");
      switch (position) {
        case "navigation_bar":
          // Only one navigation bar is kept; a later navigation_bar block replaces an earlier one.
          page.put("navigationBar", block);
          break;
        case "header":
          ((List) page.get("headerList")).add(block);
          break;
        case "footer":
          ((List) page.get("footerList")).add(block);
          break;
        case "body":
          ((List) page.get("bodyList")).add(block);
          break;
        case "float":
          ((List) page.get("floatList")).add(block);
          break;
        case "background":
          ((List) page.get("backgroundList")).add(block);
          break;
        case "popup":
          ((List) page.get("popupList")).add(block);
          break;
        // Blocks with any other position are built but not placed in the page.
        default:
          break;
      }
    }
  }

  private Map<String, Object> parseBlock(Map<String, Object> page, Map<String, Object> page2, Map<String,
      Object> tab, Map<String, Object> blockDef,boolean needParseChildren, int index) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "77855")) {
      return (Map) change.ipc$dispatch("77855",
          new Object[]{this, page, page2, tab, blockDef, Boolean.valueOf(needParseChildren), Integer.valueOf(index)});
    }
    String id = MapUtils2.getString(blockDef, "code");
    // A block without a code is kept only when its parent tab is a list, where buildBlock replaces
    // the id with the list id and index.
    if (TextUtils.isEmpty(id)) {
      if (!TextUtils.equals(MapUtils2.getString(tab, "type"), "list")) {
        return null;
      }
    }
    Map blockData = (Map) dataMap.get(id);
    String templateId = MapUtils2.getString(blockDef, "templateId");
    Map blockTemplate = (Map) templateMap.get(templateId);
    return buildBlock(page, page2, tab, blockDef, blockData, blockTemplate,
        needParseChildren, index);
  }

  private Map<String, Object> buildBlock(Map<String, Object> page, Map<String, Object> page2, Map<String,
      Object> tab, Map<String, Object> blockDef, Map blockData, Map blockTemplate, boolean
      isLoadData, int index) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "77894")) {
      return (Map) change.ipc$dispatch("77894",
          new Object[]{this, page, page2, tab, blockDef, blockData, blockTemplate, Boolean
              .valueOf(isLoadData), Integer.valueOf(index)});
    }
    // Repeated here because parseCard reaches buildBlock without going through parseBlock.
    String id = MapUtils2.getString(blockDef, "code");
    if (TextUtils.isEmpty(id)) {
      if (!TextUtils.equals(MapUtils2.getString(tab, "type"), "list")) {
        return null;
      }
    }
    Map meta = (Map) blockDef.get("meta");
    Map bizDefine = (Map) blockDef.get("bizDefine");

    // 1. 从data取出对应字段
    Map<String, Object> fields = null;
    Map props = null;
    Map userTracks = null;
    Map exception = null;
    Map customized = null;
    Map extendBlock = null;
    boolean hasMore = false;
    String renderId = id;
    // 先处理sticky相关
    Map<String, Object> stickyMap = new HashMap<>();
    // Inside a list, the id becomes the list id plus the index, so repeated items stay distinct:
    // list feed at index 2 gives feed_2. Otherwise, with parentInfo, only renderId is prefixed:
    // bizCode home, tabId t1 and code banner give home_t1_banner.
    if (tab != null && TextUtils.equals(MapUtils2.getString(tab, "type"), "list")) {
      renderId = MapUtils2.getString(tab, "id") + "_" + index;
      id = renderId;
    } else if (parentInfo != null) {
      renderId = MapUtils2.getString(parentInfo, "bizCode") + "_" + MapUtils2.getString(parentInfo, "tabId") + "_" + id;
    }
    if (blockData != null) {
      fields = (Map) blockData.get("fields");
      props = (Map) blockData.get("props");
      userTracks = (Map) blockData.get("userTracks");
      exception = (Map) blockData.get("error");
      customized = (Map) blockData.get("customized");
      extendBlock = (Map) blockData.get("extendBlock");
      // hasMore comes from the block's own extendBlock and is not reread after a targetDataSource
      // redirect.
      if (extendBlock != null) {
        hasMore = MapUtils2.getBooleanOrDefault(extendBlock, "hasMore", false);
      }
    }
    String componentType = null;
    String position = null;
    HashMap cornerRadius = null;
    boolean isEventThrough = false;
    boolean loadMore = false;
    if (props != null) {
      String targetDataSource = MapUtils2.getString(props, "targetDataSource");
      // targetDataSource swaps in another data entry's fields, userTracks, error, customized and
      // extendBlock, while props stay the block's own; an unknown target leaves the original
      // values.
      if (!TextUtils.isEmpty(targetDataSource)) {
        Map targetBlockData = (Map) dataMap.get(targetDataSource);
        if (targetBlockData != null) {
          fields = (Map) targetBlockData.get("fields");
          userTracks = (Map) targetBlockData.get("userTracks");
          exception = (Map) targetBlockData.get("error");
          customized = (Map) targetBlockData.get("customized");
          extendBlock = (Map) targetBlockData.get("extendBlock");
        }
      }
      componentType = MapUtils2.getString(props, "componentType");
      position = MapUtils2.getString(props, "position");
      // Each corner falls back to corner-radius: corner-radius 8 with corner-radius-top-left 0
      // gives leftTop 0 and 8 for the other three.
      int defaultCornerRadius = MapUtils2.getIntOrDefault(props, "corner-radius", 0);
      cornerRadius = new HashMap<>();
      cornerRadius.put("rightTop", MapUtils2.getIntOrDefault(props, "corner-radius-top-right",
          defaultCornerRadius));
      cornerRadius.put("leftTop", MapUtils2.getIntOrDefault(props, "corner-radius-top-left",
          defaultCornerRadius));
      cornerRadius.put("rightBottom", MapUtils2.getIntOrDefault(props, "corner-radius-bottom-right",
          defaultCornerRadius));
      cornerRadius.put("leftBottom", MapUtils2.getIntOrDefault(props, "corner-radius-bottom-left",
          defaultCornerRadius));
      isEventThrough = MapUtils2.getBoolean(props, "eventThrough");
      // autoLoadMore defaults to true only when props exist; without props, loadMore stays false
      // and cornerRadius null.
      loadMore = MapUtils2.getBooleanOrDefault(props, "autoLoadMore", true);
    }

    // 2. 信息补全, 主要补全meta中信息

    String type = componentType;
    // 当前block未指定type则以模板的type为准
    if (TextUtils.isEmpty(type)) {
      if (blockTemplate == null) {
        return null;
      }
      String templateType = MapUtils2.getString(blockTemplate, "type");
      if (TextUtils.isEmpty(templateType)) {
        return null;
      }
      switch (templateType) {
        case "mist":
        case "mistp":
          type = "mist";
          break;
        case "native":
          type = MapUtils2.getString(blockTemplate, "name");
          break;
        default:
          return null;
      }
    }
    if(TextUtils.isEmpty(type)) {
      return null;
    }
    boolean isHorizontalFullScreen = false;
    int columnSize = 0;
    String strategy = "async";
    if (meta != null) {
      // A position in props wins over the one in meta.
      if (TextUtils.isEmpty(position)) {
        position = MapUtils2.getString(meta, "position");
      }
      isHorizontalFullScreen = MapUtils2.getBoolean(meta, "horizontalFullScreen");
      columnSize = MapUtils2.getInt(meta, "columnSize");
      Map scrollMode = (Map) meta.get("scrollMode");
      if (scrollMode != null) {
        // stickyOption top turns sticky on; the offset defaults to 0.
        stickyMap.put("sticky", TextUtils.equals(MapUtils2.getString(scrollMode, "stickyOption"), "top"));
        stickyMap.put("stickyFixed", MapUtils2.getBoolean(scrollMode, "alwaysFixed"));
        stickyMap.put("stickyOffset", MapUtils2.getIntOrDefault(scrollMode, "androidInnerOffset", 0));
        stickyMap.put("stickyPullback", MapUtils2.getBoolean(scrollMode, "pullback"));
      }
      //优先级处理 页面和父卡片的非async策略优先于卡片的
      String cardStrategy = MapUtils2.getString(meta, "downloadStrategy");
      // Priority order: a page strategy other than async, then a tab strategy other than async,
      // then the card's own. For example, page async, tab sync and card async yield sync. Without
      // meta the strategy stays async.
      if (!TextUtils.equals(downloadStrategy, "async")) {
        cardStrategy = downloadStrategy;
      } else if (tab != null) {
        String parentStrategy = MapUtils2.getString(tab, "downloadStrategy");
        if (!TextUtils.equals(parentStrategy, "async")) {
          cardStrategy = parentStrategy;
        }
      }
      strategy = cardStrategy;
    }
    //tab Item中的数据
    Map<String, Object> parentBlockItem = null;
    // Under a tab block, each child takes items[index] from the tab's fields; elsewhere the item
    // is inherited from the tab, or is parentInfo when there is no tab.
    if (tab != null && TextUtils.equals(MapUtils2.getString(tab, "type"), "tab")) {
      Map fs = (Map) tab.get("fields");
      List items = (List) fs.get("items");
      if (items != null && items.size() > index) {
        parentBlockItem = (Map) items.get(index);
      }
    } else {
      parentBlockItem = tab == null ? parentInfo : (Map) tab.get("parentBlockItem");
    }
    if (TextUtils.isEmpty(position)) {
      position = "body";
    }

    // 3. 组装对象
    Map<String, Object> block = new HashMap<>();
    block.put("id", id);
    block.put("renderId", renderId);
    block.put("type", type);
    block.put("position", position);
    block.put("fields", fields);
    block.put("props", props);
    block.put("userTracks", userTracks);
    block.put("error", exception);
    block.put("customized", customized);
    block.put("extendBlock", extendBlock);
    block.put("template", blockTemplate);
    block.put("sticky", stickyMap);
    block.put("cornerRadius", cornerRadius);
    block.put("eventThrough", isEventThrough);
    block.put("horizontalFullScreen", isHorizontalFullScreen);
    block.put("columnSize", columnSize);
    block.put("meta", meta);
    block.put("hasMore", hasMore);
    // status is normal while more data exists, else nomore.
    Map<String, Object> loadMoreMap = new HashMap<>();
    loadMoreMap.put("autoLoadMore", loadMore);
    loadMoreMap.put("status", hasMore ? "normal" :
        "nomore");
    block.put("loadMore", loadMoreMap);
    block.put("parentBlockItem", parentBlockItem);
    block.put("bizDefine", bizDefine);
    block.put("downloadStrategy", strategy);
    // 4. container单独构建
    buildContainerModel(page2, block);

    // 5. 需要时继续构建子block对象
    if (isLoadData) {
      parseChildren(page2, block, blockDef);
    }
    return block;
  }

  private void buildContainerModel(Map<String, Object> page, Map<String, Object> block) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "77987")) {
      change.ipc$dispatch("77987", new Object[]{this, page, block});
      return;
    }
    String type = MapUtils2.getString(block, "type");
    if (!TextUtils.equals(type, "container")) {
      return;
    }
    // The inner page gets the same six lists as a parsed page so parseBlockList can fill it.
    Map<String, Object> innerPage = new HashMap<>();
    innerPage.put("bodyList", new ArrayList<>());
    innerPage.put("headerList", new ArrayList<>());
    innerPage.put("footerList", new ArrayList<>());
    innerPage.put("floatList", new ArrayList<>());
    innerPage.put("backgroundList", new ArrayList<>());
    innerPage.put("popupList", new ArrayList<>());
    // page must carry pageInfo; only its three ids are copied, not extra or downloadStrategy.
    Map outerPageInfo = (Map) page.get("pageInfo");
    Map pageInfo = new HashMap<>();
    pageInfo.put("pageId", outerPageInfo.get("pageId"));
    pageInfo.put("logicPageId", outerPageInfo.get("logicPageId"));
    pageInfo.put("sceneCode", outerPageInfo.get("sceneCode"));
    Map props = (Map) block.get("props");
    // The inner layout is read from the block props, which need their own pageLayout entry.
    if (props != null) {
      Map pageLayout = buildPageLayout(innerPage, props);
      innerPage.put("pageLayout", pageLayout);
    }
    innerPage.put("pageInfo", pageInfo);
    block.put("containerPageModel", innerPage);
  }

  private void parseChildren(Map<String, Object> page, Map<String, Object> block, Map<String,
      Object> blockDef) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "77951")) {
      change.ipc$dispatch("77951", new Object[]{this, page, block, blockDef});
      return;
    }
    Map bizDefine = (Map) block.get("bizDefine");
    List blocks = (List) blockDef.get("children");
    // For a tab block the children list is required and is rekeyed by code, replacing any
    // bizDefine, so the tab's items resolve to child definitions.
    if (TextUtils.equals(MapUtils2.getString(block, "type"), "tab")) {
      bizDefine = new HashMap<>();
      for (Object item : blocks) {
        if (!(item instanceof Map)) {
          continue;
        }
        Map child = (Map) item;
        bizDefine.put(MapUtils2.getString(child, "code"), child);
      }
    }
    // A bizDefine table means children come from fields.items; without one, the child definitions
    // are parsed as blocks.
    if (bizDefine != null) {
      parseChildItems(page, block, bizDefine);
    } else {
      parseChildBlocks(page, block, blocks);
    }
  }

  private void parseChildItems(Map<String, Object> page, Map<String, Object> block, Map<String,
      Object> bizDefine) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "77972")) {
      change.ipc$dispatch("77972", new Object[]{this, page, block, bizDefine});
      return;
    }
    Map fields = (Map) block.get("fields");
    // Without fields or an items list the block gets no children key.
    if (fields == null) {
      return;
    }
    Object items = fields.get("items");
    if (!(items instanceof List)) {
      return;
    }
    List<Map<String, Object>> currentList = (List) items;
    List childBlockList = new ArrayList();
    int index = 0;
    for (Object item : currentList) {
      if (item == null) {
        continue;
      }
      Map<String, Object> itemBlockInfo = (Map) item;
      String bizCode = MapUtils2.getString(itemBlockInfo, "bizCode");
      Map blockDef = (Map) bizDefine.get(bizCode);
      // An item with an unknown bizCode returns at once, before children is stored, so items
      // already built are dropped as well.
      if (blockDef == null) {
        return;
      }
      Map itemFields = (Map) itemBlockInfo.get("fields");
      Map itemUserTracks = (Map) itemBlockInfo.get("userTracks");

      boolean isLoadData = TextUtils.equals(MapUtils2.getString(block, "type"), "list") ? true :
          MapUtils2.getBoolean(itemBlockInfo, "isLoadData");
      // The parent block is passed as tab, so list children take their ids from the parent id and
      // index, and tab children pick items[index]; index counts only the children kept so far.
      Map<String, Object> childBlock = parseBlock(page, page, block, blockDef, isLoadData,
          index);
      if (childBlock == null) {
        continue;
      }
      // Children of non-tab blocks take fields and userTracks from their item and share the
      // parent's props, customized and extendBlock; tab children keep the data found under their
      // own code.
      if (!TextUtils.equals(MapUtils2.getString(block, "type"), "tab")) {
        childBlock.put("fields", itemFields);
        childBlock.put("userTracks", itemUserTracks);
        childBlock.put("props", block.get("props"));
        childBlock.put("customized", block.get("customized"));
        childBlock.put("extendBlock", block.get("extendBlock"));
      }
      childBlock.put("bizCode", bizCode);
      childBlockList.add(childBlock);
      index++;
    }
    block.put("children", childBlockList);
  }

  private void parseChildBlocks(Map<String, Object> page, Map<String, Object> block, List blocks) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "77976")) {
      change.ipc$dispatch("77976", new Object[]{this, page, block, blocks});
      return;
    }
    Map innerPage = (Map) block.get("containerPageModel");
    // For a container, children fill its inner page lists, and that inner page also stands as the
    // outer page for nested containers; for other blocks the outer page fills that second role.
    parseBlockList(innerPage, innerPage != null ? innerPage : page, block, blocks);
  }
}
