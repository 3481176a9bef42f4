/*
 * Turns a tree of DisplayNode objects whose root has type "page" into a PageModel2, with cards
 * sorted into page regions such as body, header, footer, float, popup and navigation bar. The
 * root's styles go into the page config. Each known layout child then has its card children turned
 * into CardModel objects, and each card's own children are parsed recursively by card type. A
 * nested plain "page" card gets its own PageModel2, linked to the enclosing page and filled by the
 * same layout pass. Style values come from each node's template "style" map through typed helpers
 * that fall back to defaults. The pageTemplate field is set before any card is parsed, and every
 * card created is registered in the id map of the outermost page model.
 */
package me.ele.android.lmagex.process.base;

import me.ele.android.lmagex.mist.MistManager;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.CardInterceptor;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.FoldConfig;
import me.ele.android.lmagex.model.Insets2;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.Margin;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PopupShowConfig;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.MapUtils2;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;

/**
 * Stateful between calls: pageTemplate is replaced on each parseToPageModel call and read by every
 * parseMist call made while that tree is walked.
 */
public class DisplayNodeTransformer extends BaseTransformer {

    private static final String TYPE_PAGE = "page";
    private static final String TYPE_BODY = "body";
    private static final String TYPE_HEADER = "header";
    private static final String TYPE_FOOTER = "footer";
    private static final String TYPE_BACKGROUND = "background";
    private static final String TYPE_FLOAT = "float";
    private static final String TYPE_POPUP = "popup";
    private static final String TYPE_NAVIGATION_BAR = "navigation-bar";

    private static final String TYPE_TAB = "tab";
    private static final String TYPE_LIST = "list";
    private static final String TYPE_MIST_CARD = "mist-card";
    private static final String TYPE_NATIVE_CARD = "native-card";
    private static final String TYPE_PAGE_LOADING = "page-loading";
    private static final String TYPE_ERROR_PAGE = "error-page";
    /**
     * Node types accepted as direct children of a page. page-loading and error-page appear here
     * and in CARD_NODE_TYPES because the layout node itself becomes a card.
     */
    private static final List<String> LAYOUT_NODE_TYPES = Arrays.asList(TYPE_BODY, TYPE_HEADER, TYPE_FOOTER, TYPE_BACKGROUND, TYPE_FLOAT, TYPE_POPUP, TYPE_NAVIGATION_BAR, TYPE_PAGE_LOADING, TYPE_ERROR_PAGE);
    /**
     * Node types createCardModel will turn into a card; any other type makes it return null, so
     * that node is skipped by its caller.
     */
    private static final List<String> CARD_NODE_TYPES = Arrays.asList(TYPE_MIST_CARD, TYPE_LIST, TYPE_TAB, TYPE_NATIVE_CARD, TYPE_PAGE, TYPE_PAGE_LOADING, TYPE_ERROR_PAGE);

    /**
     * Page template resources (the header from the page state), looked up by template name in
     * parseMist; when null, mist cards are rejected.
     */
    private TemplateModel2 pageTemplate;

    @Override
    protected PageModel2 doTransform(PageContext2 context, PageStateModel pageState, Object sourceData) throws Throwable {
        // sourceData must be a DisplayNode; any other object fails the cast with
        // ClassCastException before parsing starts.
        return parseToPageModel(context, pageState, (DisplayNode) sourceData);
    }

    /**
     * Rejects a null root or a root whose type is not "page" by throwing. pageTemplate is set
     * before the page config and layouts are parsed because card parsing reads it.
     */
    protected PageModel2 parseToPageModel(PageContext2 context, PageStateModel pageState, DisplayNode rootNode) throws Throwable {
        if (rootNode == null) {
            throw new Exception("Root DisplayNode is null");
        }

        String rootType = rootNode.type;
        if (!TextUtils.equals(rootType, TYPE_PAGE)) {
            throw new Exception("Root Node is not page , type is " + rootType);
        }

        TraceUtil2.logEventAsync("DisplayNodeTransformer#parseToPageModel");

        long startTime = SystemClock.uptimeMillis();
        // Must come before parseAllLayoutList, since parseMist returns false without it and those
        // cards are dropped.
        this.pageTemplate = pageState.getHeader();
        PageModel2 pageModel = new PageModel2(context.getBizName());
        // Runs before the layout pass because parsePageInfo creates the pull-to-refresh config
        // that parsePageLayout later sets bounce on.
        parsePageInfo(pageModel, rootNode);
        parseAllLayoutList(pageModel, rootNode.getSubNodes());
        LogUtil2.verbose("DisplayNodeTransformer", "recordTime parseToPageModel cost = " + (SystemClock.uptimeMillis() - startTime));

        TraceUtil2.flushAsync();

        return pageModel;
    }

