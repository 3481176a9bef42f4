/*
 * Converts a page's JSON protocol into a PageModel2 tree of CardModel objects. doLoad parses the
 * JSON into PageData using the custom fastjson deserializers registered at class load, builds the
 * page configuration, and turns each root node into a card through buildCard and createCard. Those
 * cards are then expanded into tab pages, container pages, nested children, or list items cloned
 * from bizDefine prototype cards. Each root card is filed into a page region by its position type.
 * applyDownloadStrategy then walks the finished tree, resolving a sync or async strategy for every
 * template and registering it on the page model.
 */
package me.ele.android.lmagex.transformer;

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
import me.ele.android.lmagex.api.EventProcessor;
import me.ele.android.lmagex.service.track.TrackHandler;
import me.ele.android.lmagex.deserializer.BlockDataDeserializer;
import me.ele.android.lmagex.deserializer.BundleInfoDeserializer;
import me.ele.android.lmagex.deserializer.ModuleMetaDeserializer;
import me.ele.android.lmagex.deserializer.NodeDeserializer;
import me.ele.android.lmagex.deserializer.PaddingDeserializer;
import me.ele.android.lmagex.deserializer.PageDataDeserializer;
import me.ele.android.lmagex.deserializer.PageInfoDeserializer;
import me.ele.android.lmagex.deserializer.PageLayoutDeserializer;
import me.ele.android.lmagex.deserializer.ScrollModeDeserializer;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.Monitor2;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.Padding;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PopupBounceStyle;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.parser.transformer.MistData;
import me.ele.android.lmagex.transform.BaseProtocol;
import me.ele.android.lmagex.res.db.ResInfoManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

/**
 * The JSONObject type argument is the raw protocol input; doLoad is the entry point, and every
 * other method here is a private step it drives.
 */
public class TransformerV1DataProtocol extends BaseProtocol<JSONObject> {

    /**
     * Holds the same literal that buildListItems and createCard use as the key for card props
     * inside template render fields.
     */
    public static final String PROPS_KEY = "_props_";
    private static final String TAG = "TransformerV1DataProtocol";

    static {
        // These deserializers go on the global fastjson ParserConfig, so they apply to every parse
        // of these classes in the process, not only this protocol. The static block runs at class
        // initialization, which is before doLoad can call toJavaObject and depend on them.
        ParserConfig.getGlobalInstance().putDeserializer(PageData.class, new PageDataDeserializer(ParserConfig.getGlobalInstance(), PageData.class, PageData.class));
        ParserConfig.getGlobalInstance().putDeserializer(MistData.class, new BundleInfoDeserializer(ParserConfig.getGlobalInstance(), MistData.class, MistData.class));
        ParserConfig.getGlobalInstance().putDeserializer(Node2.class, new NodeDeserializer(ParserConfig.getGlobalInstance(), Node2.class, Node2.class));
        ParserConfig.getGlobalInstance().putDeserializer(BlockData.class, new BlockDataDeserializer(ParserConfig.getGlobalInstance(), BlockData.class, BlockData.class));
        ParserConfig.getGlobalInstance().putDeserializer(ModuleMeta.class, new ModuleMetaDeserializer(ParserConfig.getGlobalInstance(), ModuleMeta.class, ModuleMeta.class));
        ParserConfig.getGlobalInstance().putDeserializer(PageInfo2.class, new PageInfoDeserializer(ParserConfig.getGlobalInstance(), PageInfo2.class, PageInfo2.class));
        ParserConfig.getGlobalInstance().putDeserializer(ScrollMode.class, new ScrollModeDeserializer(ParserConfig.getGlobalInstance(), ScrollMode.class, ScrollMode.class));
        ParserConfig.getGlobalInstance().putDeserializer(LayoutConfig.class, new PageLayoutDeserializer(ParserConfig.getGlobalInstance(), LayoutConfig.class, LayoutConfig.class));
        ParserConfig.getGlobalInstance().putDeserializer(Padding.class, new PaddingDeserializer(ParserConfig.getGlobalInstance(), Padding.class, Padding.class));
    }

    /**
     * Subclasses can override this to parse the input differently; the default relies on the
     * PageData deserializer registered above.
     */
    protected PageData parsePageProtocol(PageContext2 pageHost, PageStateModel state, JSONObject jsonObject) {
        return jsonObject.toJavaObject(PageData.class);
    }

