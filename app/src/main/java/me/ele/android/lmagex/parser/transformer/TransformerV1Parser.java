/*
 * Turns a page protocol JSON object into a PageModel2 holding a tree of CardModel objects.
 * doTransform decodes the JSON through the fastjson deserializers registered in the static block.
 * It then builds the page config and parses each root LayoutNode with parseCard, which calls
 * createCard and then the apply* helpers. Depending on the card type, parseCard expands tab items,
 * container sub-pages, or child and bizDefine nodes. Each root card is then placed into its page
 * region, and applyDownloadStrategy walks the card tree to register templates with the page. The
 * shared state is fastjson's global ParserConfig and the PageContext2 from getContext(), which
 * reaches the card interceptor and the downgrade choice in buildTemplateModel.
 */
package me.ele.android.lmagex.parser.transformer;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.CardInterceptor;
import me.ele.android.lmagex.service.track.TrackHandler;
import me.ele.android.lmagex.deserializer.BlockDeserializer;
import me.ele.android.lmagex.deserializer.MetaDeserializer;
import me.ele.android.lmagex.deserializer.NodeDeserializer;
import me.ele.android.lmagex.deserializer.PaddingDeserializer;
import me.ele.android.lmagex.deserializer.PageInfoDeserializer;
import me.ele.android.lmagex.deserializer.PageLayoutDeserializer;
import me.ele.android.lmagex.deserializer.ResourceDeserializer;
import me.ele.android.lmagex.deserializer.StickyOptionDeserializer;
import me.ele.android.lmagex.deserializer.TemplateDataDeserializer;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.Margin;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PopupShowConfig;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.process.base.BaseTransformer;
import me.ele.android.lmagex.res.db.ResInfoManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * Takes the raw JSONObject as its input type. It returns null for null input and otherwise a fully
 * linked PageModel2, with any container or tab sub-pages attached as child pages.
 */
public class TransformerV1Parser extends BaseTransformer<JSONObject> {
    static {
        ParserConfig.getGlobalInstance().putDeserializer(PageData.class,
            new TemplateDataDeserializer(ParserConfig.getGlobalInstance(), PageData.class, PageData.class));

        ParserConfig.getGlobalInstance().putDeserializer(MistData.class,
            new ResourceDeserializer(ParserConfig.getGlobalInstance(), MistData.class, MistData.class));
        ParserConfig.getGlobalInstance().putDeserializer(LayoutNode.class,
            new NodeDeserializer(ParserConfig.getGlobalInstance(), LayoutNode.class, LayoutNode.class));
        ParserConfig.getGlobalInstance().putDeserializer(BizData.class,
            new BlockDeserializer(ParserConfig.getGlobalInstance(), BizData.class, BizData.class));
        ParserConfig.getGlobalInstance().putDeserializer(NodeMeta.class,
            new MetaDeserializer(ParserConfig.getGlobalInstance(), NodeMeta.class, NodeMeta.class));
        ParserConfig.getGlobalInstance().putDeserializer(PageInfo2.class,
            new PageInfoDeserializer(ParserConfig.getGlobalInstance(),
                PageInfo2.class,
                PageInfo2.class));

        // ScrollMode values produced here are read as meta.scrollMode in applyStickyOptions.
        ParserConfig.getGlobalInstance().putDeserializer(ScrollMode.class,
            new StickyOptionDeserializer(ParserConfig.getGlobalInstance(), ScrollMode.class, ScrollMode.class));

        // This registration also serves the JSON.parseObject(layoutStr, LayoutConfig.class) calls
        // in parseSubCard and buildChildPage, so a "pageLayout" string in card props is decoded
        // the same way as the page layout.
        ParserConfig.getGlobalInstance().putDeserializer(LayoutConfig.class,
            new PageLayoutDeserializer(ParserConfig.getGlobalInstance(), LayoutConfig.class, LayoutConfig.class));
        ParserConfig.getGlobalInstance().putDeserializer(Margin.class,
                new PaddingDeserializer(ParserConfig.getGlobalInstance(), Margin.class, Margin.class));
    }

    /**
     * Log tag used when a card's backgroundColor string cannot be parsed in createCard.
     */
    private static final String TAG = "TransformerV1DataProtocol";
    /**
     * Key under which a card's props object is put into its template render fields, in both
     * createCard and parseTemplateChildren, so templates can read props next to the data fields.
     */
    public static final String PROPS_KEY = "_props_";

    /**
     * Protected and non-final, so a subclass may replace how the protocol is read. The default
     * decodes the whole object through the TemplateDataDeserializer registered for PageData.
     */
    protected PageData parseProtocol(PageContext2 context, PageStateModel rootStateModel, JSONObject metaData) {
        return metaData.toJavaObject(PageData.class);
    }

