/*
 * Holds the model of one page: its cards grouped by screen region (header, body, footer, float,
 * background, popup, plus a single navigation bar card), the templates those cards need, and
 * page-wide flags and state. Cards are attached through the add methods, which set each card's
 * parent page and index, and can later be looked up by id or type by walking each region's card
 * tree depth first. Templates are deduplicated by unique id and sorted into sync-download,
 * loadable and require-new lists as they are added. Pages can be nested through parent and child
 * links, and the cache, partial-refresh, refresh-item and refresh-state getters read from the root
 * page, so a nested page reports what the outermost page says.
 */
package me.ele.android.lmagex.model;

import android.text.TextUtils;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JavaBeanSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.lmagex.mist.MistRenderState;
import me.ele.android.lmagex.res.model.ResModel;

public class PageModel2 implements Serializable {

    static {
        // Runs once when the class loads and puts a serializer built for this class into
        // fastjson's global SerializeConfig, so serializing through the global config uses this
        // entry for PageModel2.
        SerializeConfig globalInstance = SerializeConfig.getGlobalInstance();
        globalInstance.put(PageModel2.class, new JavaBeanSerializer(PageModel2.class, PageModel2.class.getModifiers(), null, true, true, true, true, (PropertyNamingStrategy) null));
    }

    /**
     * The page's own cache flag; isCache() ignores it whenever a parent page is set, and
     * isOwnCache() reads it directly.
     */
    private boolean isCache;
    private boolean isPartial;
    private boolean isInited;
    /**
     * One list per region, each holding only top-level cards; child cards stay inside their
     * parents and are reached by the recursive lookups and flatteners.
     */
    private List<CardModel> mHeaderCardList = new ArrayList<>();
    private List<CardModel> mBodyCardList = new ArrayList<>();
    private List<CardModel> mFooterCardList = new ArrayList<>();
    private List<CardModel> mPopupCardList = new ArrayList<>();
    private List<CardModel> mFloatCardList = new ArrayList<>();
    private List<CardModel> mBackgroundCardList = new ArrayList<>();
    // 布局是否一直展示
    private final Map<PageRegion, Boolean> layoutAlwaysShowState = new HashMap<>();
    private CardModel mNavigationBarCard;
    /**
     * Keyed by TemplateModel2.uniqueId, so it holds one template per id; addTemplateModel uses it
     * to decide whether an incoming template is new or already managed.
     */
    private Map<String, TemplateModel2> mAllTemplateMap = new HashMap<>();
    private List<TemplateModel2> mAllTemplateList = new ArrayList<>();
    /**
     * Templates marked downloadStrategy "sync"; a template moves here from loadableTemplateList
     * when a later add asks for a sync download and it has a non-empty url.
     */
    private List<TemplateModel2> needSyncDonwloadTemplateList = new ArrayList<>();
    private List<TemplateModel2> loadableTemplateList = new ArrayList<>();
    /**
     * Each template appears at most once, even if several adds ask for a new instance.
     */
    private List<TemplateModel2> requireNewTemplateList = new ArrayList<>();
    /**
     * Non-empty here makes isPartial true (see setRefreshItems).
     */
    private List<RefreshItem> refreshItems;
    public AtomicInteger needChangedCount = new AtomicInteger();
    public AtomicInteger needRefreshCount = new AtomicInteger();
    private PageConfig2 mPageInfo;
    /**
     * Child and parent links form a chain; the getters that delegate upward stop at the page whose
     * parentPage is null.
     */
    private PageModel2 childPage;
    private PageModel2 parentPage;
    private boolean isPreProcessCarded;
    private ApiResponse response;
    /**
     * Searched before every region in getCardModelById, so a match in this card's tree wins over
     * any region card with the same id.
     */
    private CardModel sourceCardModel;
    private Map<String, Object> extras = new HashMap<>();
    /**
     * Both id maps are ConcurrentHashMaps, which reject null keys and values.
     */
    private Map<String, CardModel> idCardModelMap = new ConcurrentHashMap<>();
    private boolean isPreRendered;
    private MistRenderState mistPageState;
    private CardModel mLoading;
    private CardModel mError;
    /**
     * Kept out of fastjson serialization, so a serialized page carries no view node.
     */
    @JSONField(serialize = false)
    private DisplayNode displayNode;
    public boolean hasNoCode;
    public boolean isContainerPopup;
    public TemplateModel2 packageTemplate;
    private boolean useSticky2;

