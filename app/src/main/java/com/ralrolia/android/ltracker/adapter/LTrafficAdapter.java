/*
 * Connects the traffic library to the app at startup. init hands LTrafficUtil a context that
 * supplies the deep-link schemes it handles, a login listener, an MTOP header setter and a request
 * bridge. It then gives SceneRestore a context for reopening URLs. When a restore starts with no
 * user logged in, the static restoreEvent subscribes to the event bus. Once a LoginEvent finds the
 * account logged in, it unsubscribes and tells SceneRestore to continue.
 */
package com.ralrolia.android.ltracker.adapter;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.ralrolia.android.ltracker.adapter.ltraffic.TrafficLoginImpl;
import com.ralrolia.android.ltraffic.adapter.ILTrafficContext;
import com.ralrolia.android.ltraffic.adapter.IRestoreContext;
import com.ralrolia.android.ltraffic.scenerestore.SceneRestore;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.taobao.flowcustoms.afc.listener.ILoginListener;
import com.taobao.flowcustoms.afc.utils.FlowCustomLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.Router;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.event.LoginEvent;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopSetting;

public class LTrafficAdapter {
   private static final String ELEME_HOME_SCHEME = "eleme://home";
   public static void init(Application application) {
      LTrafficUtil.init(application, new ILTrafficContext() {
         @Override
         public List<String> getSchemeList() {
            // A new list is built on each call, so a caller may change it without affecting later
            // calls.
            List<String> schemeList = new ArrayList<>();
            schemeList.add("eleme://ltraffic");
            schemeList.add("eleme://web");
            schemeList.add("eleme://windvane2");
            schemeList.add("eleme://miniapp");
            schemeList.add("eleme://extlink");

            return schemeList;
         }

         @Override
         public ILoginListener getUserInfoListener() {
            return new TrafficLoginImpl();
         }

         @Override
         public void setMtopHeader(String key, String value) {
            try {
               // The same header is written under two instance ids. Any error is logged and
               // swallowed, so the caller keeps going.
               MtopSetting.setParam("havana-instance-taobao", "HEADER", key, value);
               MtopSetting.setParam("INNER", "HEADER", key, value);
            } catch (Throwable throwable) {
               FlowCustomLog.d("linkx", "setMtopHeader error: " + throwable.toString());
            }
         }

         @Override
         public void asyncMtopRequest(final MtopRequest mtopRequest, Class responseClass,
                                      final IRemoteBaseListener iRemoteBaseListener) {
            // Every request is sent as POST through the shopping business setup. Both callbacks
            // also pass on the original mtopRequest, and with a null listener the result is
            // dropped.
            MtopManager.asyncRequest(MtopManager.shoppingBusiness(mtopRequest).reqMethod(MethodEnum.POST), responseClass, new MtopManager.MtopCallback2() {
               @Override
               public void onSuccess(int requestCode, MtopResponse response, BaseOutDo data) {
                  if (iRemoteBaseListener != null) {
                     iRemoteBaseListener.onSuccess(requestCode, response, data, mtopRequest);
                  }
               }

               @Override
               public void onFailed(int requestCode, MtopResponse mtopResponse) {
                  if (iRemoteBaseListener != null) {
                     iRemoteBaseListener.onError(requestCode, mtopResponse, mtopRequest);
                  }
               }
            });
         }

         @Override
         public boolean needReportActive() {
            return true;
         }
      });
      SceneRestore.instance.setRestoreContext(new IRestoreContext() {
         @Override
         public boolean executeUrl(Context context, String backupUrl) {
            SchemeDispatcher.dispatchUrl(context, backupUrl);
            // The return value comes from Router.canOpen, checked after dispatching, not from the
            // dispatch itself.
            return Router.canOpen(context, backupUrl);
         }

         @Override
         public boolean isSupportRestore(Uri uri) {
            return uri != null && ELEME_HOME_SCHEME.equals(LTrafficUtil.getUriSchemeAndHost(uri))
                || (uri != null && uri.getQueryParameter("url") != null
                && uri.getQueryParameter("url").startsWith(ELEME_HOME_SCHEME));
         }

         @Override
         public void onRestoreStartedWhenNoLogined() {
            // Unregistering first keeps a single subscription when a restore starts more than once
            // before login.
            if (EventBusWrapper.getDefault().isRegistered(restoreEvent)) {
               EventBusWrapper.getDefault().unregister(restoreEvent);
            }
            EventBusWrapper.getDefault().register(restoreEvent);
         }
      });
   }

   interface RestoreEvent {
      void onEvent(LoginEvent event);
   }

   /**
    * Stays subscribed when the account facade is missing or the user is still logged out, so only
    * a LoginEvent that finds a logged-in account ends the wait.
    */
   private static RestoreEvent restoreEvent = new RestoreEvent() {

      @Override
      public void onEvent(LoginEvent event) {
         AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
         if (accountFacade == null) {
            return;
         }
         if (accountFacade.isLogin()) {
            // Unsubscribing before onUserLogined keeps later login events from resuming the
            // restore again.
            EventBusWrapper.getDefault().unregister(this);
            SceneRestore.instance.onUserLogined();
         }
      }
   };
}