    @Override
    protected PageModel2 doLoad(PageContext2 pageHost, PageStateModel state, JSONObject jsonObject) {
        // A null input returns null before any timer task is started, so no start/end pair is left
        // unbalanced.
        if (jsonObject == null) {
            return null;
        }
        TraceUtil2.logDebug("LMagex#parseToPageModel");
        TraceUtil2.logDebug("LMagex#parseToPageModel#parseJSON");
        // The response is kept on the page model and later copied into every child page built by
        // buildChildPage.
        ApiResponse response = state.getPageConfig();
        TaskMonitor monitor2 = state.getTimer();
        //解析json
        monitor2.startTask("\u53d8\u5f62\u91d1\u521a\u6570\u636e\u89e3\u6790");
        monitor2.startTask("\u6570\u636e\u89e3\u6790JSON\u89e3\u6790");
        PageData pageData = parsePageProtocol(pageHost, state, jsonObject);
        monitor2.endTask("\u6570\u636e\u89e3\u6790JSON\u89e3\u6790");

        TraceUtil2.flushLogImmediate();
        //build page info
        PageConfig2 pageConfig = createPageInfo(pageData);
        PageModel2 pageModel = new PageModel2(pageConfig);
        pageModel.setResponse(response);
        pageModel.addExtras("pageProtocolPO", pageData);
        //down strategy
        boolean requireNewTemplate = pageConfig != null && pageConfig.isRequireNewTemplate();

        Map<String, CardModel> taskMap = new HashMap<>();
        for (Node2 node : pageData.getRoot()) {
            //build container
            TraceUtil2.logDebug("LMagex#parseCard#" + node.code);
            // buildCard returns a fully built subtree: children, tab pages or list items are
            // already attached before the card is placed below.
            CardModel card = buildCard(state, pageData, pageModel, node);
            if (card != null) {
                // Each root card lands in exactly one region. Positions without their own case,
                // including BODY, fall to the default branch. The default branch sits before
                // NAVIGATION_BAR here, but Java matches case labels by value, so the order does
                // not change the result.
                switch (card.getPositionType()) {
                    case HEADER: {
                        pageModel.addHeaderCard(card);
                        break;
                    }
                    case FOOTER: {
                        pageModel.addFooterCard(card);
                        break;
                    }
                    case BACKGROUND: {
                        pageModel.addBackgroundCard(card);
                        break;
                    }
                    case FLOAT: {
                        pageModel.addFloatCard(card);
                        break;
                    }
                    case POPUP: {
                        pageModel.addPopupCard(card);
                        break;
                    }
                    default: {
                        pageModel.addBodyCard(card);
                        break;
                    }
                    case NAVIGATION_BAR: {
                        // The navigation bar is stored through a setter rather than appended like
                        // the other regions.
                        pageModel.setNavigationBarCard(card);
                        break;
                    }
                }

                // This must run after buildCard, because it recurses through the child list and
                // child map that buildCard filled. It passes no parent, so the page-level strategy
                // or the card's own strategy decides.
                applyDownloadStrategy(card, /* parent */null, pageModel, requireNewTemplate,
                        pageConfig != null ? pageConfig.getDownloadStrategy() : null);
            }
            TraceUtil2.flushLogImmediate();
        }

        TraceUtil2.logDebug("LMagex#compluteHashId");
        monitor2.startTask("\u5361\u7247\u6570\u636ehashId\u8ba1\u7b97");
        for (CardModel card : taskMap.values()) {
            card.computeMd5();
        }
        monitor2.endTask("\u5361\u7247\u6570\u636ehashId\u8ba1\u7b97");
        monitor2.endTask("\u53d8\u5f62\u91d1\u521a\u6570\u636e\u89e3\u6790");
        TraceUtil2.flushLogImmediate();

        TraceUtil2.flushLogImmediate();
        return pageModel;
    }

    /**
     * Resolves the strategy in this order: a domain strategy that is non-null and not "async";
     * otherwise the parent's strategy if that is non-null and not "async"; otherwise the card's
     * own strategy; and "async" if that is empty. For example, a null domain, a "sync" parent and
     * a null card strategy give "sync". A null domain, no parent and an empty card strategy give
     * "async". Because the same domain is passed down unchanged, a non-async domain overrides
     * every card in the subtree.
     */
    private void applyDownloadStrategy(CardModel card, CardModel parent, PageModel2 pageModel, boolean requireNewTemplate, String domain) {
        String strategy = domain;
        if (strategy == null || TextUtils.equals(strategy, "async")) {
            strategy = parent == null || parent.getDownloadStrategy() == null || TextUtils.equals(parent.getDownloadStrategy(), "async") ? card.getDownloadStrategy() : parent.getDownloadStrategy();
        }
        //当domain没有设置strategy,沿用parent策略
        if (TextUtils.isEmpty(strategy)) {
            strategy = "async";
        }
        card.setDownloadStrategy(strategy);

        // This reads back the value just stored, so sync is true only when the resolved strategy
        // is exactly "sync".
        boolean sync = TextUtils.equals(card.getDownloadStrategy(), "sync");
        // Asking for the newest template is meaningful only for synchronous loads. For async cards
        // requireNew is always false, even when the page or the card asks for it.
        boolean requireNew = sync ? (requireNewTemplate || card.isRequireNewTemplate()) : false;
        TemplateModel2 tpl = card.getTemplate();
        if (tpl != null) {
            // The template carries the resolved strategy, not its own original one, so the page
            // model sees one consistent value per card.
            tpl.downloadStrategy = strategy;
            PageConfig2 pageInfo = pageModel.getPageInfo();
            if (pageInfo != null) {
                tpl.setSceneName(pageInfo.getSceneCode());
                tpl.setPageId(pageInfo.getPageId());
            }

            // Only cards that have a template are registered. A card without one still passes its
            // strategy on to its children.
            pageModel.addTemplateModel(tpl, sync, requireNew);
        }
        // If a card has sub-cards, only the "loadMore" container and early-loading containers from
        // its map are visited besides those sub-cards. Other map entries serve as prototypes that
        // list items were cloned from.
        if (card.getChildCardList() != null && card.getChildCardList().size() > 0) {
            for (CardModel child : card.getChildCardList()) {
                applyDownloadStrategy(child, card, pageModel, requireNewTemplate, domain);
            }
            //构造bizdefine下面的特殊容器
            if (card.getChildCardMap() != null) {
                for (String key : card.getChildCardMap().keySet()) {
                    CardModel container = card.getChildCardMap().get(key);
                    if (container != null && (TextUtils.equals(key, "loadMore") || (container.getTemplate() != null && container.getTemplate().loadEarly))) {
                        applyDownloadStrategy(container, card, pageModel, requireNewTemplate, domain);
                    }
                }
            }
        } else if (card.getChildCardMap() != null) {
            // With no sub-cards, the empty, loading and loadMore containers are also prepared up
            // front, so they can be shown before any item card exists.
            for (String key : card.getChildCardMap().keySet()) {
                CardModel container = card.getChildCardMap().get(key);
                if (container != null && (TextUtils.equals(key, "empty") || TextUtils.equals(key, "loadMore") || TextUtils.equals(key, "loading")
                        || (container.getTemplate() != null && container.getTemplate().loadEarly))) {
                    //loading 强制同步加载
                    applyDownloadStrategy(container, card, pageModel, requireNewTemplate, TextUtils.equals(key, "loading") ? "sync" : domain);
                }
            }
        }
    }