    private int syncPreRenderCount;
    /**
     * Element type is ResModel, so the TemplateModel2 values added by addNeedAsyncDownloadTemplate
     * must be ResModel subtypes for this to compile.
     */
    private List<ResModel> needAsyncDownloadTemplateList = new ArrayList<>();
    private Map<String, CardModel> jsIdCardModelMap = new ConcurrentHashMap<>();

    private boolean useUniqueItemId;

    private boolean useParallelRender = false;

    private int parallelPreRenderCount = 0;

    /**
     * The other constructor wraps a bare url in a PageConfig2 with its other two arguments null.
     */
    public PageModel2(PageConfig2 pageInfo) {
        this.mPageInfo = pageInfo;
    }

    public PageModel2(String url) {
        this.mPageInfo = new PageConfig2(null, null, url);
    }

    /**
     * The index is the card's position within its own region list: the first header card gets 0,
     * the second 1, and so on. The other region add methods follow the same pattern.
     */
    public void addHeaderCard(CardModel headerCard) {
        headerCard.setParentPage(this);
        mHeaderCardList.add(headerCard);
        headerCard.setIndex(mHeaderCardList.size() - 1);
    }

    /**
     * Besides setting parent and index, links consecutive "list" cards: adding a list card
     * directly after another list card sets next/previous links between the two. Only the directly
     * preceding body card is checked, so in [list, text] a new list gets no link, while in [text,
     * list] it is linked to the second card.
     */
    public void addBodyCard(CardModel bodyCard) {
        bodyCard.setParentPage(this);
        mBodyCardList.add(bodyCard);
        bodyCard.setIndex(mBodyCardList.size() - 1);
        if (!TextUtils.equals(bodyCard.getType(), "list")) {
            return;
        }
        // 如果前面存在list，那么将他们关联起来
        int size = getBodyCardList().size();
        if (size > 1) {
            CardModel lastCard = mBodyCardList.get(size - 2);
            if (TextUtils.equals(lastCard.getType(), "list")) {
                lastCard.setNextListCard(bodyCard);
                bodyCard.setPreListCard(lastCard);
            }
        }
    }

    public void addFooterCard(CardModel footerCard) {
        footerCard.setParentPage(this);
        mFooterCardList.add(footerCard);
        footerCard.setIndex(mFooterCardList.size() - 1);
    }

    public void addFloatCard(CardModel floatCard) {
        floatCard.setParentPage(this);
        mFloatCardList.add(floatCard);
        floatCard.setIndex(mFloatCardList.size() - 1);
    }

    public void addBackgroundCard(CardModel backgroundCard) {
        backgroundCard.setParentPage(this);
        mBackgroundCardList.add(backgroundCard);
        backgroundCard.setIndex(mBackgroundCardList.size() - 1);
    }

    public void addPopupCard(CardModel popupCard) {
        popupCard.setParentPage(this);
        mPopupCardList.add(popupCard);
        popupCard.setIndex(mPopupCardList.size() - 1);
    }

    /**
     * Null is accepted and clears the card; the parent link is only set on a non-null card.
     */
    public PageModel2 setNavigationBarCard(CardModel navigationBarCard) {
        mNavigationBarCard = navigationBarCard;
        if (navigationBarCard != null) {
            navigationBarCard.setParentPage(this);
        }
        return this;
    }

    public PageModel2 setLoading(CardModel loading) {
        mLoading = loading;
        return this;
    }

    public CardModel getLoading() {
        return mLoading;
    }

