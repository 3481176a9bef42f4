/*
 * Models one page block as a node in a tree. It holds the block's identity and type, its raw
 * fields, a separate map of values handed to the template, an optional template, child cards in
 * both a list and a map, and links up to its parent card and page. The child-adding methods set
 * each child's parent card, parent page, index and parent block item, and setParentPage pushes the
 * page down the whole subtree. Render code brackets its work with startRender and unLockRender and
 * stores output through setRenderResult. Each Card method first offers its call to $ipChange.
 */
package me.ele.android.lmagex.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JavaBeanSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.binding.ComponentEventHandler;
import me.ele.android.lmagex.mist.LMagexMistManager;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.Md5Util2;

public class Card implements Serializable, Cloneable {

    static {
        // Runs once at class load with fixed numeric arguments, before the serializer below is
        // registered.
        ReportUtil.addClassCallTime(1909511622);
        ReportUtil.addClassCallTime(1028243835);
        ReportUtil.addClassCallTime(-723128125);
        // Builds one JavaBeanSerializer for Card and puts it into fastjson's global
        // SerializeConfig, so later serialization of any Card through that global config uses it
        // instead of one fastjson would create on demand; the flags and null arguments are passed
        // as given.
        SerializeConfig globalInstance = SerializeConfig.getGlobalInstance();
        JavaBeanSerializer serializer = new JavaBeanSerializer(Card.class, Card.class.getModifiers(),
            null, true, true,
            true, true, (PropertyNamingStrategy) null);
        globalInstance.put(Card.class, serializer);
    }

    /**
     * Shared by all instances. Each Card method copies this into a local and asks
     * AndroidInstantRuntime.support whether its string key is handled. If so, it passes this card
     * and the arguments (primitives boxed) to ipc$dispatch and returns that result, unboxed where
     * the method returns a primitive. Otherwise the method's own body runs.
     */
    private static transient IpChange $ipChange;
    /**
     * 卡片 ID
     */
    private String mId;
    /**
     * Block Name
     */
    private String mName;
    /**
     * Block Type，见 TYPE_* 常量
     */
    private String mType;
    /**
     * Block 内包含的字段
     */
    private JSONObject mFields;
    /**
     * MISTContainer 渲染的时候需要的数据
     */
    private JSONObject mTemplateRenderFields;
    /**
     * 列数
     */
    private int columnSize = 1;
    /**
     * 是否横向屏幕溢出
     */
    private boolean horizontalFullScreen = false;
    /**
     * Block Position
     * <p>
     * Page 区 Block
     */
    private SectionType positionType = SectionType.BODY;

    /**
     * 吸顶逻辑
     * optional
     */
    private StickyOptions mStickyOptions = new StickyOptions();

    /**
     * 模板信息 optional
     */
    private TemplateModel2 mTemplate;

    /**
     * Block Child List optional
     */
    private List<Card> mChildCardList;

    /**
     * blockId -> model
     */
    private Map<String, Card> mChildCardMap;

    /**
     * Block Properties optional
     */
    private JSONObject mProps;

    /**
     * Read by hasMore for its boolean hasMore key, and included in toString, so it feeds the hash
     * id.
     */
    private JSONObject extendBlock;

    private JSONObject customized;

    /**
     * Stays null until setError; getError hides the null by returning a new empty JSONObject
     * instead.
     */
    private JSONObject error;

    /**
     * 弹窗使用
     */
    private String popupName;

    private String popupId;

    /**
     * Kept out of JSON output. Set through setConvertedPageModel, which also makes the page point
     * back at this card as its source.
     */
    @JSONField(serialize = false)
    private PageModel2 convertedPageModel;
    /**
     * 自定义打点信息
     */
    private JSONObject userTrack;

    @JSONField(serialize = false)
    private boolean isNotFoundCard;

    private long preProcessTime;

    private long preRenderTime;

    private long renderTime;

    @JSONField(serialize = false)
    private boolean isRenderedBefore;

    /**
     * Cached MD5 of toString, filled lazily by getHashId. Only an explicit compluteHashId call
     * recomputes it, so content edited after the first read is not reflected until then.
     */
    private String hashId;

    private String downloadStrategy;
    private boolean requireNewTemplate;
    private int renderSize = 1;

    /**
     * Starts as SUCCESS; setState stores whatever it is given without a check.
     */
    private CardState state = CardState.SUCCESS;

    public static int idIndex = 0;

    /**
     * Type strings compared against mType; getViewType treats TYPE_TAB specially.
     */
    public static final String TYPE_CONTAINER = "container";

    public static final String TYPE_LIST = "list";
    public static final String TYPE_TAB = "tab";
    public static final String TYPE_WEBVIEW = "webview";
    public static final String TYPE_MIST = "mist";

    private String renderErrorCode;

    private String renderErrorMessage;

    private boolean dirtyRender = false;