    /**
     * Returns null when the protocol or its page info is missing. Otherwise it copies the
     * page-level settings into a new PageConfig2, using the page id in string form.
     */
    private PageConfig2 createPageInfo(PageData pageData) {

        if (pageData == null || pageData.pageInfo == null) {
            return null;
        }
        PageConfig2 pageInfo = new PageConfig2(String.valueOf(pageData.pageInfo.pageId), pageData.pageInfo.logicPageId, pageData.pageInfo.sceneName);
        //同步加载模板
        pageInfo.setSyncDonwloadTemplate(pageData.pageInfo.sync);
        pageInfo.setDownloadStrategy(pageData.pageInfo.downloadStrategy);
        // The protocol value is multiplied by 1000, so a syncTimeout of 3 is stored as 3000.
        pageInfo.setSyncDownloadTimeout(pageData.pageInfo.syncTimeout * 1000);
        // Integer.MAX_VALUE is used as the pre-render count here and in buildChildPage.
        pageInfo.setAtLeastPreRenderCount(Integer.MAX_VALUE);
        //最新的或者请求的所有模稿
        pageInfo.setRequireNewTemplate(pageData.pageInfo.isRequireNewTemplate);
        pageInfo.setPullToRefresh(pageData.pageInfo.pullToRefresh);
        // Layout and extra are never left null, so createCard and buildListItems can merge the
        // page extra without a missing layout getting in the way.
        pageInfo.setLayout(pageData.pageInfo.layout == null ? new LayoutConfig() : pageData.pageInfo.layout);
        pageInfo.setExtra(pageData.pageInfo.extra == null ? new JSONObject() : pageData.pageInfo.extra);
        pageInfo.setChangePlatformBizId(pageData.pageInfo.changePlatformBizId);
        return pageInfo;
    }

    /**
     * The meta values replace whatever the card held, even when the meta strategy is null.
     * applyDownloadStrategy later fills an empty strategy with the parent's strategy or "async".
     */
    private void applyTemplateConfig(CardModel card, ModuleMeta meta) {
        if (meta == null) {
            return;
        }
        card.setRequireNewTemplate(meta.isRequireNewTemplate);
        card.setDownloadStrategy(meta.downloadStrategy);
    }

    /**
     * When meta exists but has no scroll mode, the card still gets a default StickyOptions. When
     * meta is null, the card's sticky options are left untouched.
     */
    private void applyScrollMode(CardModel card, ModuleMeta meta) {
        if (meta != null) {
            StickyOptions options = new StickyOptions();
            if (meta.scrollMode != null) {
                // Only the exact value "top" enables sticking; any other value, or none, leaves it
                // off.
                options.setNeedSticky(TextUtils.equals(meta.scrollMode.stickyOption, "top"));
                options.setAlwaysFixed(meta.scrollMode.alwaysFixed);
                // -1 is kept as is, unconverted. Any other offset is treated as dp and converted
                // to pixels.
                options.setOffset(meta.scrollMode.androidInnerOffset == -1 ? -1 : ViewLayoutUtils.dpToPxValue(meta.scrollMode.androidInnerOffset));
                options.setPullback(meta.scrollMode.pullback);
            }
            card.setStickyOptions(options);
        }

    }

