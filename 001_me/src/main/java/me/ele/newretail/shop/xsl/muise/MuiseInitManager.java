/*
 * Registers the retail custom UI nodes and modules with MUSEngine and starts ele-muise. init is
 * the guarded entry point: it sets its flag before any work, then registers UI nodes, initializes
 * ele-muise with the application and registers modules, in that order. initRetailKernel does only
 * the node and module registration, with no guard and no ele-muise start. initWindVane stands
 * apart, taking its context from BaseApplication instead of a parameter.
 */
package me.ele.newretail.shop.xsl.muise;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.Keep;

import com.taobao.android.searchbaseframe.business.weex.multiplelist.EleXslMUSComponent;
import com.taobao.android.searchbaseframe.eleshop.muise.EleScroller;
import com.taobao.android.searchbaseframe.eleshop.muise.ScrollerFoot;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.ui.SimpleNodeHolder;

import me.ele.base.BaseApplication;
import me.ele.component.webcontainer.WindVaneInitializer;
import me.ele.muise.MuiseInit;
import me.ele.newretail.muise.module.BindingXModule;
import me.ele.newretail.muise.module.LottieModule;
import me.ele.newretail.muise.module.RetailBizModule;
import me.ele.newretail.muise.view.MuiseDivView;
import me.ele.newretail.muise.view.card.CardNode;
import me.ele.newretail.muise.view.custom.logo.LogoNode;
import me.ele.newretail.muise.view.custom.seasonal.SeasonalNode;
import me.ele.newretail.muise.view.custom.topselling.TopSellingNode;
import me.ele.newretail.muise.view.drag.DragNode;
import me.ele.newretail.muise.view.expand.ExpandNode;
import me.ele.newretail.muise.view.expand.scroll.ExpandScrollNode;
import me.ele.newretail.muise.view.input.StickyRootNode;
import me.ele.newretail.muise.view.lottie.LottieNode;
import me.ele.newretail.muise.view.map.MapNode;
import me.ele.newretail.muise.view.map.marker.MarkerNode;
import me.ele.newretail.muise.view.nestscroll.ScrollContainerNode;
import me.ele.newretail.muise.view.nrslide.SlideNode;
import me.ele.newretail.muise.view.scroll.RetailScrollNode;
import me.ele.newretail.muise.view.shadow.ShadowNode;
import me.ele.newretail.muise.view.sticky.StickyNode;
import me.ele.newretail.muise.view.switchtab.SwitchTabNode;
import me.ele.newretail.muise.view.touch.TouchComponent;
import me.ele.newretail.shop.bridge.EShopUtilsModule;
import me.ele.newretail.shop.bridge.ElemeUtilModule;
import me.ele.newretail.shop.bridge.ShopUtilModule;
import me.ele.newretail.shop.xsl.widget.web.WebViewNode;

@Keep
public class MuiseInitManager {
    /**
     * Each tag is the element name a template uses to get the node class registered for it in
     * initMyUI; private tags are used only here.
     */
    public static final String TAG_WEEX_SHADOW = "ele-shadow"; //阴影组件
    public static final String TAG_WEEX_DIV = "retail-div";
    public static final String TAG_WEEX_EXPANDABLE = "expandable"; //展开收起
    private static final String TAG_WEEX_LOGO_WALL = "retail-logoWall";
    private static final String TAG_WEEX_SEASONAL = "retail-seasonal";

    private static final String TAG_WEEX_TOP_SELL = "retail-topSell";

    public static final String TAG_WEEX_SCROLL = "retail-scroll";// 列表组件 滚动

    public static final String TAG_WEEX_SCROLL_EXPANDABLE = "retail-expandScroll";// 可展开列表组件

    public static final String TAG_WEEX_SCROLL_DELETE = "retail-slideDelete";// 列表组件 滑动删除

    public static final String TAG_WV_MUS_COMPONENT = "nrwebview";

    public static final String TAG_XSL_MUS_COMPONENT = "nrxsearchlist";

    public static final String TAG_WEEX_STICKY = "retail-sticky";// 列表组件 sticky

    private static final String TAG_MAP_MARKER = "retail-mapMarker";// 地图 自定义 marker
    public static final String TAG_MAP_COMPONENT = "retail-map";// 地图组件
    public static final String TAG_SWITCH_COMPONENT = "retail-switchtab";// SWITCH 左右滑动
    public static final String TAG_NR_SLIDE_COMPONENT = "retail-slide";// 左右滑动

    public static final String TAG_ELE_SCROLLER_COMPONENT = "nrscroll"; //滚动列表组件

    public static final String TAG_SCROLL_FOOT_COMPONENT = "nrscrollfoot"; // 滚动列表组件底部 state view

    public static final String TAG_WEEX_INPUT_CONTAINER = "retail-inputcontainer"; //输入框容器


    public static final String TAG_NESTSCROLL_COMPONENT = "retail-nestedscroll";
    private static final String TAG_WEEX_LOTTIE = "retail-lottie";
    private static final String TAG_WEEX_DRAG = "retail-drag"; // 拖拽组件
    private static final String TAG_WEEX_TOUCH = "retail-touch";
    /**
     * 是否已初始化
     */
    private static volatile boolean sInit;

