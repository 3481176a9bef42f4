/*
 * Declares, under the IKeep marker, getters for the config, bridge, runtime, location and
 * container services, plus init and ready hooks that return nothing.
 */
package me.ele.taobao.flash.sale.api;

import me.ele.taobao.flash.sale.keep.IKeep;

public interface LauncherProxy extends IKeep {
   ConfigProvider2 getIPConfig();

   MegaBridge getIPMega();

   RuntimeEnv getIPRuntime();

   void onAnswerReady();

   void initPlatformX();

   void initMapPlugin();

   void initTRiver();

   void initSearchNavIntercept();

   LocationService getIPLocation();

   ContainerApi getIPDp2();
}
