/*
 * Turns a page JSON object into a PageModel2 holding a tree of CardModel objects. The static block
 * registers custom fastjson deserializers, so the JSONObject.toJavaObject call in parseToPageModel
 * yields a PageData. buildPageInfo then derives the page config, and each root layout node goes
 * through buildCard, which creates the card, applies position, sticky, meta and column settings,
 * and recursively builds tab, container or plain children; tab and container sub-cards each get
 * their own child PageModel2. Each root card is then filed into a page region, and processCard
 * walks it and its descendants to settle download strategies and register their templates with the
 * page.
 */
package me.ele.android.lmagex.convert.model;

import android.os.Trace;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.binding.ComponentEventHandler;
import me.ele.android.lmagex.convert.base.BaseConverter;
import me.ele.android.lmagex.deserializer.BlockDataDeserializer;
import me.ele.android.lmagex.deserializer.LayoutDeserializer;
import me.ele.android.lmagex.deserializer.MetaDeserializer;
import me.ele.android.lmagex.deserializer.NodeDeserializer;
import me.ele.android.lmagex.deserializer.PageInfoDeserializer;
import me.ele.android.lmagex.deserializer.PaddingDeserializer;
import me.ele.android.lmagex.deserializer.ResourceDeserializer;
import me.ele.android.lmagex.deserializer.ScrollModeDeserializer;
import me.ele.android.lmagex.deserializer.TemplateDataDeserializer;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.Padding;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.OffsetConfig;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.parser.transformer.MistData;
import me.ele.android.lmagex.utils.UiUtils;

/**
 * Converter plugged into BaseConverter; convertData casts the raw payload to a JSONObject, so any
 * other payload type fails with a ClassCastException before parsing starts.
 */
public class CardPageParser extends BaseConverter {
    /**
     * Key under which a card's props are stored inside its template render fields, so a template
     * reads props from the same object as its field data.
     */
    public static final String PROPS_KEY = "_props_";