    public PageModel2 setError(CardModel error) {
        mError = error;
        return this;
    }

    public CardModel getError() {
        return mError;
    }

    public CardModel getSourceCardModel() {
        return sourceCardModel;
    }

    public PageModel2 setSourceCardModel(CardModel sourceCardModel) {
        this.sourceCardModel = sourceCardModel;
        return this;
    }

    /**
     * Walks body cards in order and returns the first card, at any depth, whose type equals the
     * argument, or null if there is none.
     */
    public CardModel getBodyFirstCardModelByType(String type) {
        CardModel first = null;
        for (CardModel cardModel : getBodyCardList()) {
            first = getFirstCardModelByType(cardModel, type);
            if (first != null) {
                break;
            }
        }
        return first;
    }

    /**
     * Depth-first pre-order search: the card itself is tested before its children, and the first
     * child subtree with a hit stops the loop. A card with a null child list ends the branch.
     */
    public CardModel getFirstCardModelByType(CardModel cardModel, String type) {
        if (TextUtils.equals(cardModel.getType(), type)) {
            return cardModel;
        }
        if (cardModel.getChildCardList() == null) {
            return null;
        }
        CardModel first = null;
        for (CardModel lastCard : cardModel.getChildCardList()) {
            first = getFirstCardModelByType(lastCard, type);
            if (first != null) {
                break;
            }
        }
        return first;
    }

    /**
     * Names and ids share one lookup: this is getCardModelById with containers included.
     */
    public CardModel getCardModelByName(String cardName) {
        return getCardModelById(cardName);
    }

    /**
     * 只遍历对应一个list所对应的卡片树
     */
    public CardModel getCardModelByIdInLayoutList(String cardId, PageRegion positionType) {
        CardModel first = null;
        for (CardModel cardModel : getLayoutListByPositionType(positionType)) {
            first = findCardModelByIdWithContainers(cardModel, cardId);
            if (first != null) {
                break;
            }
        }
        return first;
    }

    public CardModel getCardModelById(String cardId) {
        return getCardModelById(cardId, true);
    }

    /**
     * Search order is sourceCardModel's tree first, then the regions in getAllCardModelList order
     * (navigation bar, header, footer, float, background, body, popup), so a header card wins over
     * a body card with the same id.
     */
    public CardModel getCardModelById(String cardId, boolean includeContainer) {
        if (sourceCardModel != null) {
            CardModel cardModel = findCardModelById(sourceCardModel, cardId, includeContainer);
            if (cardModel != null) {
                return cardModel;
            }
        }

        CardModel first = null;
        for (CardModel cardModel : getAllCardModelList()) {
            first = findCardModelById(cardModel, cardId, includeContainer);
            if (first != null) {
                break;
            }
        }
        return first;
    }

    /**
     * The id test comes before the container test, so a "container" card whose own id matches is
     * still returned when includeContainer is false; only its children are skipped.
     */
    private CardModel findCardModelById(CardModel cardModel, String cardId, boolean includeContainer) {
        if (TextUtils.equals(cardModel.getId(), cardId)) {
            return cardModel;
        }
        if (cardModel.getChildCardList() == null) {
            return null;
        }
        if (!includeContainer && TextUtils.equals(cardModel.getType(), "container")) {
            return null;
        }
        CardModel first = null;
        for (CardModel lastCard : cardModel.getChildCardList()) {
            first = findCardModelById(lastCard, cardId, includeContainer);
            if (first != null) {
                break;
            }
        }
        return first;
    }

    private CardModel findCardModelByIdWithContainers(CardModel cardModel, String cardId) {
        return findCardModelById(cardModel, cardId, true);
    }