    @Override
    protected PageModel2 doTransform(PageContext2 context, PageStateModel rootStateModel, JSONObject metaData) {
        if (metaData == null) {
            return null;
        }
        TraceUtil2.logEvent("LMagex#parseToPageModel");
        TraceUtil2.logEvent("LMagex#parseToPageModel#parseJSON");


        // The ApiResponse is not parsed here. It is attached unchanged to the page model as its
        // response, and buildChildPage later copies it to each child page.
        ApiResponse pageConfig = rootStateModel.getPageConfig();
        TaskMonitor timer = rootStateModel.getTimer();
        // The outer task stays open until the end of the method and measures the whole transform,
        // while the inner task measures only the JSON decode. Each start must be matched by an end
        // with the same name.
        timer.startTask("变形金刚数据解析");
        timer.startTask("数据解析JSON解析");
        PageData pageProtocol = parseProtocol(context, rootStateModel, metaData);
        timer.endTask("数据解析JSON解析");
        TraceUtil2.flushNow();
        // buildPageInfo returns null when the protocol has no pageInfo. In that case the page
        // model is built with a null config, the page-level require-new-template flag stays false,
        // and a null page download strategy is passed down.
        PageConfig2 pageConfig2 = buildPageInfo(pageProtocol);
        PageModel2 pageModel2 = new PageModel2(pageConfig2);
        pageModel2.setResponse(pageConfig);
        // Keeps the decoded protocol object on the page model under the extra key
        // "pageProtocolPO".
        pageModel2.addExtras("pageProtocolPO", pageProtocol);
        boolean requireNewTemplate = false;
        if (pageConfig2 != null && pageConfig2.isRequireNewTemplate()) {
            requireNewTemplate = true;
        }
        Map<String, CardModel> templateMap = new HashMap<>();
        // Root nodes are handled in protocol order, so cards within each region keep that order.
        for (LayoutNode layoutNode : pageProtocol.getRoot()) {
            TraceUtil2.logEvent("LMagex#parseCard#" + layoutNode.code);
            CardModel cardModel = parseCard(rootStateModel, pageProtocol, pageModel2, layoutNode);
            if (cardModel != null) {
                // The region was set by applyPositionType inside parseCard. Navigation bar is the
                // only region filled through a setter rather than an add call.
                switch (cardModel.getPositionType()) {
                    case HEADER:
                        pageModel2.addHeaderCard(cardModel);
                        break;
                    case FOOTER:
                        pageModel2.addFooterCard(cardModel);
                        break;
                    case BACKGROUND:
                        pageModel2.addBackgroundCard(cardModel);
                        break;
                    case FLOAT:
                        pageModel2.addFloatCard(cardModel);
                        break;
                    case NAVIGATION_BAR:
                        pageModel2.setNavigationBarCard(cardModel);
                        break;
                    case POPUP:
                        pageModel2.addPopupCard(cardModel);
                        break;
                    // BODY and any region without its own case go to the body list.
                    case BODY:
                    default:
                        pageModel2.addBodyCard(cardModel);
                        break;
                }
                // Runs only after the card and all its descendants are parsed, because the
                // strategy walk recurses into child lists and child maps built by parseCard. Root
                // cards have no parent card, so only the page strategy and the card's own value
                // compete.
                applyDownloadStrategy(cardModel, null, pageModel2,
                        requireNewTemplate, pageConfig2 != null ? pageConfig2.getDownloadStrategy() : null);
            }
            // Flushes trace events after every root card, whether or not it produced a CardModel.
            TraceUtil2.flushNow();
        }

        TraceUtil2.logEvent("LMagex#compluteHashId");

        timer.startTask("卡片数据hashId计算");
        for (CardModel cardModel : templateMap.values()){
            cardModel.computeMd5();
        }
        timer.endTask("卡片数据hashId计算");
        // Closes the outer timer task opened before decoding.
        timer.endTask("变形金刚数据解析");
        TraceUtil2.flushNow();
        TraceUtil2.flushNow();
        return pageModel2;
    }

    /**
     * Resolves one card's effective download strategy and stores it on both the card and its
     * template, then registers the template with the page and recurses into children. Example:
     * page "sync" and card "async" give "sync". Page null, parent "sync" and card null give
     * "sync". Page "async", no parent and card null give the default "async".
     */
    private void applyDownloadStrategy(CardModel cardModel, CardModel parentCard, PageModel2 pageModel2, boolean requireNewTemplate, String downloadStrategy) {
        //优先级：传入的非异步下载策略 > 父节点的非异步下载策略 > 当前节点的下载策略，默认是异步下载
        String strategy;
        if (downloadStrategy != null && !TextUtils.equals(downloadStrategy, "async")) {
            strategy = downloadStrategy;
        } else if (parentCard != null && parentCard.getDownloadStrategy() != null && !TextUtils.equals(parentCard.getDownloadStrategy(), "async")) {
            strategy = parentCard.getDownloadStrategy();
        } else {
            strategy = cardModel.getDownloadStrategy();
        }
        // Covers the case where every source is null or empty, so a card always ends with a
        // non-empty strategy.
        if (TextUtils.isEmpty(strategy)) {
            strategy = "async";
        }
        cardModel.setDownloadStrategy(strategy);
        // Only the exact value "sync" counts as synchronous. Any other value, including unknown
        // strings, is registered as non-sync.
        boolean isSync = TextUtils.equals(cardModel.getDownloadStrategy(), "sync");
        // Requires both a synchronous strategy and a new-template demand from either the page or
        // the card. Example: page flag false, card flag true, strategy "sync" gives true. The same
        // with "async" gives false.
        boolean requireLocalTemplate = (requireNewTemplate || cardModel.isRequireNewTemplate()) && isSync;
        // 添加上同步下载的key。
        TemplateModel2 templateModel2 = cardModel.getTemplate();
        // A card without a template, such as a non-mist tab card whose template was cleared,
        // registers nothing but its children are still visited below.
        if (templateModel2 != null) {
            templateModel2.downloadStrategy = strategy;
            PageConfig2 pageInfo = pageModel2.getPageInfo();
            if (pageInfo != null) {
                templateModel2.setSceneName(pageInfo.getSceneCode());
                templateModel2.setPageId(pageInfo.getPageId());
            }
            pageModel2.addTemplateModel(templateModel2, isSync,requireLocalTemplate);
        }

        // Recursion passes the original page strategy, not the resolved one. A parent's non-async
        // strategy therefore reaches children through the parentCard branch instead.
        if (cardModel.getChildCardList() != null && cardModel.getChildCardList().size() > 0) {
            for (CardModel subCard : cardModel.getChildCardList()) {
                applyDownloadStrategy(subCard, cardModel, pageModel2, requireNewTemplate, downloadStrategy);
            }
            // When a card has list children, only the "loadMore" entry and loadEarly templates
            // from its child map are registered. Other prototypes are covered by the cloned
            // instances already in the list.
            if (cardModel.getChildCardMap() != null) {
                for (String name : cardModel.getChildCardMap().keySet()) {
                    CardModel subCard = cardModel.getChildCardMap().get(name);
                    if (subCard != null && (TextUtils.equals(name, "loadMore") || (subCard.getTemplate() != null && subCard.getTemplate().loadEarly))) {
                        applyDownloadStrategy(subCard, cardModel, pageModel2, requireNewTemplate, downloadStrategy);
                    }
                }
            }
        } else if (cardModel.getChildCardMap() != null) {
            for (String name : cardModel.getChildCardMap().keySet()) {
                CardModel subCard = cardModel.getChildCardMap().get(name);
                if (subCard != null && (TextUtils.equals(name, "empty") || TextUtils.equals(name, "loadMore") || TextUtils.equals(name, "loading") || (subCard.getTemplate() != null && subCard.getTemplate().loadEarly))) {
                    applyDownloadStrategy(subCard, cardModel, pageModel2, requireNewTemplate, TextUtils.equals(name, "loading") ? "sync" : downloadStrategy);
                }
            }
        }
    }

