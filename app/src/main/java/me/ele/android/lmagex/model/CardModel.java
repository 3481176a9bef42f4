/*
 * Models one card in a page's tree of cards, holding its identity (id, name, type), template, JSON
 * data blocks, layout and sticky options, and its per-render runtime state. The child-list methods
 * attach children, numbering each by position and pointing it at this card, the same page and, in
 * most of them, the same parentBlockItem; setParentPage then pushes a new page down through child
 * lists and child maps recursively. Change detection joins the content fields into one string and
 * hashes it in computeMd5, and equals compares the same kind of fields, walking nested JSON maps
 * and lists deeply. The render result sits behind synchronized accessors that destroy a replaced
 * MistItem. clone gives the copy its own view lock, disposable reference and destroy flag and
 * drops the render result without destroying it. A static initializer registers a fastjson
 * serializer for this class once, when the class loads.
 */
package me.ele.android.lmagex.model;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JavaBeanSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.binding.ComponentEventHandler;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.sticky.StickyHolder;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.Md5Util2;
import me.ele.android.lmagex.utils.Md5Utils;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * 卡片数据模型
 */
public class CardModel implements Serializable, Cloneable {
    /**
     * Card type values compared with mType: TYPE_TAB in getViewType and checkIsInTab,
     * TYPE_CONTAINER in findContainerCard, and TYPE_MIST as the prefix for the view type of
     * mist-package templates.
     */
    public static final String TYPE_TAB = "tab";
    public static final String TYPE_CONTAINER = "container";
    public static final String TYPE_WEBVIEW = "webview";
    public static final String TYPE_LIST = "list";
    public static final String TYPE_MIST = "mist";

    /**
     * Static and shared by every instance; the static initializer sets it to 0 and nothing else in
     * this class touches it.
     */
    public static int idIndex;

    /**
     * Cached content hash, filled lazily by getMd5 or refreshed by computeMd5; a non-empty newMd5
     * takes precedence over hashing, and isRenderResultSameContent compares newMd5 with
     * renderResultMd5.
     */
    private String md5;
    private String newMd5;
    /**
     * Every constructor sets both mId and mName to the given id; resetChildCardList later rewrites
     * both for each child as parentName#index.
     */
    private String mId;
    private String mName;
    @JSONField (serialize = false)
    public boolean invalidAfterRefresh;
    public boolean showErrorIfRenderFail;

    @JSONField (serialize = false)
    private DisplayNode displayNode;

    /**
     * getViewType and getMd5String both read the template's uniqueId, so changing the template
     * changes the view type and the content hash.
     */
    private TemplateModel2 mTemplate;

    private String mType;

    private String mReportName;
    /**
     * Defaults to one column; included in getMd5String and equals.
     */
    private int columnSize = 1;
    private boolean horizontalFullScreen = false;
    /**
     * Sticky and fold options start as fresh instances, so their getters return non-null unless a
     * setter passes null; getStickyHolder(int) dereferences mStickyOptions directly.
     */
    private PageRegion positionType = PageRegion.BODY;
    private StickyOptions mStickyOptions = new StickyOptions();
    private FoldConfig mFoldOptions = new FoldConfig();

    /**
     * Raw data block; the three-argument constructor copies it into a separate
     * mTemplateRenderFields map, so keys that setIndex adds to that map (_dataIndex_) do not land
     * in mFields.
     */
    private JSONObject mFields;
    @JSONField (serialize = false)
    private Map<String, Object> mTemplateRenderFields;
    @JSONField (serialize = false)
    private Map<String, Object> mInitValues;
    /**
     * Read by isTsfmDelay; part of both the content hash and equals.
     */
    private JSONObject mProps;

    /**
     * For card types other than loadMore, hasMore reads its hasMore flag from here.
     */
    private JSONObject extendBlock;
    private JSONObject customized;
    /**
     * Error block: hasMore reads its "code" key while getErrorCode reads "errorCode", so the two
     * look at different keys.
     */
    private JSONObject error;
    /**
     * Passed down to children by setChildCardList, addSubCardList and both addSubCard overloads;
     * resetChildCardList does not copy it.
     */
    private JSONObject parentBlockItem;
    private String popupName;
    private String popupId;

    /**
     * Back-references up the tree, kept out of JSON output so serializing a card does not walk
     * back into its page or parent.
     */
    @JSONField (serialize = false)
    private PageModel2 parentPage;
    @JSONField (serialize = false)
    private CardModel parentCard;
    /**
     * Created lazily by putExtraObject, so getExtraMap returns null until the first non-empty key
     * is stored.
     */
    private Map<String, Object> extraMap;

    /**
     * Ordered children; after setChildCardList, addSubCardList or resetChildCardList each child's
     * index equals its position in this list.
     */
    private List<CardModel> mChildCardList;
    private List<CardModel> renderedCardList;
    private CardModel preListCard;
    private CardModel nextListCard;

    /**
     * Keyed children; setParentPage also propagates the page to every non-null value in this map.
     */
    private Map<String, CardModel> mChildCardMap;
    private Map<String, CardModel> mChildCardIdMap;

    /**
     * Position among siblings, -1 until a parent list assigns one; renderIndex also starts at -1
     * and renderSize at 1.
     */
    private int index = -1;
    private int renderSize = 1;
    private int renderIndex = -1;
    private String downloadStrategy;
    private boolean requireNewTemplate;

    @JSONField (serialize = false)
    private boolean isNotFoundCard;

    /**
     * Runtime-only layout and visibility state; nothing in this class derives it.
     */
    @JSONField (serialize = false)
    private int itemHeight;
    @JSONField (serialize = false)
    private boolean isHidden;
    @JSONField (serialize = false)
    private boolean isRenderedBefore;
    private long preProcessTime;
    private long preRenderTime;
    private long renderTime;
    private String renderErrorCode;
    private String renderErrorMessage;
    private boolean needLoadTemplate;
    private String bizCode;

