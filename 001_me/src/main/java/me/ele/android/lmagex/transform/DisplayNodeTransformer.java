/*
 * Turns a tree of laid-out display nodes, whose root must be of type page, into a page model of
 * cards grouped by page region. parsePageModel records the page-level style, then
 * parseAllLayoutList walks the root's container nodes, such as body, header and float, and builds
 * one card per child node with createCardModel. createCardModel names the card, calls the parser
 * for its node type, then copies the shared styling: fold settings, margins, corner radii and
 * column size. Nested list, tab, native and page cards are filled by parseChildren, and a nested
 * page card gets a page model of its own that goes back through parseAllLayoutList. Every card is
 * also registered by id in the outermost page's id map.
 */
package me.ele.android.lmagex.transform;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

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
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.FoldConfig;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.Padding;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PopupBounceStyle;
import me.ele.android.lmagex.model.PopupInsets;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.ParamUtils;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.android.lmagex.utils.ViewLayoutUtils;
import me.ele.base.log.Logger2;

public class DisplayNodeTransformer extends BaseProtocol {

    /**
     * Node types. Several of them appear in both lists below.
     */
    private static final String PAGE_TYPE = "page";

    private static final String BODY_TYPE = "body";
    private static final String HEADER_TYPE = "header";
    private static final String FOOTER_TYPE = "footer";
    private static final String BACKGROUND_TYPE = "background";
    private static final String FLOAT_TYPE = "float";
    private static final String POPUP_TYPE = "popup";
    private static final String NAVIGATION_BAR_TYPE = "navigation-bar";
    private static final String TAB_TYPE = "tab";
    private static final String LIST_TYPE = "list";
    private static final String MIST_CARD_TYPE = "mist-card";
    private static final String NATIVE_CARD_TYPE = "native-card";
    private static final String PAGE_LOADING_TYPE = "page-loading";
    private static final String ERROR_PAGE_TYPE = "error-page";

    /**
     * Node types that may sit directly under a page and group its cards by region. page-loading
     * and error-page are in this list and in CARD_TYPES, so one node can be both a region and the
     * card that fills it.
     */
    private static final List<String> CONTAINER_TYPES = Arrays.asList(BODY_TYPE, HEADER_TYPE, FOOTER_TYPE, BACKGROUND_TYPE, FLOAT_TYPE, POPUP_TYPE, NAVIGATION_BAR_TYPE, PAGE_LOADING_TYPE, ERROR_PAGE_TYPE);
    /**
     * Node types that createCardModel turns into cards. A node of any other type yields null and
     * is skipped by every caller that checks for it.
     */
    private static final List<String> CARD_TYPES = Arrays.asList(MIST_CARD_TYPE, LIST_TYPE, TAB_TYPE, NATIVE_CARD_TYPE, PAGE_TYPE, PAGE_LOADING_TYPE, ERROR_PAGE_TYPE);

    /**
     * Template resource of the page being parsed. It is set at the start of each parsePageModel
     * call and read by parseMist to find child templates, so it is shared state for the whole
     * parse on this instance.
     */
    private TemplateModel2 rootResource;

    @Override
    protected PageModel2 transform(PageContext2 pageHost, PageStateModel pageStateModel, Object node) throws Throwable {
        return parsePageModel(pageHost, pageStateModel, (DisplayNode) node);
    }

    /**
     * Fails with an exception unless the root node exists and has type page. parsePageInfo must
     * run before parseAllLayoutList, because parsePageLayout, reached through the body node,
     * writes into the pull-to-refresh object that parsePageInfo creates.
     */
    protected PageModel2 parsePageModel(PageContext2 pageHost, PageStateModel pageStateModel, DisplayNode rootNode) throws Throwable {
        if (rootNode == null) {
            throw new Exception("Root DisplayNode is null");
        }

        String type = rootNode.type;
        if (!TextUtils.equals(type, PAGE_TYPE)) {
            throw new Exception("Root Node is not page , type is " + type);
        }

        TraceUtil2.logDebugAsync("DisplayNodeTransformer#parseToPageModel");

        long startTime = SystemClock.uptimeMillis();

        // Must be set before any card is parsed, since parseMist returns false while it is null
        // and the card is then dropped.
        rootResource = pageStateModel.getActiveComponent();
        PageModel2 pageModel = new PageModel2(pageHost.getBizScene());
        parsePageInfo(pageModel, rootNode);
        parseAllLayoutList(pageModel, rootNode.getSubNodes());

        Logger2.debug("DisplayNodeTransformer", "recordTime parseToPageModel cost = " + (SystemClock.uptimeMillis() - startTime));

        TraceUtil2.flushLogAsync();

        return pageModel;
    }