    /**
     * Maps the decoded pageInfo onto a PageConfig2. It returns null when there is no protocol or
     * no pageInfo.
     */
    private PageConfig2 buildPageInfo(PageData protocol) {
        if (protocol == null || protocol.pageInfo == null) {
            return null;
        }
        PageConfig2 pageInfo2 = new PageConfig2(String.valueOf(protocol.pageInfo.pageId),protocol.pageInfo.logicPageId,protocol.pageInfo.sceneName);
        pageInfo2.setSyncDonwloadTemplate(protocol.pageInfo.sync);
        pageInfo2.setDownloadStrategy(protocol.pageInfo.downloadStrategy);
        // The protocol timeout is multiplied by 1000, so a value of 3 becomes 3000.
        pageInfo2.setSyncDownloadTimeout(protocol.pageInfo.syncTimeout * 1000);
        // Integer.MAX_VALUE is used here and in buildChildPage as the minimum pre-render count.
        pageInfo2.setAtLeastPreRenderCount(Integer.MAX_VALUE);
        pageInfo2.setRequireNewTemplate(protocol.pageInfo.isRequireNewTemplate);
        pageInfo2.setPullToRefresh(protocol.pageInfo.pullToRefresh);
        // Missing layout and extra are replaced with empty objects, so the config never carries
        // null for them.
        pageInfo2.setLayout(protocol.pageInfo.layout == null ? new LayoutConfig() : protocol.pageInfo.layout);
        pageInfo2.setExtra(protocol.pageInfo.extra == null ? new JSONObject() : protocol.pageInfo.extra);
        pageInfo2.setChangePlatformBizId(protocol.pageInfo.changePlatformBizId);
        pageInfo2.setPublishId(protocol.pageInfo.publishId);
        pageInfo2.setHitGray(protocol.pageInfo.hitGray);
        pageInfo2.setWithinProportion(protocol.pageInfo.withinProportion);
        return pageInfo2;
    }

    /**
     * Runs last in applyCardConfig. It overwrites the card's download strategy with the meta value
     * even when that value is null, and applyDownloadStrategy later falls back to this value. A
     * null meta leaves the card untouched.
     */
    private void applyRequireNewTemplate(CardModel cardModel, NodeMeta meta) {
        if (meta == null) {
            return;
        }
        cardModel.setRequireNewTemplate(meta.isRequireNewTemplate);
        cardModel.setDownloadStrategy(meta.downloadStrategy);
    }

    /**
     * Any non-null meta yields a StickyOptions object, left at its defaults when scrollMode is
     * absent. A null meta sets nothing.
     */
    private void applyStickyOptions(CardModel cardModel, NodeMeta meta) {
        if (meta != null) {
            StickyOptions stickyOptions = new StickyOptions();
            if (meta.scrollMode != null) {
                // Only the exact value "top" enables sticky behaviour.
                stickyOptions.setNeedSticky(TextUtils.equals(meta.scrollMode.stickyOption, "top"));
                stickyOptions.setAlwaysFixed(meta.scrollMode.alwaysFixed);
                // -1 is kept as the "no offset" marker; any other value is treated as dp and
                // converted to pixels, e.g. 8 becomes dpToPx(8).
                stickyOptions.setOffset(meta.scrollMode.androidInnerOffset != -1 ? MainThreads.dpToPx(meta.scrollMode.androidInnerOffset) : -1);
                stickyOptions.setPullback(meta.scrollMode.pullback);
            }
            cardModel.setStickyOptions(stickyOptions);
        }
    }

    /**
     * A "position" prop of "popup" takes precedence over meta and names the popup after the card
     * id. When meta is non-null, applyCardConfig afterwards replaces that popup name with
     * meta.popupName.
     */
    private void applyPositionType(CardModel card, NodeMeta meta) {
        if (card == null) {
            return;
        }
        JSONObject props = card.getProps();
        boolean isPopup = props != null && TextUtils.equals(props.getString("position"), "popup");
        if (isPopup) {
            card.setPositionType(PageRegion.POPUP);
            card.setPopupName(card.getId());
        }else {
            // A card with no meta, or a meta with no position, defaults to BODY.
            if (meta == null) {
                card.setPositionType(PageRegion.BODY);
                return;
            }
            if (meta.position != null) {
                // Unrecognised position strings fall through to BODY.
                switch (meta.position) {
                    case "header":
                        card.setPositionType(PageRegion.HEADER);
                        break;
                    case "footer":
                        card.setPositionType(PageRegion.FOOTER);
                        break;
                    case "background":
                        card.setPositionType(PageRegion.BACKGROUND);
                        break;
                    case "float":
                        card.setPositionType(PageRegion.FLOAT);
                        break;
                    case "navigation_bar":
                        card.setPositionType(PageRegion.NAVIGATION_BAR);
                        break;
                    case "popup":
                        card.setPositionType(PageRegion.POPUP);
                        break;
                    case "body":
                    default:
                        card.setPositionType(PageRegion.BODY);
                        break;
                }
            } else {
                card.setPositionType(PageRegion.BODY);
            }
        }

    }

    /**
     * Picks the card's column count. The meta value is used only when it parses to a positive
     * integer and the card is not horizontally full screen; otherwise the given default is used.
     * Example: "2" gives 2. "abc" and "0" both fall back to the default. "3" with
     * horizontalFullScreen true also falls back.
     */
    private void applyColumnSize(int columnSize, CardModel cardModel, NodeMeta meta) {
        int columnSizeToUse = 0;
        boolean horizontalFullScreen = false;
        if (meta != null) {
            if (meta.columnSize != null) {
                try {
                    columnSizeToUse = Integer.parseInt(meta.columnSize);
                } catch (NumberFormatException e) {

                }
            }
            horizontalFullScreen = meta.horizontalFullScreen;
        }
        cardModel.setHorizontalFullScreen(horizontalFullScreen);
        if (columnSizeToUse <= 0 || horizontalFullScreen) {
            cardModel.setColumnSize(columnSize);
        } else {
            cardModel.setColumnSize(columnSizeToUse);
        }
    }

