/*
 * Describes one partial-refresh request. The request carries a target card name, an event name, a
 * logic page id, request params and a set of behaviour flags. Static factories build requests for
 * a card or its parent card from a CardModel, and put/putAll fill the params lazily, so params
 * stay null until first used. The outcome methods hand results to an optional RefreshCallback; a
 * cancel falls back to a failure when the callback can't take cancels. Several predicates derive
 * their answer from eventName or from a param rather than from a stored flag alone. Every method
 * first tests the static $ipChange hook and, when AndroidInstantRuntime.support reports true for
 * that method's id, returns the result of ipc$dispatch instead of running its own body.
 */
package me.ele.android.lmagex.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.android.lmagex.error.LMagexException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable for Java serialization and Cloneable so clone() can use Object.clone. Most setters
 * return this so calls can be chained. The setters for logicPageId, pageStateModel,
 * ignoreRefreshCardIds, loadingAreaMargin, the pre-render fields and waitPreRender return void and
 * end a chain.
 */
public class RefreshItem implements Serializable, Cloneable {

    /**
     * Hook shared by all instances and tested at the top of every method. Nothing in this class
     * assigns it, so unless it is set from outside it stays null and each method runs its own
     * body.
     */
    private static transient IpChange $ipChange;
    /**
     * Event name for refreshing a tab. It is not used inside this class.
     */
    public static final String REFRESH_TAB = "refreshTab";
    /**
     * Event name that createRefreshCard and refreshCurrentCard put on the requests they build.
     */
    public static final String REFRESH_CARD = "refreshCard";
    public static final String REFRESH_POPUP = "refreshPopup";
    /**
     * Event name for loading more content. It is not used inside this class.
     */
    public static final String LOADMORE = "loadMore";
    /**
     * The only event name this class checks against. isNeedRefreshCard, isNeedMerge and
     * isListPartialRefresh all compare eventName with it through TextUtils.equals, which treats
     * two nulls as equal and a null against this value as not equal.
     */
    public static final String LIST_PARTIAL_REFRESH = "listPartialRefresh";
    /**
     * Fixed version id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -8088585536910241620L;
    /**
     * Read and written by fastjson under the JSON key "componentId", not "cardName".
     */
    @JSONField(name = "componentId")
    private String cardName;
    /**
     * The 3-argument constructor sets this to the same value as cardName. The no-arg constructor
     * leaves it null, and setCardName does not keep the two in step afterwards.
     */
    private String callbackCardName;
    private Map<String, Object> extendBlock;
    @JSONField(name = "eventName")
    private String eventName;
    @JSONField(name = "logicPageId")
    private String logicPageId;
    /**
     * Null until put, putAll or setParams is called; getParams returns it as is, so callers must
     * handle null.
     */
    @JSONField(name = "params")
    private JSONObject params;
    /**
     * Source of the "bizId" value that getBizId reads and getKey appends to the card name.
     */
    private JSONObject parentBlockItem;
    private boolean isPreRefresh;
    private boolean isPreLoad;
    private boolean supportBusinessError;
    private boolean needRefreshCard;
    private boolean collectExtendBlock;
    private boolean forbidDefaultProcess;
    private boolean forbidAutoScroll;
    private boolean forbidAllFieldsEmptyError;
    private boolean waitPreRender;
    /**
     * Defaults to true. It affects isNeedMerge only when eventName is LIST_PARTIAL_REFRESH.
     */
    private boolean isMerge = true;
    private int tabIndex;
    /**
     * Left out of fastjson output by the annotation; the annotation has no effect on Java
     * serialization.
     */
    @JSONField(serialize = false)
    private RefreshCallback callback;

    @JSONField(serialize = false)
    private PageStateModel pageStateModel;

    private List<String> ignoreRefreshCardIds;
    private Insets2 loadingAreaMargin;
    private String bodyPreRenderStrategy;
    private int bodyPreRenderCount;

    /**
     * Leaves every field at its default except isMerge, which starts as true; callbackCardName
     * stays null here.
     */
    public RefreshItem() {

    }

    /**
     * Copies cardName into callbackCardName as well, so both start equal.
     */
    public RefreshItem(String cardName, String eventName, String logicPageId) {
        this.cardName = cardName;
        this.callbackCardName = cardName;
        this.eventName = eventName;
        this.logicPageId = logicPageId;
    }

