/*
 * Shows the order map by reusing the page's MapContainer as this card's view; the page callback
 * must be a LifecycleWrapper whose secondary is an OrderDetailPage. onCreate reads orderId,
 * subscribes to "on-page-scroll" messages that drive the container's slide offset, and reads
 * bucketEnabled. Each bind may trigger at most one page refresh, and then posts renderMapModel.
 * renderMapModel either shows the map, built from the card fields and child-card templates, or
 * hides the container. onDestroy removes the subscription added in onCreate.
 */
package me.ele.orderdetail.ui.lmagex;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.LifecycleWrapper;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.orderdetail.ui.map.MapContainer;
import me.ele.orderdetail.ui.map.OrderMapPins;
import me.ele.orderdetail.ui.track.WeatherTracker;

/**
 * The map card does not build its own view. It reuses the MapContainer owned by the page's
 * OrderDetailPage.
 */
public class WMMapCard extends ViewCard<MapContainer> {
    public  static String TAG="WMMapCard";
    String orderId;
    /**
     * Set once the one-time page refresh in bindView has fired. It is never reset, so one card
     * instance refreshes the page at most once.
     */
    private boolean hasScrolled = false;
    /**
     * -1 before any measured bind; afterwards 1 if the previous measured bind saw a fixed map,
     * otherwise 0. Used only when bucketEnabled is true.
     */
    private int pinState = -1;
    /**
     * Read lazily on the first scroll message while it is not positive. If the read fails it stays
     * 0, so the next message tries again.
     */
    private int foldOffset = 0;
    private boolean bucketEnabled = false;
    @Override
    protected MapContainer onCreateView(ViewGroup parent) {
        return createView(parent);
    }

    @Override
    protected void onStickyChanged(MapContainer cardView, boolean sticky) {
        updateSticky(cardView, sticky);
    }