    /**
     * Two passes over the layout nodes. The first reads the body layout config and builds loading
     * and error cards. The second builds the region card lists, skipping layouts hidden by a
     * loading or error state. typeList records each layout type already handled so that duplicate
     * layout nodes of that type are ignored.
     */
    private void parseAllLayoutList(PageModel2 parentPage, List<DisplayNode> layoutNodeList) {
        TraceUtil2.logEvent("parseAllLayoutList");
        // A page with no sub nodes keeps whatever cards it already had, because the lists are
        // cleared only after this check.
        if (layoutNodeList == null) {
            TraceUtil2.flushNow();
            return;
        }
        try {
            // Clears every region first so that re-parsing an existing converted page model does
            // not append to cards from an earlier pass.
            parentPage.getBodyCardList().clear();
            parentPage.getFloatCardList().clear();
            parentPage.getHeaderCardList().clear();
            parentPage.getFooterCardList().clear();
            parentPage.getPopupCardList().clear();
            parentPage.getBackgroundCardList().clear();
            parentPage.setNavigationBarCard(null);
            parentPage.setLoading(null);
            parentPage.setError(null);

            List<String> typeList = new ArrayList<>();
            // 优化loading和错误状态页
            for (DisplayNode layoutNode : layoutNodeList) {
                // Skips nodes with no type, non-layout types, and types already recorded. In this
                // pass only loading and error types are ever recorded.
                if (TextUtils.isEmpty(layoutNode.type) || !LAYOUT_NODE_TYPES.contains(layoutNode.type) || typeList.contains(layoutNode.type)) {
                    continue;
                }

                if (TextUtils.equals(TYPE_BODY, layoutNode.type)) {
                    // Body is not added to typeList in this pass, so its cards are still built in
                    // the second pass. parsePageLayout runs for every body node met here.
                    parsePageLayout(parentPage, layoutNode);
                }

                if (TextUtils.equals(TYPE_PAGE_LOADING, layoutNode.type) || TextUtils.equals(TYPE_ERROR_PAGE, layoutNode.type)) {
                    // The layout node itself becomes the card, with index -1. Its parent is the
                    // page node, which is not a layout type, so no region prefix is added. With no
                    // source card and no viewId the id becomes "page-loading_-1".
                    CardModel cardModel = createCardModel(parentPage, parentPage.getSourceCardModel(), layoutNode, -1);
                    if (cardModel == null) {
                        // A rejected card leaves the type unrecorded, so the second pass reaches
                        // it again and skips it by type.
                        continue;
                    }
                    if (TextUtils.equals(TYPE_PAGE_LOADING, layoutNode.type)) {
                        cardModel.setPositionType(PageRegion.LOADING);
                        parentPage.setLoading(cardModel);
                    } else {
                        cardModel.setPositionType(PageRegion.ERROR);
                        parentPage.setError(cardModel);
                    }
                    typeList.add(layoutNode.type);
                }
            }
            // Second pass: each remaining layout type is handled once, by its first node in list
            // order.
            for (DisplayNode layoutNode : layoutNodeList) {
                if (TextUtils.isEmpty(layoutNode.type) || !LAYOUT_NODE_TYPES.contains(layoutNode.type) || typeList.contains(layoutNode.type)) {
                    continue;
                }
                // always-show lets a region (for example a header) be built even while a loading
                // or error card is present.
                boolean alwaysShow = getBooleanStyle(layoutNode, "always-show");
                if (alwaysShow || (parentPage.getError() == null && parentPage.getLoading() == null)) {
                    // Guards loading or error nodes that did not yield a card in the first pass,
                    // so they are never parsed as region lists.
                    if (TextUtils.equals(TYPE_PAGE_LOADING, layoutNode.type) || TextUtils.equals(TYPE_ERROR_PAGE, layoutNode.type)) {
                        continue;
                    }
                    parseLayoutList(parentPage, layoutNode);
                    typeList.add(layoutNode.type);
                } else {
                    // Recording a hidden layout type also makes later nodes of the same type be
                    // skipped.
                    typeList.add(layoutNode.type);
                }
            }

            // When a loading card exists it becomes the only entry in this page's id map, and any
            // error card is dropped. A loading card with a real template is moved into the float
            // list so it renders over the page. One without a template stays as the page's loading
            // state.
            if (parentPage.getLoading() != null) {
                CardModel cardModel = parentPage.getLoading();
                parentPage.getIdCardModelMap().clear();
                parentPage.getIdCardModelMap().put(cardModel.getId(), cardModel);
                // 如果是真实template，才进行多层消费，否则保持loading
                if (cardModel.getTemplate() != null) {
                    parentPage.addFloatCard(parentPage.getLoading());
                    parentPage.setLoading(null);
                }
                // 数据错误的时候，清空掉
                parentPage.setError(null);
            } else if (parentPage.getError() != null) {
                // An error card without a loading card keeps loading unset, so the error state is
                // what the page shows.
                parentPage.setLoading(null);
            }
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Maps a layout node's type to its PageRegion and stores that node's always-show flag on the
     * page. Types outside the seven region types return without changing the page.
     */
    private void parseLayoutAlwaysShow(PageModel2 pageModel, DisplayNode layoutNode) {
        boolean alwaysShow = getBooleanStyle(layoutNode, "always-show");
        PageRegion pageRegion;
        switch (layoutNode.type) {
            case TYPE_BODY:
                pageRegion = PageRegion.BODY;
                break;
            case TYPE_HEADER:
                pageRegion = PageRegion.HEADER;
                break;
            case TYPE_FOOTER:
                pageRegion = PageRegion.FOOTER;
                break;
            case TYPE_BACKGROUND:
                pageRegion = PageRegion.BACKGROUND;
                break;
            case TYPE_FLOAT:
                pageRegion = PageRegion.FLOAT;
                break;
            case TYPE_POPUP:
                pageRegion = PageRegion.POPUP;
                break;
            case TYPE_NAVIGATION_BAR:
                pageRegion = PageRegion.NAVIGATION_BAR;
                break;
            default:
                return;
        }
        pageModel.setLayoutAlwaysShow(pageRegion, alwaysShow);
    }

    /**
     * Builds the cards under one layout node and adds them to the matching region. index counts
     * only accepted cards, so ids stay dense: for children [mist-card, unknown, mist-card] under
     * body the ids end in _0 and _1. A card is built before the region switch, so it is already in
     * the root id map even if the region does not keep it.
     */
    private void parseLayoutList(PageModel2 parentPage, DisplayNode layoutNode) {
        TraceUtil2.logEvent("parseLayoutList");
        try {
            List<DisplayNode> cardNodeList = layoutNode.getSubNodes();
            if (cardNodeList == null) {
                return;
            }
            int index = 0;
            for (DisplayNode removeNode : cardNodeList) {
                CardModel cardModel = createCardModel(parentPage, parentPage.getSourceCardModel(), removeNode, index);
                if (cardModel == null) {
                    continue;
                }

                switch (layoutNode.type) {
                    case TYPE_BODY:
                        // Read from the layout node and set again for each body card. The value is
                        // the same every time, and it defaults to 3 when the style is missing or
                        // not a number.
                        int count = getIntStyle2(layoutNode, "pre-render-count", 3);
                        parentPage.setSyncPreRenderCount(count);
                        cardModel.setPositionType(PageRegion.BODY);
                        parentPage.addBodyCard(cardModel);
                        break;
                    case TYPE_HEADER:
                        cardModel.setPositionType(PageRegion.HEADER);
                        parentPage.addHeaderCard(cardModel);
                        break;
                    case TYPE_FOOTER:
                        cardModel.setPositionType(PageRegion.FOOTER);
                        parentPage.addFooterCard(cardModel);
                        break;
                    case TYPE_BACKGROUND:
                        cardModel.setPositionType(PageRegion.BACKGROUND);
                        parentPage.addBackgroundCard(cardModel);
                        break;
                    case TYPE_FLOAT:
                        cardModel.setPositionType(PageRegion.FLOAT);
                        parentPage.addFloatCard(cardModel);
                        break;
                    case TYPE_POPUP:
                        // The popup name is read from the card node, not from the popup layout
                        // node, so each popup card can carry its own name.
                        String name = getStyle(removeNode, "popup-name", null);
                        cardModel.setPopupName(name);
                        cardModel.setPositionType(PageRegion.POPUP);
                        parentPage.addPopupCard(cardModel);
                        break;
                    case TYPE_NAVIGATION_BAR:
                        // Only the first accepted navigation bar card is attached. Later ones are
                        // still created and registered in the id map, and their children are
                        // parsed, but the page does not keep them.
                        if (parentPage.getNavigationBarCard() == null) {
                            cardModel.setPositionType(PageRegion.NAVIGATION_BAR);
                            // navigationbar特殊处理
                            parseCardModel(cardModel, layoutNode);
                            parentPage.setNavigationBarCard(cardModel);
                        }
                        break;
                    default:
                        continue;
                }
                // Children are parsed only after the card is attached to a region. The default
                // branch uses continue, so it skips both this call and the index increment.
                parseChildren(cardModel, removeNode);
                index++;
            }

        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Fills a card from its node according to the node type. A false result makes createCardModel
     * drop the card. page-loading always returns true, even when parseMist finds no template,
     * which is what lets parseAllLayoutList keep a template-less loading card as the loading
     * state.
     */
    private boolean parseCardModel(CardModel cardModel, DisplayNode cardNode) {
        TraceUtil2.logEvent("parseCardModel");
        try {
            switch (cardNode.type) {
                case TYPE_NATIVE_CARD:
                    return parseNativeCard(cardModel, cardNode);
                case TYPE_MIST_CARD:
                    return parseMist(cardModel, cardNode);
                case TYPE_LIST:
                    return parseList(cardModel, cardNode);
                case TYPE_TAB:
                    return parseTab(cardModel, cardNode);
                case TYPE_PAGE:
                    return parseContainer(cardModel, cardNode);
                case TYPE_ERROR_PAGE:
                    return parseNative(cardModel, cardNode);
                case TYPE_PAGE_LOADING:
                    parseMist(cardModel, cardNode);
                    return true;
            }
            return false;
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Rebuilds a card's child list from its sub nodes. The list is cleared first so re-parsing
     * does not duplicate children. Only native-card, list, page and tab nodes have children
     * parsed. Sub nodes of mist-card and of other types are ignored.
     */
    private void parseChildren(CardModel cardModel, DisplayNode cardNode) {
        TraceUtil2.logEvent("parseChildren");
        try {
            List<CardModel> cardModelList = cardModel.getChildCardList();
            cardModelList.clear();

            List<DisplayNode> nodeList = cardNode.getSubNodes();
            if (nodeList == null) {
                return;
            }
            switch (cardNode.type) {
                case TYPE_NATIVE_CARD:
                    parseNativeChildren(cardModel, nodeList);
                    break;
                case TYPE_LIST:
                    parseListChildren(cardModel, nodeList);
                    break;
                case TYPE_PAGE:
                    parseContainerChildren(cardModel, nodeList);
                    break;
                case TYPE_TAB:
                    parseTabChildren(cardModel, nodeList);
                    break;
            }
        } finally {
            TraceUtil2.flushNow();
        }
    }

    private void parseSticky(CardModel cardModel, DisplayNode cardNode) {
        TraceUtil2.logEvent("parseSticky");
        try {
            // Each flag reads false when missing or not a Boolean.
            boolean needSticky = getBooleanStyle(cardNode, "sticky");
            boolean alwaysFixed = getBooleanStyle(cardNode, "sticky-fixed");
            int offset = getStyle(cardNode, "sticky-offset", 0);
            // -1 is passed through unconverted. Any other offset, including the default 0, is
            // converted from dp to px.
            if (offset != -1) {
                offset = MainThreads.dpToPx(offset);
            }
            boolean needPullback = getBooleanStyle(cardNode, "sticky-pullback");
            StickyOptions stickyOptions = new StickyOptions();
            stickyOptions.setNeedSticky(needSticky);
            stickyOptions.setAlwaysFixed(alwaysFixed);
            stickyOptions.setOffset(offset);
            stickyOptions.setPullback(needPullback);
            cardModel.setStickyOptions(stickyOptions);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Builds the fields of an error-page card from its styles. Each text style defaults to an
     * empty string, and a non-string error code is turned into a string, so a numeric code 404
     * becomes "404". Always returns true, so error cards are never rejected here.
     */
    private boolean parseNative(CardModel cardModel, DisplayNode cardNode) {
        TraceUtil2.logEvent("parseNative");
        String nativeCode = "";
        String nativeMessage = "";

        try {
            Object errorCode = getStyle(cardNode, "error-code", "");
            if (errorCode instanceof String) {
                nativeCode = (String) errorCode;
            } else if (errorCode != null) {
                nativeCode = "" + errorCode;
            } else {
                nativeCode = "0";
            }

            nativeMessage = getStyle(cardNode, "error-message", "");
            String title = getStyle(cardNode, "title", "");
            String targetText = getStyle(cardNode, "sub-title", "");
            String negativeButtonText = getStyle(cardNode, "negative-button-text", "");
            String positiveButtonText = getStyle(cardNode, "positive-button-text", "");
            JSONObject fields = new JSONObject();
            fields.put("errorCode", nativeCode);
            fields.put("errorMessage", nativeMessage);
            fields.put("title", title);
            fields.put("subTitle", targetText);
            fields.put("negativeButtonText", negativeButtonText);
            fields.put("positiveButtonText", positiveButtonText);
            cardModel.setFields(fields);
        } finally {
            TraceUtil2.flushNow();
        }

        return true;
    }

    /**
     * Resolves the card's template and fields. It returns false, rejecting the card, when no page
     * template is set or the node has no template-name. An inline "template" style describes a
     * remote template. Otherwise the name is looked up among the page template's child resources.
     */
    private boolean parseMist(CardModel cardModel, DisplayNode cardNode) {
        TraceUtil2.logEvent("parseMist");
        try {
            if (pageTemplate == null) {
                return false;
            }
            String templateName = getStyleValue(cardNode, "template-name");
            if (TextUtils.isEmpty(templateName)) {
                return false;
            }
            TemplateModel2 model = null;
            Map<String, Object> tplData = getStyleValue(cardNode, "template");
            if (tplData != null) {
                String url = (String) tplData.get("url");
                String md5 = (String) tplData.get("md5");
                // MapUtils2.getInt is used for the version; a 0 version blocks the async download
                // below.
                int version = MapUtils2.getInt(tplData, "version");
                model = new TemplateModel2("mist", templateName, version);
                model.md5 = md5;
                model.url = url;
                model.downloadStrategy = "async";
                boolean hasLocal = ResManager.getInstance().getLocalRes(model);
                // The template is queued for async download on the root page only when url, md5
                // and a non-zero version are all present and the local copy is missing or its file
                // md5 differs from the expected md5.
                if (!TextUtils.isEmpty(url) && version != 0 && !TextUtils.isEmpty(md5) && (!hasLocal || !TextUtils.equals(model.md5, model.fileMd5))) {
                    cardModel.getParentPage().getRootPageModel().addNeedAsyncDownloadTemplate(model);
                }
            } else {
                TemplateModel2 header = pageTemplate.getChildRes(templateName);
                model = header;
                // In debug mode a name missing from the page template still gets a template model
                // built from the page template, so the card is not left without one.
                if (header == null && LMagexInitializer.isDebugMode()) {
                    model = new TemplateModel2(pageTemplate, "mist", templateName);
                }
                // 来自页面模板，都provider
                if (model != null) {
                    // Clearing parseData on a model shared through the page template affects every
                    // card that uses the same child resource.
                    model.parseData = null;
                }
            }
            cardModel.setTemplate(model);
            Map<String, Object> nocodeData = getStyleValue(cardNode, "nocode");
            if (nocodeData != null) {
                // Runs after setTemplate because parseNoCode reads the card's template and may
                // replace it through the interceptor.
                parseNoCode(cardModel, cardNode, nocodeData);
            }

            Map<String, Object> dataMap = getStyleValue(cardNode, "data");
            JSONObject fields;
            if (dataMap != null) {
                fields = new JSONObject(dataMap);
                cardModel.setFields(fields);
            } else {
                fields = new JSONObject();
                cardModel.setFields(fields);
            }
            // The render fields get a clone, so later top-level changes to fields do not alter the
            // values the template was first rendered with.
            cardModel.setTemplateRenderFields((JSONObject) fields.clone());

            Map<String, Object> init = getStyleValue(cardNode, "init-value");
            cardModel.setInitValues(init);
            MagexLogger.logInitValueBug(cardModel, "onDisplayNodeTransformer");

            parseSticky(cardModel, cardNode);
        } finally {
            TraceUtil2.flushNow();
        }
        return true;
    }

    /**
     * A plan is usable only if its version is above 0 and its planId is non-empty. For example,
     * version 0 with planId "x" is rejected, and so is a null map.
     */
    private boolean isValidPlan(Map<String, Object> nocodeItem) {
        if (nocodeItem == null) {
            return false;
        }
        int version = MapUtils2.getInt(nocodeItem, "version");
        String planId = MapUtils2.getString(nocodeItem, "planId");
        return version > 0 && !TextUtils.isEmpty(planId);
    }

    @SuppressWarnings("unchecked")
    private void parseNoCode(CardModel cardModel, DisplayNode cardNode, Map<String, Object> nocodeData) {
        TemplateModel2 templateModel = cardModel.getTemplate();
        if (templateModel == null) {
            return;
        }
        // templatePresent requires url, md5 and a positive version. When it is false, entries also
        // carry the local directory path of the controller's card template, so the content can be
        // loaded from there.
        boolean templatePresent = !TextUtils.isEmpty(templateModel.url) && !TextUtils.isEmpty(templateModel.md5) && templateModel.version > 0;
        templateModel.isNoCode = true;

        String bizSource = getStyleValue(cardNode, "nocode-biz-source");
        TemplateModel2 mistpModel = MistManager.getCardTemplate(getContext().getMistController().getMistItem());
        // A preset, non-gzipped card template is read from the app assets by name; otherwise its
        // unzipped directory is used.
        String mistpDirPath = mistpModel.isPreset && !mistpModel.gzip ? "assets://" + mistpModel.name : mistpModel.unZipedDirPath;

        JSONObject nocode = new JSONObject();
        if (!nocodeData.isEmpty()) {
            JSONArray materialModels = new JSONArray();
            for (Object keyObj : nocodeData.keySet()) {
                // Keys that are not strings, and empty strings, are skipped and produce no entry.
                if (!(keyObj instanceof String)) {
                    continue;
                }
                String cardId = (String) keyObj;
                if (cardId.isEmpty()) {
                    continue;
                }
                Map<String, Object> nocodeItem = MapUtils2.getMap(nocodeData, cardId);
                if (!isValidPlan(nocodeItem)) {
                    // When the page's own plan for this card id is invalid, the card template's
                    // pageInfoNocode plan for the same id is tried next.
                    nocodeItem = MapUtils2.getMap(mistpModel.pageInfoNocode, cardId);
                }
                // With no valid plan from either source, a placeholder entry with an empty version
                // is added, and the template is flagged to force its preset content.
                if (!isValidPlan(nocodeItem)) {
                    MagexLogger.logDebugPlain("MIST_NOCODE", "nocode load error, model invalid");
                    Map<String, Object> plainObject = new JSONObject();
                    plainObject.put("cardId", cardId);
                    plainObject.put("bizSource", bizSource);
                    plainObject.put("version", "");
                    if (!templatePresent) {
                        plainObject.put("mistpDirPath", mistpDirPath);
                    }
                    materialModels.add(plainObject);
                    templateModel.isNodeCodeForcePreset = true;
                    continue;
                }
                // The plan map itself is filled in and added, not a copy.
                nocodeItem.put("cardId", cardId);
                nocodeItem.put("bizSource", bizSource);
                if (!templatePresent) {
                    nocodeItem.put("mistpDirPath", mistpDirPath);
                }
                // The version is rewritten as a string, for example 3 becomes "3".
                nocodeItem.put("version", String.valueOf(MapUtils2.getInt(nocodeItem, "version")));
                materialModels.add(nocodeItem);
            }
            nocode.put("materialModels", materialModels);
        }

        JSONObject mistTemplate = new JSONObject();
        mistTemplate.put("name", templateModel.name);
        // A version that is 0 or negative is sent as an empty string instead of the number.
        mistTemplate.put("version", templateModel.version > 0 ? String.valueOf(templateModel.version) : "");
        mistTemplate.put("md5", templateModel.md5);
        mistTemplate.put("url", templateModel.url);
        mistTemplate.put("downloadStrategy", templateModel.downloadStrategy);
        if (!templatePresent) {
            mistTemplate.put("mistpDirPath", mistpModel.unZipedDirPath);
        }
        mistTemplate.put("mistpName", mistpModel.name);
        mistTemplate.put("mistpVersion", String.valueOf(mistpModel.version));
        nocode.put("mistTemplateModel", mistTemplate);
        templateModel.noCodeTpl = nocode;
        // A registered CardInterceptor may return a different template, which then replaces the
        // card's template.
        CardInterceptor interceptor = LMagexInitializer.getService(CardInterceptor.class);
        if (interceptor != null) {
            cardModel.setTemplate(interceptor.interceptCard(getContext(), cardModel, templateModel));
        }
    }

    /**
     * Stores only the has-more flag, under "hasMore" in the extend block. A missing or non-Boolean
     * value gives false.
     */
    private boolean parseList(CardModel cardModel, DisplayNode cardNode) {
        TraceUtil2.logEvent("parseList");
        try {
            boolean hasMore = getBooleanStyle(cardNode, "has-more");
            JSONObject blockFields = new JSONObject();
            blockFields.put("hasMore", hasMore);
            cardModel.setExtendBlock(blockFields);
        } finally {
            TraceUtil2.flushNow();
        }
        return true;
    }

    /**
     * Children of a native card become cards but are not parsed any further. index advances for
     * every sub node, including ones createCardModel rejects.
     */
    private boolean parseNativeChildren(CardModel cardModel, List<DisplayNode> nodeList) {
        TraceUtil2.logEvent("parseNativeChildren");
        try {
            int index = 0;
            for (DisplayNode subNode : nodeList) {
                // native 应该是最底层的
                CardModel childModel = createCardModel(cardModel.getParentPage(), cardModel, subNode, index);
                cardModel.addSubCard(childModel);
                index++;
            }
        } finally {
            TraceUtil2.flushNow();
        }
        return true;
    }

    /**
     * Each accepted child is attached and then recursively parsed. Rejected children neither
     * attach nor advance the index.
     */
    private boolean parseListChildren(CardModel cardModel, List<DisplayNode> nodeList) {
        TraceUtil2.logEvent("parseListChildren");
        try {
            int index = 0;
            for (DisplayNode subNode : nodeList) {
                CardModel childModel = createCardModel(cardModel.getParentPage(), cardModel, subNode, index);
                if (childModel == null) {
                    continue;
                }
                cardModel.addSubCard(childModel);
                parseChildren(childModel, subNode);
                index++;
            }
        } finally {
            TraceUtil2.flushNow();
        }
        return true;
    }

    /**
     * Handles "page" card nodes in three ways. A mistPage becomes fields plus a bundle. A plain
     * container gets its own PageModel2 for the nested layout pass. Any other independent page
     * type keeps only its data as fields.
     */
    private boolean parseContainer(CardModel cardModel, DisplayNode cardNode) {
        TraceUtil2.logEvent("parseContainer");
        try {
            String cardType = cardModel.getType();
            // Checked first because a mistPage card was also given the type "container" in
            // createCardModel.
            if (cardModel.isSinglePage()) {
                // 对于单页，把Node转换为Fields就可以，后面的传递统一用Fields模式传递
                Map<String, Object> dataMap = getStyleValue(cardNode, "data");
                JSONObject fields = new JSONObject(dataMap);
                cardModel.setFields(fields);
                // The bundle is built from the same fields, and the singleLMagexPage flag is added
                // so the receiving page knows it was opened as a single page.
                Bundle bundle = BundleUtil.mapToBundle(fields);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putBoolean("singleLMagexPage", true);
                cardModel.setSinglePageParams(bundle);
            } else if (TextUtils.equals(cardType, "container")) {
                cardNode.getSubNodes();
                PageModel2 pageModel = cardModel.getConvertedPageModel();
                // An existing converted page is reused, so re-parsing updates it in place. A new
                // one takes the enclosing page's scene name and points back to this card as its
                // source.
                if (pageModel == null) {
                    pageModel = new PageModel2(cardModel.getParentPage().getPageInfo().getSceneName());
                    pageModel.setSourceCardModel(cardModel);
                }

                parsePageInfo(pageModel, cardNode);
                cardModel.setConvertedPageModel(pageModel);
                // Linking the parent page lets rootPageOf reach the outermost page, so cards
                // inside this container register in the outermost id map.
                pageModel.setParentPage(cardModel.getParentPage());
            } else {
                Map<String, Object> dataMap = getStyleValue(cardNode, "data");
                JSONObject fields = new JSONObject(dataMap);
                cardModel.setFields(fields);
            }
        } finally {
            TraceUtil2.flushNow();
        }
        return true;
    }

    /**
     * Runs the full layout pass on the nested page model, then exposes that page's body cards as
     * this card's children. It relies on parseContainer having set the converted page model.
     */
    private boolean parseContainerChildren(CardModel cardModel, List<DisplayNode> nodeList) {
        TraceUtil2.logEvent("parseContainerChildren");
        try {
            parseAllLayoutList(cardModel.getConvertedPageModel(), nodeList);
            cardModel.setChildCardList(cardModel.getConvertedPageModel().getBodyCardList());
        } finally {
            TraceUtil2.flushNow();
        }
        return true;
    }

    /**
     * A tab is a mist card with a starting child index. The parseMist result is ignored, so a tab
     * is kept even without a template. default-index falls back to 0 when missing or not a number.
     */
    private boolean parseTab(CardModel cardModel, DisplayNode cardNode) {
        TraceUtil2.logEvent("parseTab");
        try {
            int defaultIndex = getIntStyle(cardNode, "default-index");
            cardModel.setCurrentChildIndex(defaultIndex);
            // Tab也是个Mist
            parseMist(cardModel, cardNode);
        } finally {
            TraceUtil2.flushNow();
        }
        return true;
    }

    /**
     * Only sub nodes of type "page" become tab children, and only accepted ones advance the index.
     * Each child is then parsed as a container page.
     */
    private boolean parseTabChildren(CardModel cardModel, List<DisplayNode> nodeList) {
        TraceUtil2.logEvent("parseTabChildren");
        try {
            int index = 0;
            for (DisplayNode subNode : nodeList) {
                if (TextUtils.equals(subNode.type, "page")) {
                    CardModel childModel = createCardModel(cardModel.getParentPage(), cardModel, subNode, index);
                    if (childModel == null) {
                        continue;
                    }
                    cardModel.addSubCard(childModel);
                    parseChildren(childModel, subNode);
                    index++;
                }
            }
        } finally {
            TraceUtil2.flushNow();
        }
        return true;
    }

    /**
     * card-type replaces the "native-card" type given when the card was built, so native cards are
     * told apart by that style.
     */
    private boolean parseNativeCard(CardModel cardModel, DisplayNode cardNode) {
        TraceUtil2.logEvent("parseNative");
        try {

            String cardType = getStyle(cardNode, "card-type", "");
            cardModel.setType(cardType);
            Map<String, Object> dataMap = getStyleValue(cardNode, "data");
            JSONObject fields = new JSONObject(dataMap);
            cardModel.setFields(fields);
            parseSticky(cardModel, cardNode);

        } finally {
            TraceUtil2.flushNow();
        }
        return true;
    }


    /**
     * Builds, parses and registers one card, or returns null when its type is unknown, its
     * independent page type has no remote resource, or parseCardModel rejects it. Id example: a
     * mist-card at index 2 directly under a body node with no parent card becomes
     * "body_mist-card_2". A child at index 1 of list card "body_list_0" becomes
     * "body_list_0_mist-card_1", since its parent node is not a layout node. A non-empty viewId
     * replaces the built id.
     */
    private CardModel createCardModel(PageModel2 pageModel2, CardModel parentNode, DisplayNode cardNode, int index) {
        TraceUtil2.logEvent("createCardModel");
        CardModel cardModel;
        try {
            if (TextUtils.isEmpty(cardNode.type) || !CARD_NODE_TYPES.contains(cardNode.type)) {
                return null;
            }
            DisplayNode parent = cardNode.getParentNode();
            String prefix = null;
            if (parent != null && LAYOUT_NODE_TYPES.contains(parent.type)) {
                prefix = parent.type + "_";
            }
            String parentId = "";
            if (parentNode != null) {
                parentId = parentNode.getId() + "_";
            }
            String cardId = parentId + cardNode.type + "_" + index;
            if (prefix != null) {
                cardId = prefix + cardId;
            }
            if (!TextUtils.isEmpty(cardNode.viewId)) {
                cardId = cardNode.viewId;
            }
            String type = null;
            boolean isSinglePage = false;
            if (TextUtils.equals(cardNode.type, TYPE_PAGE)) {
                String pageType = getStyleValue(cardNode, "page-type");
                isSinglePage = TextUtils.equals(pageType, "mistPage");
                // An empty page-type and mistPage both become a container type; only mistPage also
                // sets the single-page flag.
                if (TextUtils.isEmpty(pageType) || isSinglePage) {
                    type = "container";
                } else {
                    // 独立页型需要能找到对应的页面模板
                    if (me.ele.android.lmagex.mist.MistPageResController.getRemoteResMap().get(pageType) == null) {
                        return null;
                    }
                    type = pageType;
                }
            } else if (TextUtils.equals(cardNode.type, TYPE_MIST_CARD) || TextUtils.equals(cardNode.type, TYPE_PAGE_LOADING)) {
                type = "mist";
            } else {
                type = cardNode.type;
            }

            cardModel = new CardModel(cardId, type);
            cardModel.setSinglePage(isSinglePage);
            cardModel.setParentPage(pageModel2);
            cardModel.setParentCard(parentNode);
            cardModel.setDisplayNode(cardNode);
            // A rejected card is dropped before it is registered in the id map.
            if (!parseCardModel(cardModel, cardNode)) {
                return null;
            }
            boolean isEventThrough = getBooleanStyle(cardNode, "event-through");
            JSONObject props = cardModel.getProps();
            if (props == null) {
                props = new JSONObject();
                cardModel.setProps(props);
            }
            props.put("isEventThrough", isEventThrough);
            int offsetData = getIntStyle(cardNode, "fold-threshold-offset");
            int height = getIntStyle(cardNode, "fold-height");
            int foldOneHeight = getIntStyle(cardNode, "fold-one-height");
            int foldTwoHeight = getIntStyle(cardNode, "fold-two-height");
            int duration = getIntStyle2(cardNode, "fold-animation-duration", 200);
            String initFoldData = getStyleValue(cardNode, "init-fold");
            String foldLevelData = getStyleValue(cardNode, "fold-level");
            // Folding is configured only when fold-threshold-offset is above 0. The other fold
            // values default to 0, and the animation duration defaults to 200.
            if (offsetData > 0) {
                FoldConfig foldConfig = new FoldConfig();
                foldConfig.setInitFoldStatus(initFoldData)
                    .setFoldThresholdOffset(offsetData)
                    .setFoldOneHeight(foldOneHeight)
                    .setFoldTwoHeight(foldTwoHeight)
                    .setFoldLevel(foldLevelData)
                    .setFoldHeight(height)
                    .setFoldAnimationDuration(duration);
                cardModel.setFoldOptions(foldConfig);
            }

            float pxRatio = getContext().getDisplayInfo().getDensity();
            DisplayFlexNode flexNode = cardNode.getFlexNode();

            Insets2 margin = new Insets2();
            // Margins are read from the flex node with indices 0 left, 1 top, 2 right, 3 bottom,
            // rounded, then converted from dp to px.
            margin.setLeft(MainThreads.dpToPx(Math.round(flexNode.margin(0, pxRatio))));
            margin.setRight(MainThreads.dpToPx(Math.round(flexNode.margin(2, pxRatio))));
            margin.setTop(MainThreads.dpToPx(Math.round(flexNode.margin(1, pxRatio))));
            margin.setBottom(MainThreads.dpToPx(Math.round(flexNode.margin(3, pxRatio))));
            cardModel.setMargin(margin);

            long[] corner = cardNode.cornerRadius;
            if (corner != null) {
                // Slots 0, 2, 4 and 6 of the corner array are used, in the order top-left,
                // top-right, bottom-right, bottom-left.
                int topLeft = (int) FlexDimension.num(corner[0]);
                int topRight = (int) FlexDimension.num(corner[2]);
                int bottomRight = (int) FlexDimension.num(corner[4]);
                int bottomLeft = (int) FlexDimension.num(corner[6]);

                CornerRadius cornerRadius = new CornerRadius();
                cornerRadius.setTopLeft(topLeft);
                cornerRadius.setTopRight(topRight);
                cornerRadius.setBottomLeft(bottomLeft);
                cornerRadius.setBottomRight(bottomRight);
                cardModel.setCornerRadius(cornerRadius);
            }

            boolean supportSkin = getBooleanStyle(cardNode, "support-skin");
            props.put("supportSkin", supportSkin);

            boolean screenFull = getBooleanStyle(cardNode, "horizontal-full-screen");
            cardModel.setHorizontalFullScreen(screenFull);

            // Uses the three-argument getIntStyle, which also accepts numeric strings. A missing
            // value gives 1.
            int columnSize = getIntStyle(cardNode, "column-size", 1);
            cardModel.setColumnSize(columnSize);
            // 总集合
            PageModel2 rootModel = rootPageOf(pageModel2);
            // Every card, however deeply nested, is registered in the outermost page's map, so a
            // later card with the same id replaces the earlier one.
            rootModel.getIdCardModelMap().put(cardId, cardModel);
        } finally {
            TraceUtil2.flushNow();
        }
        return cardModel;
    }

    /**
     * Reads an int style with a fallback. Numbers are truncated by intValue. Strings are parsed,
     * and a non-negative result is kept, so "2" gives 2 while "-1" or "abc" gives defVal. A value
     * of any other type, such as a Boolean, gives -1.
     */
    private int getIntStyle(DisplayNode node, String key, int defVal) {
        Map<String, Object> map = (Map<String, Object>) node.getTemplateNode().get("style");
        if (map == null) {
            return defVal;
        }
        if (!map.containsKey(key)) {
            return defVal;
        }

        Object value = map.get(key);
        if (value == null) {
            return defVal;
        }

        if (value instanceof Number) {
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            try {
                int result = Integer.parseInt((String) value);
                if (result >= 0) {
                    return result;
                }
            } catch (NumberFormatException e) {
                return defVal;
            }
            // 负数字符串退回默认值
            return defVal;
        }
        return -1;
    }

    /**
     * Follows getParentPage links upward and returns the first page that has no parent.
     */
    private PageModel2 rootPageOf(PageModel2 pageModel2) {
        PageModel2 parent = pageModel2.getParentPage();
        return parent != null ? rootPageOf(parent) : pageModel2;
    }

    /**
     * Reads page-level settings from a page node: pull-to-refresh visibility, background colour (0
     * when unset) and the custom-dispatch-touch flag. A new pull-to-refresh config replaces any
     * earlier one, so this must run before parsePageLayout sets bounce on it.
     */
    private void parsePageInfo(PageModel2 pageModel2, DisplayNode cardNode) {
        TraceUtil2.logEvent("parsePageInfo");
        PageConfig2 pageConfig2 = pageModel2.getPageInfo();
        PopupShowConfig pullToRefreshObject = new PopupShowConfig();
        boolean show = getStyle(cardNode, "show-pull-to-refresh", false);
        Integer backgroundColor = cardNode.backgroundColor;
        if (backgroundColor == null) {
            backgroundColor = 0;
        }
        pullToRefreshObject.setShow(show);
        pageConfig2.setPullToRefresh(pullToRefreshObject);
        pageConfig2.setBackgroundColor(backgroundColor);
        pageConfig2.setCustomDispatchTouch(getStyle(cardNode, "custom-dispatch-touch", false));
        TraceUtil2.flushNow();
    }

    /**
     * Builds the body's LayoutConfig from the body layout node's styles and flex padding, and sets
     * the page-wide render flags. Padding is rounded but not converted from dp, unlike card
     * margins.
     */
    private void parsePageLayout(PageModel2 pageModel2, DisplayNode layoutNode) {
        TraceUtil2.logEvent("parsePageLayout");
        PageConfig2 pageConfig = pageModel2.getPageInfo();
        String layoutType = getStyleValue(layoutNode, "layout-type");
        int columnCount = getIntStyle2(layoutNode, "column-count", 1);
        // 行之间的间距
        int rowMargin = getIntStyle2(layoutNode, "line-spacing", 0);
        // line-spacing falls back to the "_ls" style only when it is 0 or missing.
        if (rowMargin == 0) {
            rowMargin = getIntStyle2(layoutNode, "_ls", rowMargin);
        }
        // 竖列间距
        int columnMargin = getIntStyle2(layoutNode, "column-spacing", 0);
        boolean bounce = getBooleanStyle(layoutNode, "bounce");
        float pxRatio = getContext().getDisplayInfo().getDensity();
        int paddingLeft = Math.round(layoutNode.getFlexNode().padding(0, pxRatio));
        int paddingRight = Math.round(layoutNode.getFlexNode().padding(2, pxRatio));
        int paddingBottom = Math.round(layoutNode.getFlexNode().padding(3, pxRatio));
        int paddingTop = Math.round(layoutNode.getFlexNode().padding(1, pxRatio));
        boolean pagingEnable = getBooleanStyle(layoutNode, "paging-enable");
        String pagingMode = getStyle(layoutNode, "paging-mode", "normal");
        // The default -1 is still passed through dpToPx when the layout config is filled.
        int pagingOffset = getIntStyle2(layoutNode, "paging-offset", -1);

        LayoutConfig config = new LayoutConfig();
        config.setLayoutType(layoutType);
        config.setColumnCount(columnCount);
        config.setRowMargin(rowMargin);
        config.setColumnMargin(columnMargin);
        config.setPagingEnable(pagingEnable);
        config.setPagingMode(pagingMode);
        config.setPagingOffset(MainThreads.dpToPx(pagingOffset));
        Margin padding = new Margin();
        padding.setLeft(paddingLeft);
        padding.setTop(paddingTop);
        padding.setRight(paddingRight);
        padding.setBottom(paddingBottom);
        config.setPadding(padding);
        // The body background colour is set only when the node has one, so the config keeps its
        // own default otherwise.
        if (layoutNode.backgroundColor != null) {
            config.setBodyBackgroundColor(layoutNode.backgroundColor);
        }

        if (layoutNode.cornerRadius != null) {
            long topLeftRawNum = layoutNode.cornerRadius[0];
            long topRightRawNum = layoutNode.cornerRadius[2];
            long bottomRightRawNum = layoutNode.cornerRadius[4];
            long bottomLeftRawNum = layoutNode.cornerRadius[6];

            int topLeft = (int) FlexDimension.num(topLeftRawNum);
            int topRight = (int) FlexDimension.num(topRightRawNum);
            int bottomRight = (int) FlexDimension.num(bottomRightRawNum);
            int bottomLeft = (int) FlexDimension.num(bottomLeftRawNum);

            CornerRadius cornerRadius = new CornerRadius();
            cornerRadius.setTopLeft(topLeft);
            cornerRadius.setTopRight(topRight);
            cornerRadius.setBottomLeft(bottomLeft);
            cornerRadius.setBottomRight(bottomRight);
            config.setBodyCornerRadius(cornerRadius);
        }

        pageConfig.setLayout(config);
        // getPullToRefresh is the config created in parsePageInfo, so that call must already have
        // run for this page.
        pageConfig.getPullToRefresh().setBounce(bounce);

        pageModel2.setUseSticky2(getBooleanStyle(layoutNode, "use-new-sticky"));
        pageModel2.setUseUniqueItemId(getBooleanStyle(layoutNode, "use-unique-item-id"));
        pageModel2.setUseParallelRender(getBooleanStyle(layoutNode, "use-parallel-render"));
        pageModel2.setParallelRenderCount(getIntStyle2(layoutNode, "parallel-render-count", 0));
        TraceUtil2.flushNow();
    }

    /**
     * Missing, null or non-Boolean values read as false. For example, the string "true" fails the
     * unboxing cast, which is caught, and gives false.
     */
    private boolean getBooleanStyle(DisplayNode node, String key) {
        try {
            return getStyle(node, key, false);
        } catch (ClassCastException ex) {
            return false;
        }
    }

    /**
     * Only Number values are accepted. 2.7 becomes 2 through intValue, while a string such as "3"
     * fails the cast and gives defVal.
     */
    private int getIntStyle2(DisplayNode node, String key, int defVal) {
        try {
            return this.<Number>getStyle(node, key, defVal).intValue();
        } catch (ClassCastException ex) {
            return defVal;
        }
    }

    /**
     * Same as getIntStyle2 with a default of 0.
     */
    private int getIntStyle(DisplayNode node, String key) {
        try {
            return getIntStyle2(node, key, 0);
        } catch (ClassCastException ex) {
            return 0;
        }
    }

    /**
     * Returns null when the style is missing. The cast to the caller's type happens at the
     * assignment, so a value of another type throws there.
     */
    private <T> T getStyleValue(DisplayNode node, String key) {
        return getStyle(node, key, null);
    }

    /**
     * True when the key is present in the style map, even if its value is null.
     */
    private boolean hasStyle(DisplayNode node, String key) {
        Map<String, Object> map = (Map<String, Object>) node.getTemplateNode().get("style");
        if (map == null) {
            return false;
        }
        return map.containsKey(key);
    }

    /**
     * The cast is unchecked, so a value of the wrong type is not caught here. It throws where the
     * caller first uses it as T, which is why the Boolean and int helpers wrap their calls in try.
     */
    private <T> T getStyle(DisplayNode node, String key, T defVal) {
        Map<String, Object> map = (Map<String, Object>) node.getTemplateNode().get("style");
        if (map == null) {
            return defVal;
        }

        Object value = map.get(key);
        if (value == null) {
            return defVal;
        }
        return (T) value;
    }

    /**
     * Same null-to-default rule as getStyle, but reads the key directly from a TemplateObject
     * instead of from a node's style map.
     */
    private <T> T getTemplateValue(TemplateObject template, String key, T defVal) {
        Object value = template.get(key);
        if (value == null) {
            return defVal;
        }
        return (T) value;
    }
}