    /**
     * Static patch hook: in every method below, when AndroidInstantRuntime reports support for
     * that method's key, the arguments are forwarded to ipc$dispatch and its result is returned
     * instead of running the local body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-970374858);

        // Registered on the global ParserConfig, so these deserializers apply to every fastjson
        // conversion of these types in the process, not just this parser; they are installed once,
        // when the class loads, before any parse can run.
        ParserConfig.getGlobalInstance().putDeserializer(PageData.class,
                new TemplateDataDeserializer(ParserConfig.getGlobalInstance(), PageData.class, PageData.class));
        ParserConfig.getGlobalInstance().putDeserializer(MistData.class,
                new ResourceDeserializer(ParserConfig.getGlobalInstance(), MistData.class, MistData.class));
        ParserConfig.getGlobalInstance().putDeserializer(LayoutNode.class,
                new NodeDeserializer(ParserConfig.getGlobalInstance(), LayoutNode.class, LayoutNode.class));
        ParserConfig.getGlobalInstance().putDeserializer(BizData.class,
                new BlockDataDeserializer(ParserConfig.getGlobalInstance(), BizData.class, BizData.class));
        ParserConfig.getGlobalInstance().putDeserializer(PageMeta.class,
                new MetaDeserializer(ParserConfig.getGlobalInstance(), PageMeta.class, PageMeta.class));
        ParserConfig.getGlobalInstance().putDeserializer(PageInfo2.class,
                new PageInfoDeserializer(ParserConfig.getGlobalInstance(), PageInfo2.class, PageInfo2.class));
        ParserConfig.getGlobalInstance().putDeserializer(ScrollConfig.class,
                new ScrollModeDeserializer(ParserConfig.getGlobalInstance(), ScrollConfig.class, ScrollConfig.class));
        ParserConfig.getGlobalInstance().putDeserializer(LayoutConfig.class,
                new LayoutDeserializer(ParserConfig.getGlobalInstance(), LayoutConfig.class, LayoutConfig.class));
        ParserConfig.getGlobalInstance().putDeserializer(Padding.class,
                new PaddingDeserializer(ParserConfig.getGlobalInstance(), Padding.class, Padding.class));
    }

    @Override
    protected PageModel2 convertData(PageContext2 context, LoadTask loadTask, Object data) {
        return parseToPageModel(context, loadTask, (JSONObject) data);
    }

    protected PageModel2 parseToPageModel(PageContext2 context, LoadTask loadTask, JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71560")) {
            return (PageModel2) ipChange.ipc$dispatch("71560", new Object[]{this, context, loadTask, json});
        }
        // A null payload yields a null model without starting any timer or trace section.
        if (json == null) {
            return null;
        }
        // Two nested trace sections are opened here; the inner one closes right after JSON
        // conversion and the outer one just before returning, keeping Trace's
        // last-opened-first-closed order on this thread.
        Trace.beginSection("LMagex#parseToPageModel");
        Trace.beginSection("LMagex#parseToPageModel#parseJSON");
        // loadTask must be non-null, since its timer is read unconditionally; the labelled timer
        // sections started here are closed at the end of the method.
        PerformanceMonitor monitor = loadTask.getTimer();
        monitor.start("变形金刚数据解析");
        monitor.start("数据解析JSON解析");
        // Goes through the TemplateDataDeserializer registered in the static block.
        PageData pageData = json.toJavaObject(PageData.class);
        monitor.end("数据解析JSON解析");
        Trace.endSection();
        // buildPageInfo returns null when the data has no page info; the PageModel2 is still
        // created with that null config.
        PageConfig2 pageConfig = buildPageInfo(pageData);
        PageModel2 pageModel = new PageModel2(pageConfig);

        // Page-level flag, false when there is no page config; it is passed down unchanged to
        // every card processCard visits.
        boolean isRequireNewTemplate = pageConfig != null && pageConfig.isRequireNewTemplate();

        Map<String, CardModel> cardMap = new HashMap<>();

        // Root cards are appended in root order, so within each region the order of the JSON root
        // list is kept.
        for (LayoutNode node : pageData.getRoot()) {
            Trace.beginSection("LMagex#parseCard#" + node.code);
            CardModel card = buildCard(loadTask, pageData, pageModel, node);
            if (card != null) {
                // Unknown or unlisted regions fall through to the body, the same as an explicit
                // BODY.
                switch (card.getPositionType()) {
                    case BACKGROUND:
                        pageModel.addBackgroundCard(card);
                        break;
                    case BODY:
                        pageModel.addBodyCard(card);
                        break;
                    case FLOAT:
                        pageModel.addFloatCard(card);
                        break;
                    case FOOTER:
                        pageModel.addFooterCard(card);
                        break;
                    case HEADER:
                        pageModel.addHeaderCard(card);
                        break;
                    case NAVIGATION_BAR:
                        // The navigation bar is the one region stored through a setter rather than
                        // appended to a list.
                        pageModel.setNavigationBarCard(card);
                        break;
                    case POPUP:
                        pageModel.addPopupCard(card);
                        break;
                    default:
                        pageModel.addBodyCard(card);
                        break;
                }

                // Starts the recursive strategy and template pass with no parent card and the
                // page-level download strategy as the inherited default.
                processCard(card, null, pageModel, isRequireNewTemplate, pageConfig.getDownloadStrategy());
            }
            // Closes the per-card trace section whether or not a card was built, keeping begin and
            // end balanced for every node.
            Trace.endSection();
        }

        // Nested in the outer parse section, which is closed last, after the overall timer ends.
        Trace.beginSection("LMagex#compluteHashId");
        monitor.start("卡片数据hashId计算");
        for (CardModel card : cardMap.values()) {
            card.compluteHashId();
        }
        monitor.end("卡片数据hashId计算");
        monitor.end("变形金刚数据解析");
        Trace.endSection();

        Trace.endSection();
        return pageModel;
    }

    /**
     * Resolves each card's download strategy, registers its template with the page, then recurses
     * into children. Precedence: an inherited default other than "async" wins, then a parent
     * strategy other than "async", then the card's own; an empty result becomes "async". Example:
     * default null, parent "sync", card "async" gives "sync"; default "async", no parent, card
     * empty gives "async". Because a card's strategy is set before its children are visited, the
     * parent value a child sees is already resolved.
     */
    private void processCard(CardModel card, CardModel parentCard, PageModel2 pageModel, boolean isRequireNewTemplate, String defaultStrategy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71299")) {
            ipChange.ipc$dispatch("71299", new Object[]{this, card, parentCard, pageModel, Boolean.valueOf(isRequireNewTemplate), defaultStrategy});
            return;
        }

        //重新计算downloadStrategy
        String downloadStrategy;
        if (defaultStrategy != null && !TextUtils.equals(defaultStrategy, "async")) {
            //使用传递下来的downloadStrategy
            downloadStrategy = defaultStrategy;

        } else if (parentCard != null && parentCard.getDownloadStrategy() != null && !TextUtils.equals(parentCard.getDownloadStrategy(), "async")) {
            //使用父卡片的downloadStrategy
            downloadStrategy = parentCard.getDownloadStrategy();

        } else {
            //使用自身的downloadStrategy
            downloadStrategy = card.getDownloadStrategy();
        }
        // Guarantees a non-empty strategy, so the template and card never end up with a null or
        // empty value.
        if (TextUtils.isEmpty(downloadStrategy)) {
            downloadStrategy = "async";
        }
        card.setDownloadStrategy(downloadStrategy);
        boolean isSync = TextUtils.equals(card.getDownloadStrategy(), "sync");
        // A synchronous template is needed only when the card is sync and either the page or the
        // card asks for a new template. Example: strategy "sync", page flag false, card flag true
        // gives true; strategy "async" always gives false.
        boolean needSyncTemplate = isSync && (isRequireNewTemplate || card.isRequireNewTemplate());

        //加载模板
        TemplateModel2 pageLoadInfo = card.getTemplate();
        // The template takes the resolved strategy plus the page's scene code and page id before
        // it is registered; without a page config, only the strategy is copied.
        if (pageLoadInfo != null) {
            pageLoadInfo.downloadStrategy = downloadStrategy;
            PageConfig2 pageConfig = pageModel.getPageInfo();
            if (pageConfig != null) {
                pageLoadInfo.setSceneName(pageConfig.getSceneCode());
                pageLoadInfo.setPageId(pageConfig.getPageId());
            }

            pageModel.addTemplateModel(pageLoadInfo, isSync, needSyncTemplate);
        }