    /**
     * Stored and returned as is; appears in toString, so it also feeds the hash id.
     */
    private int currentChildIndex;

    /**
     * Public and written directly by callers; excluded from JSON output.
     */
    @JSONField (serialize = false)
    public int spanIndex;
    @JSONField (serialize = false)
    public int height;
    public long startTime;
    /**
     * 加载状态
     */
    private LoadState state = LoadState.SUCCESS;
    /**
     * 数据是否已经修改
     */
    private boolean dirtyRender = false;
    /**
     * 是否是被预创建的卡片
     */
    private boolean isPreCreate = false;
    /**
     * 卡片是否正在渲染
     */
    @JSONField (serialize = false)
    private final AtomicBoolean isStartingRender = new AtomicBoolean(false);
    /**
     * 约束宽度
     */
    private float constraintWidth = Float.NaN;
    /**
     * 约束高度
     */
    private float constraintHeight = Float.NaN;
    /**
     * 是否被复用
     */
    private boolean isReused = false;
    /**
     * 是否是缓存数据发生改变
     */
    private boolean isChanged = false;

    /**
     * Public destroy flag; clone replaces it with a fresh false flag so marking one copy destroyed
     * does not mark the other.
     */
    public AtomicBoolean isDestroy = new AtomicBoolean(false);

    /**
     * Monitor handed out by getPreCreateViewLock; clone gives each copy its own object so the
     * copies do not contend on the same lock.
     */
    @JSONField (serialize = false)
    private Object preCreateViewLock = new Object();
    /**
     * One-way flag: setRunMainThread sets it and no method here clears it.
     */
    @JSONField (serialize = false)
    private AtomicBoolean hasRunMainThread = new AtomicBoolean(false);
    /**
     * Current render output; setRenderResult and getRenderResult read and write it under this
     * object's monitor, while setRenderResultNotDestroy writes it without locking or destroying
     * the old value.
     */
    @JSONField (serialize = false)
    private Object renderResult;
    /**
     * Compared with newMd5 by isRenderResultSameContent; this class has no setter for it.
     */
    private String renderResultMd5;

    /**
     * Single-page flag and its parameters, plus per-card load-more and pull-to-refresh configs,
     * are plain stored values read back by their getters.
     */
    private boolean singlePage;
    @JSONField (serialize = false)
    private Bundle singlePageParams;
    @JSONField (serialize = false)
    private PageConfig.LoadMoreConfig dynamicLoadMoreConfig;
    @JSONField (serialize = false)
    private PageConfig.PullToRefreshConfig dynamicPullToRefreshConfig;

    private CornerRadius cornerRadius;
    /**
     * Setting this also points the page model back at this card through setSourceCardModel.
     */
    @JSONField (serialize = false)
    private PageModel2 convertedPageModel;

    /**
     * Built once by getStickyHolder(int) and then reused.
     */
    private StickyHolder stickyHolder;
    private Insets2 margin;
    private FadeConfig imageFadeIn;
    // 是否已曝光
    private boolean isExposured;
    private JSONObject userTrack;
    private String popupUniqueId;
    /**
     * Starts true and setDisplayed turns it false; no method here sets it back.
     */
    private boolean isDisplayOnce = true;
    private boolean isViewApmCalculate = true;
    public boolean isKeepRefOnRecycler = false; // for recycler view

    /**
     * Background and decoration values are public fields written and read directly by rendering
     * code, not by methods of this class.
     */
    @JSONField (serialize = false)
    public Drawable backgroundDrawable;
    @JSONField (serialize = false)
    public int backgroundWidth, backgroundHeight;
    @JSONField (serialize = false)
    public boolean backgroundImageSticky;
    @JSONField (serialize = false)
    public Drawable backgroundColorDrawable;
    @JSONField (serialize = false)
    public int decorateBottom, decorateTop, decorateLeft, decorateRight;

    /**
     * Stored by setLoadChildren and returned by isLoadChildren; nothing here acts on it.
     */
    private boolean isLoadChildren;
    @JSONField (serialize = false)
    private CardRender card;
    @JSONField (serialize = false)
    public View preCreatedView;

    public boolean isNeedPreCreateView;

    /**
     * Held in an AtomicReference so threads can swap the preload task atomically; clone gives the
     * copy an empty reference.
     */
    public AtomicReference<Disposable> preloadDisposable = new AtomicReference<>();
    @JSONField (serialize = false)
    public Disposable asyncDisposable;
    @JSONField (serialize = false)
    public Disposable asyncRefreshDisposable;
    /**
     * Starts at -1; this class only stores it.
     */
    public long preloadStartTime = -1;

    public String uniqueIdKey;

    public boolean isShowedHasMore;

    /**
     * Nullable tracing spans for the current render and pre-render; both may be null at any time.
     */
    public @Nullable
    TrackerFactory.Tracker currentSpan;

    public @Nullable
    TrackerFactory.Tracker currentPreRenderSpan;

    public String degradeTplName;
    public boolean updateFlag;

    /**
     * Stored and returned only; this class does not set or read the flag anywhere else.
     */
    public void setDirtyRender(boolean dirtyRender) {
        this.dirtyRender = dirtyRender;
    }

    public boolean isDirtyRender() {
        return dirtyRender;
    }

    /**
     * Leaves fields, template render fields and parent links null; the name defaults to the id.
     */
    public CardModel(String id, String type) {
        this.mId = id;
        this.mName = id;
        this.mType = type;
    }

    /**
     * Copies fields into a new JSONObject for template rendering, so later writes to one map do
     * not show up in the other; with null fields the render map stays empty.
     */
    public CardModel(String id, String type, JSONObject fields) {
        this.mId = id;
        this.mName = id;
        this.mType = type;
        this.mFields = fields;
        this.mTemplateRenderFields = new JSONObject();
        if (fields != null) {
            this.mTemplateRenderFields.putAll(fields);
        }
    }