    /**
     * Deduplicates by uniqueId. Worked case: the first add of id X with downloadSync false puts X
     * into the all-templates list and map and into loadableTemplateList; a later add of X with
     * downloadSync true and a non-empty url marks the managed instance "sync", adds it to the sync
     * list and drops it from the loadable list. The incoming tm object is ignored once an id is
     * known, and downloadSync with an empty url leaves the template loadable.
     */
    public void addTemplateModel(TemplateModel2 tm, boolean downloadSync, boolean requireNew) {
        String uniqueIdentifier = tm.uniqueId;
        TemplateModel2 tmManaged = mAllTemplateMap.get(uniqueIdentifier);
        if (tmManaged != null) {
            if (downloadSync && !TextUtils.isEmpty(tmManaged.url)) {
                if (!needSyncDonwloadTemplateList.contains(tmManaged)) {
                    tmManaged.downloadStrategy = "sync";
                    needSyncDonwloadTemplateList.add(tmManaged);
                }
                if (loadableTemplateList.contains(tmManaged)) {
                    loadableTemplateList.remove(tmManaged);
                }
            }
            if (requireNew && !requireNewTemplateList.contains(tmManaged)) {
                requireNewTemplateList.add(tmManaged);
            }
        } else {
            mAllTemplateList.add(tm);
            mAllTemplateMap.put(uniqueIdentifier, tm);
            if (downloadSync && !TextUtils.isEmpty(tm.url)) {
                tm.downloadStrategy = "sync";
                needSyncDonwloadTemplateList.add(tm);
            } else {
                loadableTemplateList.add(tm);
            }
            if (requireNew) {
                requireNewTemplateList.add(tm);
            }
        }
    }

    /**
     * These getters return the live lists, not copies; callers that modify them change the page's
     * state.
     */
    public List<TemplateModel2> getNeedSyncDonwloadTemplateList() {
        return needSyncDonwloadTemplateList;
    }

    public List<TemplateModel2> getLoadableTemplateList() {
        return loadableTemplateList;
    }

    public List<TemplateModel2> getRequireNewTemplateList() {
        return requireNewTemplateList;
    }

    public List<CardModel> getHeaderCardList() {
        return mHeaderCardList;
    }

    public List<CardModel> getBodyCardList() {
        return mBodyCardList;
    }

    public List<CardModel> getFooterCardList() {
        return mFooterCardList;
    }

    public List<CardModel> getPopupCardList() {
        return mPopupCardList;
    }

    public List<CardModel> getFloatCardList() {
        return mFloatCardList;
    }

    public List<CardModel> getBackgroundCardList() {
        return mBackgroundCardList;
    }

    public CardModel getNavigationBarCard() {
        return mNavigationBarCard;
    }

    public Map<String, TemplateModel2> getAllTemplateMap() {
        return mAllTemplateMap;
    }

    public List<TemplateModel2> getAllTemplateList() {
        return mAllTemplateList;
    }

    public PageConfig2 getPageInfo() {
        return mPageInfo;
    }

    public PageModel2 setCache(boolean cache) {
        this.isCache = cache;
        return this;
    }

