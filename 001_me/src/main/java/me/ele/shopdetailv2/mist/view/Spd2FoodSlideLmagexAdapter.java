/*
 * Builds a RecyclerView adapter for a horizontal slide of cards and pre-renders the first cards in
 * the background. The constructor turns each JSON object into a mist CardModel that shares one
 * template, and puts the first N cards in a queue for pre-rendering. preRenderCards sends each
 * queued card through a PreRenderSubscriber, which renders it on the pre-render scheduler within 2
 * seconds and stores the result on the card. getItemViewType stores each view type string and type
 * under the hash code it returns, and createCardViewHolder reads them back, so a type must be
 * asked for before a holder of that type is created. appendMoreItem adds one trailing card later.
 */
package me.ele.shopdetailv2.mist.view;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.ele.android.emagex.mist.GnbMistItem;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;

public class Spd2FoodSlideLmagexAdapter extends RecyclerView.Adapter {
    private static transient IpChange $ipChange;
    public static final String TAG = "Spd2FoodSlideLA";
    private Context context;
    private PageContext2 cardConfig;
    /**
     * Stays null unless the constructor gets a GnbMistItem context with a page context and a
     * non-empty array; itemCount then stays 0, so RecyclerView asks for no positions.
     */
    private List<CardModel> cardItems;
    /**
     * Cached size, set only by the constructor and appendMoreItem; getItemCount returns this
     * value, not the live list size.
     */
    private int itemCount;
    /**
     * Filled with addFirst, so the highest-index card to pre-render sits at the head.
     */
    final LinkedList<CardModel> preRenderQueue;
    private String pageId;
    /**
     * Both maps are keyed by the hash code of a card's view type string: this one holds the card's
     * type, the next holds the view type string itself.
     */
    private Map<Integer, String> typeByViewType = new HashMap();
    private Map<Integer, String> viewTypeByHash = new HashMap();

    /**
     * Wraps the pre-render of one card as an Observable source that emits that same card once, or
     * forwards the timeout error.
     */
    public static final class PreRenderSubscriber implements ObservableOnSubscribe<CardModel> {
        private static transient IpChange $ipChange;
        private final PageContext2 cardConfig;
        private final CardModel card;

        public PreRenderSubscriber(PageContext2 pageContextArr, CardModel cardModel) {
            this.cardConfig = pageContextArr;
            this.card = cardModel;
        }

