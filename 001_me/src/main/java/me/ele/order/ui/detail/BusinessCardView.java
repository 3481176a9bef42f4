/*
 * Shows an order-detail card with a title icon, a title and up to three recommended foods, which
 * fades and slides up into view and back down when closed. render stores the order id, fills the
 * header, wires the close button and fills the item slots. The card stays transparent until a
 * HandClickEvent arrives through EventBus; that runs animateAppear, which also logs an exposure
 * listing the foods. Tapping an item logs a click and opens the food's URL through UrlRouter,
 * while tapping close tells OrderBiz to close the recommendation and runs animateDisappear. The
 * orderId and foods fields set by render are read later by the tracking code, so render is
 * expected to run before the card appears, and onDestroy must be called to drop the EventBus
 * registration made in the constructor.
 */
package me.ele.order.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ImHandlerHolder;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.eleadapter.business.util.ViewExpander;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.model.BusinessByeModel;
import me.ele.order.event.BusinessShowEvent;
import me.ele.order.event.CardDismissEvent;
import me.ele.order.event.CardShowEvent;
import me.ele.order.event.HandClickEvent;
import me.ele.router.UrlRouter;

public class BusinessCardView extends CardView {
    /**
     * Dispatch hook: when AndroidInstantRuntime reports support for a method's key, that method
     * passes its arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Both slide animations last 350 ms; the follow-up BusinessShowEvent in animateDisappear is
     * posted at 250 ms, before the slide down has finished.
     */
    public static final int APPEAR_DURATION = 350;
    public static final int DISAPPEAR_DURATION = 350;

    /**
     * Filled by ViewInjector.inject in the constructor; handleClose relies on it being set by
     * then.
     */
    @Inject
    protected OrderBiz orderBiz;

    private ImageView titleIcon;
    private TextView titleText;
    private View close;
    private ViewGroup container;
    /**
     * Whole list from the last render, kept so animateAppear can report every food, including any
     * past the third that get no slot.
     */
    private List<BusinessByeModel.RecommendFood> foods;
    /**
     * Order id from the last render, read when the exposure and item-click tracking run; null
     * until render is called.
     */
    private String orderId;

    static {
        ReportUtil.addClassCallTime(-1651300831);
    }

    public BusinessCardView(@NonNull Context context) {
        this(context, null);
    }

    public BusinessCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the card layout into this view, which must happen before the findViewById calls
        // below can find the children.
        inflate(context, R.layout.od_view_business_recommend_card, this);
        ViewInjector.inject((Object) this);
        // Registration is what lets onEvent(HandClickEvent) receive events; onDestroy undoes it.
        EventBus.getInstance().register(this);

        ViewCompat.setElevation(this, 1f);

        titleIcon = (ImageView) findViewById(R.id.title_icon);
        titleText = (TextView) findViewById(R.id.title_text);
        close = findViewById(R.id.close);
        container = (ViewGroup) findViewById(R.id.container);