    /**
     * Position type is applied even when meta is null. All other settings need a page, a card and
     * a meta.
     */
    private void applyCardConfig(PageModel2 pageModel, CardModel cardModel, NodeMeta meta) {
        applyPositionType(cardModel, meta);

        if (pageModel == null || cardModel == null || meta == null) {
            return;
        }
        // Height is treated as an integer dp value and converted to pixels, e.g. "44" becomes
        // dpToPx(44). A non-integer height leaves the card height unchanged.
        if (!TextUtils.isEmpty(meta.height)) {
            try {
                cardModel.height = MainThreads.dpToPx(Integer.parseInt(meta.height));
            } catch (NumberFormatException e) {

            }
        }
        cardModel.degradeTplName = meta.degradeTplName;
        cardModel.setPopupName(meta.popupName);
        cardModel.setUniqueIdKey(meta.uniqueIdKey);
        cardModel.showErrorIfRenderFail = meta.showErrorIfRenderFail;

        TemplateModel2 templateModel = cardModel.getTemplate();
        if (templateModel != null) {
            // Only the string "1" enables loadEarly, which decides whether applyDownloadStrategy
            // registers this card's template from a parent's child map.
            templateModel.loadEarly = TextUtils.equals(meta.loadEarly, "1");
        }
        applyStickyOptions(cardModel, meta);
        applyRequireNewTemplate(cardModel, meta);
    }

    /**
     * Builds one root card, applies its config, and expands its children according to its type. It
     * returns null only when createCard does, which happens only for a null layout node.
     */
    private CardModel parseCard(PageStateModel pageStateModel, PageData protocol, PageModel2 pageModel2,
                                LayoutNode layoutNode) {
        // bizData may be null, and createCard still builds a card without fields or props.
        BizData bizData = protocol.getBizData(layoutNode.code);
        CardModel cardModel = createCard(protocol, pageModel2, layoutNode, bizData, null);
        if (cardModel == null) {
            return null;
        }

        applyCardConfig(pageModel2, cardModel, layoutNode.meta);
        // Root cards default to the page's column count.
        applyColumnSize(pageModel2.getColumnCount(), cardModel, layoutNode.meta);

        // createCard always passes a non-empty type, so equals is not called on null here.
        if (cardModel.getType().equals("tab")) {
            parseTabChildren(pageStateModel, protocol, pageModel2, cardModel, layoutNode, bizData);
        } else if (cardModel.getType().equals("container")) {
            // A container takes its fields from the parent block item of the first refresh
            // component, when one exists. That item is also stored on the card by parseSubCard.
            List<RefreshItem> components = pageStateModel.getComponents();
            JSONObject blockItem = null;
            if (components != null && components.size() > 0) {
                blockItem = components.get(0).getParentBlockItem();
                if (blockItem != null) {
                    cardModel.setFields(blockItem.getJSONObject("fields"));
                }
            }
            parseSubCard(pageStateModel, protocol, pageModel2, cardModel, null, layoutNode, blockItem, true);
        } else if (layoutNode.children != null || layoutNode.bizDefine != null) {
            parseChildCards(protocol, pageModel2, cardModel, layoutNode, pageModel2.getColumnCount());
        }
        return cardModel;
    }

    /**
     * Attaches a card to its parent, optionally parses its children using the column count from
     * the card's own "pageLayout" prop, and then wraps the card's child list in a child page. The
     * child page must be built after children are parsed, because buildChildPage reads the child
     * list.
     */
    private CardModel parseSubCard(PageStateModel pageStateModel, PageData protocol, PageModel2 pageModel2, CardModel cardModel, CardModel parentCard, LayoutNode layoutNode, JSONObject item, boolean loadChildren) {
        LayoutConfig layoutConfig = new LayoutConfig();
        // The layout prop is a JSON string, decoded with the LayoutConfig deserializer registered
        // in the static block. Without it, a default LayoutConfig supplies the column count.
        String layoutStr = cardModel.getProps().getString("pageLayout");
        if (!TextUtils.isEmpty(layoutStr)) {
            layoutConfig = JSON.parseObject(layoutStr, LayoutConfig.class);
        }

        if (parentCard != null) {
            parentCard.addSubCard(cardModel);
        }
        cardModel.setParentBlockItem(item);
        cardModel.setLoadChildren(loadChildren);
        if (loadChildren) {
            parseChildCards(protocol, pageModel2, cardModel, layoutNode, layoutConfig.getColumnCount());
        }

        PageModel2 childPage = buildChildPage(pageModel2, cardModel);
        cardModel.setConvertedPageModel(childPage);

        return cardModel;
    }