    /**
     * Fills the region lists of pageModel from its container nodes in two passes. Pass one applies
     * body layout settings and builds the loading and error cards. Pass two builds the cards of
     * each remaining region. When a container type repeats, only the first node of that type gives
     * cards.
     */
    private void parseAllLayoutList(PageModel2 pageModel, List<DisplayNode> layoutNodes) {
        TraceUtil2.logDebug("parseAllLayoutList");

        if (layoutNodes == null) {
            TraceUtil2.flushLogImmediate();
            return;
        }

        try {
            //clear all cards
            pageModel.getBodyCardList().clear();
            pageModel.getFloatCardList().clear();
            pageModel.getHeaderCardList().clear();
            pageModel.getFooterCardList().clear();
            pageModel.getPopupCardList().clear();
            pageModel.getBackgroundCardList().clear();
            pageModel.setNavigationBarCard(null);
            pageModel.setLoading(null);
            pageModel.setError(null);

            // Container types already dealt with. A type added here is skipped by every later
            // node, which gives the rule of one region per type.
            List<String> handledTypes = new ArrayList<>();

            //parse page layout, loading and error
            for (DisplayNode node : layoutNodes) {
                // Only loading and error types are added to the handled list in this pass. Every
                // body node therefore reapplies the page layout here, the last one's settings
                // stay, and body cards are still built in pass two.
                if (TextUtils.isEmpty(node.type) || !CONTAINER_TYPES.contains(node.type) || handledTypes.contains(node.type)) {
                    continue;
                }

                if (TextUtils.equals(BODY_TYPE, node.type)) {
                    parsePageLayout(pageModel, node);
                }

                if (TextUtils.equals(PAGE_LOADING_TYPE, node.type) || TextUtils.equals(ERROR_PAGE_TYPE, node.type)) {
                    // The container node itself becomes the card, with index -1. With no source
                    // card and a parent node that is not a container, its id comes out as
                    // "page-loading_-1".
                    CardModel cardModel = createCardModel(pageModel, pageModel.getSourceCardModel(), node, -1);
                    if (cardModel == null) {
                        continue;
                    }

                    if (TextUtils.equals(PAGE_LOADING_TYPE, node.type)) {
                        cardModel.setPositionType(PageRegion.LOADING);
                        pageModel.setLoading(cardModel);
                    } else {
                        cardModel.setPositionType(PageRegion.ERROR);
                        pageModel.setError(cardModel);
                    }

                    handledTypes.add(node.type);
                }
            }

            //parse other layoutnode
            for (DisplayNode node : layoutNodes) {
                if (TextUtils.isEmpty(node.type) || !CONTAINER_TYPES.contains(node.type) || handledTypes.contains(node.type)) {
                    continue;
                }

                // While a loading or error card exists, regions without always-show set to true
                // are marked handled and skipped. A float region with always-show still gets its
                // cards over a loading screen.
                if (!getStyleBoolean(node, "always-show") && (pageModel.getError() != null || pageModel.getLoading() != null)) {
                    handledTypes.add(node.type);
                    continue;
                }


                // Loading and error types are not in the handled list if their card was rejected
                // in pass one, so they are caught here and not parsed as regions.
                if (TextUtils.equals(PAGE_LOADING_TYPE, node.type) || TextUtils.equals(ERROR_PAGE_TYPE, node.type)) {
                    continue;
                }
                parseLayoutList(pageModel, node);
                handledTypes.add(node.type);
            }

            //set loading or error
            if (pageModel.getLoading() != null) {
                CardModel loading = pageModel.getLoading();
                pageModel.getIdCardModelMap().clear();
                pageModel.getIdCardModelMap().put(loading.getId(), loading);
                if (loading.getTemplate() != null) {
                    pageModel.addFloatCard(pageModel.getLoading());
                    pageModel.setLoading(null);
                }
                pageModel.setError(null);
            } else if (pageModel.getError() != null) {
                pageModel.setLoading(null);
            }
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Maps a container type to its page region and stores that region's always-show flag. Any
     * other type, including loading and error, returns without storing anything.
     */
    private void parseAlwaysShow(PageModel2 pageModel, DisplayNode node) {
        boolean alwaysShow = getStyleBoolean(node, "always-show");

        PageRegion type = null;
        switch (node.type) {
            case BODY_TYPE:
                type = PageRegion.BODY;
                break;
            case HEADER_TYPE:
                type = PageRegion.HEADER;
                break;
            case FOOTER_TYPE:
                type = PageRegion.FOOTER;
                break;
            case BACKGROUND_TYPE:
                type = PageRegion.BACKGROUND;
                break;
            case FLOAT_TYPE:
                type = PageRegion.FLOAT;
                break;
            case POPUP_TYPE:
                type = PageRegion.POPUP;
                break;
            case NAVIGATION_BAR_TYPE:
                type = PageRegion.NAVIGATION_BAR;
                break;
            default:
                return;
        }

        pageModel.setLayoutAlwaysShow(type, alwaysShow);
    }

    /**
     * Builds one card per child of a region node and files it under the region named by the node's
     * type. The index passed to createCardModel counts only accepted children, so skipped nodes
     * leave no gaps in the generated ids.
     */
    private void parseLayoutList(PageModel2 pageModel, DisplayNode layoutNode) {
        TraceUtil2.logDebug("parseLayoutList");

        try {
            List<DisplayNode> nodes = layoutNode.getSubNodes();
            if (nodes == null) {
                return;
            }

            int currNodeIndex = 0;
            for (DisplayNode node : nodes) {
                CardModel cardModel = createCardModel(pageModel, pageModel.getSourceCardModel(), node, currNodeIndex);
                if (cardModel == null) {
                    continue;
                }

                switch (layoutNode.type) {
                    case BODY_TYPE:
                        // Set again for every body card. The value comes from the body node, with
                        // 3 when the style is absent.
                        pageModel.setSyncPreRenderCount(getStyleIntOrDefault2(layoutNode, "pre-render-count", 3));
                        cardModel.setPositionType(PageRegion.BODY);
                        pageModel.addBodyCard(cardModel);
                        break;
                    case HEADER_TYPE:
                        cardModel.setPositionType(PageRegion.HEADER);
                        pageModel.addHeaderCard(cardModel);
                        break;
                    case FOOTER_TYPE:
                        cardModel.setPositionType(PageRegion.FOOTER);
                        pageModel.addFooterCard(cardModel);
                        break;
                    case BACKGROUND_TYPE:
                        cardModel.setPositionType(PageRegion.BACKGROUND);
                        pageModel.addBackgroundCard(cardModel);
                        break;
                    case FLOAT_TYPE:
                        cardModel.setPositionType(PageRegion.FLOAT);
                        pageModel.addFloatCard(cardModel);
                        break;
                    case POPUP_TYPE:
                        // The popup name comes from the card node's own style, not from the popup
                        // region node.
                        cardModel.setPopupName((String) getStyleObject(node, "popup-name"));
                        cardModel.setPositionType(PageRegion.POPUP);
                        pageModel.addPopupCard(cardModel);
                        break;
                    case NAVIGATION_BAR_TYPE:
                        // Only the first navigation-bar card is kept. It is parsed a second time
                        // against the region node, so the region node's style overrides what the
                        // card parsed.
                        if (pageModel.getNavigationBarCard() == null) {
                            cardModel.setPositionType(PageRegion.NAVIGATION_BAR);
                            parseCardByType(cardModel, layoutNode);
                            pageModel.setNavigationBarCard(cardModel);
                        }
                        break;
                    default:
                        // Unreachable for the region types that reach this method. The continue
                        // skips both the index step and the child parsing.
                        continue;
                }

                currNodeIndex++;
                parseChildren(cardModel, node);
            }
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Runs the type-specific parser and returns whether the card is usable. A false result makes
     * createCardModel return null. A type with no case, such as a region type, gives false.
     */
    private boolean parseCardByType(CardModel cardModel, DisplayNode node) {
        TraceUtil2.logDebug("parseCardModel");

        try {
            boolean ret = false;
            switch (node.type) {
                case MIST_CARD_TYPE:
                    // fall through
                case PAGE_LOADING_TYPE:
                    // page-loading is parsed like a mist card but always counts as usable, even
                    // with no template. parseAllLayoutList then keeps it as a plain loading card
                    // and does not turn it into a float card.
                    ret = parseMist(cardModel, node);
                    if (PAGE_LOADING_TYPE.equals(node.type)) {
                        ret = true;
                    }
                    break;
                case NATIVE_CARD_TYPE:
                    ret = parseNativeCard(cardModel, node);
                    break;
                case LIST_TYPE:
                    ret = parseList(cardModel, node);
                    break;
                case PAGE_TYPE:
                    ret = parseContainer(cardModel, node);
                    break;
                case TAB_TYPE:
                    ret = parseTab(cardModel, node);
                    break;
                case ERROR_PAGE_TYPE:
                    ret = parseErrorPage(cardModel, node);
                    break;
            }
            return ret;
        } finally {
            TraceUtil2.flushLogImmediate();
        }

    }

    /**
     * Rebuilds a card's child list from the node's sub-nodes, so parsing the same card twice gives
     * no duplicate children. Only list, tab, page and native cards have children. Mist and error
     * cards keep an empty list.
     */
    private void parseChildren(CardModel cardModel, DisplayNode node) {
        TraceUtil2.logDebug("parseChildren");
        try {
            cardModel.getChildCardList().clear();
            List<DisplayNode> subNodes = node.getSubNodes();

            if (subNodes == null) {
                return;
            }

            String type = node.type;
            switch (type) {
                case LIST_TYPE:
                    parseListChildren(cardModel, subNodes);
                    break;
                case TAB_TYPE:
                    parseTabChildren(cardModel, subNodes);
                    break;
                case PAGE_TYPE:
                    parseContainerChildren(cardModel, subNodes);
                    break;
                case NATIVE_CARD_TYPE:
                    parseNativeChildren(cardModel, subNodes);
                    break;
                default:
                    break;
            }
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Reads sticky options from the node's style. sticky-offset is in dp and defaults to 0. Only
     * an explicit -1 stays -1 without conversion; for example, 8 becomes dpToPxValue(8).
     */
    private void parseSticky(CardModel cardModel, DisplayNode node) {
        TraceUtil2.logDebug("parseSticky");
        try {
            boolean sticky = getStyleBoolean(node, "sticky");
            boolean alwaysFixed = getStyleBoolean(node, "sticky-fixed");
            int dpOffset = getStyleValue(node, "sticky-offset", 0);
            int offset = -1;
            if (dpOffset != -1) {
                offset = ViewLayoutUtils.dpToPxValue(dpOffset);
            }
            boolean downPullback = getStyleBoolean(node, "sticky-pullback");
            StickyOptions stickyOptions = new StickyOptions();
            stickyOptions.setNeedSticky(sticky);
            stickyOptions.setAlwaysFixed(alwaysFixed);
            stickyOptions.setOffset(offset);
            stickyOptions.setPullback(downPullback);
            cardModel.setStickyOptions(stickyOptions);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Stores the error code and message as the card's fields. A non-string code becomes its text,
     * so 404 becomes "404". This parser always accepts the card.
     */
    private boolean parseErrorPage(CardModel cardModel, DisplayNode node) {
        TraceUtil2.logDebug("parseNative");

        try {
            Object rawCode = getStyleValue(node, "error-code", "");
            String code;
            if (rawCode instanceof String) {
                code = (String) rawCode;
            } else if (rawCode != null) {
                code = rawCode + "";
            } else {
                code = "0";
            }
            String message = getStyleValue(node, "error-message", "");

            JSONObject fields = new JSONObject();
            fields.put("errorCode", code);
            fields.put("errorMessage", message);
            cardModel.setFields(fields);
        } finally {
            TraceUtil2.flushLogImmediate();
        }

        return true;
    }

    /**
     * Finds the card's template and fills its fields from the node's data. It returns false
     * without a root resource or a template-name. Once a name exists it returns true, even if no
     * template resource was found.
     */
    private boolean parseMist(CardModel cardModel, DisplayNode node) {
        TraceUtil2.logDebug("parseMist");

        try {
            if (rootResource == null) {
                return false;
            }

            // 获取 template-name
            String templateName = getStyleObject(node, "template-name");
            if (TextUtils.isEmpty(templateName)) {
                return false;
            }

            // 获取 template
            Map templateParams = (Map) getStyleObject(node, "template");

            TemplateModel2 resource;
            // 没有 template 时直接取 component 表里的数据；
            // 存在 template 时优先使用 template 数据，执行异步拉取 fallback 策略
            if (templateParams != null) {
                // The template map has url, md5 and version as strings. A version that is missing
                // or is not a number stays 0.
                String url = (String) templateParams.get("url");
                String md5 = (String) templateParams.get("md5");
                String versionStr = (String) templateParams.get("version");
                int version = 0;
                if (!TextUtils.isEmpty(versionStr)) {
                    try {
                        version = Integer.parseInt(versionStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                resource = new TemplateModel2("mist", templateName, version);
                resource.md5 = md5;
                resource.url = url;

                String downloadStrategy = "async";
                resource.downloadStrategy = downloadStrategy;

                // fallback 一下, 如果已经有异步缓存，就不需要再去异步拉取了
                boolean isExistIndependent = ResManager.getInstance().isTemplateExists(resource);

                // The template is queued for download only with a url, an md5 and a non-zero
                // version, and then only if it is not cached or the cached file's md5 differs. The
                // queue belongs to the card's root page model.
                if (!TextUtils.isEmpty(url) && version != 0 && !TextUtils.isEmpty(md5)
                        && (!isExistIndependent || !TextUtils.equals(resource.md5, resource.fileMd5))) {
                    // 加入异步下载列表
                    cardModel.getParentPage().getRootPageModel().addNeedAsyncDownloadTemplate(resource);
                }

            } else {
                // Without an explicit template the name is looked up among the root resource's
                // children. In debug mode a missing child is created from the root resource so the
                // card can still be built.
                resource = rootResource.getChildRes(templateName);
                if (resource == null && LMagexInitializer.isDebugMode()) {
                    resource = new TemplateModel2(rootResource, "mist", templateName);
                }
            }

            cardModel.setTemplate(resource);

            Map data = (Map) getStyleObject(node, "data");
            JSONObject fields;
            if (data != null) {
                fields = new JSONObject(data);
            } else {
                fields = new JSONObject();
            }
            cardModel.setFields(fields);
            // The render fields get a separate top-level copy, so later changes to the card's
            // fields map do not alter them.
            cardModel.setTemplateRenderFields((JSONObject) fields.clone());

            // set init-values
            Map initValue = (Map) getStyleObject(node, "init-value");
            cardModel.setInitValues(initValue);

            MistLogger.logInitValueBug(cardModel, "onDisplayNodeTransformer");

            parseSticky(cardModel, node);
            return true;
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * A list card keeps only its has-more flag, stored as hasMore in the extend block. The flag
     * defaults to false.
     */
    private boolean parseList(CardModel cardModel, DisplayNode node) {
        TraceUtil2.logDebug("parseList");

        try {
            boolean hasMore = getStyleBoolean(node, "has-more");
            JSONObject extendBlock = new JSONObject();
            extendBlock.put("hasMore", hasMore);
            cardModel.setExtendBlock(extendBlock);
            return true;
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Creates one sub-card per sub-node and does not parse the sub-cards' own children. The index
     * advances for every sub-node, accepted or not.
     */
    private boolean parseNativeChildren(CardModel cardModel, List<DisplayNode> nodes) {
        TraceUtil2.logDebug("parseNativeChildren");

        try {
            int currIndex = 0;
            for (DisplayNode node : nodes) {
                CardModel subCard = createCardModel(cardModel.getParentPage(), cardModel, node, currIndex++);
                cardModel.addSubCard(subCard);
            }
            return true;
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Adds accepted sub-nodes as sub-cards and recurses into each. The index advances only on
     * success; for the sub-nodes mist-card, an unknown type and mist-card, the two cards get
     * indices 0 and 1.
     */
    private boolean parseListChildren(CardModel cardModel, List<DisplayNode> childrenNodes) {
        TraceUtil2.logDebug("parseListChildren");

        try {
            int currIndex = 0;
            for (DisplayNode node : childrenNodes) {
                CardModel subCard = createCardModel(cardModel.getParentPage(), cardModel, node, currIndex);
                if (subCard == null) {
                    continue;
                }
                cardModel.addSubCard(subCard);
                currIndex++;
                parseChildren(subCard, node);
            }
            return true;
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Handles page cards in three ways, chosen by createCardModel. A mistPage page keeps its data
     * as fields plus bundle parameters. A plain container gets its own page model, reused if one
     * exists, with page settings from this node. A registered page-type keeps its data as fields.
     */
    private boolean parseContainer(CardModel cardModel, DisplayNode node) {
        TraceUtil2.logDebug("parseContainer");
        try {
            String type = cardModel.getType();

            if (cardModel.isSinglePage()) {
                Map data = (Map) getStyleObject(node, "data");
                JSONObject fields = new JSONObject(data);
                cardModel.setFields(fields);
                Bundle b = ParamUtils.jsonToBundle(fields);
                if (b == null) {
                    b = new Bundle();
                }
                b.putBoolean("singleLMagexPage", true);
                cardModel.setSinglePageParams(ParamUtils.jsonToBundle(fields));
            } else if (TextUtils.equals(type, "container")) {
                node.getSubNodes();
                PageModel2 convertPage = cardModel.getConvertedPageModel();
                if (convertPage == null) {
                    convertPage = new PageModel2(cardModel.getParentPage()
                        .getPageInfo().getSceneName());
                    // A new nested page remembers the card it came from. createCardModel receives
                    // it as the parent card, so the nested cards' ids start with this card's id.
                    convertPage.setSourceCardModel(cardModel);
                }
                parsePageInfo(convertPage, node);
                cardModel.setConvertedPageModel(convertPage);
                // Linking the nested page to the outer page lets findRootPage register nested
                // cards in the outermost id map.
                convertPage.setParentPage(cardModel.getParentPage());
            } else {
                Map data = (Map) getStyleObject(node, "data");
                JSONObject fields = new JSONObject(data);
                cardModel.setFields(fields);
            }

            return true;

        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Relies on parseContainer having already made the converted page model. The nested page's
     * regions are parsed into it, and only its body cards become this card's children.
     */
    private boolean parseContainerChildren(CardModel cardModel, List<DisplayNode> layouts) {
        TraceUtil2.logDebug("parseContainerChildren");

        try {
            parseAllLayoutList(cardModel.getConvertedPageModel(), layouts);
            cardModel.setChildCardList(cardModel.getConvertedPageModel().getBodyCardList());
            return true;
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Reads the initially selected child index, 0 by default, and then parses the tab as a mist
     * card. The tab is accepted even if parseMist fails.
     */
    private boolean parseTab(CardModel cardModel, DisplayNode node) {
        TraceUtil2.logDebug("parseTab");

        try {
            cardModel.setCurrentChildIndex(getStyleIntOrZero(node, "default-index"));
            parseMist(cardModel, node);
            return true;
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Only page sub-nodes become tabs, and each is recursed into as a nested page. Indices count
     * accepted tabs only.
     */
    private boolean parseTabChildren(CardModel cardModel, List<DisplayNode> nodes) {
        TraceUtil2.logDebug("parseTabChildren");

        try {
            int currIndex = 0;
            for (DisplayNode node : nodes) {
                if (!TextUtils.equals(node.type, PAGE_TYPE)) {
                    continue;
                }

                CardModel subCard = createCardModel(cardModel.getParentPage(), cardModel, node, currIndex);
                if (subCard == null) {
                    continue;
                }
                cardModel.addSubCard(subCard);
                currIndex++;
                parseChildren(subCard, node);
            }
            return true;
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * The card type is replaced by the node's card-type style, and an empty string is used when
     * that style is absent. The node's data becomes the fields.
     */
    private boolean parseNativeCard(CardModel cardModel, DisplayNode node) {
        TraceUtil2.logDebug("parseNative");

        try {
            String cardType = getStyleValue(node, "card-type", "");
            cardModel.setType(cardType);
            Map data = (Map) getStyleObject(node, "data");
            JSONObject fields = new JSONObject(data);
            cardModel.setFields(fields);

            parseSticky(cardModel, node);
            return true;
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }


    /**
     * Builds a card for a node of a card type, or returns null. Its id is the parent card's id
     * with "_", then the node type, "_" and the index, prefixed by the parent node's type when
     * that node is a container. For example, parent node body, no parent card and index 0 give
     * "body_mist-card_0". A child list of card "body_list_0" gives "body_list_0_mist-card_1". A
     * non-empty id_2 replaces the generated id.
     */
    private CardModel createCardModel(PageModel2 parent, CardModel parentModel, DisplayNode node, int index) {
        TraceUtil2.logDebug("createCardModel");

        try {
            if (TextUtils.isEmpty(node.type) || !CARD_TYPES.contains(node.type)) {
                return null;
            }

            DisplayNode parentNode = node.getParentNode();

            String prefix = null;
            if (parentNode != null && CONTAINER_TYPES.contains(parentNode.type)) {
                prefix = parentNode.type + "_";
            }

            String parentId = parentModel != null ? parentModel.getId() + "_" : "";
            String id = parentId + node.type + "_" + index;
            if (prefix != null) {
                id = prefix + id;
            }

            boolean isSinglePage = false;
            String type;
            if (!TextUtils.isEmpty(node.id_2)) {
                id = node.id_2;
            }
            // For page nodes: page-type mistPage gives a single page of type container, and no
            // page-type gives a plain container. Any other page-type must have a registered card
            // class, or the node is rejected.
            if (TextUtils.equals(node.type, PAGE_TYPE)) {
                String pageType = getStyleObject(node, "page-type");

                isSinglePage = TextUtils.equals("mistPage", pageType);

                if (!TextUtils.isEmpty(pageType) && !isSinglePage) {
                    if (LMagexInitializer.getCardClass(getContext(), pageType) == null) {
                        return null;
                    }
                    type = pageType;
                } else {
                    type = "container";
                }
            } else if (TextUtils.equals(node.type, MIST_CARD_TYPE) || TextUtils.equals(node.type, PAGE_LOADING_TYPE)){
                type = "mist";
            } else {
                type = node.type;
            }

            CardModel cardModel = new CardModel(id, type);
            cardModel.setSinglePage(isSinglePage);
            cardModel.setParentPage(parent);
            cardModel.setParentCard(parentModel);
            cardModel.setDisplayNode(node);


            // Runs the type parser before the shared styling, so a card rejected here gets no
            // styling and is not registered in the id map.
            boolean ret = parseCardByType(cardModel, node);
            if (!ret) {
                return null;
            }

            boolean eventThrough = getStyleBoolean(node, "event-through");
            JSONObject props = cardModel.getProps();
            if (props == null) {
                props = new JSONObject();
                cardModel.setProps(props);
            }
            props.put("isEventThrough", eventThrough);

            int thresholdOffset = getStyleIntOrZero(node, "fold-threshold-offset");
            int containerHeight = getStyleIntOrZero(node, "fold-height");
            int foldOneHeight = getStyleIntOrZero(node, "fold-one-height");
            int foldTwoHeight = getStyleIntOrZero(node, "fold-two-height");
            int duration = getStyleIntOrDefault2(node, "fold-animation-duration", 200);
            String initFold = getStyleObject(node, "init-fold");
            String foldLevel = getStyleObject(node, "fold-level");
            // Fold settings are attached only when fold-threshold-offset is positive. Apart from
            // that, the other fold values have no effect, and the animation duration defaults to
            // 200.
            if (thresholdOffset > 0) {
                FoldConfig foldConfig = new FoldConfig();
                foldConfig
                        .setInitFoldStatus(initFold)
                        .setFoldThresholdOffset(thresholdOffset)
                        .setFoldOneHeight(foldOneHeight)
                        .setFoldTwoHeight(foldTwoHeight)
                        .setFoldLevel(foldLevel)
                        .setFoldHeight(containerHeight)
                        .setFoldAnimationDuration(duration);
                cardModel.setFoldOptions(foldConfig);
            }

            // Margins from the flex node are rounded to whole numbers at the display density and
            // then passed through dpToPxValue.
            float scale = getContext().getDisplayInfo().getDensity();

            // edges: 0 left, 1 top, 2 right, 3 bottom
            DisplayFlexNode flexNode = node.getFlexNode();
            PopupInsets margin = new PopupInsets();
            margin.setLeft(ViewLayoutUtils.dpToPxValue((int) Math.round(flexNode.margin(0, scale))));
            margin.setRight(ViewLayoutUtils.dpToPxValue((int) Math.round(flexNode.margin(2, scale))));
            margin.setTop(ViewLayoutUtils.dpToPxValue((int) Math.round(flexNode.margin(1, scale))));
            margin.setBottom(ViewLayoutUtils.dpToPxValue((int) Math.round(flexNode.margin(3, scale))));
            cardModel.setMargin(margin);

            // Only the even entries 0, 2, 4 and 6 are read, as top-left, top-right, bottom-right
            // and bottom-left. The array must therefore hold at least seven entries.
            long[] cornerRadiusArray = node.cornerRadius;
            if (cornerRadiusArray != null) {
                int radiusTopLeft = (int) FlexDimension.num(cornerRadiusArray[0]);
                int radiusTopRight = (int) FlexDimension.num(cornerRadiusArray[2]);
                int radiusBottomRight = (int) FlexDimension.num(cornerRadiusArray[4]);
                int radiusBottomLeft = (int) FlexDimension.num(cornerRadiusArray[6]);

                CornerRadius cornerRadius = new CornerRadius();
                cornerRadius.setTopLeft(radiusTopLeft);
                cornerRadius.setTopRight(radiusTopRight);
                cornerRadius.setBottomLeft(radiusBottomLeft);
                cornerRadius.setBottomRight(radiusBottomRight);
                cardModel.setCornerRadius(cornerRadius);
            }

            boolean supportSkin = getStyleBoolean(node, "support-skin");
            props.put("supportSkin", supportSkin);

            boolean fullScreen = getStyleBoolean(node, "horizontal-full-screen");
            cardModel.setHorizontalFullScreen(fullScreen);
            // Uses the parser that also accepts numeric strings, so "2" gives 2 columns. A missing
            // value gives 1.
            int cardSpan = getStyleIntOrDefault(node, "column-size", 1);
            cardModel.setColumnSize(cardSpan);
            // Cards register in the outermost page, so ids must be unique across nested pages. A
            // later card with the same id replaces the earlier one.
            PageModel2 rootPage = findRootPage(parent);
            rootPage.getIdCardModelMap().put(id, cardModel);

            return cardModel;
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }


    /**
     * Reads an integer style that may be a number or a numeric string. A missing or null value
     * gives the default. A number is truncated, so 2.9 gives 2, and may be negative. A string must
     * parse to 0 or more, so "3" gives 3, while "-1" or "abc" give the default. Any other value
     * type gives -1.
     */
    private int getStyleIntOrDefault(DisplayNode node, String key, int defaultValue) {
        Map style = (Map) node.getTemplateNode().get("style");
        if (style == null) {
            return defaultValue;
        }
        if (!style.containsKey(key)) {
            return defaultValue;
        }
        Object value = style.get(key);
        if (value == null) {
            return defaultValue;
        } else if (value instanceof Number) {
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            try {
                int v = Integer.parseInt((String) value);
                if (v >= 0) {
                    return v;
                }
            } catch (NumberFormatException e) {
                // not a number, fall back to the default
            }
            return defaultValue;
        }
        return -1;
    }

    /**
     * Follows parent-page links until one has no parent and returns that page. A top-level page
     * returns itself.
     */
    private PageModel2 findRootPage(PageModel2 parent) {
        PageModel2 page = parent.getParentPage();
        if (page != null) {
            return findRootPage(page);
        } else {
            return parent;
        }
    }

    /**
     * Applies page-wide settings. show-pull-to-refresh and custom-dispatch-touch default to false,
     * and a missing background color becomes 0. The pull-to-refresh object created here is the one
     * parsePageLayout later sets bounce on.
     */
    private void parsePageInfo(PageModel2 pageModel, DisplayNode node) {
        TraceUtil2.logDebug("parsePageInfo");

        PageConfig2 pageInfo = pageModel.getPageInfo();

        PopupBounceStyle pullToRefresh = new PopupBounceStyle();
        boolean showPullToRefresh = getStyleValue(node, "show-pull-to-refresh", false);

        //parse bg color
        Integer bgColor = node.backgroundColor;
        if (bgColor == null) {
            bgColor = 0;
        }

        pullToRefresh.setShow(showPullToRefresh);
        pageInfo.setPullToRefresh(pullToRefresh);
        pageInfo.setBackgroundColor(bgColor);

        boolean canMove = getStyleValue(node, "custom-dispatch-touch", false);
        pageInfo.setCustomDispatchTouch(canMove);

        TraceUtil2.flushLogImmediate();
    }

    /**
     * Copies the body node's list layout into the page config: layout type, column count with a
     * default of 1, spacing, padding, paging settings and body background and corners. It also
     * sets the page-level rendering flags.
     */
    private void parsePageLayout(PageModel2 pageModel, DisplayNode node) {
        TraceUtil2.logDebug("parsePageLayout");

        PageConfig2 pageInfo = pageModel.getPageInfo();
        String layoutType = (String) getStyleObject(node, "layout-type");
        int columnCount = getStyleIntOrDefault2(node, "column-count", 1);
        int rowMargin = getStyleIntOrDefault2(node, "line-spacing", 0);

        // When line-spacing is absent or 0, the value of the _ls key is used.
        if (rowMargin == 0) {
            rowMargin = getStyleIntOrDefault2(node, "_ls", 0);
        }

        int columnMargin = getStyleIntOrDefault2(node, "column-spacing", 0);
        boolean pullBounce = getStyleBoolean(node, "bounce");

        float density = getContext().getDisplayInfo().getDensity();

        // edges: 0 left, 1 top, 2 right, 3 bottom
        int paddingLeft = (int) Math.round(node.getFlexNode().padding(0, density));
        int paddingRight = (int) Math.round(node.getFlexNode().padding(2, density));
        int paddingBottom = (int) Math.round(node.getFlexNode().padding(3, density));
        int paddingTop = (int) Math.round(node.getFlexNode().padding(1, density));
        boolean pagingEnable = getStyleBoolean(node, "paging-enable");
        String pagingMode = getStyleValue(node, "paging-mode", "normal");
        int pagingOffset = getStyleIntOrDefault2(node, "paging-offset", -1);
        LayoutConfig layout = new LayoutConfig();
        layout.setLayoutType(layoutType);
        layout.setColumnCount(columnCount);
        layout.setRowMargin(rowMargin);
        layout.setColumnMargin(columnMargin);
        layout.setPagingEnable(pagingEnable);
        layout.setPagingMode(pagingMode);
        // The paging offset is converted from dp even when it keeps its default of -1.
        layout.setPagingOffset(ViewLayoutUtils.dpToPxValue(pagingOffset));

        Padding padding = new Padding();
        padding.setLeft(paddingLeft);
        padding.setTop(paddingTop);
        padding.setRight(paddingRight);
        padding.setBottom(paddingBottom);
        layout.setPadding(padding);

        if (node.backgroundColor != null) {
            layout.setBodyBackgroundColor(node.backgroundColor);
        }

        long[] cornerRadiusArray = node.cornerRadius;
        if (cornerRadiusArray != null) {
            int radiusTopLeft = (int) FlexDimension.num(cornerRadiusArray[0]);
            int radiusTopRight = (int) FlexDimension.num(cornerRadiusArray[2]);
            int radiusBottomRight = (int) FlexDimension.num(cornerRadiusArray[4]);
            int radiusBottomLeft = (int) FlexDimension.num(cornerRadiusArray[6]);

            CornerRadius cornerRadius = new CornerRadius();
            cornerRadius.setTopLeft(radiusTopLeft);
            cornerRadius.setTopRight(radiusTopRight);
            cornerRadius.setBottomLeft(radiusBottomLeft);
            cornerRadius.setBottomRight(radiusBottomRight);
            layout.setBodyCornerRadius(cornerRadius);
        }

        pageInfo.setLayout(layout);
        pageInfo.getPullToRefresh().setBounce(pullBounce);

        pageModel.setUseSticky2(getStyleBoolean(node, "use-new-sticky"));
        pageModel.setUseUniqueItemId(getStyleBoolean(node, "use-unique-item-id"));
        pageModel.setUseParallelRender(getStyleBoolean(node, "use-parallel-render"));
        pageModel.setParallelRenderCount(getStyleIntOrDefault2(node, "parallel-render-count", 0));

        TraceUtil2.flushLogImmediate();
    }

    /**
     * The generic cast in getStyleValue is only checked at this assignment, so a non-boolean style
     * such as the string "true" throws ClassCastException here and gives false.
     */
    private boolean getStyleBoolean(DisplayNode node, String key) {
        try {
            Boolean value = getStyleValue(node, key, false);
            return value;
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * Any Number is truncated with intValue, so 3.7 gives 3. A string, even a numeric one, fails
     * the cast on assignment and gives the default.
     */
    private int getStyleIntOrDefault2(DisplayNode node, String key, int defaultValue) {
        try {
            Number value = this.<Number>getStyleValue(node, key, defaultValue);
            return value.intValue();
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    private int getStyleIntOrZero(DisplayNode node, String key) {
        try {
            return getStyleIntOrDefault2(node, key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    /**
     * The result type is chosen by the caller. A value of a different type fails only where the
     * caller assigns or uses it.
     */
    private <T> T getStyleObject(DisplayNode node, String key) {
        T value = (T) getStyleValue(node, key, null);
        return value;
    }

    private boolean hasStyle(DisplayNode node, String key) {
        Map style = (Map) node.getTemplateNode().get("style");
        if (style == null) {
            return false;
        }
        return style.containsKey(key);
    }

    /**
     * Reads a key from the style map of the node's template node. A missing style map, a missing
     * key or a null value give the default. The unchecked cast means a type mismatch surfaces in
     * the caller, not here.
     */
    private <T> T getStyleValue(DisplayNode node, String key, T defaultValue) {
        Map style = (Map) node.getTemplateNode().get("style");
        if (style == null) {
            return defaultValue;
        }

        Object value = style.get(key);
        if (value == null) {
            return defaultValue;
        }

        return (T) value;
    }

    /**
     * Reads a key straight from a template object and gives the default when the value is missing
     * or null. The cast is unchecked, as in getStyleValue.
     */
    private <T> T getTemplateValue(TemplateObject template, String key, T defaultValue) {
        Object value = template.get(key);
        if (value == null) {
            return defaultValue;
        }

        return (T) value;
    }


}