    /**
     * Links the card to its page and optional parent card but does not add it to the parent's
     * child list; use addSubCard or setChildCardList for that.
     */
    public CardModel(@NonNull PageModel2 page, @Nullable CardModel parentCard, String id, String type) {
        this.parentPage = page;
        this.parentCard = parentCard;
        this.mId = id;
        this.mName = id;
        this.mType = type;
    }

    public CardModel(@NonNull PageModel2 page, @Nullable CardModel parentCard, String uniqueKey, String id, String type) {
        this.parentPage = page;
        this.parentCard = parentCard;
        this.mId = id;
        this.mName = id;
        this.mType = type;
    }

    public CardModel setType(String type) {
        this.mType = type;
        return this;
    }

    public String getId() {
        return mId;
    }

    public CardModel setId(String id) {
        this.mId = id;
        return this;
    }

    public String getName() {
        return mName;
    }

    public CardModel setName(String name) {
        this.mName = name;
        return this;
    }

    public void setReportName(String reportName) {
        this.mReportName = reportName;
    }

    public String getReportName() {
        return mReportName;
    }

    public String getType() {
        return mType;
    }

    public JSONObject getFields() {
        return mFields;
    }

    public void setFields(JSONObject mFields) {
        this.mFields = mFields;
    }

    /**
     * Keeps the given map itself, not a copy, and writes the _deviceLevel_ key into it, so the
     * caller's map is changed; a null map is stored and the key is skipped.
     */
    public CardModel setTemplateRenderFields(Map<String, Object> mTemplateRenderFields) {
        this.mTemplateRenderFields = mTemplateRenderFields;
        if (this.mTemplateRenderFields != null) {
            this.mTemplateRenderFields.put("_deviceLevel_", LMagexManager.fallbackValue);
        }
        return this;
    }

    public Map<String, Object> getTemplateRenderFields() {
        return mTemplateRenderFields;
    }

    public CardModel setInitValues(Map<String, Object> mInitValues) {
        this.mInitValues = mInitValues;
        return this;
    }

    public Map<String, Object> getInitValues() {
        return mInitValues;
    }

    public JSONObject getProps() {
        return mProps;
    }

    public void setProps(JSONObject mProps) {
        this.mProps = mProps;
    }

    public CardModel setError(JSONObject error) {
        this.error = error;
        return this;
    }

    /**
     * With no error block this returns a new empty object each call, so writes to the result are
     * not kept on the card.
     */
    public JSONObject getError() {
        return error == null ? new JSONObject() : error;
    }

    /**
     * Null when there is no error block or the block lacks the key.
     */
    public String getErrorCode() {
        return error == null ? null : error.getString("errorCode");
    }

    public String getErrorStrategy() {
        return error == null ? null : error.getString("errorStrategy");
    }

    public TemplateModel2 getTemplate() {
        return mTemplate;
    }

    public void setTemplate(TemplateModel2 mTemplate) {
        this.mTemplate = mTemplate;
    }

    /**
     * With no children this returns Collections.emptyList(), which throws
     * UnsupportedOperationException on add; add children through addSubCard or the other
     * child-list methods.
     */
    public List<CardModel> getChildCardList() {
        return mChildCardList == null ? Collections.emptyList() : mChildCardList;
    }

    /**
     * Adopts the given list itself and numbers its children 0..n-1, wiring each to this card, this
     * page and this parentBlockItem; unlike resetChildCardList it leaves child ids and names
     * alone.
     */
    public void setChildCardList(List<CardModel> mChildCardList) {
        this.mChildCardList = mChildCardList;
        if (this.mChildCardList != null) {
            WatchArrayList.checkLogNullObject(mChildCardList);
            int index = 0;
            for (CardModel child : this.mChildCardList) {
                child.setIndex(index);
                child.setParentCard(this);
                child.setParentPage(this.parentPage);
                child.setParentBlockItem(this.parentBlockItem);
                index++;
            }
        }
    }

    /**
     * The first call adopts the given list; later calls append to the existing one. All children
     * are then renamed by resetChildCardList, e.g. a parent named "feed" with three children
     * yields "feed#0", "feed#1", "feed#2".
     */
    public void appendChildCardList(List<CardModel> cardList) {
        if (cardList == null) {
            return;
        }
        if (mChildCardList == null) {
            mChildCardList = cardList;
        } else {
            mChildCardList.addAll(cardList);
        }
        resetChildCardList();
    }

    /**
     * Iterates mChildCardList directly, so it needs a non-null child list; it overwrites each
     * child's id and name with name#index and rewires parent card and page but not
     * parentBlockItem.
     */
    public void resetChildCardList() {
        int index = 0;
        for (CardModel child : this.mChildCardList) {
            child.setIndex(index);
            child.setId(getName() + "#" + index);
            child.setName(getName() + "#" + index);
            child.setParentCard(this);
            child.setParentPage(this.parentPage);
            index++;
        }
    }

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public PageRegion getPositionType() {
        return positionType;
    }

    public void setPositionType(PageRegion positionType) {
        this.positionType = positionType;
    }

    public PageModel2 getParentPage() {
        return parentPage;
    }

    /**
     * Sets only this card's page; children keep their old page, unlike setParentPage.
     */
    public void setParentPageOnly(PageModel2 parentPage) {
        this.parentPage = parentPage;
    }

    /**
     * Recurses depth-first through both the child list and the child map, so a whole subtree moves
     * to the new page; a child held in both collections is simply visited twice.
     */
    public void setParentPage(PageModel2 parentPage) {
        this.parentPage = parentPage;
        if (mChildCardList != null) {
            for (CardModel child : mChildCardList) {
                child.setParentPage(parentPage);
            }
        }

        if (mChildCardMap != null) {
            for (String key : mChildCardMap.keySet()) {
                CardModel childCardModel = mChildCardMap.get(key);
                if (childCardModel != null) {
                    childCardModel.setParentPage(parentPage);
                }
            }
        }
    }