        // Widens the close button's tap area by 30 dp.
        ViewExpander.expandTouchArea(close, ScreenUtils.dip2px(30f));
        setBackgroundResource(R.color.white);
        // Starts fully transparent; only animateAppear brings alpha up to 1.
        setAlpha(0f);
    }

    /**
     * Bind data to view.
     *
     * @param model model data
     */
    public void render(String orderId, final BusinessByeModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41343")) {
            change.ipc$dispatch("41343", new Object[]{this, orderId, model});
            return;
        }
        // The id is stored even when model is null, so later tracking still reports it.
        this.orderId = orderId;
        if (model == null) {
            return;
        }
        // The icon is loaded at size 28 only for a non-blank URL; otherwise titleIcon keeps
        // whatever it showed before.
        if (StringUtils2.isNotBlank(model.getIconUrl())) {
            ImageLoader.load(ImageUrlBuilder.of(model.getIconUrl()).size(28)).into(titleIcon);
        }
        titleText.setText(model.getTitle());

        // A new listener replaces the old one on each render and uses the orderId passed to this
        // call.
        close.setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2057165202);
            }

            @Override
            public void onSingleClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41100")) {
                    change.ipc$dispatch("41100", new Object[]{this, view});
                    return;
                }
                // The click is logged under spm c "map" and d "close_recommend_goods" with the
                // order id before the card is closed.
                UTTrackerUtil.trackClick(view, "button-map.close_recommend_goods",
                        Collections.singletonMap("order_id", orderId),
                        new UTTrackerUtil.SpmProvider() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-1250801797);
                                ReportUtil.addClassCallTime(974942724);
                            }

                            @Override
                            public String getSpmc() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "40131")) {
                                    return (String) change.ipc$dispatch("40131", new Object[]{this});
                                }
                                return "map";
                            }

                            @Override
                            public String getSpmd() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "40138")) {
                                    return (String) change.ipc$dispatch("40138", new Object[]{this});
                                }
                                return "close_recommend_goods";
                            }
                        });

                handleClose(orderId);
            }
        });
        // Posted so it runs after layout, when getHeight returns the measured height; it moves the
        // card down by its full height, ready to slide up.
        post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2057165201);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40179")) {
                    change.ipc$dispatch("40179", new Object[]{this});
                    return;
                }
                setTranslationY(getHeight());
            }
        });
        // The food list must not be null, since renderRecommendItems reads its size directly.
        renderRecommendItems(model.getFoods());
    }

    private void renderRecommendItems(List<BusinessByeModel.RecommendFood> recList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41356")) {
            change.ipc$dispatch("41356", new Object[]{this, recList});
            return;
        }
        foods = recList;
        // Bounded by both the list size and 3: five foods fill slots 0 to 2, two foods fill slots
        // 0 and 1 and leave the third slot as it was; the container needs a child for each filled
        // slot.
        for (int i = 0; i < recList.size() && i < 3; i++) {
            BusinessByeModel.RecommendFood food = recList.get(i);
            View view = container.getChildAt(i);
            renderRecommendItem(food, view, i);
        }
    }

    private void renderRecommendItem(final BusinessByeModel.RecommendFood food, View item, final int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41346")) {
            change.ipc$dispatch("41346", new Object[]{this, food, item, index});
            return;
        }
        // A null food leaves its slot untouched, so a slot that was hidden stays hidden.
        if (food == null) {
            return;
        }
        item.setVisibility(VISIBLE);

        final EleImageView image = (EleImageView) item.findViewById(R.id.image);
        final TextView price = (TextView) item.findViewById(R.id.price);
        final TextView originPrice = (TextView) item.findViewById(R.id.origin_price);
        // ORs the strike-through flag onto the existing paint flags so other flags are kept.
        originPrice.setPaintFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        final TextView name = (TextView) item.findViewById(R.id.name);
        final TextView shopName = (TextView) item.findViewById(R.id.shop_name);

        // Requests the image at one third of the screen width, one column of the three-slot row.
        image.setImageUrl(ImageUrlBuilder.of(food.getImageUrl()).size(ScreenUtils.getScreenWidth() / 3));
        image.setPlaceHoldImageResId(R.drawable.od_icon_map_business_shop_placeholder);

        // originCost holds the value shown in price and discountCost the value shown struck
        // through in originPrice.
        CharSequence originCost = food.getPrice();
        CharSequence discountCost = food.getOriginPrice();
        price.setText(originCost);
        // The struck-through price is shown only when the price is at most 6 characters and the
        // original price at most 7: "¥12.5" (5) with "¥18.00" (6) shows both, while an original
        // price of "¥1288.00" (8) hides it.
        if (originCost.length() <= 6 && discountCost.length() <= 7) {
            originPrice.setVisibility(VISIBLE);
            originPrice.setText(food.getOriginPrice());
        } else {
            originPrice.setVisibility(GONE);
        }

        name.setText(food.getName());
        shopName.setText(food.getShopName());

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.weight = 1;
        item.setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2057165200);
            }

            @Override
            public void onSingleClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39742")) {
                    change.ipc$dispatch("39742", new Object[]{this, view});
                    return;
                }
                // The slot number is 1-based, so index 0 logs "button-map.recommend_goods1" with
                // spm d "recommend_goods1".
                UTTrackerUtil.trackClick("button-map.recommend_goods" + (index + 1), generateUtArgs(food), new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1250799875);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "40372")) {
                            return (String) change.ipc$dispatch("40372", new Object[]{this});
                        }
                        return "recommend_goods" + (index + 1);
                    }

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "40356")) {
                            return (String) change.ipc$dispatch("40356", new Object[]{this});
                        }
                        return "map";
                    }
                });
                // Navigation happens after tracking, using the card's context and the food's own
                // URL.
                UrlRouter.from(BusinessCardView.this.getContext(), food.getUrl()).open();
            }
        });
    }

    /**
     * Marks the recommendation closed for this order through OrderBiz, then starts the hide
     * animation.
     */
    private void handleClose(String orderId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41326")) {
            change.ipc$dispatch("41326", new Object[]{this, orderId});
            return;
        }
        orderBiz.closeRecommend(orderId);
        animateDisappear();
    }

    private void animateAppear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41307")) {
            change.ipc$dispatch("41307", new Object[]{this});
            return;
        }

        // Visibility and alpha are reset at once; positioning and the slide itself wait for the
        // posted block, after layout.
        setVisibility(VISIBLE);
        setAlpha(0);
        post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2057165199);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41369")) {
                    change.ipc$dispatch("41369", new Object[]{this});
                    return;
                }
                // Resets the offset to one full height below before sliding, so each appear starts
                // from the same off-screen position.
                setTranslationY(getHeight());
                animate()
                        .alpha(1)
                        .translationY(0)
                        .setDuration(APPEAR_DURATION)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
                // CardShowEvent goes out as the animation starts, not when it ends.
                EventBus.getInstance().post(new CardShowEvent());
            }
        });
        // The exposure is logged right away, before the posted animation runs.
        Map<String, String> properties = new HashMap<>();
        properties.put("order_id", orderId);
        // With no foods the "foods" key is left out; null entries are skipped and every other food
        // is listed as a JSON object of food_id and shop_id, not only the three shown.
        if (CollectionUtils.isNotEmpty(foods)) {
            JSONArray array = new JSONArray();
            for (BusinessByeModel.RecommendFood food : foods) {
                if (food == null) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("food_id", food.getFoodId());
                object.put("shop_id", food.getShopId());
                array.add(object);
            }
            properties.put("foods", array.toJSONString());
        }
        UTTrackerUtil.trackExpo("Page_OrderDetail_Exposure-map.recommend_goods", properties, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2057165198);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40212")) {
                    return (String) change.ipc$dispatch("40212", new Object[]{this});
                }
                return "map";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40226")) {
                    return (String) change.ipc$dispatch("40226", new Object[]{this});
                }
                return "recommend_goods";
            }
        });
    }

    private void animateDisappear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41313")) {
            change.ipc$dispatch("41313", new Object[]{this});
            return;
        }
        // Fades out and slides down by the current height over 350 ms; the card is set GONE only
        // in onAnimationEnd.
        animate()
                .alpha(0f)
                .translationY(getHeight())
                .setDuration(DISAPPEAR_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-2057165197);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41361")) {
                            change.ipc$dispatch("41361", new Object[]{this, animation});
                            return;
                        }
                        setVisibility(GONE);
                    }
                })
                .start();
        // BusinessShowEvent is posted 250 ms later on the shared handler, while CardDismissEvent
        // below is posted at once, so listeners see the dismiss first.
        ImHandlerHolder.HANDLER.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2057165196);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41137")) {
                    change.ipc$dispatch("41137", new Object[]{this});
                    return;
                }
                EventBus.getInstance().post(new BusinessShowEvent());
            }
        }, 250);
        EventBus.getInstance().post(new CardDismissEvent());

    }

    /**
     * Each HandClickEvent replays the appear animation and logs a new exposure, even when the card
     * is already showing.
     */
    public void onEvent(HandClickEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41339")) {
            change.ipc$dispatch("41339", new Object[]{this, event});
            return;
        }
        animateAppear();
    }

    /**
     * Click-tracking properties for one food; food is non-null here because renderRecommendItem
     * returns early on null.
     */
    private Map<String, String> generateUtArgs(BusinessByeModel.RecommendFood food) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41319")) {
            return (Map) change.ipc$dispatch("41319", new Object[]{this, food});
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("order_id", orderId);
        properties.put("food_id", food.getFoodId());
        properties.put("shop_id", food.getShopId());
        return properties;
    }

    /**
     * Must be called when the card is discarded to undo the constructor's EventBus registration.
     */
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41334")) {
            change.ipc$dispatch("41334", new Object[]{this});
            return;
        }
        EventBus.getInstance().unregister(this);
    }
}