    public boolean isDirtyRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70278")) {
            return ((Boolean) ipChange.ipc$dispatch("70278", new Object[]{this})).booleanValue();
        }
        return dirtyRender;
    }

    public void setDirtyRender(boolean dirtyRender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70402")) {
            ipChange.ipc$dispatch("70402", new Object[]{this, Boolean.valueOf(dirtyRender)});
            return;
        }
        this.dirtyRender = dirtyRender;
    }

    /**
     * Held apart from mChildCardList and never derived from it in this class; it is null until
     * setRenderedCardList.
     */
    private List<Card> renderedCardList;
    private int currentChildIndex;
    private String bizCode;

    private boolean isPreCreate = false;

    /**
     * parentCard and parentPage are left out of JSON output, so serializing a child does not lead
     * back up through its ancestors.
     */
    @JSONField(serialize = false)
    private Card parentCard;
    /**
     * Stays -1 until setIndex runs, which the child-adding methods do. setIndex also copies the
     * value into the render fields as _dataIndex_.
     */
    private int index = -1;
    @JSONField(serialize = false)
    private PageModel2 parentPage;

    /**
     * Plain neighbour links: setting one of them does not set the reverse link on the other card.
     */
    private Card nextListCard;
    private Card preListCard;
    /**
     * 属于那一个父卡片的 mist 模块
     */
    private JSONObject parentBlockItem;

    private int renderIndex = -1;


    @JSONField(serialize = false)
    private int itemHeight;

    /**
     * The CardRender attached through bindCard, kept out of JSON output.
     */
    @JSONField(serialize = false)
    private CardRender card;

    /**
     * Name starts out equal to id. The render fields are a new JSONObject filled from fields, so
     * keys later put into them, such as _dataIndex_ or _deviceLevel_, do not show up in mFields.
     * The copy is one level deep, so nested objects are still shared. With null fields the render
     * map is empty rather than null.
     */
    public Card(String id, String type, JSONObject fields) {
        mId = id;
        mName = mId;
        mType = type;
        mFields = fields;
        mTemplateRenderFields = new JSONObject();
        if (fields != null) {
            mTemplateRenderFields.putAll(fields);
        }
    }

    /**
     * Leaves mFields and mTemplateRenderFields null, so setIndex writes no _dataIndex_ until
     * setTemplateRenderFields supplies a map.
     */
    public Card(@NonNull PageModel2 parentPage, @Nullable Card parentCard, String id, String type) {
        mId = id;
        mName = mId;
        mType = type;
        this.parentCard = parentCard;
        this.parentPage = parentPage;
    }

    public Card(@NonNull PageModel2 parentPage, @Nullable Card parentCard, String name, String id, String type) {
        mId = id;
        mName = mId;
        mType = type;
        this.parentCard = parentCard;
        this.parentPage = parentPage;
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70120")) {
            return (String) ipChange.ipc$dispatch("70120", new Object[]{this});
        }
        return mId;
    }

    public Card setId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70459")) {
            return (Card) ipChange.ipc$dispatch("70459", new Object[]{this, id});
        }
        // Only mId changes; mName keeps its value, and toString, and so the hash id, does not
        // include the id.
        mId = id;
        return this;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70146")) {
            return (String) ipChange.ipc$dispatch("70146", new Object[]{this});
        }
        return mName;
    }

    /**
     * The name is the prefix appendChildCardList uses when it builds child ids and names. It is
     * also the first part of toString, so renaming changes any hash computed afterwards.
     */
    public Card setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70473")) {
            return (Card) ipChange.ipc$dispatch("70473", new Object[]{this, name});
        }
        mName = name;
        return this;
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70240")) {
            return (String) ipChange.ipc$dispatch("70240", new Object[]{this});
        }
        return mType;
    }

    public JSONObject getFields() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70103")) {
            return (JSONObject) ipChange.ipc$dispatch("70103", new Object[]{this});
        }
        return mFields;
    }

    /**
     * Replaces only mFields; render fields that were copied from the old fields at construction
     * are not refreshed.
     */
    public void setFields(JSONObject fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70438")) {
            ipChange.ipc$dispatch("70438", new Object[]{this, fields});
            return;
        }
        mFields = fields;
    }

    public Card setTemplateRenderFields(JSONObject templateRenderFields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70641")) {
            return (Card) ipChange.ipc$dispatch("70641", new Object[]{this, templateRenderFields});
        }
        // Stores the caller's object itself, not a copy, then writes _deviceLevel_ from
        // LMagexManager.fallbackValue into it, so the caller's map gains that key too. A null
        // argument clears the field and skips the write.
        mTemplateRenderFields = templateRenderFields;
        if (mTemplateRenderFields != null) {
            mTemplateRenderFields.put("_deviceLevel_", LMagexManager.fallbackValue);
        }
        return this;
    }

    public JSONObject getTemplateRenderFields() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70235")) {
            return (JSONObject) ipChange.ipc$dispatch("70235", new Object[]{this});
        }
        return mTemplateRenderFields;
    }

    public JSONObject getProps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70201")) {
            return (JSONObject) ipChange.ipc$dispatch("70201", new Object[]{this});
        }
        return mProps;
    }

    public void setProps(JSONObject props) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70530")) {
            ipChange.ipc$dispatch("70530", new Object[]{this, props});
            return;
        }
        mProps = props;
    }

    public Card setError(JSONObject error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70415")) {
            return (Card) ipChange.ipc$dispatch("70415", new Object[]{this, error});
        }
        this.error = error;
        return this;
    }

    public JSONObject getError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70051")) {
            return (JSONObject) ipChange.ipc$dispatch("70051", new Object[]{this});
        }
        // Never returns null. With no error set, each call returns a new empty JSONObject, so
        // entries put into that result are not kept.
        return error == null ? new JSONObject() : error;
    }

    public TemplateModel2 getTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70231")) {
            return (TemplateModel2) ipChange.ipc$dispatch("70231", new Object[]{this});
        }
        return mTemplate;
    }

    public void setTemplate(TemplateModel2 template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70639")) {
            ipChange.ipc$dispatch("70639", new Object[]{this, template});
            return;
        }
        mTemplate = template;
    }

    public List<Card> getChildCardList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69981")) {
            return (List) ipChange.ipc$dispatch("69981", new Object[]{this});
        }
        // With no list set, a shared immutable empty list comes back. Adding to that result
        // throws, so children must be added through addSubCard or addSubCardList, which create the
        // list.
        return mChildCardList == null ? Collections.emptyList() : mChildCardList;
    }

    public void setChildCardList(List<Card> childCardList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70357")) {
            ipChange.ipc$dispatch("70357", new Object[]{this, childCardList});
            return;
        }
        // Adopts the given list as is and wires each child's parent card, parent page (which then
        // cascades into that child's own children) and parent block item. Indexes are not
        // renumbered, and a null list simply clears the field.
        mChildCardList = childCardList;
        if (childCardList != null) {
            for (Card subCard : childCardList) {
                subCard.setParentCard(this);
                subCard.setParentPage(parentPage);
                subCard.setParentBlockItem(parentBlockItem);
            }
        }
    }

    public void appendChildCardList(List<Card> childCardList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69899")) {
            ipChange.ipc$dispatch("69899", new Object[]{this, childCardList});
            return;
        }
        // A null list is ignored. When a child list already exists, the new cards are added to it;
        // otherwise the given list object itself becomes the child list.
        if (childCardList != null) {
            if (mChildCardList != null) {
                mChildCardList.addAll(childCardList);
            } else {
                mChildCardList = childCardList;
            }
            // Numbering runs from 0 over the appended cards only, and both id and name are rebuilt
            // from this card's name. Appending two cards to a card named feed gives ids and names
            // feed#0 and feed#1 with indexes 0 and 1. Parent block item is not set here.
            int index = 0;
            for (Card subCard : childCardList) {
                subCard.setIndex(index);
                subCard.setId(getName() + "#" + index);
                subCard.setName(getName() + "#" + index);
                subCard.setParentCard(this);
                subCard.setParentPage(parentPage);
                index++;
            }
        }

    }

    public int getColumnSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70000")) {
            return ((Integer) ipChange.ipc$dispatch("70000", new Object[]{this})).intValue();
        }
        return columnSize;
    }

    /**
     * No range check; the field starts at 1 and is part of toString.
     */
    public void setColumnSize(int columnSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70373")) {
            ipChange.ipc$dispatch("70373", new Object[]{this, Integer.valueOf(columnSize)});
            return;
        }
        this.columnSize = columnSize;
    }

    public SectionType getPositionType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70181")) {
            return (SectionType) ipChange.ipc$dispatch("70181", new Object[]{this});
        }
        return positionType;
    }

    public void setPositionType(SectionType positionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70507")) {
            ipChange.ipc$dispatch("70507", new Object[]{this, positionType});
            return;
        }
        // Accepts null and replaces the BODY default; toString prints whatever is held.
        this.positionType = positionType;
    }

    public PageModel2 getParentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70171")) {
            return (PageModel2) ipChange.ipc$dispatch("70171", new Object[]{this});
        }
        return parentPage;
    }

    public void setParentPage(PageModel2 parentPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70497")) {
            ipChange.ipc$dispatch("70497", new Object[]{this, parentPage});
            return;
        }
        // Pushes the page down the whole subtree, depth first, through both the child list and the
        // child map. A card held in both is visited twice, and null map values are skipped.
        this.parentPage = parentPage;
        if (mChildCardList != null) {
            for (Card card : mChildCardList) {
                card.setParentPage(parentPage);
            }
        }
        if (mChildCardMap != null) {
            for (String key : mChildCardMap.keySet()) {
                Card value = mChildCardMap.get(key);
                if (value != null) {
                    value.setParentPage(parentPage);
                }
            }
        }
    }

    public Card getParentCard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70164")) {
            return (Card) ipChange.ipc$dispatch("70164", new Object[]{this});
        }
        return parentCard;
    }

    public void setParentCard(Card parentCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70493")) {
            ipChange.ipc$dispatch("70493", new Object[]{this, parentCard});
            return;
        }
        // Unlike setParentPage this does not cascade: only this card's own link changes.
        this.parentCard = parentCard;
    }

    public void bindCard(CardRender card) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69912")) {
            ipChange.ipc$dispatch("69912", new Object[]{this, card});
            return;
        }
        this.card = card;
    }

    public CardRender getBindCard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69957")) {
            return (CardRender) ipChange.ipc$dispatch("69957", new Object[]{this});
        }
        return card;
    }

    void setIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70464")) {
            ipChange.ipc$dispatch("70464", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        // Package-private, so outside callers change the index only through this class's child
        // methods. The index is also written into the render fields as _dataIndex_ for the
        // template; with no render fields only the field changes.
        this.index = index;
        if (mTemplateRenderFields != null) {
            mTemplateRenderFields.put("_dataIndex_", index);
        }
    }

    public int getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70124")) {
            return ((Integer) ipChange.ipc$dispatch("70124", new Object[]{this})).intValue();
        }
        return index;
    }

    public StickyOptions getStickyOptions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70227")) {
            return (StickyOptions) ipChange.ipc$dispatch("70227", new Object[]{this});
        }
        return mStickyOptions;
    }

    public Card setStickyOptions(StickyOptions stickyOptions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70637")) {
            return (Card) ipChange.ipc$dispatch("70637", new Object[]{this, stickyOptions});
        }
        // Accepts null, which replaces the non-null default StickyOptions; toString then prints
        // null in its place.
        mStickyOptions = stickyOptions;
        return this;
    }

    @JSONField(serialize = false)
    private Object renderResult;

    /**
     * Synchronized with getRenderResult on this card's monitor, so destroying the old value,
     * storing the new one and reading it happen one at a time. A previous MistItem is destroyed
     * through LMagexMistManager before the new value is stored; other result types are just
     * dropped. Passing null destroys an old MistItem and leaves no result.
     */
    public synchronized Card setRenderResult(Object renderResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70543")) {
            return (Card) ipChange.ipc$dispatch("70543", new Object[]{this, renderResult});
        }
        // 替换前销毁旧的 MistItem
        if (this.renderResult instanceof MistItem) {
            LMagexMistManager.destroyMistItem((MistItem) this.renderResult);
        }
        this.renderResult = renderResult;
        // Debug log keyed by id and index plus the calling thread's name.
        LMagexLogger.debug("RenderCard", "setRenderResult " + mId + "_" + index + ", thread = " + Thread.currentThread().getName());
        return this;
    }

    public synchronized Object getRenderResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70217")) {
            return (Object) ipChange.ipc$dispatch("70217", new Object[]{this});
        }
        return renderResult;
    }

    public Card setItemHeight(int itemHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70469")) {
            return (Card) ipChange.ipc$dispatch("70469", new Object[]{this, Integer.valueOf(itemHeight)});
        }
        this.itemHeight = itemHeight;
        return this;
    }

    public int getItemHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70135")) {
            return ((Integer) ipChange.ipc$dispatch("70135", new Object[]{this})).intValue();
        }
        return itemHeight;
    }

    @JSONField(serialize = false)
    private boolean isHidden;

    public void setHidden(boolean hidden) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70444")) {
            ipChange.ipc$dispatch("70444", new Object[]{this, Boolean.valueOf(hidden)});
            return;
        }
        isHidden = hidden;
    }

    public boolean isHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70288")) {
            return ((Boolean) ipChange.ipc$dispatch("70288", new Object[]{this})).booleanValue();
        }
        return isHidden;
    }

    public JSONObject getExtendBlock() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70076")) {
            return (JSONObject) ipChange.ipc$dispatch("70076", new Object[]{this});
        }
        return extendBlock;
    }

    public void setExtendBlock(JSONObject extendBlock) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70428")) {
            ipChange.ipc$dispatch("70428", new Object[]{this, extendBlock});
            return;
        }
        this.extendBlock = extendBlock;
    }

    public JSONObject getCustomized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70031")) {
            return (JSONObject) ipChange.ipc$dispatch("70031", new Object[]{this});
        }
        return customized;
    }

    public void setCustomized(JSONObject customized) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70398")) {
            ipChange.ipc$dispatch("70398", new Object[]{this, customized});
            return;
        }
        this.customized = customized;
    }

    public void setChildCardMap(Map<String, Card> childCardMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70366")) {
            ipChange.ipc$dispatch("70366", new Object[]{this, childCardMap});
            return;
        }
        // Stores the map without wiring parents; only setParentPage later walks its values.
        mChildCardMap = childCardMap;
    }

    public Map<String, Card> getChildCardMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69991")) {
            return (Map) ipChange.ipc$dispatch("69991", new Object[]{this});
        }
        return mChildCardMap;
    }

    public String getPopupName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70178")) {
            return (String) ipChange.ipc$dispatch("70178", new Object[]{this});
        }
        return popupName;
    }

    public Card setPopupName(String popupName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70503")) {
            return (Card) ipChange.ipc$dispatch("70503", new Object[]{this, popupName});
        }
        this.popupName = popupName;
        return this;
    }

    public Card setConvertedPageModel(PageModel2 convertedPageModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70379")) {
            return (Card) ipChange.ipc$dispatch("70379", new Object[]{this, convertedPageModel});
        }
        // Links both ways by telling the page model this card is its source. Passing null clears
        // only this side; a previously linked page keeps its source card.
        this.convertedPageModel = convertedPageModel;
        if (convertedPageModel != null) {
            convertedPageModel.setSourceCardModel(this);
        }
        return this;
    }

    public PageModel2 getConvertedPageModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70013")) {
            return (PageModel2) ipChange.ipc$dispatch("70013", new Object[]{this});
        }
        return convertedPageModel;
    }

    public boolean isNotFoundCard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70306")) {
            return ((Boolean) ipChange.ipc$dispatch("70306", new Object[]{this})).booleanValue();
        }
        return isNotFoundCard;
    }

    public Card setNotFoundCard(boolean notFoundCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70486")) {
            return (Card) ipChange.ipc$dispatch("70486", new Object[]{this, Boolean.valueOf(notFoundCard)});
        }
        isNotFoundCard = notFoundCard;
        return this;
    }

    public Card setPreProcessTime(long preProcessTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70518")) {
            return (Card) ipChange.ipc$dispatch("70518", new Object[]{this, Long.valueOf(preProcessTime)});
        }
        this.preProcessTime = preProcessTime;
        return this;
    }

    public long getPreProcessTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70190")) {
            return ((Long) ipChange.ipc$dispatch("70190", new Object[]{this})).longValue();
        }
        return preProcessTime;
    }

    public Card setPreRenderTime(long preRenderTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70526")) {
            return (Card) ipChange.ipc$dispatch("70526", new Object[]{this, Long.valueOf(preRenderTime)});
        }
        this.preRenderTime = preRenderTime;
        return this;
    }

    public long getPreRenderTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70197")) {
            return ((Long) ipChange.ipc$dispatch("70197", new Object[]{this})).longValue();
        }
        return preRenderTime;
    }

    public Card setRenderTime(long renderTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70629")) {
            return (Card) ipChange.ipc$dispatch("70629", new Object[]{this, Long.valueOf(renderTime)});
        }
        this.renderTime = renderTime;
        return this;
    }

    public long getRenderTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70222")) {
            return ((Long) ipChange.ipc$dispatch("70222", new Object[]{this})).longValue();
        }
        return renderTime;
    }

    public Card setRenderedBefore(boolean renderedBefore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70630")) {
            return (Card) ipChange.ipc$dispatch("70630", new Object[]{this, Boolean.valueOf(renderedBefore)});
        }
        this.isRenderedBefore = renderedBefore;
        return this;
    }

    public boolean isRenderedBefore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70319")) {
            return ((Boolean) ipChange.ipc$dispatch("70319", new Object[]{this})).booleanValue();
        }
        return isRenderedBefore;
    }

    public Card compluteHashId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69938")) {
            return (Card) ipChange.ipc$dispatch("69938", new Object[]{this});
        }
        // Hashes the toString text with Md5Util2. The hash therefore depends on name, template
        // uniqueId, type, column size, position, sticky options, fields, props, extendBlock,
        // customized, popup name and the children through their own toString, but not on id, index
        // or render state.
        hashId = Md5Util2.md5(this.toString());
        return this;
    }

    public String getHashId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70110")) {
            return (String) ipChange.ipc$dispatch("70110", new Object[]{this});
        }
        // Computes once on first read: a null or empty cached value makes it call compluteHashId
        // and keep the result.
        if (TextUtils.isEmpty(hashId)) {
            compluteHashId();
        }
        return hashId;
    }

    public String getViewType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70253")) {
            return (String) ipChange.ipc$dispatch("70253", new Object[]{this});
        }
        // A card with a template reports the template's uniqueId, so cards sharing a template
        // share a view type. Tab cards always report the type string, even with a template, and a
        // card with no template reports its type.
        if (mTemplate != null && !TextUtils.equals(mType, TYPE_TAB)) {
            return mTemplate.uniqueId;
        }
        return mType;
    }

    public void addSubCardList(int position, List<Card> subCardList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69877")) {
            ipChange.ipc$dispatch("69877", new Object[]{this, Integer.valueOf(position), subCardList});
            return;
        }
        // A null list is ignored. position must lie between 0 and the current child count, or
        // List.addAll throws IndexOutOfBoundsException.
        if (subCardList == null) {
            return;
        }
        if (mChildCardList == null) {
            mChildCardList = new ArrayList<>();
        }
        mChildCardList.addAll(position, subCardList);
        // Every child, not only the inserted ones, is renumbered and rewired. With children A and
        // B, inserting X at 1 gives A, X, B with indexes 0, 1 and 2, and all three get this card's
        // parent block item, this card as parent and its parent page.
        int currentPosition = 0;
        for (Card subCard : mChildCardList) {
            subCard.setParentBlockItem(parentBlockItem);
            subCard.setIndex(currentPosition);
            subCard.setParentCard(this);
            subCard.setParentPage(parentPage);
            currentPosition++;
        }
    }

    public void addSubCard(Card subCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69839")) {
            ipChange.ipc$dispatch("69839", new Object[]{this, subCard});
            return;
        }

        // The list is created on first use. The card goes at the end and its index is the new size
        // minus one, so a fourth child gets index 3. subCard must not be null, since its setters
        // run right after the add.
        if (mChildCardList == null) {
            mChildCardList = new ArrayList<>();
        }
        mChildCardList.add(subCard);
        subCard.setParentBlockItem(parentBlockItem);
        subCard.setIndex(mChildCardList.size() - 1);
        subCard.setParentCard(this);
        subCard.setParentPage(parentPage);
    }

    public void addSubCard(int index, Card subCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69852")) {
            ipChange.ipc$dispatch("69852", new Object[]{this, Integer.valueOf(index), subCard});
            return;
        }
        // The card is still appended at the end; the argument only changes the stored index, to
        // index plus the new size minus one. With two existing children and index 5, the size
        // becomes 3 and the stored index 7.
        addSubCard(subCard);
        subCard.setIndex(index + mChildCardList.size() - 1);
    }

    /**
     * Joins the content fields with no separators and is the input to compluteHashId, so adding or
     * dropping a field here changes every hash id. The child list and map print through their
     * elements' toString, so the text covers the whole subtree.
     */
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70646")) {
            return (String) ipChange.ipc$dispatch("70646", new Object[]{this});
        }
        return mName + (mTemplate != null ? mTemplate.uniqueId : null) + mType + columnSize + positionType + mStickyOptions
            + mFields + mProps + extendBlock + customized + popupName + mChildCardMap + mChildCardList;
    }

    public String getDownloadStrategy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70035")) {
            return (String) ipChange.ipc$dispatch("70035", new Object[]{this});
        }
        return downloadStrategy;
    }

    public void setDownloadStrategy(String downloadStrategy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70411")) {
            ipChange.ipc$dispatch("70411", new Object[]{this, downloadStrategy});
            return;
        }
        this.downloadStrategy = downloadStrategy;
    }

    public boolean isRequireNewTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70326")) {
            return ((Boolean) ipChange.ipc$dispatch("70326", new Object[]{this})).booleanValue();
        }
        return requireNewTemplate;
    }

    public void setRequireNewTemplate(boolean requireNewTemplate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70634")) {
            ipChange.ipc$dispatch("70634", new Object[]{this, Boolean.valueOf(requireNewTemplate)});
            return;
        }
        this.requireNewTemplate = requireNewTemplate;
    }

    public Card setRenderSize(int renderSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70627")) {
            return (Card) ipChange.ipc$dispatch("70627", new Object[]{this, Integer.valueOf(renderSize)});
        }
        this.renderSize = renderSize;
        return this;
    }

    public int getRenderSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70219")) {
            return ((Integer) ipChange.ipc$dispatch("70219", new Object[]{this})).intValue();
        }
        return renderSize;
    }

    public Card setRenderError(String renderErrorCode, String renderErrorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70535")) {
            return (Card) ipChange.ipc$dispatch("70535", new Object[]{this, renderErrorCode, renderErrorMessage});
        }
        this.renderErrorCode = renderErrorCode;
        this.renderErrorMessage = renderErrorMessage;
        return this;
    }

    public String getRenderErrorCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70205")) {
            return (String) ipChange.ipc$dispatch("70205", new Object[]{this});
        }
        return renderErrorCode;
    }

    public String getRenderErrorMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70209")) {
            return (String) ipChange.ipc$dispatch("70209", new Object[]{this});
        }
        return renderErrorMessage;
    }

    /**
     * Shallow copy from Object.clone. The copy shares the child list and map, the JSON objects,
     * the render result, the parent links and the same AtomicBoolean render flag with the
     * original.
     */
    @Override
    public Card clone() throws CloneNotSupportedException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69931")) {
            return (Card) ipChange.ipc$dispatch("69931", new Object[]{this});
        }
        return (Card) super.clone();
    }

    public List<Card> getRenderedCardList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70223")) {
            return (List) ipChange.ipc$dispatch("70223", new Object[]{this});
        }
        return renderedCardList;
    }

    public void setRenderedCardList(List<Card> renderedCardList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70633")) {
            ipChange.ipc$dispatch("70633", new Object[]{this, renderedCardList});
            return;
        }
        this.renderedCardList = renderedCardList;
    }

    public int getRenderIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70212")) {
            return ((Integer) ipChange.ipc$dispatch("70212", new Object[]{this})).intValue();
        }
        return renderIndex;
    }

    /**
     * Starts at -1 and is stored without a check.
     */
    public Card setRenderIndex(int renderIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70538")) {
            return (Card) ipChange.ipc$dispatch("70538", new Object[]{this, Integer.valueOf(renderIndex)});
        }
        this.renderIndex = renderIndex;
        return this;
    }

    public Card setPreListCard(Card preListCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70513")) {
            return (Card) ipChange.ipc$dispatch("70513", new Object[]{this, preListCard});
        }
        this.preListCard = preListCard;
        return this;
    }

    public Card getPreListCard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70187")) {
            return (Card) ipChange.ipc$dispatch("70187", new Object[]{this});
        }
        return preListCard;
    }

    public Card setNextListCard(Card nextListCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70480")) {
            return (Card) ipChange.ipc$dispatch("70480", new Object[]{this, nextListCard});
        }
        this.nextListCard = nextListCard;
        return this;
    }

    public Card getNextListCard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70150")) {
            return (Card) ipChange.ipc$dispatch("70150", new Object[]{this});
        }
        return nextListCard;
    }

    public Card setParentBlockItem(JSONObject parentBlockItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70490")) {
            return (Card) ipChange.ipc$dispatch("70490", new Object[]{this, parentBlockItem});
        }
        // Children get this value from this card's own parentBlockItem in setChildCardList,
        // addSubCardList and addSubCard; setting it here does not pass it on to existing children.
        this.parentBlockItem = parentBlockItem;
        return this;
    }

    public JSONObject getParentBlockItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70157")) {
            return (JSONObject) ipChange.ipc$dispatch("70157", new Object[]{this});
        }
        return parentBlockItem;
    }

    private boolean needLoadTemplate;

    public Card setNeedLoadTemplate(boolean needLoadTemplate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70476")) {
            return (Card) ipChange.ipc$dispatch("70476", new Object[]{this, Boolean.valueOf(needLoadTemplate)});
        }
        this.needLoadTemplate = needLoadTemplate;
        return this;
    }

    public boolean isNeedLoadTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70302")) {
            return ((Boolean) ipChange.ipc$dispatch("70302", new Object[]{this})).booleanValue();
        }
        return needLoadTemplate;
    }

    public boolean hasMore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70267")) {
            return ((Boolean) ipChange.ipc$dispatch("70267", new Object[]{this})).booleanValue();
        }
        // False when there is no extendBlock. Otherwise fastjson's getBooleanValue is used, which
        // yields false for a missing hasMore key.
        return extendBlock == null ? false : extendBlock.getBooleanValue("hasMore");
    }

    public Card setBizCode(String bizCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70352")) {
            return (Card) ipChange.ipc$dispatch("70352", new Object[]{this, bizCode});
        }
        this.bizCode = bizCode;
        return this;
    }

    public String getBizCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69970")) {
            return (String) ipChange.ipc$dispatch("69970", new Object[]{this});
        }
        return bizCode;
    }

    public Card setCurrentChildIndex(int currentChildIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70389")) {
            return (Card) ipChange.ipc$dispatch("70389", new Object[]{this, Integer.valueOf(currentChildIndex)});
        }
        this.currentChildIndex = currentChildIndex;
        return this;
    }

    public int getCurrentChildIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70017")) {
            return ((Integer) ipChange.ipc$dispatch("70017", new Object[]{this})).intValue();
        }
        return currentChildIndex;
    }

    public CardState getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70226")) {
            return (CardState) ipChange.ipc$dispatch("70226", new Object[]{this});
        }
        return state;
    }

    public void setState(CardState state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70636")) {
            ipChange.ipc$dispatch("70636", new Object[]{this, state});
            return;
        }
        this.state = state;
    }

    public boolean isTsfmDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70338")) {
            return ((Boolean) ipChange.ipc$dispatch("70338", new Object[]{this})).booleanValue();
        }
        // True only when props holds the tsfmDelay key and its value reads as true.
        return this.mProps != null && this.mProps.containsKey("tsfmDelay") && this.mProps.getBoolean("tsfmDelay").booleanValue();
    }

    public Card setPreCreate(boolean preCreate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70508")) {
            return (Card) ipChange.ipc$dispatch("70508", new Object[]{this, Boolean.valueOf(preCreate)});
        }
        isPreCreate = preCreate;
        return this;
    }

    public boolean isPreCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70313")) {
            return ((Boolean) ipChange.ipc$dispatch("70313", new Object[]{this})).booleanValue();
        }
        return isPreCreate;
    }

    /**
     * The render-in-progress flag shared by startRender and unLockRender. It is final, so a clone
     * shares it with the original, and it is kept out of JSON output.
     */
    @JSONField(serialize = false)
    private final AtomicBoolean isStartingRender = new AtomicBoolean(false);

    /**
     * 需要已注册的 ComponentEventHandler 可绑定本卡片，且未降级自动上屏打点
     */
    public boolean isSupportLesser() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70334")) {
            return ((Boolean) ipChange.ipc$dispatch("70334", new Object[]{this})).booleanValue();
        }
        // Looks up the ComponentEventHandler service and answers false when none is registered.
        // Otherwise the handler must accept this card and the page must not ask to downgrade
        // automatic tracking.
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70281")) {
            return ((Boolean) ipChange.ipc$dispatch("70281", new Object[]{this})).booleanValue();
        }
        // Reads isDowngradeAutoUserTrack from the parent page's page info extra. A missing page,
        // page info or extra means no downgrade, and a missing key reads as false.
        PageModel2 pageModel = getParentPage();
        if (pageModel != null
            && pageModel.getPageInfo() != null
            && pageModel.getPageInfo().getExtra() != null) {
            return pageModel.getPageInfo().getExtra().getBooleanValue("isDowngradeAutoUserTrack");
        }
        return false;
    }

    public boolean startRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70644")) {
            return ((Boolean) ipChange.ipc$dispatch("70644", new Object[]{this})).booleanValue();
        }
        // Returns true to the caller that moves the flag from false to true, and false while it is
        // already set. That caller must later call unLockRender, or each later startRender on this
        // card keeps returning false. Each attempt is logged at warn level with id, index, thread
        // and hashCode.
        LMagexLogger.warn("RenderCard", "lockRender " + mId + "_" + index + ", thread = " + Thread.currentThread().getName() + ", lockHash = " + this.hashCode());
        if (!isStartingRender.get()) {
            isStartingRender.set(true);
            return true;
        }
        return false;
    }

    public void unLockRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70648")) {
            ipChange.ipc$dispatch("70648", new Object[]{this});
            return;
        }
        LMagexLogger.warn("RenderCard", "unLockRender " + mId + "_" + index + ", thread = " + Thread.currentThread().getName() + ", lockHash = " + this.hashCode());
        // Clears the flag whatever its state, so any call here lets the next startRender succeed.
        isStartingRender.set(false);
    }


    @JSONField(serialize = false)
    private WeakReference<Runnable> preRenderFinishCallback;

    /**
     * 以弱引用持有预渲染完成回调
     */
    public Card setPreRenderFinishCallback(Runnable cb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70522")) {
            return (Card) ipChange.ipc$dispatch("70522", new Object[]{this, cb});
        }
        // Only a weak reference is kept, so the Runnable can be collected once nothing else holds
        // it. The caller must keep its own strong reference until the pre-render finishes. A null
        // argument is wrapped too and reads back as null.
        this.preRenderFinishCallback = new WeakReference<>(cb);
        return this;
    }

    public Runnable getPreRenderFinishCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70192")) {
            return (Runnable) ipChange.ipc$dispatch("70192", new Object[]{this});
        }
        // Null when the callback was never set or has been collected, so callers must check before
        // running it.
        return preRenderFinishCallback != null ? preRenderFinishCallback.get() : null;
    }

    /**
     * Public RxJava handles for async work on this card, kept out of JSON output; nothing in this
     * class disposes them.
     */
    @JSONField(serialize = false)
    public Disposable asyncDisposable;

    @JSONField(serialize = false)
    public Disposable asyncRefreshDisposable;

    private Map<String, Object> extraMap;

    public Map<String, Object> getExtraMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70091")) {
            return (Map) ipChange.ipc$dispatch("70091", new Object[]{this});
        }
        return extraMap;
    }

    public void putExtraObject(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70345")) {
            ipChange.ipc$dispatch("70345", new Object[]{this, key, value});
        } else if (!TextUtils.isEmpty(key)) {
            if (extraMap == null) {
                extraMap = new HashMap<>();
            }
            extraMap.put(key, value);
        }
    }

    public Card setHorizontalFullScreen(boolean horizontalFullScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70453")) {
            return (Card) ipChange.ipc$dispatch("70453", new Object[]{this, horizontalFullScreen});
        }
        this.horizontalFullScreen = horizontalFullScreen;
        return this;
    }

    public boolean isHorizontalFullScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70295")) {
            return ((Boolean) ipChange.ipc$dispatch("70295", new Object[]{this})).booleanValue();
        }
        return horizontalFullScreen;
    }

    private boolean isExposured;

    public boolean isExposured() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70287")) {
            return ((Boolean) ipChange.ipc$dispatch("70287", new Object[]{this})).booleanValue();
        }
        return isExposured;
    }

    public Card setExposured(boolean exposured) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70420")) {
            return (Card) ipChange.ipc$dispatch("70420", new Object[]{this, Boolean.valueOf(exposured)});
        }
        this.isExposured = exposured;
        return this;
    }

    public Card setUserTrack(JSONObject userTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70642")) {
            return (Card) ipChange.ipc$dispatch("70642", new Object[]{this, userTrack});
        }
        this.userTrack = userTrack;
        return this;
    }

    public JSONObject getUserTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70244")) {
            return (JSONObject) ipChange.ipc$dispatch("70244", new Object[]{this});
        }
        return userTrack;
    }

    public Card setPopupId(String popupId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70501")) {
            return (Card) ipChange.ipc$dispatch("70501", new Object[]{this, popupId});
        }
        this.popupId = popupId;
        return this;
    }

    public String getPopupId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70172")) {
            return (String) ipChange.ipc$dispatch("70172", new Object[]{this});
        }
        return popupId;
    }

    /**
     * Each constant carries a lowercase string value. setValue changes that string on the shared
     * constant, so every card holding that state sees the change.
     */
    public enum CardState {
        LOADING("loading"),
        ERROR("error"),
        SUCCESS("success");

        private String value;

        CardState(String s) {
            value = s;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