    public PageModel2 setInited(boolean inited) {
        this.isInited = inited;
        return this;
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Delegates up the parent chain, so the root page's flag decides; a nested page's own flag
     * only counts when it has no parent.
     */
    public boolean isCache() {
        if (parentPage != null) {
            return parentPage.isCache();
        }
        return isCache;
    }

    public boolean isOwnCache() {
        return this.isCache;
    }

    public boolean isPartial() {
        if (parentPage != null) {
            return parentPage.isPartial();
        }
        return isPartial;
    }

    /**
     * isPartial is derived here and nowhere else: null or an empty list gives false, one or more
     * items gives true.
     */
    public PageModel2 setRefreshItems(List<RefreshItem> refreshItems) {
        this.refreshItems = refreshItems;
        isPartial = refreshItems != null && refreshItems.size() > 0;
        return this;
    }

    /**
     * A page with a parent returns the root's items and ignores any list set on itself.
     */
    public List<RefreshItem> getRefreshItems() {
        if (parentPage != null) {
            return parentPage.getRefreshItems();
        }
        return refreshItems;
    }

    /**
     * Defaults to 1 column when there is no page config or it has no layout.
     */
    public int getColumnCount() {
        return mPageInfo != null && mPageInfo.getLayout() != null ? mPageInfo.getLayout().getColumnCount() : 1;
    }

    /**
     * Null card gives null; otherwise the card's region decides the list, and an unmatched region
     * also yields null.
     */
    public List<CardModel> getLayoutListByCardModel(CardModel cardModel) {
        if (cardModel == null) {
            return null;
        }
        return getLayoutListByPositionType(cardModel.getPositionType());
    }

    public List<CardModel> getLayoutListByPositionType(PageRegion positionType) {
        switch (positionType) {
            case BODY:
                return getBodyCardList();
            case HEADER:
                return getHeaderCardList();
            case FOOTER:
                return getFooterCardList();
            case BACKGROUND:
                return getBackgroundCardList();
            case FLOAT:
                return getFloatCardList();
            case POPUP:
                return getPopupCardList();
            default:
                return null;
        }
    }

    /**
     * Top-level cards only, in a fixed order that the id lookup relies on: navigation bar, header,
     * footer, float, background, body, popup. Built fresh on each call.
     */
    public List<CardModel> getAllCardModelList() {
        List<CardModel> list = new ArrayList<>();
        if (getNavigationBarCard() != null) {
            list.add(getNavigationBarCard());
        }
        list.addAll(getHeaderCardList());
        list.addAll(getFooterCardList());
        list.addAll(getFloatCardList());
        list.addAll(getBackgroundCardList());
        list.addAll(getBodyCardList());
        list.addAll(getPopupCardList());
        return list;
    }

    /**
     * @param sources 源数据
     * @param dest    需要合成的数据
     */
    public void insertFlattenCardList(List<CardModel> sources, List<CardModel> dest) {
        if (sources == null || sources.size() == 0) {
            return;
        }

        for (CardModel cardModel : sources) {
            dest.add(cardModel);
            insertFlattenCardList(cardModel.getChildCardList(), dest);
        }
    }

    /**
     * 获取所有卡片（含子卡片）的扁平列表
     */
    public List<CardModel> getFlattenCardList() {
        List<CardModel> dest = new ArrayList<>();
        List<CardModel> sources = getAllCardModelList();
        insertFlattenCardList(sources, dest);
        return dest;
    }

    /**
     * Same pre-order as insertFlattenCardList but builds a new list per level; a null list yields
     * an empty result.
     */
    private List<CardModel> collectWithChildCards(List<CardModel> list) {
        List<CardModel> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (CardModel card : list) {
            result.add(card);
            result.addAll(collectWithChildCards(card.getChildCardList()));
        }
        return result;
    }

    /**
     * Region order here differs from getAllCardModelList: body comes right after header. The
     * navigation bar card is added alone, without its children.
     */
    public List<CardModel> getAllCardModelListWithChild() {
        List<CardModel> list = new ArrayList<>();
        if (getNavigationBarCard() != null) {
            list.add(getNavigationBarCard());
        }

        list.addAll(collectWithChildCards(getHeaderCardList()));
        list.addAll(collectWithChildCards(getBodyCardList()));
        list.addAll(collectWithChildCards(getFooterCardList()));
        list.addAll(collectWithChildCards(getFloatCardList()));
        list.addAll(collectWithChildCards(getBackgroundCardList()));
        list.addAll(collectWithChildCards(getPopupCardList()));
        return list;
    }

    public boolean isPreRendered() {
        return isPreRendered;
    }

    public PageModel2 setPreRendered(boolean preRendered) {
        isPreRendered = preRendered;
        return this;
    }

    public PageModel2 setChildPage(PageModel2 childPage) {
        this.childPage = childPage;
        return this;
    }

    public PageModel2 getChildPage() {
        return childPage;
    }

    public PageModel2 setParentPage(PageModel2 parentPage) {
        this.parentPage = parentPage;
        return this;
    }

    public PageModel2 getParentPage() {
        return parentPage;
    }

    public PageModel2 setPreProcessCarded(boolean preProcessCarded) {
        isPreProcessCarded = preProcessCarded;
        return this;
    }

    public boolean isPreProcessCarded() {
        return isPreProcessCarded;
    }

    public PageModel2 setResponse(ApiResponse response) {
        this.response = response;
        return this;
    }

    public ApiResponse getResponse() {
        return response;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * Recreates the map if setExtras was given null, so adding never fails on a missing map;
     * getExtras may still return null until this runs.
     */
    public PageModel2 addExtras(String key, Object value) {
        if (this.extras == null) {
            this.extras = new HashMap<>();
        }
        this.extras.put(key, value);
        return this;
    }

    public Map<String, CardModel> getIdCardModelMap() {
        return idCardModelMap;
    }

    public PageModel2 setDisplayNode(DisplayNode displayNode) {
        this.displayNode = displayNode;
        return this;
    }

    public DisplayNode getDisplayNode() {
        return displayNode;
    }

    /**
     * Recurses up parent links and returns the page that has no parent; a page without a parent
     * returns itself.
     */
    public PageModel2 getRootPageModel() {
        PageModel2 parentPage = getParentPage();
        if (parentPage != null) {
            return parentPage.getRootPageModel();
        }
        return this;
    }

    public PageModel2 setMistPageState(MistRenderState mistPageState) {
        this.mistPageState = mistPageState;
        return this;
    }

    /**
     * This and the other refresh getters below delegate to the root page and read one field of the
     * root's mistPageState, so the root must have had setMistPageState called with a non-null
     * value before any of them runs.
     */
    public boolean isRefreshPage() {
        if (parentPage != null) {
            return parentPage.isRefreshPage();
        }
        return mistPageState.visible;
    }

    public boolean isRefreshTab() {
        if (parentPage != null) {
            return parentPage.isRefreshTab();
        }
        return mistPageState.enabled;
    }

    public List<Integer> getRefreshTabIndexs() {
        if (parentPage != null) {
            return parentPage.getRefreshTabIndexs();
        }
        return mistPageState.pendingIndexes;
    }

    public boolean isForceRefreshPage() {
        if (parentPage != null) {
            return parentPage.isForceRefreshPage();
        }
        return mistPageState.scrolling;
    }

    public boolean isForceRefreshTab() {
        if (parentPage != null) {
            return parentPage.isForceRefreshTab();
        }
        return mistPageState.refreshing;
    }

    public List<Integer> getForceRefreshTabIndexs() {
        if (parentPage != null) {
            return parentPage.getForceRefreshTabIndexs();
        }
        return mistPageState.loadedIndexes;
    }

    /**
     * True when any body card or descendant has type "tab".
     */
    public boolean hasTab() {
        return getBodyFirstCardModelByType("tab") != null;
    }

    /**
     * Looks only at the first child of the first "tab" card and requires that child to carry a
     * converted page model with at least one body card.
     */
    public boolean hasTabChildren() {
        CardModel tabModel = getBodyFirstCardModelByType("tab");
        if (tabModel == null || tabModel.getChildCardList().size() == 0) {
            return false;
        }
        CardModel target = tabModel.getChildCardList().get(0);
        if (target == null || target.getConvertedPageModel() == null || target.getConvertedPageModel().getBodyCardList().size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Empties the region lists and drops the navigation bar card; templates, id maps, extras,
     * flags and parent/child links stay as they are.
     */
    public void clear() {
        mBodyCardList.clear();
        mFloatCardList.clear();
        mHeaderCardList.clear();
        mFooterCardList.clear();
        mPopupCardList.clear();
        mBackgroundCardList.clear();
        mNavigationBarCard = null;
    }

    /**
     * Maps the lowercase region names to their live lists; "navigation_bar" gives a one-element
     * list, and that element is null when no navigation bar card is set. Unknown, null or empty
     * names give an immutable empty list.
     */
    public List<CardModel> getCardsByPosition(String position) {
        if (!TextUtils.isEmpty(position)) {
            switch (position) {
                case "header":
                    return getHeaderCardList();
                case "body":
                    return getBodyCardList();
                case "footer":
                    return getFooterCardList();
                case "popup":
                    return getPopupCardList();
                case "float":
                    return getFloatCardList();
                case "background":
                    return getBackgroundCardList();
                case "navigation_bar":
                    return Collections.singletonList(getNavigationBarCard());
            }
        }
        return Collections.emptyList();
    }

    public void addNeedAsyncDownloadTemplate(TemplateModel2 tm) {
        needAsyncDownloadTemplateList.add(tm);
    }

    /**
     * Replaces the list with a new ArrayList copy, so later changes to the argument do not affect
     * this page.
     */
    public void addAlNeedAsyncDownloadTemplateList(List<ResModel> needAsyncDownloadTemplateList) {
        this.needAsyncDownloadTemplateList = new ArrayList<>(needAsyncDownloadTemplateList);
    }

    public List<ResModel> getNeedAsyncDownloadTemplateList() {
        return needAsyncDownloadTemplateList;
    }

    /**
     * Builds a new map on each call: when a response with request params exists, "params" holds
     * the value stored under "data" in those params; otherwise the map is empty.
     */
    public Map<String, Object> getRequest() {
        Map<String, Object> request = new HashMap<>();
        ApiResponse response = getResponse();
        if (response != null) {
            Map paramMap = response.getRequestParams();
            if (paramMap != null) {
                request.put("params", paramMap.get("data"));
            }
        }
        return request;
    }

    public Map<String, CardModel> getJsIdCardModelMap() {
        return jsIdCardModelMap;
    }

    public void setLayoutAlwaysShow(PageRegion region, boolean show) {
        layoutAlwaysShowState.put(region, show);
    }

    /**
     * Regions never set report false.
     */
    public boolean isLayoutAlwaysShow(PageRegion region) {
        Boolean alwaysShow = layoutAlwaysShowState.get(region);
        return (alwaysShow != null) ? alwaysShow : false;
    }

    public void setUseSticky2(boolean useSticky) {
        this.useSticky2 = useSticky;
    }

    public boolean isUseSticky2() {
        return useSticky2;
    }

    public void setSyncPreRenderCount(int syncPreRenderCount) {
        this.syncPreRenderCount = syncPreRenderCount;
    }

    public int getSyncPreRenderCount() {
        return syncPreRenderCount;
    }

    public void setUseUniqueItemId(boolean useUniqueItemId) {
        this.useUniqueItemId = useUniqueItemId;
    }

    public boolean isUseUniqueItemId() {
        return useUniqueItemId;
    }

    public void setUseParallelRender(boolean useParallelRender) {
        this.useParallelRender = useParallelRender;
    }

    public boolean isUseParallelRender() {
        return useParallelRender;
    }

    public void setParallelRenderCount(int parallelRenderCount) {
        this.parallelPreRenderCount = parallelRenderCount;
    }

    public int getParallelRenderCount() {
        return parallelPreRenderCount;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so unlike isCache() and isPartial() the printed flags are
        // this page's own values, not the root's.
        return "PageModel{" +
                "mHeaderCardList=" + mHeaderCardList +
                ", mBodyCardList=" + mBodyCardList +
                ", mFooterCardList=" + mFooterCardList +
                ", mPopupCardList=" + mPopupCardList +
                ", mFloatCardList=" + mFloatCardList +
                ", mBackgroundCardList=" + mBackgroundCardList +
                ", mNavigationBarCard=" + mNavigationBarCard +
                ", mAllTemplateMap=" + mAllTemplateMap +
                ", mAllTemplateList=" + mAllTemplateList +
                ", needSyncDonwloadTemplateList=" + needSyncDonwloadTemplateList +
                ", loadableTemplateList=" + loadableTemplateList +
                ", mPageInfo=" + mPageInfo +
                ", isCache=" + isCache +
                ", isPartial=" + isPartial +
                '}';
    }
}