    /**
     * Creates one child card per entry of the tab's "items" array, matching each entry's bizCode
     * against the codes of the layout node's children. The method returns early when there are no
     * children, no bizData or no fields.
     */
    private void parseTabChildren(PageStateModel pageStateModel, PageData protocol, PageModel2 pageModel2, CardModel tabCardModel, LayoutNode layoutNode, BizData bizData) {
        if (layoutNode.children == null || bizData == null || bizData.fields == null) {
            return;
        }

        TemplateModel2 templateModel2 = tabCardModel.getTemplate();
        if (templateModel2 != null && !TextUtils.equals(templateModel2.type, "mist")) {
            // 非mist类型的tab卡片不保留模板
            tabCardModel.setTemplate(null);
        }


        // Indexes the children by code. A duplicate code keeps the last node.
        Map<String, LayoutNode> layoutNodeMap = new HashMap<>();
        for (LayoutNode child : layoutNode.children) {
            layoutNodeMap.put(child.code, child);
        }

        JSONArray items = bizData.fields.getJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Writes the tab position into the item JSON itself, so the stored parent block
                // item carries its index.
                item.put("_tabIndex_", i);

                String bizCode = item.getString("bizCode");
                LayoutNode tmp = null;
                // Items without a bizCode, or whose bizCode matches no child node, are skipped.
                if (bizCode != null && (tmp = layoutNodeMap.get(bizCode)) != null) {
                    BizData blockBizData = protocol.getBizData(tmp.code);

                    // A child without its own biz data gets a synthetic one whose componentType is
                    // "container".
                    if (blockBizData == null) {
                        blockBizData = new BizData();
                        blockBizData.props = new JSONObject();
                        blockBizData.props.put("componentType", "container");
                    }

                    JSONObject fields = item.getJSONObject("fields");
                    boolean hasInitialData = item.getBooleanValue("isLoadData");
                    // Overwrites the fields of the BizData returned by the protocol with this
                    // item's fields before the card is created.
                    blockBizData.fields = fields;
                    CardModel tabChildCardModel = createCard(protocol, pageModel2, tmp, blockBizData, tabCardModel);
                    // "isLoadData" decides whether the tab page's children are parsed now, through
                    // the loadChildren flag.
                    parseSubCard(pageStateModel, protocol, pageModel2, tabChildCardModel, tabCardModel, tmp, item, hasInitialData);
                    tabChildCardModel.setBizCode(bizCode);
                }
            }
        }
    }

    /**
     * Builds children in one of two modes. If the node lists children, each child with biz data
     * becomes a sub-card, recursively. If it has only bizDefine, each definition becomes a
     * prototype card that parseTemplateChildren clones per data item.
     */
    private void parseChildCards(PageData protocol, PageModel2 pageModel2, CardModel cardModel,
                                 LayoutNode layoutNode, int pageColumnCount) {
        if (layoutNode.children == null && layoutNode.bizDefine == null) {
            return;
        }

        // Reaching this point with null children means bizDefine is non-null, because of the check
        // above.
        if (layoutNode.children == null) {
            Map<String, CardModel> childCardMap = new HashMap<>();
            cardModel.setChildCardMap(childCardMap);
            Map<String, LayoutNode> bizDefine = layoutNode.bizDefine;
            Map<String, CardModel> childCardIdMap = new HashMap<>();
            cardModel.setChildCardIdMap(childCardIdMap);
            for (String bizCode : bizDefine.keySet()) {
                LayoutNode node = bizDefine.get(bizCode);
                CardModel childCardModel = createCard(protocol, pageModel2, node, protocol.getBizData(node.code),
                    cardModel);
                // Prototypes share the parent's props, customized data and extend block rather
                // than their own.
                childCardModel.setProps(cardModel.getProps());
                childCardModel.setCustomized(cardModel.getCustomized());
                childCardModel.setExtendBlock(cardModel.getExtendBlock());
                childCardModel.setBizCode(bizCode);
                // Prefixes the id and name with the parent name, e.g. parent "list" and child
                // "item" give "list#item". The report name uses the bizCode instead.
                childCardModel.setId(cardModel.getName() + "#" + childCardModel.getName());
                childCardModel.setName(cardModel.getName() + "#" + childCardModel.getName());
                childCardModel.setReportName(cardModel.getName() + "#" + childCardModel.getBizCode());
                applyCardConfig(pageModel2, childCardModel, node.meta);
                applyColumnSize(pageColumnCount, childCardModel, node.meta);

                // Applied after applyCardConfig, so a parent template marked "sync" upgrades the
                // prototype's template to "sync" after meta values are set.
                inheritSyncStrategy(cardModel, childCardModel);

                childCardMap.put(bizCode, childCardModel);
                // Prototypes are also indexed by templateId, for items that carry a templateId but
                // no bizCode.
                if (!TextUtils.isEmpty(node.templateId)) {
                    childCardIdMap.put(node.templateId, childCardModel);
                }

            }
            // The parent's own biz data provides the item list that is expanded against the
            // prototype maps just built.
            parseTemplateChildren(pageModel2, cardModel, childCardIdMap, protocol.getBizData(layoutNode.code));
            return;
        }

        // In list mode, nodes without biz data are skipped entirely, and every depth uses the same
        // column count.
        for (LayoutNode childNode : layoutNode.children) {
            BizData bizData = protocol.getBizData(childNode.code);
            if (bizData == null) {
                continue;
            }

            CardModel childCardModel = createCard(protocol, pageModel2, childNode, bizData, cardModel);
            if (childCardModel != null) {
                cardModel.addSubCard(childCardModel);
                applyCardConfig(pageModel2, childCardModel, childNode.meta);
                applyColumnSize(pageColumnCount, childCardModel, childNode.meta);
                parseChildCards(protocol, pageModel2, childCardModel, childNode, pageColumnCount);
            }

        }
    }

    /**
     * For each item in the parent's "items" array, clones the matching prototype and fills it with
     * the item's fields, render fields, tracks and the parent's props. It then appends the clone
     * to the parent, names it by index, and runs the interceptor and downgrade template. Items
     * without fields, without an id, or without a matching prototype are skipped.
     */
    private void parseTemplateChildren(PageModel2 pageModel2, CardModel card, Map<String, CardModel> childCardsMap,
                                       BizData parent) {
        if (parent == null || parent.fields == null) {
            return;
        }
        JSONArray items = parent.fields.getJSONArray("items");
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item == null) {
                continue;
            }
            JSONObject fields = item.getJSONObject("fields");
            if (fields == null) {
                continue;
            }

            // Render fields are a shallow copy of the item fields. Page extras are layered on top
            // and may replace same-named fields, and the props under PROPS_KEY are added last.
            JSONObject renderFields = new JSONObject(new HashMap(fields));
            if (pageModel2.getPageInfo() != null && pageModel2.getPageInfo().getExtra() != null) {
                renderFields.putAll(pageModel2.getPageInfo().getExtra());
            }
            renderFields.put(PROPS_KEY, card.getProps());

            String bizCode = item.getString("bizCode");
            String templateId = item.getString("templateId");
            if (TextUtils.isEmpty(templateId) && TextUtils.isEmpty(bizCode)) {
                continue;
            }
            CardModel subCard = null;
            // bizCode takes priority over templateId. The child map used here was set by
            // parseChildCards before this method is called.
            if (TextUtils.isEmpty(bizCode)) {
                subCard = childCardsMap.get(templateId);
            }else {
                subCard = card.getChildCardMap().get(bizCode);
            }
            if (subCard == null) {
                continue;
            }

            CardModel cardModel;
            try {
                // A clone that fails skips only this item.
                cardModel = subCard.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                continue;
            }

            cardModel.setFields(fields);
            cardModel.setTemplateRenderFields(renderFields);
            cardModel.setProps(card.getProps());
            cardModel.setCustomized(card.getCustomized());
            cardModel.setExtendBlock(card.getExtendBlock());

            JSONObject userTrack = item.getJSONObject("userTracks");
            TrackHandler trackHandler = LMagexInitializer.getService(TrackHandler.class);
            if (trackHandler != null) {
                // Item tracks are set first, and then the parent's biz-level tracks are added to
                // the same card.
                trackHandler.setUserTracks(cardModel, userTrack);
                trackHandler.addParentTracks(cardModel, parent.userTracks);
            }

            cardModel.setUserTrack(userTrack);
            // The id and name below use getIndex() as read after the card is added, e.g. parent
            // "list" gives "list#" followed by that index.
            card.addSubCard(cardModel);

            // add id index
            cardModel.setId(card.getName()+"#"+cardModel.getIndex());
            cardModel.setName(card.getName()+"#"+cardModel.getIndex());

            CardInterceptor cardInterceptor = LMagexInitializer.getService(CardInterceptor.class);
            // Cards without a template, or a run with no interceptor service, keep their template
            // and skip the downgrade step.
            if (cardModel.getTemplate() == null || cardInterceptor == null) {
                continue;
            }
            TemplateModel2 interceptedTpl = cardInterceptor.interceptCard(getContext(), cardModel, cardModel.getTemplate());
            cardModel.setTemplate(interceptedTpl);
            applyDegradeTemplate(cardModel);
        }
    }

    /**
     * Looks up a preset resource named by the card's degradeTplName, falling back to its
     * "degradeTplName" prop, and sets the converted template as the downgrade of the card's
     * template. The method does nothing when there is no name or no preset resource of that name.
     */
    private void applyDegradeTemplate(CardModel card) {
        String name = card.degradeTplName;
        if (TextUtils.isEmpty(name)) {
            if (card.getProps() == null) {
                return;
            }
            Object o =  card.getProps().get("degradeTplName");
            if (o == null) {
                return;
            }
            name = (String)o;
        }
        ResModel resInfo = ResInfoManager.getInstance().getPresetResInfoByName(name);
        if (resInfo == null) {
            return;
        }
        TemplateModel2 removeList = TemplateModel2.convert(resInfo);
        card.getTemplate().setDowngradeTpl(removeList);
    }

    /**
     * Only upgrades a child to "sync" and never downgrades it. Both cards need templates for
     * anything to change.
     */
    private void inheritSyncStrategy(CardModel parentCardModel, CardModel cardModel) {
        if (parentCardModel.getTemplate() == null || cardModel.getTemplate() == null) {
            return;
        }
        if (TextUtils.equals(parentCardModel.getTemplate().downloadStrategy, "sync")) {
            cardModel.getTemplate().downloadStrategy = "sync";
        }
    }

    /**
     * Builds a CardModel for one layout node. It resolves the component type, the background
     * drawable, the data source override, the template, fields and render fields, tracks, the
     * interceptor result and corner radii. It returns null only for a null node.
     */
    private CardModel createCard(PageData protocol, PageModel2 pageModel2, LayoutNode layoutNode,
                                 BizData bizData, CardModel parentCardModel) {
        if (layoutNode == null) {
            return null;
        }
        String layoutType = null;
        String dataSource = null;
        ShapeDrawable backgroundColorDrawable = null;
        if (bizData != null && bizData.props != null) {
            layoutType = bizData.props.getString("componentType");
            dataSource = bizData.props.getString("targetDataSource");
            String backgroundColor = bizData.props.getString("backgroundColor");
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse. The
            // card then has no background drawable and only a debug log is written.
            if (!TextUtils.isEmpty(backgroundColor)) {
                try {
                    int color = Color.parseColor(backgroundColor);
                    // One radius, converted from dp, is used for all eight values, two for each
                    // corner. Example: "#FFFFFF" with listCornerRadius 8 gives a white rounded
                    // rectangle of radius dpToPx(8). A missing radius reads as 0 and gives square
                    // corners.
                    int listCornerRadius = MainThreads.dpToPx(bizData.props.getIntValue("listCornerRadius"));
                    backgroundColorDrawable = new ShapeDrawable();
                    backgroundColorDrawable.setShape(
                            new RoundRectShape(new float[]{listCornerRadius, listCornerRadius, listCornerRadius, listCornerRadius,
                                    listCornerRadius, listCornerRadius, listCornerRadius, listCornerRadius}, null, null));
                    backgroundColorDrawable.getPaint().setColor(color);
                } catch (IllegalArgumentException e) {
                    MagexLogger.logDebugThrowable(TAG, "parse backgroundColor error", e);
                }
            }
        }

        // 从source中覆盖属性
        if (!TextUtils.isEmpty(dataSource)) {
            BizData sourceBizData = protocol.getBizData(dataSource);
            if (sourceBizData != null) {
                try {
                    BizData clonedBizData = sourceBizData.clone();
                    clonedBizData.props = bizData.props;
                    bizData = clonedBizData;
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        MistData mistData = protocol.getTemplate(layoutNode.templateId);
        TemplateModel2 template = buildTemplateModel(mistData, layoutNode.meta);
        // Any no-code template marks the whole page as containing no-code cards.
        if (template != null && template.isNoCode) {
            pageModel2.hasNoCode = true;
        }

        // The type falls back to the mist data's name when no template could be built, for example
        // for an unsupported template type.
        if ((TextUtils.isEmpty(layoutType) || layoutType.equals("mist")) && template == null && mistData != null) {
            //如果layoutType为空或是mist且没有生成模板，那么layoutType就等于模板数据的name
            layoutType = mistData.name;
        }

        // Final fallback chain. Example: with no componentType, a "weex" template gives "weex", a
        // "mistnext" template gives "mistnext", and an "h5" template or no template gives "mist".
        if (TextUtils.isEmpty(layoutType)) {
            if (template != null && TextUtils.equals("weex", template.type)) {
                layoutType = "weex";
            } else if (template != null && TextUtils.equals("mistnext", template.type)) {
                layoutType = "mistnext";
            } else {
                layoutType = "mist";
            }
        }

        CardModel cardModel = new CardModel(pageModel2, parentCardModel, layoutNode.code, layoutType);
        // Without biz data, the card gets no fields, props, tracks or corner radius from this
        // method, and the interceptor is not called.
        if (bizData != null) {
            JSONObject props = bizData.props != null ? bizData.props : new JSONObject();
            JSONObject customized = bizData.customized != null ? bizData.customized : new JSONObject();
            if (bizData.fields == null) {
                cardModel.setFields(new JSONObject());
                cardModel.setTemplateRenderFields(new JSONObject());
            } else {
                cardModel.setFields(bizData.fields);
                // Render fields are a separate shallow copy, so adding PROPS_KEY and page extras
                // does not change the fields map.
                cardModel.setTemplateRenderFields(new JSONObject(new HashMap(bizData.fields)));
            }
            cardModel.getTemplateRenderFields().put(PROPS_KEY, props);
            if (pageModel2.getPageInfo() != null && pageModel2.getPageInfo().getExtra() != null) {
                cardModel.getTemplateRenderFields().putAll(pageModel2.getPageInfo().getExtra());
            }

            cardModel.setError(bizData.error);
            cardModel.setExtendBlock(bizData.extendBlockPO);
            cardModel.setCustomized(customized);
            cardModel.setProps(props);

            cardModel.setUserTrack(bizData.userTracks);
            TrackHandler trackHandler = LMagexInitializer.getService(TrackHandler.class);
            if (trackHandler != null) {
                trackHandler.setUserTracks(cardModel, bizData.userTracks);
            }

            /**
             * 过滤器处理
             */
            CardInterceptor cardInterceptor = (CardInterceptor)LMagexInitializer.getService(CardInterceptor.class);

            if (template != null && cardInterceptor != null) {
                // The interceptor may return a different template, and that result is the one
                // stored on the card below.
                template = cardInterceptor.interceptCard(getContext(), cardModel, template);
            }

            // Per-corner values use -1 as "not set" and then inherit the general radius. Example:
            // corner-radius 6 with corner-radius-top-left 10 gives top-left 10 and 6 for the other
            // three corners. These values are stored without dp conversion.
            int cornerRadius = parseIntOrDefault(props, "corner-radius", 0);
            int cornerRadiusTopRight = parseIntOrDefault(props, "corner-radius-top-right", -1);
            if (cornerRadiusTopRight == -1) {
                cornerRadiusTopRight = cornerRadius;
            }
            int cornerRadiusTopLeft = parseIntOrDefault(props, "corner-radius-top-left", -1);
            if (cornerRadiusTopLeft == -1) {
                cornerRadiusTopLeft = cornerRadius;
            }
            int cornerRadiusBottomRight = parseIntOrDefault(props, "corner-radius-bottom-right", -1);
            if (cornerRadiusBottomRight == -1) {
                cornerRadiusBottomRight = cornerRadius;
            }
            int cornerRadiusBottomLeft = parseIntOrDefault(props, "corner-radius-bottom-left", -1);
            if (cornerRadiusBottomLeft == -1) {
                cornerRadiusBottomLeft = cornerRadius;
            }
            CornerRadius cornerRadius1 = new CornerRadius();
            cornerRadius1.setTopLeft(cornerRadiusTopLeft);
            cornerRadius1.setTopRight(cornerRadiusTopRight);
            cornerRadius1.setBottomLeft(cornerRadiusBottomLeft);
            cornerRadius1.setBottomRight(cornerRadiusBottomRight);
            cardModel.setCornerRadius(cornerRadius1);

        }
        // Set even without biz data, when it stays null.
        cardModel.backgroundColorDrawable = backgroundColorDrawable;
        cardModel.setTemplate(template);
        // Runs for every created card, so any card named with a degradeTplName gets its preset
        // downgrade template.
        applyDegradeTemplate(cardModel);
        return cardModel;
    }

    /**
     * 将字段映射到int类型，无效值或负值使用默认值进行替换
     */
    private int parseIntOrDefault(JSONObject props, String key, int defaultValue) {
        // Example: a missing key returns the default. 7 and "7" both return 7, 3.7 truncates to 3,
        // and "abc", "-2" and values of other types return the default.
        if (!props.containsKey(key)) {
            return defaultValue;
        }
        int radiusTopLeft = defaultValue;
        Object radiusTopLeftObject = props.get(key);
        if (radiusTopLeftObject instanceof Number) {
            radiusTopLeft = ((Number)radiusTopLeftObject).intValue();
        }

        try {
            if (radiusTopLeftObject instanceof String) {
                radiusTopLeft = Integer.parseInt((String)radiusTopLeftObject);
            }
        }catch (NumberFormatException e) {

        }
        if (radiusTopLeft < 0) {
            radiusTopLeft = defaultValue;
        }
        return radiusTopLeft;
    }

    /**
     * Returns null when there is no mist data, when it has no type or name, or when the type is
     * not one of the five listed. Otherwise the template takes its url, md5, download strategy and
     * downgrade strategy from the data and meta, and a no-code description when meta lists
     * codeless ids.
     */
    private TemplateModel2 buildTemplateModel(MistData mistData, NodeMeta meta) {
        if (mistData == null) {
            return null;
        }
        String type;
        if (mistData.type == null || TextUtils.isEmpty(mistData.name)) {
            return null;
        }
        switch (mistData.type) {
            case "mist":
                type = "mist";
                break;
            case "mistnext":
                type = "mistnext";
                break;
            case "mistp":
                type = "mistp";
                break;
            case "weex":
                type = "weex";
                break;
            case "h5":
                type = "h5";
                break;
            default:
                return null;
        }

        TemplateModel2 templateModel = new TemplateModel2(type, mistData.name, mistData.version);
        templateModel.url = mistData.url;
        templateModel.md5 = mistData.md5;

        // Template download strategy defaults to "async"; a non-empty meta.downloadStrategy
        // replaces it further down.
        if (TextUtils.isEmpty(mistData.downloadStrategy)) {
            templateModel.downloadStrategy = "async";
        }else {
            templateModel.downloadStrategy = mistData.downloadStrategy;
        }

        // With no downgrade strategy in the data, the choice depends on the context: "latest" when
        // the current page model is already initialised, "preset" otherwise. When the data does
        // set one, the value is taken from meta instead, and the constructor's value is kept when
        // there is no meta.
        if (TextUtils.isEmpty(mistData.downgradeStrategy)) {
            PageModel2 currentPageModel = getContext().getDataSource();
            boolean isLegacyMode = currentPageModel != null && currentPageModel.isInited();
            templateModel.downgradeStrategy = isLegacyMode ? "latest" : "preset";
        }else {
            templateModel.downgradeStrategy = meta != null ? meta.downgradeStrategy : templateModel.downgradeStrategy;
        }

        // Without meta, no download override and no no-code data are applied.
        if (meta == null) {
            return templateModel;
        }
        if (!TextUtils.isEmpty(meta.downloadStrategy)) {
            templateModel.downloadStrategy = meta.downloadStrategy;
        }
        // 组装nocode信息
        if (meta.codelessId != null && !meta.codelessId.isEmpty()) {
            templateModel.isNoCode = true;
            if (templateModel.version <= 0 || TextUtils.isEmpty(templateModel.url) || TextUtils.isEmpty(templateModel.md5)) {
                templateModel.isNodeCodeForcePreset = true;
            }

        }
        JSONObject noCodeTplModel = new JSONObject();

        if (meta.codelessId != null && !meta.codelessId.isEmpty()) {
            JSONArray materialModels = new JSONArray();
            // Non-string ids are skipped. Each string id adds one material model entry.
            for (Object obj : meta.codelessId) {
                String nodeCodeCardId;
                if (obj instanceof String) {
                    nodeCodeCardId = (String)obj;
                }else {
                    continue;
                }
                JSONObject nocodeModel = null;
                if (meta.nocode != null && !meta.nocode.isEmpty()) {
                    nocodeModel = meta.nocode.getJSONObject(nodeCodeCardId);
                }
                // 如果解析失败，则预置卡片
                if (nocodeModel == null) {
                    MagexLogger.logDebugPlain("MIST_NOCODE", "nocode load error, model invalid");

                    JSONObject emptyMaterialModel = new JSONObject();
                    emptyMaterialModel.put("cardId", nodeCodeCardId);
                    emptyMaterialModel.put("bizSource", meta.bizSource);
                    emptyMaterialModel.put("version", "");
                    materialModels.add(emptyMaterialModel);
                    templateModel.isNodeCodeForcePreset = true;
                    continue;
                }
                int nodeCodeVersion = nocodeModel.getIntValue("version");
                // An entry with a non-positive version or no planId is still added, but it forces
                // preset.
                if (nodeCodeVersion <= 0 || TextUtils.isEmpty(nocodeModel.getString("planId"))) {
                    MagexLogger.logError("MIST_NOCODE", "nocode load error, model invalid");
                    templateModel.isNodeCodeForcePreset = true;
                }


                // Writes into the JSON object taken from meta.nocode itself, then adds that same
                // object to the list.
                nocodeModel.put("cardId", nodeCodeCardId);
                nocodeModel.put("version", nodeCodeVersion > 0 ? String.valueOf(nodeCodeVersion) : "");
                nocodeModel.put("bizSource", meta.bizSource);
                materialModels.add(nocodeModel);
            }
            noCodeTplModel.put("materialModels", materialModels);
        }

        // The no-code description is attached only to no-code templates. It pairs the material
        // models with a snapshot of this template's name, version, md5, url and download strategy,
        // where a non-positive version is written as an empty string.
        if (templateModel.isNoCode){
            JSONObject mistTemplateModelJson = new JSONObject();
            mistTemplateModelJson.put("name", templateModel.name);
            mistTemplateModelJson.put("version", templateModel.version > 0 ?
                String.valueOf(templateModel.version) : "");
            mistTemplateModelJson.put("md5", templateModel.md5);
            mistTemplateModelJson.put("url", templateModel.url);
            mistTemplateModelJson.put("downloadStrategy", templateModel.downloadStrategy);
            noCodeTplModel.put("mistTemplateModel", mistTemplateModelJson);
            templateModel.noCodeTpl = noCodeTplModel;
        }

        return templateModel;
    }

    /**
     * Wraps a card's child list in a child PageModel2 configured from the card's props. Example:
     * syncTimeout 2 gives 2000, and downloadStrategy "sync" turns on synchronous template
     * download. It links the child page and the parent page both ways.
     */
    private PageModel2 buildChildPage(PageModel2 pageModel2, CardModel parentCard) {
        // Page id, logic page id and scene code are copied from the parent page.
        PageConfig2 pageConfig = new PageConfig2(pageModel2.getPageInfo().getPageId(),pageModel2.getPageInfo().getLogicPageId(), pageModel2.getPageInfo().getSceneCode());

        JSONObject props = parentCard.getProps();

        boolean requireNewTemplate = false;
        PopupShowConfig pullToRefresh = new PopupShowConfig();
        boolean isLoadLocalTemplate = false;
        long syncDownloadTimeout = 0;
        LayoutConfig layoutConfig = new LayoutConfig();
        if (props != null) {
            JSONObject pullToRefreshConfig = props.getJSONObject("pullToRefresh");
            if (pullToRefreshConfig != null) {
                pullToRefresh = pullToRefreshConfig.toJavaObject(PopupShowConfig.class);
            }

            String layoutStr = props.getString("pageLayout");
            if (!TextUtils.isEmpty(layoutStr)) {
                layoutConfig = JSON.parseObject(layoutStr, LayoutConfig.class);
            }
            // layoutLRUsePadding is applied to whichever LayoutConfig is in use, the decoded one
            // or the default.
            layoutConfig.setLayoutLRUsePadding(props.getBooleanValue("layoutLRUsePadding"));
            isLoadLocalTemplate = TextUtils.equals(props.getString("downloadStrategy"), "sync");
            syncDownloadTimeout = props.getIntValue("syncTimeout") * 1000;
            requireNewTemplate = props.getBooleanValue("isRequireNewTemplate");

        }

        pageConfig.setPullToRefresh(pullToRefresh);
        pageConfig.setSyncDownloadTimeout(syncDownloadTimeout);
        pageConfig.setSyncDonwloadTemplate(isLoadLocalTemplate);
        pageConfig.setAtLeastPreRenderCount(Integer.MAX_VALUE);
        pageConfig.setLayout(layoutConfig);
        pageConfig.setPullToRefresh(pullToRefresh);
        pageConfig.setRequireNewTemplate(requireNewTemplate);
        PageModel2 convertedPageModel = new PageModel2(pageConfig);
        convertedPageModel.setResponse(pageModel2.getResponse());
        // Each child card is moved to the child page and placed by region. NAVIGATION_BAR has no
        // case here, so such a child is not added to any list of the child page.
        if (parentCard.getChildCardList() != null) {
            for (CardModel card : parentCard.getChildCardList()) {
                card.setParentPage(convertedPageModel);
                switch (card.getPositionType()) {
                    case HEADER:
                        convertedPageModel.addHeaderCard(card);
                        break;
                    case FOOTER:
                        convertedPageModel.addFooterCard(card);
                        break;
                    case BACKGROUND:
                        convertedPageModel.addBackgroundCard(card);
                        break;
                    case FLOAT:
                        convertedPageModel.addFloatCard(card);
                        break;
                    case POPUP:
                        convertedPageModel.addPopupCard(card);
                        break;
                    case BODY:
                        convertedPageModel.addBodyCard(card);
                        break;
                }
            }
        }
        // Links are set both ways, so the child page knows its parent and the parent page receives
        // it as its child page.
        convertedPageModel.setParentPage(pageModel2);
        pageModel2.setChildPage(convertedPageModel);
        return convertedPageModel;
    }
}
