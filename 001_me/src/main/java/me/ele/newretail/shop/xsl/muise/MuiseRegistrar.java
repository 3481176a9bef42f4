/*
 * Registers custom Muise UI nodes and JS modules with MUSEngine and initializes Muise, guarded by
 * a static flag so later calls return at once. The order is nodes first, then engine
 * initialization, then the user-track and utility modules. If any step throws, the catch
 * initializes again and prints the trace. Steps after the failing one are skipped, and because the
 * flag is already set, no later call retries them; a failure after initMuise therefore runs
 * initialization twice.
 */
package me.ele.newretail.shop.xsl.muise;

import android.annotation.SuppressLint;
import android.app.Application;

import com.taobao.android.searchbaseframe.business.weex.multiplelist.EleXslMUSComponent;
import com.taobao.android.searchbaseframe.eleshop.muise.EleScroller;
import com.taobao.android.searchbaseframe.eleshop.muise.ScrollerFoot;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.ui.SimpleNodeHolder;

import me.ele.muise.MuiseInitializer;
import me.ele.newretail.shop.bridge.ElemeUtilModule;
import me.ele.newretail.shop.xsl.EShopUtilsModule;
import me.ele.newretail.shop.xsl.ShopUtilModule;
import me.ele.newretail.shop.xsl.UserTrackLTrackerModule;
import me.ele.newretail.shop.xsl.webview.WebViewNode;

// 注册muise组件方法
public class MuiseRegistrar {
  public static final String NODE_WEBVIEW = "nrwebview"; // 自定义webview
  public static final String NODE_SCROLL = "nrscroll"; // 自定义scroller
  public static final String NODE_SCROLL_FOOT = "nrscrollfoot"; // 自定义scrollerfoot
  public static final String NODE_SEARCH_LIST = "nrxsearchlist"; // 商铺列表等 eleslist
  /**
   * Set before any registration happens, so even a failed first call blocks all later ones.
   */
  private static boolean registered = false;

  @SuppressLint("RestrictedApi")
  public static void register(Application application) {
    if (registered) {
      return;
    }
    registered = true;
    try {
      MUSEngine.registerUINode(NODE_SEARCH_LIST, EleXslMUSComponent.class);
      MUSEngine.registerUINode(NODE_WEBVIEW, WebViewNode.class);
      // The scroller and its footer are registered through a SimpleNodeHolder that pairs a creator
      // with the class, unlike the list and webview nodes, which are registered by class alone.
      MUSEngine.registerUINode(NODE_SCROLL, new SimpleNodeHolder(new EleScroller.ScrollerCreator(), EleScroller.class));
      MUSEngine.registerUINode(NODE_SCROLL_FOOT, new SimpleNodeHolder(new ScrollerFoot.Creator(), ScrollerFoot.class));
      initMuise(application);
      registerUserTrack();
      MUSEngine.registerModule("nrShopUtil", ShopUtilModule.class);
      MUSEngine.registerModule("elemeUtil", ElemeUtilModule.class);
      MUSEngine.registerModule("eshopUtils", EShopUtilsModule.class);
    }catch(Exception e1){
      initMuise(application);
      e1.printStackTrace();
    }
  }

  private static void initMuise(Application application) {
    MuiseInitializer.initialize(application,null);
  }



  private static void registerUserTrack() {
    MUSEngine.registerModule("userTrack", UserTrackLTrackerModule.class);
  }

}