    @Override
    protected boolean updateView(MapContainer cardView, CardModel cardModel) {
        return bindView(cardView,cardModel);
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        LogUtil2.verbose(TAG, "onCreate: " + this);
        try {
            // If the arguments lookup throws, orderId stays null and is later passed to
            // WeatherTracker as null.
            orderId = getLMagexContext().getArguments().getString("orderId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        getLMagexContext().getDataLoader().addSubscriber(this,"on-page-scroll",  (context, msg) ->{
            // The payload must be a Map holding an Integer under "offsetY". Any other shape throws
            // ClassCastException inside the handler.
            Map<String, Object> map = (Map<String, Object>)(msg.getPayload());
            Integer offsetY = (Integer)map.get("offsetY");
            LogUtil2.verbose(TAG, "onMessage: offsetY=" + offsetY);
            if (offsetY == null) {
                return;
            }
            MapContainer mapContainer = getCardView();
            if (mapContainer == null){
                return;
            }

            if (foldOffset <=0 ) {
                try {
                    // The param is unboxed as a Double and truncated, so 180.7 becomes 180. A null
                    // or non-Double value throws, is caught, and leaves foldOffset at 0.
                    foldOffset = (int) (double)getLMagexContext().getParam("scroll-offset-fold");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((MapContainer)getCardView()).setSlideOffset(offsetY, foldOffset);
        });
        // Read once per card, so a flag change takes effect only for cards created afterwards.
        bucketEnabled = AbTestHelper.isTargetValueNew("bucket_824993", "enable", "0", "1");
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        LogUtil2.verbose(TAG, "onUpdateCardModel: " + this);
    }

    protected MapContainer createView(ViewGroup parent){
        LogUtil2.verbose(TAG, "onCreateView: " + this + Thread.currentThread().getName());
        OrderDetailPage mapRenderer = getMapRenderer();
        // There is no map view when the layout is not a LifecycleWrapper wrapping a
        // OrderDetailPage.
        if (mapRenderer == null) {
            return null;
        }
        return getMapRenderer().getMapContainer();
    }

    protected boolean bindView(MapContainer cardView, CardModel cardModel){
        LogUtil2.verbose(TAG, "updateView: " + this + Thread.currentThread().getName());
        if (bucketEnabled) {//新的逻辑
            // Waiting for a positive width means the decision is taken only after the container
            // has been laid out.
            if (!hasScrolled && cardView.getWidth() > 0) {
                boolean isFixedOld = isFixedMap(cardModel);
                // Refreshes only on a change from fixed to not fixed. A first bind that is fixed
                // sets pinState to 1, and a later unfixed bind then refreshes. A first bind that
                // is unfixed just records 0.
                if (pinState == 1 && !isFixedOld) {//这一次没有了，同时记录这一次
                    pinState = 0;
                    hasScrolled = true;
                    LogUtil2.verbose(TAG, "isFixedMapScroll scroll");
                    getLMagexContext().getRenderer().refreshPage(getLMagexContext().getDataSource());
                } else {
                    pinState = isFixedOld ? 1 : 0;
                }
            }
        } else {//之前的逻辑
            // Here the first laid-out bind without a fixed map refreshes at once, with no
            // comparison to an earlier bind.
            if (!hasScrolled && cardView.getWidth() > 0) {
                boolean isRouteFlow = isFixedMap(cardModel);
                if (!isRouteFlow) {//改成这一次没有，就滑过去。不用跟上次一次做对比。这样不用记录状态
                    hasScrolled = true;
                    getLMagexContext().getRenderer().refreshPage(getLMagexContext().getDataSource());
                }
            }
        }
        // Runs on every bind, whether or not a refresh was triggered.
        renderMap(cardView);
        return true;
    }

    @Override
    protected Object onPreRender() throws Exception {
        LogUtil2.verbose(TAG, "onPreRender: " + this);
        return null;
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        LogUtil2.verbose(TAG, "onDestroy: " + this);
        getLMagexContext().getDataLoader().removeOwner(this);
    }

    private OrderDetailPage getMapRenderer() {
        PageCallback layout = getLMagexContext().getLayout();
        if (layout instanceof LifecycleWrapper) {
            PageCallback secondary = ((LifecycleWrapper)layout).getSecondary();
            if (secondary instanceof OrderDetailPage) {
                return ((OrderDetailPage)secondary);
            }
        }
        return null;
    }

    public boolean isFixedMap(CardModel model) {
        // A positive int under distributionInfoKey marks the map as fixed. This check drives both
        // the refresh logic and whether the map is shown.
        return LmagexCardUtils.getIntField(model, LmagexCardUtils.distributionInfoKey) > 0;
    }

    public void renderMap(MapContainer cardView) {
        if (getCardView() == null) {
            return;
        }
        if (getMapRenderer() != null) {
            getMapRenderer().getMapContainer();
        }
        ((MapContainer) getCardView()).post(() -> {
            renderMapModel(cardView);
        });
    }

    private void renderMapModel(MapContainer cardView) {
        if (getMapRenderer() == null) {
            return;
        }
        // When the map is not fixed the container is hidden rather than removed, because it
        // belongs to the page.
        if (isFixedMap(getCardModel())) {
            cardView.setVisibility(View.VISIBLE);
            JSONObject fields = getCardModel().getFields();
            Map<String, MistTemplate> templates = buildTemplateMap(fields);
            // templates may be null when the pin template's child card cannot be found.
            OrderMapPins mapModel = new OrderMapPins(fields, templates, true, true, isPinFixed(getCardModel().getProps()));
            OrderMapPins.WeatherInfo weatherInfo = mapModel.getWeather();
            cardView.setTrackProvider(new WeatherTracker(orderId, weatherInfo.getDescription()));
            cardView.render(mapModel, ScreenUtil2.dpToPx(320.0F));
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    //根据isPinFixed这个字段来判定是否要写死坐标位置
    public boolean isPinFixed(JSONObject props) {
        // Only the exact string "1" pins the coordinates; a missing key or null props gives false.
        return props != null && props.containsKey("isPinFixed") && "1".equals(props.getString("isPinFixed"));
    }

    public Map<String, MistTemplate> buildTemplateMap(JSONObject fields) {
        // Without a "pins" object the lookup key is "", so only a child card registered under ""
        // would match.
        JSONObject pins = fields.containsKey("pins") ? (JSONObject) fields.get("pins") : null;
        String templateId = pins != null ? pins.getString("template_id") : "";
        Map<String, MistTemplate> templates = new HashMap<>();
        if (getCardModel() != null && getCardModel().getChildCardIdMap() != null) {
            // Returns a one-entry map keyed by the pin template id, or null when the child card or
            // the child-card map is missing.
            CardModel mapTagCard = getCardModel().getChildCardIdMap().get(templateId);
            if(mapTagCard == null) {
                return null;
            }
            templates.put(templateId, toMistTemplateInfo(mapTagCard.getTemplate()));
            return templates;
        } else {
            return  null;
        }
    }

    private MistTemplate toMistTemplateInfo(TemplateModel2 templateModel) {
        MistTemplate templateInfo = new MistTemplate();
        templateInfo.setMd5(templateModel.md5);
        // Any type other than "native", null included, maps to MIST.
        if ("native".equals(templateModel.type)) {
            templateInfo.setType(MistTemplate.TemplateType.NATIVE);
        } else {
            templateInfo.setType(MistTemplate.TemplateType.MIST);
        }
        templateInfo.setName(templateModel.name);
        templateInfo.setVersion(templateModel.version);
        templateInfo.setUrl(templateModel.url);
        templateInfo.setMd5(templateModel.md5);
        return templateInfo;
    }

    protected void updateSticky(MapContainer view,boolean isSticky){
        // Sticky state does not affect the map.
    }

    @Override
    public boolean performOnlyRefresh(){
        return true;
    }
}
