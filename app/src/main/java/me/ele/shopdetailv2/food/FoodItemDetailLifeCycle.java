/*
 * Page-context listener for the food item detail page that wires barrage clicks to a
 * BarrageHandler and publishes tracking parameters. On creation it reads the restaurant and item
 * ids from the context arguments, subscribes to the barrage click message and sets page-level
 * tracking values. In the single-item scene it also sets two global tracking properties, using a
 * static map shared by all instances so that while one page's value is recorded no later page sets
 * them. Only the page that set them removes them on destroy.
 */
package me.ele.shopdetailv2.food;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.component.complexpage.lmagex.ComplexPageListener;
import me.ele.shopdetailv2.food.barrage.BarrageHandler;

public class FoodItemDetailLifeCycle extends ComplexPageListener {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String LIFECYCLE_TAG = "FoodItemDetailLifeCycle";
    /**
     * Static, so shared by every instance; the "item_detail_params" entry shows that the global
     * item properties are currently set by some page.
     */
    private static HashMap<String, String> itemGlobalParams = new HashMap<>();

    private BarrageHandler barrageHandler;

    private String restaurantId;
    private String itemId;

    private boolean singleItemScene;
    private boolean globalPropsSet;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25095")) {
            ipChange.ipc$dispatch("25095", new Object[]{this, pageContext});
            return;
        }
        if (pageContext == null) {
            return;
        }
        this.pageContext2 = pageContext;
        if (pageContext.getContext() instanceof FoodDetailComplexActivity) {
            // A handler is created only when the context is a FoodDetailComplexActivity; otherwise
            // barrage clicks are ignored.
            barrageHandler = new BarrageHandler((FoodDetailComplexActivity) pageContext.getContext());
        }
        restaurantId = pageContext.getArguments().getString("restaurant_id");
        itemId = pageContext.getArguments().getString("item_id");
        pageContext.getDataLoader().subscribe("wm_shop_food_detail_barrage_click", new MessageListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onMessage(PageContext2 pageContext, Message2 message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25051")) {
                    ipChange.ipc$dispatch("25051", new Object[]{this, pageContext, message});
                    return;
                }
                // Messages without a payload are dropped.
                if (barrageHandler != null && message.getPayload() != null) {
                    barrageHandler.openBarrage(message.getPayload(), restaurantId, itemId);
                }
            }
        });

        Bundle ctxArguments = pageContext.getArguments();
        if (null != ctxArguments) {
            String scene = ctxArguments.getString("itemDetailScene");
            String sourceFrom = ctxArguments.getString("sourceFrom");
            String single = ctxArguments.getString("single");

            HashMap<String, String> props = new HashMap<>();
            props.put("restaurant_id", restaurantId);
            props.put("item_id", itemId);
            // Example: no "single" argument gives type_id "1", any non-empty value gives "2"; a
            // missing scene becomes "default" and a missing source "shop".
            props.put("type_id", TextUtils.isEmpty(single) ? "1" : "2");
            props.put("item_detail_scene", TextUtils.isEmpty(scene) ? "default" : scene);
            props.put("sourceFrom", TextUtils.isEmpty(sourceFrom) ? "shop" : sourceFrom);
            LTracker.updatePageGlobalParams(pageContext.getContext(), "a2ogi.11834775", props);

            singleItemScene = !TextUtils.isEmpty(single);
            // The global properties are set only when no page has recorded a value. If scene is
            // null or empty the recorded value is empty too, so the next single-item page sets
            // them again.
            if (singleItemScene && TextUtils.isEmpty(itemGlobalParams.get("item_detail_params"))) {
                LTracker.updateGlobalProperty("item_detail_params", scene);
                LTracker.updateGlobalProperty("detail_item_id", itemId);
                itemGlobalParams.put("item_detail_params", scene);
                globalPropsSet = true; // 只针对一个商详多次出单品的第一次
            }
        }
    }


    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25110")) {
            ipChange.ipc$dispatch("25110", new Object[]{this, pageContext});
            return;
        }
        super.onDestroyPageContext(pageContext);

        // Only the instance that set the global properties removes them, and clearing the map
        // entry lets the next single-item page set them again.
        if (singleItemScene && globalPropsSet) {
            LTracker.removeGlobalProperty("item_detail_params");
            LTracker.removeGlobalProperty("detail_item_id");
            itemGlobalParams.remove("item_detail_params");
        }
    }
}