    /**
     * A props position of "popup" wins over the meta position. Such a card takes its own id as its
     * popup name. applyCardConfig calls this first and, when meta is present, then sets the popup
     * name again from the meta.
     */
    private void resolvePosition(CardModel card, ModuleMeta meta) {
        if (card == null) {
            return;
        }
        JSONObject props = card.getProps();
        boolean isDirectPopup = props != null && TextUtils.equals(props.getString("position"), "popup");
        if (isDirectPopup) {
            card.setPositionType(PageRegion.POPUP);
            card.setPopupName(card.getId());
        } else {
            // Without meta, a card that is not a direct popup always goes to the body.
            if (meta == null) {
                card.setPositionType(PageRegion.BODY);
                return;
            }
            String position = meta.position;
            if (position != null) {
                // Any unknown string, like "body" or a missing position, maps to BODY.
                switch (position) {
                    case "header":
                        card.setPositionType(PageRegion.HEADER);
                        break;
                    case "float":
                        card.setPositionType(PageRegion.FLOAT);
                        break;
                    case "background":
                        card.setPositionType(PageRegion.BACKGROUND);
                        break;
                    case "footer":
                        card.setPositionType(PageRegion.FOOTER);
                        break;
                    case "navigation_bar":
                        card.setPositionType(PageRegion.NAVIGATION_BAR);
                        break;
                    case "popup":
                        card.setPositionType(PageRegion.POPUP);
                        break;
                    case "body":
                        // fall through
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
     * Uses the meta column size only when it parses to a positive number and the card is not
     * horizontally full screen; otherwise the card inherits the parent's count. For example, "2"
     * gives 2. "abc", "0", or "3" with full screen on all give the parent's count.
     */
    private void applyColumnSize(int parentColumnCount, CardModel card, ModuleMeta meta) {
        int columnCount = 0;
        boolean fullScreen = false;
        if (meta != null) {
            if (meta.columnSize != null) {
                try {
                    columnCount = Integer.parseInt(meta.columnSize);
                } catch (NumberFormatException e) {
                    // ignored
                }
            }
            fullScreen = meta.horizontalFullScreen;
        }

        card.setHorizontalFullScreen(fullScreen);
        if (columnCount <= 0 || fullScreen) {
            card.setColumnSize(parentColumnCount);
        } else {
            card.setColumnSize(columnCount);
        }
    }

    /**
     * resolvePosition runs before the null checks, so a card gets a region even when it has no
     * meta. The remaining settings need meta.
     */
    private void applyCardConfig(PageModel2 pageModel, CardModel card, ModuleMeta moduleMeta) {
        resolvePosition(card, moduleMeta);
        if (pageModel == null || card == null || moduleMeta == null) {
            return;
        }
        if (!TextUtils.isEmpty(moduleMeta.height)) {
            try {
                // Height is taken as whole dp and converted to pixels. A non-numeric height leaves
                // the card's height unchanged.
                card.height = ViewLayoutUtils.dpToPxValue(Integer.parseInt(moduleMeta.height));
            } catch (NumberFormatException e) {
                //ignore
            }
        }
        card.degradeTplName = moduleMeta.degradeTplName;
        card.setPopupName(moduleMeta.popupName);
        card.setUniqueIdKey(moduleMeta.uniqueIdKey);

        TemplateModel2 tpl = card.getTemplate();
        if (tpl != null) {
            // Only the string "1" turns on early loading. applyDownloadStrategy uses this flag to
            // visit map containers.
            tpl.loadEarly = TextUtils.equals(moduleMeta.loadEarly, "1");
        }
        applyScrollMode(card, moduleMeta);
        // This runs last, so the meta download strategy replaces any strategy stored on the card
        // earlier.
        applyTemplateConfig(card, moduleMeta);
    }

    /**
     * Builds one root card and then its subtree along one of three paths. A "tab" card gets one
     * child page per tab item. A "container" card gets a single child page. Any other card with
     * children or a bizDefine map gets nested sub-cards. The type is never null, because
     * createCard always assigns one.
     */
    private CardModel buildCard(PageStateModel state, PageData each, PageModel2 pageModel, Node2 root) {
        CardModel rootCard = null;
        BlockData bizData = each.getBizData(root.code);
        rootCard = createCard(each, pageModel, root, bizData, null);
        if (rootCard != null) {
            applyCardConfig(pageModel, rootCard, root.meta);
            applyColumnSize(pageModel.getColumnCount(), rootCard, root.meta);
            if (rootCard.getType().equals("tab")) {
                buildTabChildren(state, each, pageModel, rootCard, root, bizData);
            } else if (rootCard.getType().equals("container")) {
                JSONObject item = null;
                // A container takes its fields from the parent block item of the first refresh
                // component, when there is one, and always loads its children.
                List<RefreshItem> refreshItems = state.getComponents();
                if (refreshItems != null && refreshItems.size() > 0) {
                    item = refreshItems.get(0).getParentBlockItem();
                    if (item != null) {
                        rootCard.setFields(item.getJSONObject("fields"));
                    }
                }
                buildChildCard(state, each, pageModel, rootCard, null, root, item, true);
            } else if (root.children != null || root.bizDefine != null) {
                //recurse build children
                buildChildCards(each, pageModel, rootCard, root, pageModel.getColumnCount());
            }
        }

        return rootCard;
    }

    /**
     * Attaches the card to its parent tab if any. It builds sub-cards only when isLoadData is
     * true, using the column count from the card's "pageLayout" prop. The child page is always
     * built, so a tab that has not loaded its data gets a child page with no cards.
     */
    private CardModel buildChildCard(PageStateModel state, PageData each, PageModel2 pageModel, CardModel rootCard, CardModel parentCard, Node2 root,
                                     JSONObject item, boolean isLoadData) {
        LayoutConfig layoutConfig = new LayoutConfig();
        // The default LayoutConfig is used when the prop is empty; it supplies the column count
        // for children.
        String pageLayout = rootCard.getProps().getString("pageLayout");
        if (!TextUtils.isEmpty(pageLayout)) {
            layoutConfig = JSON.parseObject(pageLayout, LayoutConfig.class);
        }

        if (parentCard != null) {
            parentCard.addSubCard(rootCard);
        }
        rootCard.setParentBlockItem(item);
        rootCard.setLoadChildren(isLoadData);
        if (isLoadData) {
            buildChildCards(each, pageModel, rootCard, root, layoutConfig.getColumnCount());
        }
        PageModel2 tabPageModel = buildChildPage(pageModel, rootCard);
        rootCard.setConvertedPageModel(tabPageModel);
        return rootCard;
    }

    /**
     * Expands a tab card. Each entry of the tab's "items" array names one child node by bizCode.
     * That node's block data is reused or created, given the entry's fields, and built into a tab
     * card with its own child page. For example, items[1] with bizCode "a" builds node "a" and
     * records _tabIndex_ 1 in that entry.
     */
    private void buildTabChildren(PageStateModel state, PageData each, PageModel2 pageModel, CardModel rootCard,
                                  Node2 root, BlockData bizData) {
        if (root.children != null && bizData != null && bizData.fields != null) {
            TemplateModel2 template = rootCard.getTemplate();
            // A template is kept on the tab card only if its type is "mist".
            if (template != null && !TextUtils.equals(template.type, "mist")) {
                rootCard.setTemplate(null);
            }
            // Child nodes are indexed by code, so each tab item can find its node by its bizCode;
            // a later node with the same code replaces an earlier one.
            Map<String, Node2> idMap = new HashMap<>();
            for (Node2 node : root.children) {
                idMap.put(node.code, node);
            }
            JSONArray tabValues = bizData.fields.getJSONArray("items");
            if (tabValues != null) {
                for (int i = 0, size = tabValues.size(); i < size; i++) {
                    JSONObject tabData = tabValues.getJSONObject(i);
                    // The index is written into the item object itself, which becomes the tab
                    // card's parent block item.
                    tabData.put("_tabIndex_", i);
                    String bizCode = tabData.getString("bizCode");
                    if (bizCode != null) {
                        Node2 bizNode = idMap.get(bizCode);
                        BlockData tabBlockData = each.getBizData(bizNode.code);
                        if (tabBlockData == null) {
                            tabBlockData = new BlockData();
                            tabBlockData.props = new JSONObject();
                            // With no block data, the tab gets a container componentType, so
                            // createCard types the card as "container".
                            tabBlockData.props.put("componentType", "container");
                        }
                        JSONObject tabFields = tabData.getJSONObject("fields");
                        boolean isLoadData = tabData.getBooleanValue("isLoadData");
                        // The fields are assigned onto the BlockData that getBizData returned, so
                        // that object itself now holds the tab entry's fields.
                        tabBlockData.fields = tabFields;
                        CardModel tabCard = createCard(each, pageModel, bizNode, tabBlockData, rootCard);
                        buildChildCard(state, each, pageModel, tabCard, rootCard, bizNode, tabData, isLoadData);

                        // The bizCode is set after buildChildCard, so it is not yet on the card
                        // while its child page is being built.
                        tabCard.setBizCode(bizCode);
                    }

                }
            }
        }

    }

    /**
     * Works in two modes. With a children list, every child that has block data becomes a sub-card
     * and is expanded recursively. With no children list, the bizDefine map describes prototype
     * container cards. These are stored in the parent's child map and are not added as sub-cards;
     * buildListItems then clones them once per list item.
     */
    private void buildChildCards(PageData each, PageModel2 pageModel, CardModel parent, Node2 root, int parentColumnCount) {
        if (root.children == null && root.bizDefine == null) {
            return;
        }
        CardModel rootCard = null;
        if (root.children == null) {
            Map<String, CardModel> childCardMap = new HashMap<>();
            parent.setChildCardMap(childCardMap);
            Map<String, Node2> bizDefine = root.bizDefine;
            Map<String, CardModel> idContainers = new HashMap<>();
            parent.setChildCardIdMap(idContainers);
            // Each prototype inherits the parent's props, customized data and extend block, and is
            // named after the parent. For example, parent "list" with a prototype named "item" and
            // bizCode "cell" gives id and name "list#item" and report name "list#cell".
            for (String containerBizCode : bizDefine.keySet()) {
                Node2 overrideNode = bizDefine.get(containerBizCode);
                BlockData overrideBlockData = each.getBizData(overrideNode.code);
                CardModel overrideCardModel = createCard(each, pageModel, overrideNode, overrideBlockData, parent);
                overrideCardModel.setProps(parent.getProps());
                overrideCardModel.setCustomized(parent.getCustomized());
                overrideCardModel.setExtendBlock(parent.getExtendBlock());
                overrideCardModel.setBizCode(containerBizCode);
                overrideCardModel.setId(parent.getName() + "#" + overrideCardModel.getName());
                overrideCardModel.setName(parent.getName() + "#" + overrideCardModel.getName());
                overrideCardModel.setReportName(parent.getName() + "#" + overrideCardModel.getBizCode());
                applyCardConfig(pageModel, overrideCardModel, overrideNode.meta);
                applyColumnSize(parentColumnCount, overrideCardModel, overrideNode.meta);

                // This runs before the prototype is stored, so clones made from it in
                // buildListItems keep the sync strategy.
                propagateSyncStrategy(parent, overrideCardModel);
                childCardMap.put(containerBizCode, overrideCardModel);
                // Prototypes are reachable by bizCode in the child map and, when they have a
                // template id, by that id in idContainers.
                if (!TextUtils.isEmpty(overrideNode.templateId)) {
                    idContainers.put(overrideNode.templateId, overrideCardModel);
                }

            }
            // The list data comes from the parent node's own block, not from the bizDefine nodes.
            buildListItems(pageModel, parent, idContainers, each.getBizData(root.code));
        } else {
            for (Node2 child : root.children) {
                BlockData childData = each.getBizData(child.code);
                if (childData == null) {
                    continue;
                }
                rootCard = createCard(each, pageModel, child, childData, parent);
                if (rootCard != null) {
                    parent.addSubCard(rootCard);
                    applyCardConfig(pageModel, rootCard, child.meta);
                    applyColumnSize(parentColumnCount, rootCard, child.meta);
                    // The same parentColumnCount is passed down at every depth; a child's own
                    // column size does not change its children's count.
                    buildChildCards(each, pageModel, rootCard, child, parentColumnCount);
                }
            }
        }
    }

    /**
     * Creates one card per list entry by cloning a prototype. An entry's bizCode, when present,
     * picks from the parent's child map; otherwise its templateId picks from idContainers. Entries
     * with no fields, no prototype, or neither key are skipped. A failed clone skips just that
     * entry.
     */
    private void buildListItems(PageModel2 pageModel, CardModel rootCard, Map<String, CardModel> idContainers, BlockData bizData) {
        if (bizData == null || bizData.fields == null) {
            return;
        }
        JSONArray jsonItems = bizData.fields.getJSONArray("items");
        if (jsonItems == null) {
            return;
        }
        for (int index = 0; index < jsonItems.size(); index++) {
            JSONObject jsonItem = jsonItems.getJSONObject(index);
            if (jsonItem == null) {
                continue;
            }
            JSONObject fields = jsonItem.getJSONObject("fields");
            if (fields == null) {
                continue;
            }
            // Render fields start as a copy, so adding page extras and props does not change the
            // item's own fields object. Extras are merged after the copy, so an extra key replaces
            // an item field with the same name.
            Map<String, Object> sourceMap = new HashMap<>(fields);
            JSONObject filteredMap = new JSONObject(sourceMap);
            if (pageModel.getPageInfo() != null && pageModel.getPageInfo().getExtra() != null) {
                // 附加上页面级别的透传字段
                filteredMap.putAll(pageModel.getPageInfo().getExtra());
            }
            filteredMap.put("_props_", rootCard.getProps());
            CardModel item = null;
            String bizCode = jsonItem.getString("bizCode");
            String templateId = jsonItem.getString("templateId");
            if (TextUtils.isEmpty(templateId) && TextUtils.isEmpty(bizCode)) {
                continue;
            }
            if (TextUtils.isEmpty(bizCode)) {
                item = idContainers.get(templateId);
            } else {
                // buildChildCards set the child map before calling here, so it is not null on this
                // path.
                item = rootCard.getChildCardMap().get(bizCode);
            }
            if (item != null) {
                try {
                    item = item.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    continue;
                }
                item.setFields(fields);
                item.setTemplateRenderFields(filteredMap);
                item.setProps(rootCard.getProps());
                item.setCustomized(rootCard.getCustomized());
                item.setExtendBlock(rootCard.getExtendBlock());

                // Tracking data is attached to the clone, and the parent block's tracking is added
                // as parent tracks, when a TrackHandler service is registered.
                JSONObject userTracks = jsonItem.getJSONObject("userTracks");
                TrackHandler cardVisibilityListener =
                        LMagexInitializer.getService(TrackHandler.class);
                if (cardVisibilityListener != null) {
                    cardVisibilityListener.setUserTracks(item, userTracks);
                    cardVisibilityListener.addParentTracks(item, bizData.userTracks);
                }
                item.setUserTrack(userTracks);
                rootCard.addSubCard(item);
                // Id and name are set after addSubCard and use the index getIndex reports for the
                // attached clone. For example, parent "list" and index 3 give "list#3".
                item.setId(rootCard.getName() + '#' + item.getIndex());
                item.setName(rootCard.getName() + '#' + item.getIndex());

                EventProcessor eventProcessor = LMagexInitializer.getService(EventProcessor.class);

                // Each clone gets its own processed template, and the downgrade template is
                // attached to that result.
                if (item.getTemplate() != null && eventProcessor != null) {
                    TemplateModel2 templateModel = eventProcessor.processWithParams(getContext(), item, item.getTemplate());
                    item.setTemplate(templateModel);
                    attachDowngradeTemplate(item);
                }
            }
        }
    }

    /**
     * Takes the downgrade template name from the card field, falling back to the "degradeTplName"
     * prop. If no name is found or no preset resource exists under it, the template is left
     * without a downgrade.
     */
    private void attachDowngradeTemplate(CardModel rootCard) {
        String degradeTplName = rootCard.degradeTplName;
        if (TextUtils.isEmpty(degradeTplName)) {
            if (rootCard.getProps() == null) {
                return;
            } else {
                Object obj = rootCard.getProps().get("degradeTplName");
                if (obj == null) {
                    return;
                }
                degradeTplName = (String) obj;
            }
        }
        ResModel preset = ResInfoManager.getInstance().getPresetResInfoByName(degradeTplName);
        if (preset == null) {
            return;
        }
        TemplateModel2 preDownGradeTemplate = TemplateModel2.convert(preset);
        rootCard.getTemplate().setDowngradeTpl(preDownGradeTemplate);
    }

    /**
     * Only "sync" is pushed down. A parent with any other strategy leaves the child's template
     * unchanged.
     */
    private void propagateSyncStrategy(CardModel parent, CardModel child) {
        if (parent.getTemplate() != null && child.getTemplate() != null
                && TextUtils.equals(parent.getTemplate().downloadStrategy, "sync")) {
            child.getTemplate().downloadStrategy = "sync";
        }
    }

    /**
     * Builds a single card from a node and its block data. It reads props for type, data
     * redirection and background. It can swap in another block's data, works out the card type,
     * copies fields and props, runs the event processor on the template, and computes corner
     * radii. A null node yields null; a null bizData yields a card with a template but no fields
     * or props set here.
     */
    private CardModel createCard(PageData each, PageModel2 pageModel, Node2 node, BlockData bizData, CardModel cardModel) {
        if (node == null) {
            return null;
        }
        String type = null;
        String targetDataSource = null;
        ShapeDrawable backgroundColorDrawable = null;
        if (bizData != null && bizData.props != null) {
            type = bizData.props.getString("componentType");
            targetDataSource = bizData.props.getString("targetDataSource");
            String backgroundColor = bizData.props.getString("backgroundColor");
            if (!TextUtils.isEmpty(backgroundColor)) {
                try {
                    int color = Color.parseColor(backgroundColor);
                    int listCornerRadius = bizData.props.getIntValue("listCornerRadius");
                    float cornerRadius = ViewLayoutUtils.dpToPxValue(listCornerRadius);
                    backgroundColorDrawable = new ShapeDrawable();
                    // The eight floats are x and y radii for the four corners, all equal to the
                    // dp-converted listCornerRadius.
                    backgroundColorDrawable.setShape(new RoundRectShape(new float[]{
                            cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius}, null, null));
                    ((ShapeDrawable) backgroundColorDrawable).getPaint().setColor(color);
                } catch (IllegalArgumentException e) {
                    MistLogger.logError(TAG, "parse backgroundColor error", e);
                }

            }
        }
        // targetDataSource takes fields and other data from a different block but keeps this
        // node's props. A missing target block throws with both ids in the message. A failed clone
        // keeps the original data.
        if (!TextUtils.isEmpty(targetDataSource)) {
            BlockData copyData = each.getBizData(targetDataSource);
            if (copyData == null) {
                throw new NullPointerException("Card data is Null, targetDataSource = " + targetDataSource + ", componentId = " + node.code);
            }
            try {
                BlockData newData = copyData.clone();
                newData.props = bizData.props;
                bizData = newData;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        MistData tpl = each.getTemplate(node.templateId);
        TemplateModel2 templateModel = createTemplateModel(tpl, node.meta);
        // When no template model is built but template data exists, as createTemplateModel
        // arranges for "native", the card type becomes the template name. For example, a native
        // template named "banner" with no componentType gives type "banner".
        if ((TextUtils.isEmpty(type) || type.equals("mist")) && templateModel == null && tpl != null) {
            type = tpl.name;
        }
        // The last fallback is "weex" for weex templates and "mist" for everything else.
        if (TextUtils.isEmpty(type)) {
            if (templateModel != null && TextUtils.equals("weex", templateModel.type)) {
                type = "weex";
            } else {
                type = "mist";
            }
        }

        CardModel model = new CardModel(pageModel, cardModel, node.code, type);
        if (bizData != null) {
            JSONObject props = bizData.props != null ? bizData.props : new JSONObject();
            JSONObject customized = bizData.customized != null ? bizData.customized : new JSONObject();
            if (bizData.fields == null) {
                model.setFields(new JSONObject());
                //fallback fields data source to empty data.
                model.setTemplateRenderFields(new JSONObject());
            } else {
                model.setFields(bizData.fields);
                // Render fields are a copy, so the _props_ entry and page extras added next do not
                // appear in the card's fields.
                model.setTemplateRenderFields(new JSONObject(new HashMap<>(bizData.fields)));
            }
            model.getTemplateRenderFields().put("_props_", props);
            // Extras are merged after _props_, so an extra with that same key would replace the
            // card's props in the render fields.
            if (pageModel.getPageInfo() != null && pageModel.getPageInfo().getExtra() != null) {
                // 附加上页面级别的透传字段
                model.getTemplateRenderFields().putAll(pageModel.getPageInfo().getExtra());
            }
            model.setError(bizData.error);
            model.setExtendBlock(bizData.extendBlockPO);
            model.setCustomized(customized);
            model.setProps(props);
            model.setUserTrack(bizData.userTracks);
            TrackHandler cardVisibilityListener = LMagexInitializer.getService(TrackHandler.class);
            if (cardVisibilityListener != null) {
                cardVisibilityListener.setUserTracks(model, bizData.userTracks);
            }
            EventProcessor eventProcessor = LMagexInitializer.getService(EventProcessor.class);

            if (templateModel != null && eventProcessor != null) {
                templateModel = eventProcessor.processWithParams(getContext(), model, templateModel);
            }

            // A per-corner value of -1 means it is absent, and that corner falls back to
            // "corner-radius", which defaults to 0. For example, corner-radius 8 and
            // corner-radius-top-left 4 give top-left 4 and 8 for the other three corners. A
            // negative per-corner value also counts as absent, since readIntOrDefault turns it
            // into -1.
            int allRadius = readIntOrDefault(props, "corner-radius", 0);
            int topRightRadius = readIntOrDefault(props, "corner-radius-top-right", -1);
            if (topRightRadius == -1) {
                topRightRadius = allRadius;
            }
            int topLeftRadius = readIntOrDefault(props, "corner-radius-top-left", -1);
            if (topLeftRadius == -1) {
                topLeftRadius = allRadius;
            }
            int bottomRightRadius = readIntOrDefault(props, "corner-radius-bottom-right", -1);
            if (bottomRightRadius == -1) {
                bottomRightRadius = allRadius;
            }
            int bottomLeftRadius = readIntOrDefault(props, "corner-radius-bottom-left", -1);
            if (bottomLeftRadius == -1) {
                bottomLeftRadius = allRadius;
            }
            CornerRadius cornerRadius = new CornerRadius();
            cornerRadius.setTopLeft(topLeftRadius);
            cornerRadius.setTopRight(topRightRadius);
            cornerRadius.setBottomLeft(bottomLeftRadius);
            cornerRadius.setBottomRight(bottomRightRadius);
            model.setCornerRadius(cornerRadius);
        }
        model.backgroundColorDrawable = backgroundColorDrawable;
        model.setTemplate(templateModel);
        // This runs after the template is set, since attachDowngradeTemplate writes onto the
        // card's template.
        attachDowngradeTemplate(model);

        return model;
    }

    /**
     * Reads a non-negative int. Numbers are truncated with intValue, so 4.7 becomes 4, and numeric
     * strings are parsed. Unparseable strings, other types and negative results all give the
     * default. props must not be null.
     */
    private int readIntOrDefault(JSONObject props, String key, int defaultValue) {
        if (!props.containsKey(key)) {
            return defaultValue;
        }
        Object obj = props.get(key);
        int value = defaultValue;
        if (obj instanceof Number) {
            value = ((Number) obj).intValue();
        }
        try {
            if (obj instanceof String) {
                value = Integer.parseInt((String) obj);
            }
        } catch (NumberFormatException e) {
            //ignored
        }
        if (value < 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Maps the template data to a TemplateModel2. "native" returns null, so no template is
     * downloaded for native cards. The download strategy defaults to "async".
     */
    private TemplateModel2 createTemplateModel(MistData tpl, ModuleMeta meta) {
        if (tpl == null) {
            return null;
        }

        String type = null;
        switch (tpl.type) {
            case "mist":
                type = "mist";
                break;
            case "weex":
                type = "weex";
                break;
            case "h5":
                type = "h5";
                break;
            case "native":
                //native card does not parse template Model
                return null;
            case "mistp":
                type = "mistp";
                break;
        }

        TemplateModel2 model = new TemplateModel2(type, tpl.name, tpl.version);
        model.url = tpl.url;
        model.md5 = tpl.md5;
        if (TextUtils.isEmpty(tpl.downloadStrategy)) {
            model.downloadStrategy = "async";
        } else {
            model.downloadStrategy = tpl.downloadStrategy;
        }
        // When the template data names no downgrade strategy, "latest" is chosen if the context
        // has an initialized loader page, and "preset" otherwise.
        if (TextUtils.isEmpty(tpl.downgradeStrategy)) {
            //根据是否有loader page设置策略
            PageModel2 loader = getContext().getLoader();
            if (loader != null && loader.isInited()) {
                //default strategy is latest
                model.downgradeStrategy = "latest";
            } else {
                //default strategy is preset
                model.downgradeStrategy = "preset";
            }
        } else {
            model.downgradeStrategy = meta != null ? meta.downgradeStrategy : model.downgradeStrategy;
        }
        return model;
    }

    /**
     * Creates the page model owned by a tab or container card. It copies the parent's page
     * identity and response, and reads pull-to-refresh style, layout, sync loading, timeout and
     * the require-new flag from the card's props. Timeout is in props units times 1000, so
     * syncTimeout 2 gives 2000.
     */
    private PageModel2 buildChildPage(PageModel2 parent, CardModel parentCard) {
        PageConfig2 pageConfig = new PageConfig2(parent.getPageInfo().getPageId(), parent.getPageInfo()
                .getLogicPageId(), parent.getPageInfo().getSceneCode());
        JSONObject props = parentCard.getProps();
        boolean isRequireNewTemplate = false;
        PopupBounceStyle popupBounceStyle = new PopupBounceStyle();
        LayoutConfig layoutConfig = new LayoutConfig();
        long timeout = 0;
        boolean sync = false;
        if (props != null) {
            JSONObject pullToRefresh = props.getJSONObject("pullToRefresh");
            if (pullToRefresh != null) {
                popupBounceStyle = pullToRefresh.toJavaObject(PopupBounceStyle.class);
            }
            String pageLayout = props.getString("pageLayout");
            if (!TextUtils.isEmpty(pageLayout)) {
                layoutConfig = JSON.parseObject(pageLayout, LayoutConfig.class);
            }
            layoutConfig.setLayoutLRUsePadding(props.getBooleanValue("layoutLRUsePadding"));
            sync = TextUtils.equals(props.getString("downloadStrategy"), "sync");
            timeout = props.getIntValue("syncTimeout") * 1000;
            isRequireNewTemplate = props.getBooleanValue("isRequireNewTemplate");
        }
        pageConfig.setPullToRefresh(popupBounceStyle);
        pageConfig.setSyncDownloadTimeout(timeout);
        pageConfig.setSyncDonwloadTemplate(sync);
        pageConfig.setAtLeastPreRenderCount(Integer.MAX_VALUE);
        pageConfig.setLayout(layoutConfig);
        pageConfig.setPullToRefresh(popupBounceStyle);
        pageConfig.setRequireNewTemplate(isRequireNewTemplate);
        PageModel2 pageModel2 = new PageModel2(pageConfig);
        pageModel2.setResponse(parent.getResponse());
        // Each sub-card is re-parented to the child page and filed by region. A card positioned
        // NAVIGATION_BAR matches no case here and is not added to any region of the child page.
        if (parentCard.getChildCardList() != null) {
            for (CardModel card : parentCard.getChildCardList()) {
                card.setParentPage(pageModel2);
                switch (card.getPositionType()) {
                    case HEADER: {
                        pageModel2.addHeaderCard(card);
                        break;
                    }
                    case FOOTER: {
                        pageModel2.addFooterCard(card);
                        break;
                    }
                    case BACKGROUND: {
                        pageModel2.addBackgroundCard(card);
                        break;
                    }
                    case FLOAT: {
                        pageModel2.addFloatCard(card);
                        break;
                    }
                    case POPUP: {
                        pageModel2.addPopupCard(card);
                        break;
                    }
                    case BODY: {
                        pageModel2.addBodyCard(card);
                        break;
                    }
                }
            }
        }
        // The parent and child pages are linked in both directions before the child page is
        // returned for the card to keep.
        pageModel2.setParentPage(parent);
        parent.setChildPage(pageModel2);
        return pageModel2;
    }
}