        // A non-empty child list takes precedence: when it exists, the child map's "empty" and
        // "loading" cards are not visited.
        if (card.getChildCardList() != null && card.getChildCardList().size() > 0) {
            for (CardModel child : card.getChildCardList()) {
                processCard(child, card, pageModel, isRequireNewTemplate, defaultStrategy);
            }

        } else if (card.getChildCardMap() != null) {
            // The "empty" card inherits the same default strategy as its parent was given.
            CardModel emptyCard = (CardModel) card.getChildCardMap().get("empty");
            if (emptyCard != null) {
                processCard(emptyCard, card, pageModel, isRequireNewTemplate, defaultStrategy);
            }

            //loading卡片总是同步下载
            CardModel loadingCard = (CardModel) card.getChildCardMap().get("loading");
            // Passing "sync" as the default makes the first precedence branch win, so the loading
            // card and any of its descendants resolve to "sync".
            if (loadingCard != null) {
                processCard(loadingCard, card, pageModel, isRequireNewTemplate, "sync");
            }
        }
    }


    /**
     * Maps the parsed page info onto a PageConfig2, or returns null when either the data or its
     * page info is missing.
     */
    private PageConfig2 buildPageInfo(PageData pageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71455")) {
            return (PageConfig2) ipChange.ipc$dispatch("71455", new Object[]{this, pageData});
        }
        if (pageData == null || pageData.pageInfo == null) {
            return null;
        }

        // The page id is passed through String.valueOf, so a non-string id is stored as its text.
        PageConfig2 pageConfig = new PageConfig2(String.valueOf(pageData.pageInfo.pageId), pageData.pageInfo.logicPageId, pageData.pageInfo.sceneName);
        pageConfig.setSyncDonwloadTemplate(pageData.pageInfo.sync);
        pageConfig.setDownloadStrategy(pageData.pageInfo.downloadStrategy);
        // The timeout is multiplied by 1000, so a value of 3 becomes 3000.
        pageConfig.setSyncDownloadTimeout(pageData.pageInfo.syncTimeout * 1000);
        // Integer.MAX_VALUE is set as the minimum pre-render count.
        pageConfig.setAtLeastPreRenderCount(Integer.MAX_VALUE);
        pageConfig.setRequireNewTemplate(pageData.pageInfo.isRequireNewTemplate);
        pageConfig.setPullToRefresh(pageData.pageInfo.pullToRefresh);

        // Missing layout and extra are replaced with empty objects, so later getExtra calls on a
        // page built from page info never return null.
        pageConfig.setLayout(pageData.pageInfo.layout == null ? new LayoutConfig() : pageData.pageInfo.layout);
        pageConfig.setExtra(pageData.pageInfo.extra == null ? new JSONObject() : pageData.pageInfo.extra);
        return pageConfig;
    }

    /**
     * Overwrites the card's new-template flag and download strategy with the meta values,
     * including a null strategy; processCard later reads the strategy set here and treats an empty
     * one as "async".
     */
    private void applyMeta(CardModel card, PageMeta pageMeta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71546")) {
            ipChange.ipc$dispatch("71546", new Object[]{this, card, pageMeta});
            return;
        }
        if (pageMeta == null) {
            return;
        }

        card.setRequireNewTemplate(pageMeta.isRequireNewTemplate);
        card.setDownloadStrategy(pageMeta.downloadStrategy);
    }

    /**
     * With meta present the card always receives a StickyOptions; when meta has no scroll mode,
     * the options stay default-constructed and the local defaults are not applied.
     */
    private void applyScrollConfig(CardModel card, PageMeta pageMeta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71575")) {
            ipChange.ipc$dispatch("71575", new Object[]{this, card, pageMeta});
            return;
        }
        if (pageMeta != null) {
            boolean isNeedSticky = false;
            boolean isAlwaysFixed = false;
            int offset = -1;
            boolean pullback = true;

            StickyOptions stickyOptions = new StickyOptions();
            if (pageMeta.scrollMode != null) {
                isNeedSticky = TextUtils.equals(pageMeta.scrollMode.stickyOption, "top");
                isAlwaysFixed = pageMeta.scrollMode.alwaysFixed;
                // -1 is kept as is and not converted; any other value is treated as dp and
                // converted to pixels, so 8 becomes 8 dp scaled by the screen density.
                offset = pageMeta.scrollMode.androidInnerOffset == -1 ? pageMeta.scrollMode.androidInnerOffset : UiUtils.dpToPx(pageMeta.scrollMode.androidInnerOffset);
                pullback = pageMeta.scrollMode.pullback;
                stickyOptions.setNeedSticky(isNeedSticky);
                stickyOptions.setAlwaysFixed(isAlwaysFixed);
                stickyOptions.setOffset(offset);
                stickyOptions.setPullback(pullback);
            }

            card.setStickyOptions(stickyOptions);
        }
    }

    /**
     * Chooses the card's page region. A props "position" of "popup" wins over meta and names the
     * popup after the card id; otherwise a missing meta or missing meta position gives BODY.
     */
    private void applyPosition(CardModel card, PageMeta pageMeta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71332")) {
            ipChange.ipc$dispatch("71332", new Object[]{this, card, pageMeta});
            return;
        }
        if (card == null) {
            return;
        }

        JSONObject props = card.getProps();
        boolean isPopup = props != null && TextUtils.equals(props.getString("position"), "popup");
        if (isPopup) {
            card.setPositionType(PageRegion.POPUP);
            card.setPopupName(card.getId());
            return;
        }

        if (pageMeta == null) {
            card.setPositionType(PageRegion.BODY);
            return;
        }

        if (pageMeta.position != null) {
            // String match on the meta position: "body", and any value not listed, map to BODY.
            switch (pageMeta.position) {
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

    /**
     * Sets the card's column size from meta. A missing, unparseable, zero or negative value, or a
     * horizontal full-screen card, takes the inherited columnCount. Example: "2" with count 4
     * gives 2; "abc" gives 4; "2" with full screen gives 4.
     */
    private void applyColumnSize(int columnCount, CardModel card, PageMeta pageMeta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71412")) {
            ipChange.ipc$dispatch("71412", new Object[]{this, Integer.valueOf(columnCount), card, pageMeta});
            return;
        }

        int columnSize = 0;
        boolean horizontalFullScreen = false;
        if (pageMeta != null) {
            if (pageMeta.columnSize != null) {
                try {
                    // A parse failure leaves columnSize at 0, which the check below turns into the
                    // inherited count.
                    columnSize = Integer.parseInt(pageMeta.columnSize);
                } catch (NumberFormatException e) {
                }
            }

            horizontalFullScreen = pageMeta.horizontalFullScreen;
        }

        card.setHorizontalFullScreen(horizontalFullScreen);
        if (columnSize <= 0 || horizontalFullScreen) {
            card.setColumnSize(columnCount);

        } else {
            card.setColumnSize(columnSize);
        }
    }

    /**
     * Position is applied first and always, even when meta is null; popup name, scroll config and
     * meta fields are applied only when page model, card and meta are all present.
     */
    private void applyLayoutMeta(PageModel2 pageModel, CardModel card, PageMeta pageMeta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71434")) {
            ipChange.ipc$dispatch("71434", new Object[]{this, pageModel, card, pageMeta});
            return;
        }
        applyPosition(card, pageMeta);
        if (pageModel == null || card == null || pageMeta == null) {
            return;
        }
        // Runs after applyPosition, so with meta present it replaces the popup name that a
        // props-based popup took from the card id, even when the meta value is null.
        card.setPopupName(pageMeta.popupName);
        applyScrollConfig(card, pageMeta);
        applyMeta(card, pageMeta);
    }

    /**
     * Builds one root card from its layout node and the node's biz data, applies its layout meta
     * and column size against the page column count, then branches on type: "tab" builds tab
     * children, "container" builds a sub-card with a child page, and any other type builds plain
     * children when the node has children or a bizDefine.
     */
    private CardModel buildCard(LoadTask loadTask, PageData dataModel, PageModel2 pageModel, LayoutNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71470")) {
            return (CardModel) ipChange.ipc$dispatch("71470", new Object[]{this, loadTask, dataModel, pageModel, node});
        }
        BizData rootBlockItem = dataModel.getBizData(node.code);
        CardModel card = createCard(dataModel, pageModel, node, rootBlockItem, null);
        if (card != null) {
            applyLayoutMeta(pageModel, card, node.meta);
            applyColumnSize(pageModel.getColumnCount(), card, node.meta);

            // createCard defaults an empty component type to "mist", so the type compared here is
            // non-empty for any card it returns.
            if (card.getType().equals("tab")) {
                buildTabChildren(loadTask, dataModel, pageModel, card, node, rootBlockItem);

            } else if (card.getType().equals("container")) {
                // Only the first refreshed component in the load task is read; when it has a
                // parent block item, that item's "fields" become the container's fields and the
                // item is passed on as the parent block item.
                JSONObject parentBlockItem = null;
                List<RefreshItem> list = loadTask.getComponents();
                if (list != null && list.size() > 0) {
                    parentBlockItem = list.get(0).getParentBlockItem();
                    if (parentBlockItem != null) {
                        card.setFields(parentBlockItem.getJSONObject("fields"));
                    }
                }

                // A root container has no parent card, so it is not attached anywhere, and its
                // children are always built.
                buildSubCard(loadTask, dataModel, pageModel, card, null, node, parentBlockItem, true);

            } else if (node.children != null || node.bizDefine != null) {
                buildChildren(dataModel, pageModel, card, node, pageModel.getColumnCount());
            }
        }

        return card;
    }

    /**
     * Reads the column count for the sub-card's children from the JSON string in its props
     * "pageLayout", falling back to a default LayoutConfig; it attaches the card to its parent
     * when one is given, records the parent block item, optionally builds children, and then
     * converts the card into its own child page.
     */
    private CardModel buildSubCard(LoadTask loadTask, PageData dataModel, PageModel2 pageModel, CardModel subCard, CardModel parentCard, LayoutNode node, JSONObject parentBlockItem, boolean buildChildren) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71397")) {
            return (CardModel) ipChange.ipc$dispatch("71397", new Object[]{this, loadTask, dataModel, pageModel, subCard, parentCard, node, parentBlockItem, Boolean.valueOf(buildChildren)});
        }
        LayoutConfig layoutConfig = new LayoutConfig();
        String pageLayout = subCard.getProps().getString("pageLayout");
        if (!TextUtils.isEmpty(pageLayout)) {
            layoutConfig = JSON.parseObject(pageLayout, LayoutConfig.class);
        }

        if (parentCard != null) {
            parentCard.addSubCard(subCard);
        }

        subCard.setParentBlockItem(parentBlockItem);
        if (buildChildren) {
            buildChildren(dataModel, pageModel, subCard, node, layoutConfig.getColumnCount());
        }

        // Runs after children are built, because buildChildPage files the card's existing child
        // list into the new page.
        subCard.setConvertedPageModel(buildChildPage(pageModel, subCard));
        return subCard;
    }

    /**
     * Builds one sub-card per entry of the tab's biz data "items" array whose "bizCode" matches a
     * child layout node's code. Entries without a bizCode are skipped. The item's "fields" replace
     * the fields on the matching BizData object itself, and the item becomes the sub-card's parent
     * block item.
     */
    private void buildTabChildren(LoadTask loadTask, PageData dataModel, PageModel2 pageModel, CardModel tabCard, LayoutNode node, BizData rootBlockItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71485")) {
            ipChange.ipc$dispatch("71485", new Object[]{this, loadTask, dataModel, pageModel, tabCard, node, rootBlockItem});
            return;
        }
        if (node.children == null || rootBlockItem == null || rootBlockItem.fields == null) {
            return;
        }

        TemplateModel2 pageLoadInfo = tabCard.getTemplate();
        // A tab keeps its template only when the template type is "mist"; any other template is
        // cleared from the tab card.
        if (pageLoadInfo != null && !TextUtils.equals(pageLoadInfo.type, "mist")) {
            tabCard.setTemplate(null);
        }

        // Child nodes are indexed by code; when two children share a code, the later one is kept.
        Map<String, LayoutNode> maps = new HashMap<>();
        for (LayoutNode child : node.children) {
            maps.put(child.code, child);
        }
        JSONArray items = rootBlockItem.fields.getJSONArray("items");
        if (items == null) {
            return;
        }

        for (int i = 0, size = items.size(); i < size; i++) {
            JSONObject item = items.getJSONObject(i);
            // Each item is tagged in place with its position, so the third item gets "_tabIndex_"
            // 2.
            item.put("_tabIndex_", i);
            String bizCode = item.getString("bizCode");
            if (bizCode != null) {
                LayoutNode subNode = maps.get(bizCode);
                BizData blockItem = dataModel.getBizData(subNode.code);
                if (blockItem == null) {
                    blockItem = new BizData();
                    blockItem.props = new JSONObject();
                    blockItem.props.put("componentType", "container");
                }
                JSONObject fields = item.getJSONObject("fields");
                // getBooleanValue gives false for a missing flag, so children are built only when
                // "isLoadData" is true; the child page is built either way.
                boolean needBuildChild = item.getBooleanValue("isLoadData");
                blockItem.fields = fields;
                CardModel subCard = createCard(dataModel, pageModel, subNode, blockItem, tabCard);
                buildSubCard(loadTask, dataModel, pageModel, subCard, tabCard, subNode, item, needBuildChild);
                subCard.setBizCode(bizCode);
            }
        }
    }

    /**
     * Builds a card's children in one of two modes: with no child list, each bizDefine entry
     * becomes a template card kept in the parent's child map and template instances are then
     * cloned from item data; otherwise each child node that has biz data becomes an attached
     * sub-card and is built recursively with the same column size.
     */
    private void buildChildren(PageData dataModel, PageModel2 pageModel, CardModel parentCard, LayoutNode node, int columnSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71365")) {
            ipChange.ipc$dispatch("71365", new Object[]{this, dataModel, pageModel, parentCard, node, Integer.valueOf(columnSize)});
            return;
        }
        if (node.children == null && node.bizDefine == null) {
            return;
        }

        if (node.children == null) {
            //子卡片bizCode取node.bizDefine的key
            Map<String, CardModel> childCardMap = new HashMap<>();
            parentCard.setChildCardMap(childCardMap);

            Map<String, LayoutNode> maps = node.bizDefine;
            Map<String, CardModel> templateCardMap = new HashMap<>();
            // Each bizDefine key becomes the child's bizCode and map key; the child's id and name
            // are both set to parent name, "#", child name, so parent "list" and child "item" give
            // "list#item".
            for (String key : maps.keySet()) {
                LayoutNode subNode = maps.get(key);

                BizData blockItem = dataModel.getBizData(subNode.code);
                CardModel subCard = createCard(dataModel, pageModel, subNode, blockItem, parentCard);
                subCard.setBizCode(key);
                subCard.setId(parentCard.getName() + "#" + subCard.getName());
                subCard.setName(parentCard.getName() + "#" + subCard.getName());
                applyLayoutMeta(pageModel, subCard, subNode.meta);
                applyColumnSize(columnSize, subCard, subNode.meta);
                // Applied after applyLayoutMeta, so a "sync" parent template raises this child's
                // template to "sync" regardless of what the child's meta set on the card.
                syncDownloadStrategy(parentCard, subCard);
                childCardMap.put(key, subCard);
                // Indexed by template id for buildTemplateCards; when two entries share a template
                // id, the later one is kept.
                if (!TextUtils.isEmpty(subNode.templateId)) {
                    templateCardMap.put(subNode.templateId, subCard);
                }
            }
            // The parent's own biz data supplies the "items" array that drives the cloned
            // instances.
            buildTemplateCards(pageModel, parentCard, templateCardMap, dataModel.getBizData(node.code));
            return;
        }

        // Child nodes without biz data are skipped entirely, so they produce no card and no
        // descendants.
        for (LayoutNode subNode : node.children) {
            BizData blockItem = dataModel.getBizData(subNode.code);
            if (blockItem == null) {
                continue;
            }

            CardModel subCard = createCard(dataModel, pageModel, subNode, blockItem, parentCard);
            if (subCard != null) {
                parentCard.addSubCard(subCard);
                applyLayoutMeta(pageModel, subCard, subNode.meta);
                applyColumnSize(columnSize, subCard, subNode.meta);
                buildChildren(dataModel, pageModel, subCard, subNode, columnSize);
            }
        }
    }

    /**
     * For each "items" entry with non-null "fields", clones a template card chosen by bizCode from
     * the parent's child map or, with no bizCode, by templateId from cardMap, fills it with the
     * item's data and appends it to the parent; entries with neither key, or with no matching
     * card, add nothing.
     */
    private void buildTemplateCards(PageModel2 pageModel, CardModel parentCard, Map<String, CardModel> cardMap, BizData rootBlockItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71383")) {
            ipChange.ipc$dispatch("71383", new Object[]{this, pageModel, parentCard, cardMap, rootBlockItem});
            return;
        }
        if (rootBlockItem == null || rootBlockItem.fields == null) {
            return;
        }

        JSONArray items = rootBlockItem.fields.getJSONArray("items");
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item == null) {
                continue;
            }

            JSONObject templateDataFields = item.getJSONObject("fields");
            if (templateDataFields == null) {
                continue;
            }

            // The render fields are a shallow copy, so adding the page extra and the props key
            // does not alter the item's own "fields". Extra keys overwrite same-named field keys,
            // and the props key is written last.
            JSONObject fieldsObj = new JSONObject(new HashMap(templateDataFields));
            if (pageModel.getPageInfo() != null && pageModel.getPageInfo().getExtra() != null) {
                fieldsObj.putAll(pageModel.getPageInfo().getExtra());
            }
            fieldsObj.put(PROPS_KEY, parentCard.getProps());
            String bizCode = item.getString("bizCode");
            String templateId = item.getString("templateId");

            if (!TextUtils.isEmpty(templateId) || !TextUtils.isEmpty(bizCode)) {
                // bizCode takes precedence over templateId when picking the card to clone
                CardModel sourceCard = null;
                // bizCode takes precedence; templateId is used only when bizCode is empty.
                if (TextUtils.isEmpty(bizCode)) {
                    sourceCard = cardMap.get(templateId);
                } else {
                    sourceCard = (CardModel) parentCard.getChildCardMap().get(bizCode);
                }
                if (sourceCard != null) {
                    CardModel card;
                    try {
                        // If cloning fails, the item is skipped and the loop continues with the
                        // next one.
                        card = sourceCard.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        continue;
                    }

                    // The card keeps the item's raw fields object, while the render fields hold
                    // the merged copy built above; props, customized data and extend block are
                    // taken from the parent card.
                    card.setFields(templateDataFields);
                    card.setTemplateRenderFields(fieldsObj);
                    card.setProps(parentCard.getProps());
                    card.setCustomized(parentCard.getCustomized());
                    card.setExtendBlock(parentCard.getExtendBlock());

                    JSONObject userTrack = item.getJSONObject("userTracks");
                    // When the handler service exists, the clone is bound with the item's tracks
                    // and unbound with the parent biz data's tracks.
                    ComponentEventHandler componentEventHandler = LMagexManager.getService(ComponentEventHandler.class);
                    if (componentEventHandler != null) {
                        componentEventHandler.onBindData(card, userTrack);
                        componentEventHandler.onUnbindData(card, rootBlockItem.userTracks);
                    }
                    card.setUserTrack(userTrack);

                    // Id and name are set after the card is added to the parent and are built from
                    // the parent name and the card's index, for example "list#0".
                    parentCard.addSubCard(card);
                    card.setId(parentCard.getName() + "#" + card.getIndex());
                    card.setName(parentCard.getName() + "#" + card.getIndex());
                }
            }
        }
    }

    /**
     * If the first card's template strategy is "sync" and the second card has a template, the
     * second template is set to "sync"; it never lowers a strategy, and either card lacking a
     * template makes it a no-op.
     */
    private void syncDownloadStrategy(CardModel keepRequireNewTemplate, CardModel removed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71587")) {
            ipChange.ipc$dispatch("71587", new Object[]{this, keepRequireNewTemplate, removed});
            return;
        }

        if (keepRequireNewTemplate.getTemplate() != null && removed.getTemplate() != null
                && TextUtils.equals(keepRequireNewTemplate.getTemplate().downloadStrategy, "sync")) {
            removed.getTemplate().downloadStrategy = "sync";

        }
    }

    /**
     * Creates a CardModel for a layout node from its biz data and template resource, or returns
     * null for a null node. Without biz data the card gets only its type and template, with no
     * fields, props or tracks.
     */
    private CardModel createCard(PageData pageData, PageModel2 pageModel, LayoutNode node, BizData rootBlockItem, CardModel parentCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71347")) {
            return (CardModel) ipChange.ipc$dispatch("71347", new Object[]{this, pageData, pageModel, node, rootBlockItem, parentCard});
        }
        if (node == null) {
            return null;
        }

        String componentType = null;
        String targetDataSource = null;
        JSONObject props = null;
        if (rootBlockItem != null && rootBlockItem.props != null) {
            componentType = rootBlockItem.props.getString("componentType");
            targetDataSource = rootBlockItem.props.getString("targetDataSource");
        }

        // A "targetDataSource" prop makes the card use a clone of that other biz entry's data
        // while keeping its own props. Example: props naming "B" take fields, error and tracks
        // from B's entry but props from this node.
        if (!TextUtils.isEmpty(targetDataSource)) {
            BizData dataItem = pageData.getBizData(targetDataSource);
            try {
                BizData targetBlockItem = dataItem.clone();
                targetBlockItem.props = rootBlockItem.props;
                rootBlockItem = targetBlockItem;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // The template resource is looked up by the node's template id and turned into a
        // TemplateModel2 using the node's meta.
        MistData mistResource = pageData.getTemplate(node.templateId);
        TemplateModel2 pageLoadInfo = buildTemplate(mistResource, node.meta);
        // A resource that yields no TemplateModel2 (type "native") supplies its name as the
        // component type. Example: a native resource named "banner" gives componentType "banner".
        // Any empty type otherwise falls back to "mist".
        if (TextUtils.isEmpty(componentType) || componentType.equals("mist")) {
            if (pageLoadInfo == null && mistResource != null) {
                componentType = mistResource.name;
            }
        }
        if (TextUtils.isEmpty(componentType)) {
            componentType = "mist";
        }

        CardModel card = new CardModel(pageModel, parentCard, node.code, componentType);
        card.setTemplate(pageLoadInfo);

        if (rootBlockItem != null) {
            if (rootBlockItem.props != null) {
                props = rootBlockItem.props;
            } else {
                props = new JSONObject();
            }

            JSONObject customized = rootBlockItem.customized != null ? rootBlockItem.customized : new JSONObject();
            if (rootBlockItem.fields == null) {
                card.setFields(new JSONObject());
                card.setTemplateRenderFields(new JSONObject());

            } else {
                card.setFields(rootBlockItem.fields);
                // Render fields are a shallow copy of the fields; the props key is put first and
                // the page extra afterwards, so an extra key with the same name replaces it.
                card.setTemplateRenderFields(new JSONObject(new HashMap(rootBlockItem.fields)));
            }
            card.getTemplateRenderFields().put(PROPS_KEY, props);
            if (pageModel.getPageInfo() != null && pageModel.getPageInfo().getExtra() != null) {
                card.getTemplateRenderFields().putAll(pageModel.getPageInfo().getExtra());
            }
            card.setError(rootBlockItem.error);
            card.setExtendBlock(rootBlockItem.extendBlockPO);
            card.setCustomized(customized);
            card.setProps(props);
            card.setUserTrack(rootBlockItem.userTracks);

            // When the handler service is registered, it is notified with the card and the biz
            // data's tracks after the card's data is set.
            ComponentEventHandler componentEventHandler = LMagexManager.getService(ComponentEventHandler.class);
            if (componentEventHandler != null) {
                componentEventHandler.onBindData(card, rootBlockItem.userTracks);
            }
        }
        return card;
    }

    /**
     * Maps a template resource to a TemplateModel2, or null for a missing resource.
     */
    private TemplateModel2 buildTemplate(MistData mistResource, PageMeta pageMeta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71522")) {
            return (TemplateModel2) ipChange.ipc$dispatch("71522", new Object[]{this, mistResource, pageMeta});
        }
        if (mistResource == null) {
            return null;
        }
        String type = null;
        // Only "mist" and "h5" set a type. "native" means no template at all, and any other type
        // gets a TemplateModel2 with a null type.
        switch (mistResource.type) {
            case "mist":
                type = "mist";
                break;
            case "h5":
                type = "h5";
                break;
            case "native":
                return null;
            default:
                break;
        }

        TemplateModel2 pageLoadInfo = new TemplateModel2(type, mistResource.name, mistResource.version);
        pageLoadInfo.url = mistResource.url;
        pageLoadInfo.md5 = mistResource.md5;

        // An empty resource download strategy defaults to "async".
        if (TextUtils.isEmpty(mistResource.downloadStrategy)) {
            pageLoadInfo.downloadStrategy = "async";
        } else {
            pageLoadInfo.downloadStrategy = mistResource.downloadStrategy;
        }

        // With no downgrade strategy on the resource, the choice depends on the converter
        // context's style sheet: "latest" when it exists and is initialised, otherwise "preset".
        if (TextUtils.isEmpty(mistResource.downgradeStrategy)) {
            PageModel2 styleSheet = getContext().getStyleSheet();
            if (styleSheet != null && styleSheet.isInited()) {
                pageLoadInfo.downgradeStrategy = "latest";

            } else {
                pageLoadInfo.downgradeStrategy = "preset";
            }

        } else {
            // When the resource does give one, the value is taken from the page meta, not from the
            // resource. Without meta, the field keeps the value TemplateModel2 starts with.
            pageLoadInfo.downgradeStrategy = pageMeta != null ? pageMeta.downgradeStrategy : pageLoadInfo.downgradeStrategy;
        }

        return pageLoadInfo;
    }

    /**
     * Builds a child PageModel2 for a section card, copying page id, logic page id and scene code
     * from the parent page's config, which must therefore be non-null. Props drive pull-to-refresh
     * offsets, layout, timeout, sync flag and new-template flag; without props all of these stay
     * at their defaults.
     */
    private PageModel2 buildChildPage(PageModel2 parentPage, CardModel sectionCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71313")) {
            return (PageModel2) ipChange.ipc$dispatch("71313", new Object[]{this, parentPage, sectionCard});
        }
        PageConfig2 pageConfig = new PageConfig2(parentPage.getPageInfo().getPageId(), parentPage.getPageInfo().getLogicPageId(), parentPage.getPageInfo().getSceneCode());

        JSONObject props = sectionCard.getProps();
        JSONObject pullToRefrsh = null;
        String pageLayout = null;
        String downloadStrategy = "";
        boolean requireNewTemplate = false;
        long syncTimeout = 0L;

        OffsetConfig offsetConfig = new OffsetConfig();
        LayoutConfig layoutConfig = new LayoutConfig();
        if (props != null) {
            pullToRefrsh = props.getJSONObject("pullToRefresh");
            if (pullToRefrsh != null) {
                // The "pullToRefresh" object is mapped directly onto OffsetConfig by fastjson.
                offsetConfig = pullToRefrsh.toJavaObject(OffsetConfig.class);
            }
            pageLayout = props.getString("pageLayout");
            if (!TextUtils.isEmpty(pageLayout)) {
                layoutConfig = JSON.parseObject(pageLayout, LayoutConfig.class);
            }
            downloadStrategy = props.getString("downloadStrategy");
            // getIntValue gives 0 for a missing key, and the value is multiplied by 1000, so 5
            // becomes 5000.
            syncTimeout = props.getIntValue("syncTimeout") * 1000;
            requireNewTemplate = props.getBooleanValue("isRequireNewTemplate");
        }

        pageConfig.setPullToRefresh(offsetConfig);
        pageConfig.setSyncDownloadTimeout(syncTimeout);
        // The sync flag is true only for the exact string "sync"; a null or empty strategy gives
        // false.
        pageConfig.setSyncDonwloadTemplate(TextUtils.equals(downloadStrategy, "sync"));
        pageConfig.setAtLeastPreRenderCount(Integer.MAX_VALUE);
        pageConfig.setLayout(layoutConfig);
        pageConfig.setPullToRefresh(offsetConfig);
        pageConfig.setRequireNewTemplate(requireNewTemplate);

        PageModel2 pageModel2 = new PageModel2(pageConfig);

        // Each existing child card is repointed to the new page and filed by region; cards in
        // regions not listed, such as the navigation bar, are repointed but not filed.
        if (sectionCard.getChildCardList() != null) {
            for (CardModel card : sectionCard.getChildCardList()) {
                card.setParentPage(pageModel2);
                switch (card.getPositionType()) {
                    case BACKGROUND:
                        pageModel2.addBackgroundCard(card);
                        break;
                    case BODY:
                        pageModel2.addBodyCard(card);
                        break;
                    case FLOAT:
                        pageModel2.addFloatCard(card);
                        break;
                    case FOOTER:
                        pageModel2.addFooterCard(card);
                        break;
                    case HEADER:
                        pageModel2.addHeaderCard(card);
                        break;
                    case POPUP:
                        pageModel2.addPopupCard(card);
                        break;
                    default:
                        break;
                }
            }
        }

        // The parent page and child page are linked in both directions.
        pageModel2.setParentPage(parentPage);
        parentPage.setChildPage(pageModel2);

        return pageModel2;
    }

}