    /**
     * Private factory that only forwards to the 3-argument constructor. refreshCurrentCard uses it
     * so that path also goes through the hook check.
     */
    private static RefreshItem createRefreshItem(String cardName, String eventName, String logicPageId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75301")) {
            return (RefreshItem) ipChange.ipc$dispatch("75301", new Object[]{cardName, eventName, logicPageId});
        }
        return new RefreshItem(cardName, eventName, logicPageId);
    }

    /**
     * Builds a card refresh with a null logicPageId. callbackCardName equals cardName, and params
     * stay null until filled.
     */
    public static RefreshItem createRefreshCard(String cardName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75308")) {
            return (RefreshItem) ipChange.ipc$dispatch("75308", new Object[]{cardName});
        }
        return new RefreshItem(cardName, REFRESH_CARD, null);
    }

    /**
     * Returns null for a null card. Otherwise cardModel.getParentPage() and its getPageInfo() must
     * both be non-null, because they are dereferenced here without checks.
     */
    public static RefreshItem refreshCurrentCard(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75490")) {
            return (RefreshItem) ipChange.ipc$dispatch("75490", new Object[]{cardModel});
        }
        if (cardModel == null) {
            return null;
        }

        // The card's id becomes the cardName, and the event is always REFRESH_CARD.
        RefreshItem refreshItem = createRefreshItem(cardModel.getId(), REFRESH_CARD, cardModel.getParentPage().getPageInfo().getLogicPageId());
        // Carries the card's parent block over so getBizId and getKey can tell apart cards that
        // share an id but sit in different blocks.
        refreshItem.setParentBlockItem(cardModel.getParentBlockItem());
        return refreshItem;
    }

    /**
     * Null input gives null. A card whose getParentCard() returns null also gives null, through
     * the null check in refreshCurrentCard.
     */
    public static RefreshItem refreshParentCard(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75495")) {
            return (RefreshItem) ipChange.ipc$dispatch("75495", new Object[]{cardModel});
        }
        if (cardModel == null) {
            return null;
        }

        // The parent card needs the same parent-page chain that refreshCurrentCard dereferences.
        return refreshCurrentCard(cardModel.getParentCard());
    }

    /**
     * Creates params on first use. A repeated key replaces the earlier value, and returning this
     * allows put(...).put(...) chains.
     */
    public RefreshItem put(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75480")) {
            return (RefreshItem) ipChange.ipc$dispatch("75480", new Object[]{this, key, value});
        }
        if (this.params == null) {
            params = new JSONObject();
        }
        this.params.put(key, value);
        return this;
    }

    /**
     * Creates params even when the argument is null. After putAll(null), getParams returns an
     * empty object instead of null.
     */
    public RefreshItem putAll(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75485")) {
            return (RefreshItem) ipChange.ipc$dispatch("75485", new Object[]{this, params});
        }
        if (this.params == null) {
            this.params = new JSONObject();
        }
        if (params != null) {
            // Entries from the argument override existing keys of the same name.
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * Returns false when no callback is set; otherwise returns whatever the callback decides.
     */
    public boolean onRefreshFailed(Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75470")) {
            return ((Boolean) ipChange.ipc$dispatch("75470", new Object[]{this, t})).booleanValue();
        }
        if (callback != null) {
            return callback.onRefreshFailed(t, this);
        }
        return false;
    }

    /**
     * Same pattern as onRefreshFailed: without a callback the result is false.
     */
    public boolean onRefreshSuccess(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75474")) {
            return ((Boolean) ipChange.ipc$dispatch("75474", new Object[]{this, pageStateModel})).booleanValue();
        }
        if (callback != null) {
            return callback.onRefreshSuccess(pageStateModel, this);
        }
        return false;
    }

    /**
     * Tries three cases in order. A RefreshCancelCallback gets onRefreshCancel. Any other callback
     * gets onRefreshFailed with an LMagexException. With no callback the result is false.
     */
    public boolean onRefreshCancel(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75463")) {
            return ((Boolean) ipChange.ipc$dispatch("75463", new Object[]{this, pageStateModel})).booleanValue();
        }
        // Checked first so callbacks that handle cancels are never sent the failure path.
        if (callback != null && callback instanceof RefreshCancelCallback) {
            return ((RefreshCancelCallback) callback).onRefreshCancel(pageStateModel, this);
        }
        if (callback != null) {
            // A plain RefreshCallback cannot tell this cancel apart from a real failure except by
            // the exception's message.
            return callback.onRefreshFailed(new LMagexException("partial refresh is cancel"), this);
        }
        return false;
    }

    public String getCardName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75341")) {
            return (String) ipChange.ipc$dispatch("75341", new Object[]{this});
        }
        return cardName;
    }

    /**
     * Changes only cardName; callbackCardName keeps its old value, so set both when they must
     * match.
     */
    public RefreshItem setCardName(String cardName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75523")) {
            return (RefreshItem) ipChange.ipc$dispatch("75523", new Object[]{this, cardName});
        }
        this.cardName = cardName;
        return this;
    }

    public String getEventName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75348")) {
            return (String) ipChange.ipc$dispatch("75348", new Object[]{this});
        }
        return eventName;
    }

    public RefreshItem setEventName(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75531")) {
            return (RefreshItem) ipChange.ipc$dispatch("75531", new Object[]{this, eventName});
        }
        this.eventName = eventName;
        return this;
    }

    public String getLogicPageId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75373")) {
            return (String) ipChange.ipc$dispatch("75373", new Object[]{this});
        }
        return logicPageId;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit inside a builder chain.
     */
    public void setLogicPageId(String logicPageId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75561")) {
            ipChange.ipc$dispatch("75561", new Object[]{this, logicPageId});
            return;
        }
        this.logicPageId = logicPageId;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this item. It is
     * null until params are set.
     */
    public Map<String, Object> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75383")) {
            return (Map) ipChange.ipc$dispatch("75383", new Object[]{this});
        }
        return params;
    }

    /**
     * Never returns null: with no params it returns a fresh empty JSONObject, otherwise a
     * JSONObject built from params.
     */
    public JSONObject getParamsJSON() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75388")) {
            return (JSONObject) ipChange.ipc$dispatch("75388", new Object[]{this});
        }
        if (params == null) {
            return new JSONObject();
        }
        return new JSONObject(params);
    }

    /**
     * Replaces params outright. Passing null clears them, so getParams returns null again and a
     * later put starts from an empty object.
     */
    public RefreshItem setParams(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75577")) {
            return (RefreshItem) ipChange.ipc$dispatch("75577", new Object[]{this, params});
        }
        this.params = params;
        return this;
    }

    /**
     * The callback receives the outcome calls made through onRefreshFailed, onRefreshSuccess and
     * onRefreshCancel.
     */
    public RefreshItem setCallback(RefreshCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75513")) {
            return (RefreshItem) ipChange.ipc$dispatch("75513", new Object[]{this, callback});
        }
        this.callback = callback;
        return this;
    }

    public RefreshCallback getCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75331")) {
            return (RefreshCallback) ipChange.ipc$dispatch("75331", new Object[]{this});
        }
        return callback;
    }

    /**
     * Lets the card name reported on callback differ from the card being refreshed.
     */
    public RefreshItem setCallbackCardName(String callbackCardName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75519")) {
            return (RefreshItem) ipChange.ipc$dispatch("75519", new Object[]{this, callbackCardName});
        }
        this.callbackCardName = callbackCardName;
        return this;
    }

    public String getCallbackCardName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75336")) {
            return (String) ipChange.ipc$dispatch("75336", new Object[]{this});
        }
        return callbackCardName;
    }

    public RefreshItem setPreRefresh(boolean preRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75589")) {
            return (RefreshItem) ipChange.ipc$dispatch("75589", new Object[]{this, Boolean.valueOf(preRefresh)});
        }
        isPreRefresh = preRefresh;
        return this;
    }

    public boolean isPreRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75450")) {
            return ((Boolean) ipChange.ipc$dispatch("75450", new Object[]{this})).booleanValue();
        }
        return isPreRefresh;
    }

    /**
     * Plain string concatenation of cardName and getBizId(), so nulls become the text "null". For
     * example, cardName "a" with no parentBlockItem gives "anull", and with bizId "7" gives "a7".
     * Two items with the same card and bizId produce the same key.
     */
    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75363")) {
            return (String) ipChange.ipc$dispatch("75363", new Object[]{this});
        }
        return cardName + getBizId();
    }

    public RefreshItem setPreLoad(boolean preLoad) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75584")) {
            return (RefreshItem) ipChange.ipc$dispatch("75584", new Object[]{this, Boolean.valueOf(preLoad)});
        }
        isPreLoad = preLoad;
        return this;
    }

    public boolean isPreLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75445")) {
            return ((Boolean) ipChange.ipc$dispatch("75445", new Object[]{this})).booleanValue();
        }
        return isPreLoad;
    }

    public RefreshItem setParentBlockItem(JSONObject parentBlockItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75580")) {
            return (RefreshItem) ipChange.ipc$dispatch("75580", new Object[]{this, parentBlockItem});
        }
        this.parentBlockItem = parentBlockItem;
        return this;
    }

    public JSONObject getParentBlockItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75394")) {
            return (JSONObject) ipChange.ipc$dispatch("75394", new Object[]{this});
        }
        return parentBlockItem;
    }

    /**
     * Null when there is no parent block; otherwise the block's "bizId" value read as a string,
     * which is null when the key is absent.
     */
    public String getBizId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75312")) {
            return (String) ipChange.ipc$dispatch("75312", new Object[]{this});
        }
        if (parentBlockItem == null) {
            return null;
        } else {
            return parentBlockItem.getString("bizId");
        }
    }

    public RefreshItem setForbidDefaultProcess(boolean forbidDefaultProcess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75547")) {
            return (RefreshItem) ipChange.ipc$dispatch("75547", new Object[]{this, Boolean.valueOf(forbidDefaultProcess)});
        }
        this.forbidDefaultProcess = forbidDefaultProcess;
        return this;
    }

    /**
     * Stores the flag only; this class never reads it apart from isCollectExtendBlock.
     */
    public RefreshItem setCollectExtendBlock(boolean collectExtendBlock) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75527")) {
            return (RefreshItem) ipChange.ipc$dispatch("75527", new Object[]{this, Boolean.valueOf(collectExtendBlock)});
        }
        this.collectExtendBlock = collectExtendBlock;
        return this;
    }

    public boolean isCollectExtendBlock() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75401")) {
            return ((Boolean) ipChange.ipc$dispatch("75401", new Object[]{this})).booleanValue();
        }
        return collectExtendBlock;
    }

    public boolean isForbidDefaultProcess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75423")) {
            return ((Boolean) ipChange.ipc$dispatch("75423", new Object[]{this})).booleanValue();
        }
        return forbidDefaultProcess;
    }

    /**
     * Read from params rather than from a field. It is true only when params hold the key
     * "isDelayPartialRefresh" with a Boolean true.
     */
    public boolean isDelayPartialRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75408")) {
            return ((Boolean) ipChange.ipc$dispatch("75408", new Object[]{this})).booleanValue();
        }
        if (getParams() == null) {
            return false;
        }
        Object delay = getParams().get("isDelayPartialRefresh");
        // Only an actual Boolean counts: a value of Boolean.TRUE gives true, while the string
        // "true" or the number 1 gives false.
        return delay instanceof Boolean && (Boolean) delay;
    }

    public RefreshItem setForbidAutoScroll(boolean forbidAutoScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75542")) {
            return (RefreshItem) ipChange.ipc$dispatch("75542", new Object[]{this, Boolean.valueOf(forbidAutoScroll)});
        }
        this.forbidAutoScroll = forbidAutoScroll;
        return this;
    }

    public boolean isForbidAutoScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75420")) {
            return ((Boolean) ipChange.ipc$dispatch("75420", new Object[]{this})).booleanValue();
        }
        return forbidAutoScroll;
    }

    /**
     * Stored without any range check, so negative values are kept as given.
     */
    public RefreshItem setTabIndex(int tabIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75598")) {
            return (RefreshItem) ipChange.ipc$dispatch("75598", new Object[]{this, Integer.valueOf(tabIndex)});
        }
        this.tabIndex = tabIndex;
        return this;
    }

    public int getTabIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75399")) {
            return ((Integer) ipChange.ipc$dispatch("75399", new Object[]{this})).intValue();
        }
        return tabIndex;
    }

    /**
     * Stores the map reference as given, without copying.
     */
    public RefreshItem setExtendBlock(Map<String, Object> extendBlock) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75536")) {
            return (RefreshItem) ipChange.ipc$dispatch("75536", new Object[]{this, extendBlock});
        }
        this.extendBlock = extendBlock;
        return this;
    }

    public Map<String, Object> getExtendBlock() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75353")) {
            return (Map) ipChange.ipc$dispatch("75353", new Object[]{this});
        }
        return extendBlock;
    }

    public RefreshItem setSupportBusinessError(boolean supportBusinessError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75593")) {
            return (RefreshItem) ipChange.ipc$dispatch("75593", new Object[]{this, Boolean.valueOf(supportBusinessError)});
        }
        this.supportBusinessError = supportBusinessError;
        return this;
    }

    public boolean isSupportBusinessError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75455")) {
            return ((Boolean) ipChange.ipc$dispatch("75455", new Object[]{this})).booleanValue();
        }
        return supportBusinessError;
    }

    /**
     * Setting false does not make isNeedRefreshCard false when eventName is LIST_PARTIAL_REFRESH.
     */
    public RefreshItem setNeedRefreshCard(boolean needRefreshCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75569")) {
            return (RefreshItem) ipChange.ipc$dispatch("75569", new Object[]{this, Boolean.valueOf(needRefreshCard)});
        }
        this.needRefreshCard = needRefreshCard;
        return this;
    }

    public boolean isNeedRefreshCard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75440")) {
            return ((Boolean) ipChange.ipc$dispatch("75440", new Object[]{this})).booleanValue();
        }
        // Either condition is enough. eventName "listPartialRefresh" with the flag false gives
        // true, and eventName "refreshCard" with the flag false gives false.
        return this.needRefreshCard || TextUtils.equals(eventName, LIST_PARTIAL_REFRESH);
    }

    /**
     * Has an effect only for list partial refreshes, as isNeedMerge shows.
     */
    public RefreshItem setMerge(boolean merge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75565")) {
            return (RefreshItem) ipChange.ipc$dispatch("75565", new Object[]{this, Boolean.valueOf(merge)});
        }
        isMerge = merge;
        return this;
    }

    /**
     * Both conditions are required. The LIST_PARTIAL_REFRESH event with the default isMerge gives
     * true, the same event after setMerge(false) gives false, and any other event gives false
     * whatever isMerge is.
     */
    public boolean isNeedMerge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75434")) {
            return ((Boolean) ipChange.ipc$dispatch("75434", new Object[]{this})).booleanValue();
        }
        return TextUtils.equals(eventName, LIST_PARTIAL_REFRESH) && isMerge;
    }

    /**
     * True only for an exact match with LIST_PARTIAL_REFRESH; a null eventName gives false.
     */
    public boolean isListPartialRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75428")) {
            return ((Boolean) ipChange.ipc$dispatch("75428", new Object[]{this})).booleanValue();
        }
        return TextUtils.equals(eventName, LIST_PARTIAL_REFRESH);
    }

    /**
     * Left out of fastjson output by the annotation on the field.
     */
    public void setPageStateModel(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75573")) {
            ipChange.ipc$dispatch("75573", new Object[]{this, pageStateModel});
            return;
        }
        this.pageStateModel = pageStateModel;
    }

    public PageStateModel getPageStateModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75378")) {
            return (PageStateModel) ipChange.ipc$dispatch("75378", new Object[]{this});
        }
        return pageStateModel;
    }

    /**
     * Stores the list reference as given; null is allowed and is returned unchanged.
     */
    public void setIgnoreRefreshCardIds(List<String> ignoreRefreshCardIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75553")) {
            ipChange.ipc$dispatch("75553", new Object[]{this, ignoreRefreshCardIds});
            return;
        }
        this.ignoreRefreshCardIds = ignoreRefreshCardIds;
    }

    public List<String> getIgnoreRefreshCardIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75358")) {
            return (List) ipChange.ipc$dispatch("75358", new Object[]{this});
        }
        return ignoreRefreshCardIds;
    }

    /**
     * Returns void, so it cannot be chained.
     */
    public void setLoadingAreaMargin(Insets2 loadingAreaMargin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75557")) {
            ipChange.ipc$dispatch("75557", new Object[]{this, loadingAreaMargin});
            return;
        }
        this.loadingAreaMargin = loadingAreaMargin;
    }

    public Insets2 getLoadingAreaMargin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75369")) {
            return (Insets2) ipChange.ipc$dispatch("75369", new Object[]{this});
        }
        return loadingAreaMargin;
    }

    /**
     * Shallow copy through Object.clone. Params, parentBlockItem, extendBlock,
     * ignoreRefreshCardIds, loadingAreaMargin, callback and pageStateModel are shared with the
     * original, so a put on the clone also changes the original's params when params already
     * exist.
     */
    @Override
    public RefreshItem clone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75292")) {
            return (RefreshItem) ipChange.ipc$dispatch("75292", new Object[]{this});
        }
        try {
            return (RefreshItem) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Stored and returned unchanged; this class never reads it.
     */
    public void setBodyPreRenderStrategy(String bodyPreRenderStrategy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75508")) {
            ipChange.ipc$dispatch("75508", new Object[]{this, bodyPreRenderStrategy});
            return;
        }
        this.bodyPreRenderStrategy = bodyPreRenderStrategy;
    }

    public String getBodyPreRenderStrategy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75326")) {
            return (String) ipChange.ipc$dispatch("75326", new Object[]{this});
        }
        return bodyPreRenderStrategy;
    }

    public int getBodyPreRenderCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75319")) {
            return ((Integer) ipChange.ipc$dispatch("75319", new Object[]{this})).intValue();
        }
        return bodyPreRenderCount;
    }

    /**
     * Stored without validation, so zero or negative counts are kept as given.
     */
    public void setBodyPreRenderCount(int bodyPreRenderCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75500")) {
            ipChange.ipc$dispatch("75500", new Object[]{this, Integer.valueOf(bodyPreRenderCount)});
            return;
        }
        this.bodyPreRenderCount = bodyPreRenderCount;
    }

    /**
     * Stored and returned unchanged; this class never reads it.
     */
    public RefreshItem setForbidAllFieldsEmptyError(boolean forbidAllFieldsEmptyError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75538")) {
            return (RefreshItem) ipChange.ipc$dispatch("75538", new Object[]{this, Boolean.valueOf(forbidAllFieldsEmptyError)});
        }
        this.forbidAllFieldsEmptyError = forbidAllFieldsEmptyError;
        return this;
    }

    public boolean isForbidAllFieldsEmptyError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75413")) {
            return ((Boolean) ipChange.ipc$dispatch("75413", new Object[]{this})).booleanValue();
        }
        return forbidAllFieldsEmptyError;
    }

    /**
     * Returns void, unlike the other boolean setters, so it cannot be chained.
     */
    public void setWaitPreRender(boolean waitPreRender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75603")) {
            ipChange.ipc$dispatch("75603", new Object[]{this, Boolean.valueOf(waitPreRender)});
            return;
        }
        this.waitPreRender = waitPreRender;
    }

    public boolean isWaitPreRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75458")) {
            return ((Boolean) ipChange.ipc$dispatch("75458", new Object[]{this})).booleanValue();
        }
        return waitPreRender;
    }

    /**
     * Includes only the identity fields, params, isPreRefresh and callbackCardName. The other
     * flags and the callback do not appear.
     */
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75610")) {
            return (String) ipChange.ipc$dispatch("75610", new Object[]{this});
        }
        return "RefreshItem{" +
                "cardName='" + cardName + '\'' +
                ", eventName='" + eventName + '\'' +
                ", logicPageId='" + logicPageId + '\'' +
                ", params=" + params +
                ", isPreRefresh=" + isPreRefresh +
                ", callbackCardName='" + callbackCardName + '\'' +
                '}';
    }

    /**
     * The boolean each method returns is passed straight back to the caller of the matching
     * RefreshItem method.
     */
    public interface RefreshCallback {
        /**
         * 处理局刷失败
         *
         * @param t           异常
         * @param refreshItem 发起的局刷Item
         */
        boolean onRefreshFailed(Throwable t, RefreshItem refreshItem);

        /**
         * 处理局刷返回成功
         *
         * @param stateModel  局刷返回的页面状态
         * @param refreshItem 发起的局刷Item
         */
        boolean onRefreshSuccess(PageStateModel stateModel, RefreshItem refreshItem);
    }

    /**
     * 局刷被取消时回调；未实现此接口时，取消按局刷失败处理
     */
    public interface RefreshCancelCallback extends RefreshCallback {

        /**
         * 处理局刷取消
         *
         * @param stateModel  页面状态
         * @param refreshItem 发起的局刷Item
         */
        boolean onRefreshCancel(PageStateModel stateModel, RefreshItem refreshItem);
    }
}