        @Override
        public void subscribe(final ObservableEmitter<CardModel> emitter) throws Exception {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25717")) {
                ipChange.ipc$dispatch("25717", new Object[]{this, emitter});
                return;
            }
            // Reads the "_index_" field, which the constructor puts into non-empty item objects.
            LogUtil2.info(Spd2FoodSlideLmagexAdapter.TAG, "subscribe: " + this.card.getFields().getString("_index_"));
            // Observable.just emits the card on this scheduler, so the render below runs off the
            // subscribing thread.
            Scheduler scheduler = LMagexSchedulers.preRenderScheduler();
            // Pre-render on the pre-render scheduler; give up after 2 seconds
            Observable.just(this.card).subscribeOn(scheduler).doOnNext(new Consumer<CardModel>() {
                private static transient IpChange $ipChange;

                @Override // io.reactivex.functions.Consumer
                public void accept(CardModel cardModel) throws Exception {
                    preRenderCard(cardModel);
                }

                // When a replacement is registered for this key, the call goes to it and the local
                // render is skipped. Otherwise the card is rendered only if it has no render
                // result yet.
                public void preRenderCard(CardModel cardModel) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25651")) {
                        ipChange.ipc$dispatch("25651", new Object[]{this, cardModel});
                        return;
                    }
                    try {
                        LogUtil2.info(Spd2FoodSlideLmagexAdapter.TAG, "开始预渲染线程:" + cardModel.getName() + " index " + cardModel.getIndex());
                        LogUtil2.info(Spd2FoodSlideLmagexAdapter.TAG, "start preRender thread is " + Thread.currentThread().getName() + ", name = " + cardModel.getName());
                        TraceUtil2.log("预渲染卡片耗时#" + cardModel.getName() + "#" + cardModel.getIndex());
                        if (cardModel.getRenderResult() == null) {
                            // A fresh CardRender is created for each card from the page context
                            // and given the card model before the pre-render runs.
                            CardRender createCardRender = LMagexInitializer.createCardRender(PreRenderSubscriber.this.cardConfig, cardModel);
                            createCardRender.performUpdateCardModel(cardModel);
                            Object performPreRender = createCardRender.performPreRender();
                            // Checks again because the card may have got a render result while the
                            // pre-render ran. In that case the new result is dropped, and a
                            // MistItem result is destroyed.
                            if (cardModel.getRenderResult() == null) {
                                cardModel.setRenderResult(performPreRender);
                            } else if (performPreRender instanceof MistItem) {
                                MistManager.destroyMistItem((MistItem) performPreRender);
                            }
                            LogUtil2.info(Spd2FoodSlideLmagexAdapter.TAG, "结束预渲染线程:" + cardModel.getName());
                            LogUtil2.info(Spd2FoodSlideLmagexAdapter.TAG, "end preRender thread is " + Thread.currentThread().getName() + ", name = " + cardModel.getName());
                            return;
                        }
                        TraceUtil2.flush();
                        LogUtil2.info(Spd2FoodSlideLmagexAdapter.TAG, "结束预渲染线程:" + cardModel.getName());
                        LogUtil2.info(Spd2FoodSlideLmagexAdapter.TAG, "end preRender thread is " + Thread.currentThread().getName() + ", name = " + cardModel.getName());
                    } catch (Throwable th) {
                        Log.i(Spd2FoodSlideLmagexAdapter.TAG, "", th);
                    } finally {
                        TraceUtil2.flush();
                    }
                }
            }).timeout(2000, TimeUnit.MILLISECONDS).doOnError(throwable -> handleTimeoutOrError(throwable))
                    .subscribe(cardModel -> emitNext(emitter, cardModel), throwable -> emitError(emitter, throwable),
                            emitter::onComplete);
        }

        /**
         * Only logs, telling a timeout apart from other errors; the error still reaches emitError.
         */
        private void handleTimeoutOrError(Throwable th) throws Exception {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25690")) {
                ipChange.ipc$dispatch("25690", new Object[]{this, th});
            } else if (th instanceof TimeoutException) {
                LogUtil2.info(Spd2FoodSlideLmagexAdapter.TAG, "Single Timeout " + this.card.getName());
            } else {
                Log.i(Spd2FoodSlideLmagexAdapter.TAG, "Single PreRenderError " + this.card.getName(), th);
            }
        }

        /**
         * Emits this.card, the same object that Observable.just sent. Nothing is emitted once the
         * emitter is disposed.
         */
        private void emitNext(ObservableEmitter observableEmitter, CardModel cardModel) throws Exception {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25703")) {
                ipChange.ipc$dispatch("25703", new Object[]{this, observableEmitter, cardModel});
            } else if (!observableEmitter.isDisposed()) {
                observableEmitter.onNext(this.card);
            }
        }

        /**
         * Forwards the error only while the emitter is live. createPreRenderSource then replaces
         * it with the card.
         */
        private static void emitError(ObservableEmitter observableEmitter, Throwable th) throws Exception {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25708")) {
                ipChange.ipc$dispatch("25708", new Object[]{observableEmitter, th});
            } else if (!observableEmitter.isDisposed()) {
                observableEmitter.onError(th);
            }
        }
    }

    /**
     * The cast holds because every holder comes from createCardViewHolder.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindCardViewHolder((RecyclerViewLayoutAdapter.ViewHolder) viewHolder, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createCardViewHolder(viewGroup, i);
    }

    /**
     * The last argument is how many leading cards to pre-render. Example: 5 objects and 3 give
     * cards 0, 1 and 2 and a queue of [2, 1, 0]. With a null or non-Gnb context, no page context
     * or an empty array, nothing is built.
     */
    public Spd2FoodSlideLmagexAdapter(JSONArray jSONArray, TemplateModel templateModel, MistContext mistContext, int i) {
        this.preRenderQueue = new LinkedList<>();
        if (mistContext != null && (mistContext.getMistItem() instanceof GnbMistItem)) {
            this.context = mistContext.context;
            GnbMistItem gnbMistItem = (GnbMistItem) mistContext.getMistItem();
            this.cardConfig = gnbMistItem.getPageContext();
            if (this.cardConfig != null && !CollectionUtils2.isCollectionEmpty(jSONArray)) {
                this.cardItems = new ArrayList();
                this.pageId = gnbMistItem.getPageContext().getBizName();
                for (int i2 = 0; i2 < jSONArray.size(); i2++) {
                    // Each element must be a JSONObject, or the cast throws.
                    JSONObject jSONObject = (JSONObject) jSONArray.get(i2);
                    // Only non-empty objects get their position as "_index_". The object itself is
                    // changed, so the caller's array sees the new key.
                    if (CollectionUtils2.isMapNotEmpty(jSONObject)) {
                        jSONObject.put("_index_", (Object) Integer.valueOf(i2));
                    }
                    // Each card is named after its position, such as WM_SLIDE_ITEM2, under a page
                    // config with "-1" ids and the page's biz name.
                    CardModel cardModel = new CardModel(new PageModel2(new PageConfig2("-1", "-1", this.pageId)), null, "WM_SLIDE_ITEM" + i2, "mist");
                    cardModel.setFields(jSONObject);
                    cardModel.setIndex(i2);
                    cardModel.setTemplateRenderFields(jSONObject);
                    cardModel.setPositionType(PageRegion.FOOTER);
                    // Each card gets its own TemplateModel2, but every one carries the same
                    // template name and implementation data.
                    TemplateModel2 templateModel2 = new TemplateModel2("mist", templateModel.getName());
                    templateModel2.parseData = templateModel.getImplement();
                    cardModel.setTemplate(templateModel2);
                    this.cardItems.add(cardModel);
                    // The first i cards are pre-rendered, in reverse order
                    if (i2 < i) {
                        this.preRenderQueue.addFirst(cardModel);
                    }
                }
                // Pre-rendering starts only after every card has been built and counted.
                this.itemCount = this.cardItems.size();
                preRenderCards(this.preRenderQueue);
            }
        }
    }

    /**
     * Adds one card built from the template, with an empty object for null data, and does nothing
     * when the template is null. It sets no "_index_" or index, is not pre-rendered, and does not
     * notify the RecyclerView.
     */
    public void appendMoreItem(JSONObject jSONObject, TemplateModel templateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25627")) {
            ipChange.ipc$dispatch("25627", new Object[]{this, jSONObject, templateModel});
            return;
        }
        if (templateModel != null) {
            if (jSONObject == null) {
                jSONObject = new JSONObject();
            }
            CardModel cardModel = new CardModel(new PageModel2(new PageConfig2("-1", "-1", this.pageId)), null, "WM_SLIDE_ITEM_MORE", "mist");
            cardModel.setFields(jSONObject);
            cardModel.setTemplateRenderFields(jSONObject);
            cardModel.setPositionType(PageRegion.FOOTER);
            TemplateModel2 templateModel2 = new TemplateModel2("mist", templateModel.getName());
            templateModel2.parseData = templateModel.getImplement();
            cardModel.setTemplate(templateModel2);
            this.cardItems.add(cardModel);
            this.itemCount = this.cardItems.size();
        }
    }

    @NonNull
    public RecyclerViewLayoutAdapter.ViewHolder createCardViewHolder(@NonNull ViewGroup viewGroup, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25618")) {
            return (RecyclerViewLayoutAdapter.ViewHolder) ipChange.ipc$dispatch("25618", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        LMagexCardView lMagexCardView = new LMagexCardView(this.context);
        lMagexCardView.init(this.cardConfig);
        lMagexCardView.bindType(this.viewTypeByHash.get(Integer.valueOf(i)), this.typeByViewType.get(Integer.valueOf(i)), new ViewGroup.LayoutParams(-2, -2));
        return new RecyclerViewLayoutAdapter.ViewHolder(lMagexCardView);
    }

    /**
     * Hands the card at this position to the holder's card view, which may carry a render result
     * set by pre-rendering.
     */
    public void bindCardViewHolder(@NonNull RecyclerViewLayoutAdapter.ViewHolder viewHolder, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25610")) {
            ipChange.ipc$dispatch("25610", new Object[]{this, viewHolder, Integer.valueOf(i)});
            return;
        }
        CardModel cardModel = this.cardItems.get(i);
        viewHolder.getCardView2().updateCardModel(cardModel);
    }

    @Override
    public int getItemViewType(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25565")) {
            return ((Integer) ipChange.ipc$dispatch("25565", new Object[]{this, Integer.valueOf(i)})).intValue();
        }
        CardModel cardModel = this.cardItems.get(i);
        String type = cardModel.getType();
        String viewType = cardModel.getViewType();
        // The hash becomes the view type, so cards with equal view type strings share holders.
        // Example: two cards whose view type is the same string get the same int.
        int hashCode = viewType.hashCode();
        this.typeByViewType.put(Integer.valueOf(hashCode), type);
        this.viewTypeByHash.put(Integer.valueOf(hashCode), viewType);
        return hashCode;
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25559")) {
            return ((Integer) ipChange.ipc$dispatch("25559", new Object[]{this})).intValue();
        }
        return this.itemCount;
    }

    /**
     * flatMap subscribes to each card's source as it arrives, and each source renders on the
     * pre-render scheduler, so cards can finish in any order. The subscription is not kept.
     */
    private void preRenderCards(List<CardModel> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25632")) {
            ipChange.ipc$dispatch("25632", new Object[]{this, list});
            return;
        }
        Observable.fromIterable(list).observeOn(LMagexSchedulers.resourceScheduler())
                .flatMap(cardModel -> createPreRenderSource(cardModel))
                .subscribe(cardModel -> onPreRenderNext(cardModel), throwable -> onPreRenderError(throwable),
                        () -> onPreRenderComplete());
    }

    private ObservableSource<CardModel> createPreRenderSource(@io.reactivex.annotations.NonNull CardModel cardModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25580")) {
            return (ObservableSource) ipChange.ipc$dispatch("25580", new Object[]{this, cardModel});
        }
        // onErrorReturnItem turns a timeout into an emission of the same card, so one failing card
        // never ends the outer stream for the others.
        return Observable.create(new PreRenderSubscriber(this.cardConfig, cardModel))
                .doOnNext(renderedCard -> logPreRenderStart(renderedCard)).onErrorReturnItem(cardModel);
    }

    /**
     * Called for each card its subscriber emits, after the render. It logs a fixed message under
     * the literal tag "TAG".
     */
    private static void logPreRenderStart(CardModel cardModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25576")) {
            ipChange.ipc$dispatch("25576", new Object[]{cardModel});
        } else {
            LogUtil2.info("TAG", "startPreRenderCardTask: ");
        }
    }

    /**
     * Completion, error and per-card callbacks only do the patch dispatch; otherwise they do
     * nothing.
     */
    private static void onPreRenderComplete() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25604")) {
            ipChange.ipc$dispatch("25604", new Object[0]);
        }
    }

    private static void onPreRenderError(Throwable th) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25601")) {
            ipChange.ipc$dispatch("25601", new Object[]{th});
        }
    }

    private static void onPreRenderNext(CardModel cardModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25594")) {
            ipChange.ipc$dispatch("25594", new Object[]{cardModel});
        }
    }
}