    public CardModel getParentCard() {
        return parentCard;
    }

    public void setParentCard(CardModel cardModel) {
        this.parentCard = cardModel;
    }

    /**
     * Links this model to the render object that displays it; getBindCard returns it, and this
     * class adds no other logic.
     */
    public void bindCard(CardRender card) {
        this.card = card;
    }

    public CardRender getBindCard() {
        return card;
    }

    /**
     * Mirrors the index into the template render fields as _dataIndex_ when that map exists, so
     * templates can read their own position.
     */
    public void setIndex(int index) {
        this.index = index;
        if (mTemplateRenderFields != null) {
            mTemplateRenderFields.put("_dataIndex_", index);
        }
    }

    public int getIndex() {
        return index;
    }

    public StickyOptions getStickyOptions() {
        return mStickyOptions;
    }

    public CardModel setStickyOptions(StickyOptions mStickyOptions) {
        this.mStickyOptions = mStickyOptions;
        return this;
    }

    /**
     * Replaces the result without locking and without destroying a previous MistItem; clone uses
     * it so the copy forgets a MistItem the original still owns.
     */
    public CardModel setRenderResultNotDestroy(Object renderResult) {
        this.renderResult = renderResult;
        return this;
    }

    public FoldConfig getFoldOptions() {
        return mFoldOptions;
    }

    public CardModel setFoldOptions(FoldConfig mFoldOptions) {
        this.mFoldOptions = mFoldOptions;
        return this;
    }

    /**
     * Passing the same object again is a no-op, which keeps it from being destroyed while still in
     * use; a different value, null included, destroys a held MistItem first, while other result
     * types are just dropped. The log records the identity hash, or -1 for null.
     */
    public synchronized CardModel setRenderResult(Object renderResult) {
        if (this.renderResult == renderResult) {
            return this;
        } else if (this.renderResult instanceof MistItem) {
            // 替换前销毁旧的 MistItem 渲染结果
            MistManager.destroyMistItem((MistItem) this.renderResult);
        }
        this.renderResult = renderResult;
        int hash = renderResult == null ? -1 : System.identityHashCode(renderResult);
        MagexLogger.logInfo("RenderCard", "setRenderResult " + mId + "_" + index + ", renderResultHash = " + hash
            + ", thread = " + Thread.currentThread().getName());

        return this;
    }

    public synchronized Object getRenderResult() {
        return renderResult;
    }

    public CardModel setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    public int getItemHeight() {
        return this.itemHeight;
    }

    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public JSONObject getExtendBlock() {
        return extendBlock;
    }

    public void setExtendBlock(JSONObject extendBlock) {
        this.extendBlock = extendBlock;
    }

    public JSONObject getCustomized() {
        return customized;
    }

    public void setCustomized(JSONObject customized) {
        this.customized = customized;
    }

    public void setChildCardMap(Map<String, CardModel> mChildCardMap) {
        this.mChildCardMap = mChildCardMap;
    }

    public Map<String, CardModel> getChildCardIdMap() {
        return mChildCardIdMap;
    }

    public void setChildCardIdMap(
        Map<String, CardModel> mChildCardIdMap) {
        this.mChildCardIdMap = mChildCardIdMap;
    }

    public Map<String, CardModel> getChildCardMap() {
        return mChildCardMap;
    }

    public String getPopupName() {
        return popupName;
    }

    public CardModel setPopupName(String popupName) {
        this.popupName = popupName;
        return this;
    }

    public CardModel setConvertedPageModel(PageModel2 convertedPageModel) {
        this.convertedPageModel = convertedPageModel;
        if (this.convertedPageModel != null) {
            this.convertedPageModel.setSourceCardModel(this);
        }
        return this;
    }

    public PageModel2 getConvertedPageModel() {
        return convertedPageModel;
    }

    public boolean isNotFoundCard() {
        return isNotFoundCard;
    }

    public CardModel setNotFoundCard(boolean notFoundCard) {
        isNotFoundCard = notFoundCard;
        return this;
    }

    public CardModel setPreProcessTime(long preProcessTime) {
        this.preProcessTime = preProcessTime;
        return this;
    }

    public long getPreProcessTime() {
        return preProcessTime;
    }

    public CardModel setPreRenderTime(long preRenderTime) {
        this.preRenderTime = preRenderTime;
        return this;
    }

    public long getPreRenderTime() {
        return preRenderTime;
    }