    /**
     * 初始化自定义组件、ele-muise 与自定义 Module。
     */
    @SuppressLint("RestrictedApi")
    public static void init(Application application) {

        /*
         *
         * 防止MUS组件挂载两次。
         *
         *  */
        if (sInit) {
            return;
        }

        // The flag is set before the work, so if any step throws, every later call still returns
        // early and nothing is retried through init.
        sInit = true;
        try {
            // A throw from initMyUI skips both lines below; a throw from initElemeMus skips module
            // registration.
            initMyUI();
            initElemeMus(application);
            initMyModule();

        } catch (Exception e) {
            // Whichever step failed, ele-muise init runs again here, and modules are never
            // registered on this path; if this call throws too, the exception leaves init.
            initElemeMus(application);
            e.printStackTrace();
        }

    }

    /**
     * 初始化 自定义组件。
     */
    @SuppressLint("RestrictedApi")
    private static void initMyUI() {
        // Nodes given as a plain class are built by the engine from that class.
        MUSEngine.registerUINode(TAG_WEEX_SCROLL_DELETE, MuiseDivView.class);
        MUSEngine.registerUINode(TAG_WEEX_DIV, CardNode.class);
        MUSEngine.registerUINode(TAG_WEEX_LOGO_WALL, LogoNode.class);
        // TopSelling and Seasonal are the two registrations here that pass the extra true argument
        // to registerUINode.
        MUSEngine.registerUINode(TAG_WEEX_TOP_SELL, TopSellingNode.class, true);
        MUSEngine.registerUINode(TAG_WEEX_SEASONAL, SeasonalNode.class, true);
        MUSEngine.registerUINode(TAG_XSL_MUS_COMPONENT, EleXslMUSComponent.class);
        MUSEngine.registerUINode(TAG_WEEX_SCROLL, RetailScrollNode.class);
        MUSEngine.registerUINode(TAG_WEEX_STICKY, StickyNode.class);
        MUSEngine.registerUINode(TAG_WV_MUS_COMPONENT, WebViewNode.class);
        MUSEngine.registerUINode(TAG_SWITCH_COMPONENT, SwitchTabNode.class);
        MUSEngine.registerUINode(TAG_NR_SLIDE_COMPONENT, SlideNode.class);
        MUSEngine.registerUINode(TAG_WEEX_INPUT_CONTAINER, StickyRootNode.class);
        MUSEngine.registerUINode(TAG_NESTSCROLL_COMPONENT, ScrollContainerNode.class);
        MUSEngine.registerUINode(TAG_MAP_COMPONENT, MapNode.class);
        MUSEngine.registerUINode(TAG_MAP_MARKER, MarkerNode.class);
        MUSEngine.registerUINode(TAG_WEEX_DRAG, DragNode.class);
        MUSEngine.registerUINode(TAG_WEEX_TOUCH, TouchComponent.class);

        MUSEngine.registerUINode(TAG_WEEX_LOTTIE, LottieNode.class);
        MUSEngine.registerUINode(TAG_WEEX_EXPANDABLE, ExpandNode.class);
        MUSEngine.registerUINode(TAG_WEEX_SCROLL_EXPANDABLE, ExpandScrollNode.class);

        // The two scroller tags register a SimpleNodeHolder that pairs a creator with the class,
        // so the engine builds these nodes through the creator.
        MUSEngine.registerUINode(TAG_ELE_SCROLLER_COMPONENT,
                new SimpleNodeHolder(
                        new EleScroller.ScrollerCreator(),
                        EleScroller.class
                ));
        MUSEngine.registerUINode(TAG_SCROLL_FOOT_COMPONENT,
                new SimpleNodeHolder(
                        new ScrollerFoot.Creator(),
                        ScrollerFoot.class
                ));
        MUSEngine.registerUINode(TAG_WEEX_SHADOW,ShadowNode.class);
    }

    /**
     * 初始化 自定义 Module。
     */
    private static void initMyModule() {
        // The first argument is the name templates use to call the module, so changing it breaks
        // every template that calls the old name.
        MUSEngine.registerModule("nrShopUtil", ShopUtilModule.class);
        MUSEngine.registerModule("elemeUtil", ElemeUtilModule.class);
        MUSEngine.registerModule("eshopUtils", EShopUtilsModule.class);
        MUSEngine.registerModule("retailLottieUtils", LottieModule.class);
        MUSEngine.registerModule("retailBizUtils", RetailBizModule.class);
        MUSEngine.registerModule("bindingx", BindingXModule.class);
    }

    /**
     * 初始化WindVane
     */
    public static void initWindVane() {
        try {
            // Exceptions are printed and swallowed, so a caller cannot tell whether WindVane
            // started.
            WindVaneInitializer.initWindVane(BaseApplication.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化ele-muise
     */
    private static void initElemeMus(Application application) {
        // Called from init on the normal path and again from its catch block.
        MuiseInit.init(application, null);
    }

    @Keep
    public static void initRetailKernel() {
        // Not guarded by sInit, so calling this after init, or more than once, registers the same
        // tags and module names again, and the outcome is whatever MUSEngine does with repeats.
        initMyUI();
        initMyModule();
    }
}
