package me.ele.marketing.route;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.marketing.model.HongbaoDialogModel;
import me.ele.marketing.ui.MarketingShareDialog;
import me.ele.marketing.util.MarketingLog;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://promotion_dialog")
public class PromotionDialogRoute implements RouteHandler {
   /**
    * Holds the dispatcher that each method checks first; when it applies, the method's own body is
    * skipped.
    */
   private static transient /* synthetic */ IpChange $ipChange;

   private static final String TAG = "HongbaoDialogRoute";
   private static final boolean LOG_ENABLED = true;

   static {
      ReportUtil.addClassCallTime(-1264252536);
      ReportUtil.addClassCallTime(96549022);
   }

   @Override
   public void execute(UriRequest uriRequest) throws Exception {
      IpChange change = $ipChange;
      // If the runtime supports id "24285", the request is forwarded through $ipChange and no
      // dialog is built here.
      if (AndroidInstantRuntime.support(change, "24285")) {
         change.ipc$dispatch("24285", new Object[]{this, uriRequest});
         return;
      }
      log("---[execute]---------------------------------------------------------------------------");
      log("---[execute]---scheme---" + uriRequest);
      HongbaoDialogModel dialog = new HongbaoDialogModel();
      // Each field is set only when its parameter is present, so a request without "title" leaves
      // the model's title at its default.
      if (uriRequest.hasQueryParameter("title")) {
         dialog.setTitle(uriRequest.getString("title"));
      }
      if (uriRequest.hasQueryParameter("image_url")) {
         dialog.setImageUrl(uriRequest.getString("image_url"));
      }
      if (uriRequest.hasQueryParameter("description")) {
         dialog.setDescription(uriRequest.getString("description"));
      }
      if (uriRequest.hasQueryParameter("button_background_color")) {
         dialog.setButtonBackgroundColor(uriRequest.getString("button_background_color"));
      }
      if (uriRequest.hasQueryParameter("button_text")) {
         dialog.setButtonText(uriRequest.getString("button_text"));
      }
      // The "link" parameter is stored as the model's scheme link.
      if (uriRequest.hasQueryParameter("link")) {
         dialog.setSchemeLink(uriRequest.getString("link"));
      }
      if (uriRequest.hasQueryParameter("order_id")) {
         dialog.setOrderId(uriRequest.getString("order_id"));
      }
      // The dialog is created with the request's context, so it appears on whatever screen issued
      // the route.
      new MarketingShareDialog(uriRequest.getContext(), dialog).show();
   }

   private static void log(@NonNull String message) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24292")) {
         change.ipc$dispatch("24292", new Object[]{message});
         return;
      }
      // LOG_ENABLED is a compile-time true constant, so every message reaches MarketingLog under
      // TAG.
      if (LOG_ENABLED) {
         MarketingLog.info(TAG, message);
      }
   }

}