    public CardModel setRenderTime(long renderTime) {
        this.renderTime = renderTime;
        return this;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public CardModel setRenderedBefore(boolean renderedBefore) {
        isRenderedBefore = renderedBefore;
        return this;
    }

    public boolean isRenderedBefore() {
        return isRenderedBefore;
    }

    /**
     * Recomputes every time it is called: a non-empty newMd5 is copied as is, otherwise the MD5 of
     * getMd5String is taken.
     */
    public CardModel computeMd5() {
        if (!TextUtils.isEmpty(newMd5)) {
            md5 = newMd5;
            return this;
        }
        md5 = Md5Utils.md5String(getMd5String());
        return this;
    }

    /**
     * Computes only when the cache is empty, so after content changes call computeMd5 to refresh
     * the value.
     */
    public String getMd5() {
        if (TextUtils.isEmpty(md5)) {
            computeMd5();
        }
        return md5;
    }

    /**
     * TextUtils.equals counts two nulls as equal, so this is true when neither hash has been set.
     */
    public boolean isRenderResultSameContent() {
        return TextUtils.equals(renderResultMd5, newMd5);
    }

    /**
     * Joins the content fields with newlines; null members appear as the text "null" and JSON
     * blocks through their toString. The finally block flushes the trace even when building the
     * string throws.
     */
    public String getMd5String() {
        TraceUtil2.logEvent("getMd5String");
        try {
            return mName +
                "\n" +
                (mTemplate == null ? null : mTemplate.uniqueId) +
                "\n" +
                mType +
                "\n" +
                columnSize +
                "\n" +
                positionType +
                "\n" +
                mStickyOptions +
                "\n" +
                mFields +
                "\n" +
                mProps +
                "\n" +
                extendBlock +
                "\n" +
                customized +
                "\n" +
                popupName +
                "\n" +
                error +
                "\n" +
                columnSize +
                "\n";
        } finally {
            TraceUtil2.flushNow();
        }

    }

    /**
     * Tab cards and cards without a template use their type; mist packages are keyed by mist plus
     * template name and version, so cards sharing a package name and version share a view type;
     * any other template uses its uniqueId.
     */
    public String getViewType() {
        if (mTemplate == null || TextUtils.equals(mType, TYPE_TAB)) {
            return mType;
        }
        if (mTemplate.isMistPackage()) {
            return TemplateModel2.uniqueId(TYPE_MIST, mTemplate.name, mTemplate.version);
        }
        return mTemplate.uniqueId;
    }

    /**
     * Inserts at the given position, creating a WatchArrayList when empty, then renumbers every
     * child from 0. Example: children A, B with [X] inserted at 1 gives A=0, X=1, B=2. An index
     * outside 0..size makes addAll throw IndexOutOfBoundsException.
     */
    public void addSubCardList(int index, List<CardModel> cardList) {
        if (cardList == null) {
            return;
        }
        if (mChildCardList == null) {
            mChildCardList = new WatchArrayList<>();
        }

        mChildCardList.addAll(index, cardList);
        int itemIndex = 0;
        for (CardModel card : mChildCardList) {
            card.setParentBlockItem(this.parentBlockItem);
            card.setIndex(itemIndex);
            card.setParentCard(this);
            card.setParentPage(parentPage);
            itemIndex++;
        }
    }

    /**
     * Appends and sets the child's index to the new last position, size - 1.
     */
    public void addSubCard(CardModel cardModel) {
        if (mChildCardList == null) {
            this.mChildCardList = new WatchArrayList<>();
        }
        mChildCardList.add(cardModel);
        cardModel.setParentBlockItem(this.parentBlockItem);
        cardModel.setIndex(this.mChildCardList.size() - 1);
        cardModel.setParentCard(this);
        cardModel.setParentPage(parentPage);
    }

    /**
     * Appends, then sets the index to index + size - 1 with size measured after the append: with
     * two existing children, addSubCard(3, c) puts c at list position 2 and sets its index to 3 +
     * 3 - 1 = 5.
     */
    public void addSubCard(int index, CardModel cardModel) {
        addSubCard(cardModel);
        cardModel.setIndex(index + this.mChildCardList.size() - 1);
    }

    /**
     * compluteHashId hashes this text, so md5, timings, state and every other listed field feed
     * the hash id.
     */
    @Override
    public String toString() {
        return "CardModel{" +
                "md5='" + md5 + '\'' +
                ",newMd5='" + newMd5 + '\'' +
                ", mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mTemplate=" + mTemplate +
                ", mType='" + mType + '\'' +
                ", columnSize=" + columnSize +
                ", horizontalFullScreen=" + horizontalFullScreen +
                ", positionType=" + positionType +
                ", mStickyOptions=" + mStickyOptions +
                ", mFields=" + mFields +
                ", mTemplateRenderFields=" + mTemplateRenderFields +
                ", mProps=" + mProps +
                ", extendBlock=" + extendBlock +
                ", customized=" + customized +
                ", error=" + error +
                ", parentBlockItem=" + parentBlockItem +
                ", popupName='" + popupName + '\'' +
                ", index=" + index +
                ", renderSize=" + renderSize +
                ", renderIndex=" + renderIndex +
                ", downloadStrategy='" + downloadStrategy + '\'' +
                ", requireNewTemplate=" + requireNewTemplate +
                ", isNotFoundCard=" + isNotFoundCard +
                ", itemHeight=" + itemHeight +
                ", isHidden=" + isHidden +
                ", isRenderedBefore=" + isRenderedBefore +
                ", preProcessTime=" + preProcessTime +
                ", preRenderTime=" + preRenderTime +
                ", renderTime=" + renderTime +
                ", renderErrorCode='" + renderErrorCode + '\'' +
                ", renderErrorMessage='" + renderErrorMessage + '\'' +
                ", needLoadTemplate=" + needLoadTemplate +
                ", bizCode='" + bizCode + '\'' +
                ", currentChildIndex=" + currentChildIndex +
                ", state=" + state +
                ", dirtyRender=" + dirtyRender +
                ", isPreCreate=" + isPreCreate +
                ", isStartingRender=" + isStartingRender +
                ", extraMap=" + extraMap +
                ", isExposured=" + isExposured +
                '}';
    }

    public void setDownloadStrategy(String strategy) {
        this.downloadStrategy = strategy;
    }

    public String getDownloadStrategy() {
        return downloadStrategy;
    }

    public boolean isRequireNewTemplate() {
        return requireNewTemplate;
    }

    public void setRequireNewTemplate(boolean requireNewTemplate) {
        this.requireNewTemplate = requireNewTemplate;
    }

    public CardModel setRenderSize(int renderSize) {
        this.renderSize = renderSize;
        return this;
    }

    public int getRenderSize() {
        return renderSize;
    }

    public CardModel setRenderError(String errorCode, String errorMessage) {
        this.renderErrorCode = errorCode;
        this.renderErrorMessage = errorMessage;
        return this;
    }

    public String getRenderErrorCode() {
        return renderErrorCode;
    }

    public String getRenderErrorMessage() {
        return renderErrorMessage;
    }

    /**
     * Object.clone is shallow: the child list, maps, JSON blocks, template and parent links stay
     * shared with the original.
     */
    @Override
    public CardModel clone() throws CloneNotSupportedException {
        CardModel cardModel = (CardModel) super.clone();
        cardModel.preCreateViewLock = new Object();
        cardModel.setRenderResultNotDestroy(null);
        cardModel.preloadDisposable = new AtomicReference<>();
        cardModel.isDestroy = new AtomicBoolean();
        return cardModel;
    }

    public List<CardModel> getRenderedCardList() {
        return renderedCardList;
    }

    public void setRenderedCardList(List<CardModel> renderedCardList) {
        this.renderedCardList = renderedCardList;
    }

    public int getRenderIndex() {
        return renderIndex;
    }

    public CardModel setRenderIndex(int renderIndex) {
        this.renderIndex = renderIndex;
        return this;
    }

    public CardModel setPreListCard(CardModel preListCard) {
        this.preListCard = preListCard;
        return this;
    }

    public CardModel getPreListCard() {
        return preListCard;
    }

    public CardModel setNextListCard(CardModel nextListCard) {
        this.nextListCard = nextListCard;
        return this;
    }

    public CardModel getNextListCard() {
        return nextListCard;
    }

    public CardModel setParentBlockItem(JSONObject parentBlockItem) {
        this.parentBlockItem = parentBlockItem;
        return this;
    }

    public JSONObject getParentBlockItem() {
        return parentBlockItem;
    }

    public CardModel setNeedLoadTemplate(boolean needLoadTemplate) {
        this.needLoadTemplate = needLoadTemplate;
        return this;
    }

    public boolean isNeedLoadTemplate() {
        return needLoadTemplate;
    }

    /**
     * A non-empty error "code" decides first: any code other than ERROR_LOADMORE_NO_MORE means
     * more data. Otherwise loadMore cards read hasMore from fields and other cards from
     * extendBlock; a missing block or key gives false.
     */
    public boolean hasMore() {
        if (this.error != null) {
            String errorCode = error.getString("code");
            if (!TextUtils.isEmpty(errorCode)) {
                return !TextUtils.equals(errorCode, "ERROR_LOADMORE_NO_MORE");
            }
        }

        if (TextUtils.equals(this.getType(), "loadMore")) {
            return mFields == null ? false : mFields.getBooleanValue("hasMore");
        } else {
            return extendBlock == null ? false : extendBlock.getBooleanValue("hasMore");
        }
    }

    public CardModel setBizCode(String bizCode) {
        this.bizCode = bizCode;
        return this;
    }

    public String getBizCode() {
        return bizCode;
    }

    public CardModel setCurrentChildIndex(int currentChildIndex) {
        this.currentChildIndex = currentChildIndex;
        return this;
    }

    public int getCurrentChildIndex() {
        return currentChildIndex;
    }

    /**
     * Load states, each with a string value returned by getValue.
     */
    public enum LoadState {
        LOADING("loading"),
        ERROR("error"),
        SUCCESS("success");

        LoadState(String value) {
            this.value = value;
        }

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    public LoadState getState() {
        return state;
    }

    public void setState(LoadState state) {
        this.state = state;
    }

    /**
     * True only when props exist, contain tsfmDelay and that value is true.
     */
    public boolean isTsfmDelay() {
        return this.mProps != null && this.mProps.containsKey("tsfmDelay") && this.mProps.getBoolean(
            "tsfmDelay");
    }

    public CardModel setPreCreate(boolean preCreate) {
        isPreCreate = preCreate;
        return this;
    }

    public boolean isPreCreate() {
        return isPreCreate;
    }

    /**
     * Returns true to the caller that turns the flag on and false while it is already on; each
     * true result must be paired with unLockRender or later calls keep getting false.
     */
    public boolean startRender() {
        MagexLogger.logWarn("RenderCard", "lockRender " + mId + "_" + index + ", thread = " + Thread.currentThread().getName() + ", lockHash = " + this.hashCode());
        if (!isStartingRender.get()) {
            isStartingRender.set(true);
            return true;
        }
        return false;
    }

    /**
     * Clears the render flag so the next startRender can succeed; it does not check whether a
     * render is actually running.
     */
    public void unLockRender() {
        MagexLogger.logWarn("RenderCard", "unLockRender " + mId + "_" + index
            + ", thread = " + Thread.currentThread().getName() + ", lockHash = " + this.hashCode());
        isStartingRender.set(false);
    }

    @JSONField (serialize = false)
    private WeakReference<Runnable> preRenderFinishCallback;

    /**
     * Only a weak reference is kept, so the callback can be collected unless the caller holds it
     * strongly; the getter then returns null.
     */
    public CardModel setPreRenderFinishCallback(Runnable callback) {
        preRenderFinishCallback = new WeakReference<>(callback);
        return this;
    }

    public Runnable getPreRenderFinishCallback() {
        return preRenderFinishCallback != null ? preRenderFinishCallback.get() : null;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    /**
     * Null or empty keys are ignored; the map is created on first use and accepts null values.
     */
    public void putExtraObject(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (extraMap == null) {
                extraMap = new HashMap<>();
            }
            extraMap.put(key, value);
        }
    }

    public CardModel setHorizontalFullScreen(boolean horizontalFullScreen) {
        this.horizontalFullScreen = horizontalFullScreen;
        return this;
    }

    public boolean isHorizontalFullScreen() {
        return horizontalFullScreen;
    }

    public boolean isExposured() {
        return isExposured;
    }

    public CardModel setExposured(boolean exposured) {
        isExposured = exposured;
        return this;
    }

    public CardModel setUserTrack(JSONObject mUserTrack) {
        this.userTrack = mUserTrack;
        return this;
    }

    public JSONObject getUserTrack() {
        return userTrack;
    }

    public CardModel setPopupId(String popupId) {
        this.popupId = popupId;
        return this;
    }

    public String getPopupId() {
        return popupId;
    }

    public void setPopupUniqueId(String id) {
        this.popupUniqueId = id;
    }

    public String getPopupUniqueId() {
        return popupUniqueId;
    }

    public CardModel setDisplayNode(DisplayNode node) {
        displayNode = node;
        return this;
    }

    public DisplayNode getDisplayNode() {
        return displayNode;
    }

    public CardModel setReused(boolean reused) {
        isReused = reused;
        return this;
    }

    public boolean isReused() {
        return isReused;
    }

    /**
     * Compares the same content fields that getMd5String hashes; the JSON blocks go through the
     * deep Map helper below, the other fields through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CardModel cardModel = (CardModel) o;
        if (!Objects.equals(cardModel.mId, mId)
            || !Objects.equals(cardModel.mName, mName)
            || !Objects.equals(cardModel.mTemplate, mTemplate)
            || !Objects.equals(cardModel.mType, mType)
            || !Objects.equals(cardModel.columnSize, columnSize)
            || !Objects.equals(cardModel.positionType, positionType)
            || !Objects.equals(cardModel.mStickyOptions, mStickyOptions)
            || !equals(cardModel.mFields, mFields)
            || !equals(cardModel.mProps, mProps)
            || !equals(cardModel.extendBlock, extendBlock)
            || !equals(cardModel.customized, customized)
            || !Objects.equals(cardModel.popupName, popupName)
            || !equals(cardModel.error, error)) {
            return false;
        }
        return true;
    }

    /**
     * Walks both lists in order; map and list elements are compared recursively, anything else
     * with equals. The kind is chosen by the target element, and a mismatched kind raises
     * ClassCastException, which is reported as false.
     */
    public boolean equals(List source, List target) {
        if (source == target) {
            return true;
        }
        if (source.size() != target.size()) {
            return false;
        }

        try {
            ListIterator<Object> e1 = target.listIterator();
            ListIterator<Object> e2 = source.listIterator();
            while (e1.hasNext() && e2.hasNext()) {
                Object o1 = e1.next();
                Object o2 = e2.next();
                if (o1 instanceof Map) {
                    if (!equals((Map)o1, (Map)o2)) {
                        return false;
                    }
                } else if (o1 instanceof List) {
                    if (!equals((List)o1, (List)o2)) {
                        return false;
                    }
                } else if (!(o1 == null ? o2 == null : o1.equals(o2))) {
                    return false;
                }
            }
            return !(e1.hasNext() || e2.hasNext());
        } catch (ClassCastException unused) {
            return false;
        }
    }

    /**
     * With equal sizes, every target entry must match the source: a null value needs the key
     * present in source with null, nested maps and lists recurse, and a nested value missing from
     * source causes an exception that is caught and reported as false.
     */
    public boolean equals(Map<String, Object> source, Map<String, Object> target) {
        if (source == target) {
            return true;
        }
        if (source.size() != target.size()) {
            return false;
        }
        try {
            Iterator<Map.Entry<String, Object>> i = target.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<String, Object> e = i.next();
                String key = e.getKey();
                Object value = e.getValue();
                if (value == null) {
                    if (!(null == source.get(key) && source.containsKey(key))) {
                        return false;
                    }
                } else {
                    if (value instanceof Map) {
                        if (!equals((Map<String, Object>)value, (Map) source.get(key))) {
                            return false;
                        }
                    } else if ((value instanceof List)) {
                        if (!equals((List)value, (List) source.get(key))) {
                            return false;
                        }
                    } else if (!value.equals(source.get(key))) {
                        return false;
                    }
                }
            }
        } catch (ClassCastException | NullPointerException classCastError) {
            return false;
        }
        return true;
    }

    /**
     * Stored and returned only; no method here reads it.
     */
    public CardModel setChanged(boolean changed) {
        isChanged = changed;
        return this;
    }

    public boolean isChanged() {
        return isChanged;
    }

    /**
     * Walks up the parent chain and is true as soon as any ancestor, not only the direct parent,
     * has type tab.
     */
    public boolean checkIsInTab() {
        CardModel parent = this.getParentCard();
        if (parent == null) {
            return false;
        }
        if (TextUtils.equals(parent.getType(), CardModel.TYPE_TAB)) {
            return true;
        } else {
            return parent.checkIsInTab();
        }
    }

    /**
     * Returns the index of the nearest container ancestor when the card sits anywhere under a tab,
     * else -1. Example: tab > container at index 2 > card gives 2; a tab without a container above
     * the card gives -1.
     */
    public int getTabIndex() {
        if (checkIsInTab()) {
            CardModel container = this.findContainerCard();
            return container != null ? container.getIndex() : -1;
        }
        return -1;
    }

    /**
     * Recursive search upward for the nearest ancestor of type container; null when the chain ends
     * without one.
     */
    private CardModel findContainerCard() {
        CardModel parent = this.getParentCard();
        if (parent == null) {
            return null;
        }
        if (TextUtils.equals(parent.getType(), CardModel.TYPE_CONTAINER)) {
            return parent;
        } else {
            return parent.findContainerCard();
        }
    }

    public CardModel setLoadChildren(boolean loadChildren) {
        isLoadChildren = loadChildren;
        return this;
    }

    public boolean isLoadChildren() {
        return isLoadChildren;
    }

    public void setNeedPreCreateView(boolean needPreCreateView) {
        this.isNeedPreCreateView = needPreCreateView;
    }

    /**
     * Getter and setter share this object's monitor, but the field is also public, so direct
     * access bypasses the lock.
     */
    public synchronized void setPreCreatedView(View preCreatedView) {
        this.preCreatedView = preCreatedView;
    }

    public synchronized View getPreCreatedView() {
        return preCreatedView;
    }

    /**
     * Marks the card as having run on the main thread; hasRunMainThread then reads the flag.
     */
    public void setRunMainThread() {
        this.hasRunMainThread.set(true);
    }

    public boolean hasRunMainThread() {
        return hasRunMainThread.get();
    }

    public Object getPreCreateViewLock() {
        return preCreateViewLock;
    }

    public void setUniqueIdKey(String uniqueIdKey) {
        this.uniqueIdKey = uniqueIdKey;
    }

    public String getUniqueIdKey() {
        return uniqueIdKey;
    }

    public float getConstraintWidth() {
        return constraintWidth;
    }

    public void setConstraintWidth(float constraintWidth) {
        this.constraintWidth = constraintWidth;
    }

    public float getConstraintHeight() {
        return constraintHeight;
    }

    public void setConstraintHeight(float constraintHeight) {
        this.constraintHeight = constraintHeight;
    }

    /**
     * Appends the identity hash to the id, so two cards with the same id, clones included, get
     * different component ids; e.g. id "a" with hash 42 gives "a42".
     */
    public String getJSComponentId() {
        return getId() + System.identityHashCode(this);
    }

    public void setSinglePage(boolean singlePage) {
        this.singlePage = singlePage;
    }

    public boolean isSinglePage() {
        return singlePage;
    }

    public void setSinglePageParams(Bundle params) {
        this.singlePageParams = params;
    }

    public Bundle getSinglePageParams() {
        return singlePageParams;
    }

    public void setDynamicLoadMoreConfig(PageConfig.LoadMoreConfig config) {
        this.dynamicLoadMoreConfig = config;
    }

    public PageConfig.LoadMoreConfig getDynamicLoadMoreConfig() {
        return dynamicLoadMoreConfig;
    }

    public void setDynamicPullToRefreshConfig(PageConfig.PullToRefreshConfig config) {
        this.dynamicPullToRefreshConfig = config;
    }

    public PageConfig.PullToRefreshConfig getDynamicPullToRefreshConfig() {
        return dynamicPullToRefreshConfig;
    }

    public void setCornerRadius(CornerRadius cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public CornerRadius getCornerRadius() {
        return cornerRadius;
    }

    public StickyHolder getStickyHolder() {
        return stickyHolder;
    }

    /**
     * The first call builds the holder from the sticky options and the full-screen flag; later
     * calls return that same holder and ignore the priority argument and any later option changes.
     */
    public StickyHolder getStickyHolder(int priority) {
        if (stickyHolder != null) {
            return stickyHolder;
        }
        stickyHolder = new StickyHolder(
            priority,
            this,
            mStickyOptions.isNeedSticky(),
            mStickyOptions.getOffset(),
            mStickyOptions.isAlwaysFixed(),
            mStickyOptions.isPullback(),
            isHorizontalFullScreen());
        return stickyHolder;
    }

    public Insets2 getMargin() {
        return margin;
    }

    public void setMargin(Insets2 margin) {
        this.margin = margin;
    }

    /**
     * Clears the display-once flag; there is no method to set it again.
     */
    public void setDisplayed() {
        this.isDisplayOnce = false;
    }

    public boolean isDisplayOnce() {
        return isDisplayOnce;
    }

    public boolean isViewApmCalculate() {
        return isViewApmCalculate;
    }

    public void setViewApmCalculate(boolean viewApmCalculate) {
        isViewApmCalculate = viewApmCalculate;
    }

    public FadeConfig getImageFadeIn() {
        return imageFadeIn;
    }

    public void setImageFadeIn(FadeConfig imageFadeIn) {
        this.imageFadeIn = imageFadeIn;
    }

    public void setCurrentSpan(@Nullable TrackerFactory.Tracker tracker) {
        this.currentSpan = tracker;
    }

    public @Nullable
    TrackerFactory.Tracker getCurrentSpan() {
        return currentSpan;
    }

    public void setCurrentPreRenderSpan(
        @Nullable TrackerFactory.Tracker currentPreRenderSpan) {
        this.currentPreRenderSpan = currentPreRenderSpan;
    }

    public @Nullable
    TrackerFactory.Tracker getCurrentPreRenderSpan() {
        return currentPreRenderSpan;
    }

    static {
        // Runs once when the class loads and puts a JavaBeanSerializer for CardModel into
        // fastjson's global SerializeConfig, so every fastjson write of this class uses it.
        SerializeConfig serializeConfig = SerializeConfig.getGlobalInstance();
        JavaBeanSerializer javaBeanSerializer = new JavaBeanSerializer(CardModel.class, CardModel.class.getModifiers(), null, true, true, true, true, (PropertyNamingStrategy) null);
        serializeConfig.put(CardModel.class, javaBeanSerializer);
        idIndex = 0;
    }

    // Moved from Card, the older form of this model: its hash id and lesser-tracking check.

    private String hashId;

    /**
     * The hash is the MD5 of toString().
     */
    public CardModel compluteHashId() {
        // Recomputes on each call; getHashId caches the result, so later field changes do not
        // alter the hash until this is called again.
        hashId = Md5Util2.md5(this.toString());
        return this;
    }

    /**
     * Computes lazily, only while the cached hash is empty.
     */
    public String getHashId() {
        if (TextUtils.isEmpty(hashId)) {
            compluteHashId();
        }
        return hashId;
    }

    /**
     * 需要已注册的 ComponentEventHandler 可绑定本卡片，且未降级自动上屏打点
     */
    public boolean isSupportLesser() {
        // With no ComponentEventHandler service registered the answer is false; otherwise canBind
        // is checked first and the downgrade flag only when it passes.
        ComponentEventHandler componentEventHandler = LMagexManager.getService(ComponentEventHandler.class);
        if (componentEventHandler != null) {
            return componentEventHandler.canBind(this) && !isAutoUserTrackDowngraded();
        }
        return false;
    }

    /**
     * 降级自动上屏打点
     */
    private boolean isAutoUserTrackDowngraded() {
        // Any missing link in page, page info or extra gives false; otherwise the
        // isDowngradeAutoUserTrack flag decides, and it is false when absent.
        PageModel2 pageModel = getParentPage();
        if (pageModel != null
            && pageModel.getPageInfo() != null
            && pageModel.getPageInfo().getExtra() != null) {
            return pageModel.getPageInfo().getExtra().getBooleanValue("isDowngradeAutoUserTrack");
        }
        return false;
    }
}
