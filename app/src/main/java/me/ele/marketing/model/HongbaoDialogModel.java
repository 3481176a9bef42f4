/*
 * Serializable holder for the title, image, description, button styling, link and order id of a
 * promotion dialog. PromotionDialogRoute fills it from query parameters and passes it to
 * MarketingShareDialog. Each property is a plain String whose getter and setter store and return
 * it unchanged, after first offering the call to $ipChange.
 */
package me.ele.marketing.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HongbaoDialogModel implements Serializable {
   /**
    * Being static, it is not written when an instance is serialized, so only the seven String
    * fields travel with the object.
    */
   private static transient /* synthetic */ IpChange $ipChange;
   /**
    * All seven fields start null and stay null until their setter is called. PromotionDialogRoute
    * calls a setter only when the matching query parameter is present, so readers must handle
    * null.
    */
   private String imageUrl;
   private String description;
   private String buttonBackgroundColor;
   private String title;
   private String buttonText;
   private String schemeLink;
   private String orderId;

   static {
      ReportUtil.addClassCallTime(-1869563674);
      ReportUtil.addClassCallTime(1028243835);
   }

   public String getImageUrl() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24282")) {
         return (String) change.ipc$dispatch("24282", new Object[]{this});
      }
      return imageUrl;
   }

   /**
    * Stores the value as given, with no validation or trimming, so an empty string stays empty.
    */
   public void setImageUrl(String imageUrl) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24363")) {
         change.ipc$dispatch("24363", new Object[]{this, imageUrl});
         return;
      }
      this.imageUrl = imageUrl;
   }

   public String getTitle() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24301")) {
         return (String) change.ipc$dispatch("24301", new Object[]{this});
      }
      return title;
   }

   public void setTitle(String title) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24391")) {
         change.ipc$dispatch("24391", new Object[]{this, title});
         return;
      }
      this.title = title;
   }

   public String getDescription() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24280")) {
         return (String) change.ipc$dispatch("24280", new Object[]{this});
      }
      return description;
   }

   public void setDescription(String description) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24345")) {
         change.ipc$dispatch("24345", new Object[]{this, description});
         return;
      }
      this.description = description;
   }

   /**
    * Holds the raw string from the button_background_color parameter; nothing here parses or
    * checks it as a color.
    */
   public String getButtonBackgroundColor() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24265")) {
         return (String) change.ipc$dispatch("24265", new Object[]{this});
      }
      return buttonBackgroundColor;
   }

   public void setButtonBackgroundColor(String buttonBackgroundColor) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24311")) {
         change.ipc$dispatch("24311", new Object[]{this, buttonBackgroundColor});
         return;
      }
      this.buttonBackgroundColor = buttonBackgroundColor;
   }

   /**
    * Returns whatever setButtonText last stored, or null when button_text was absent from the
    * route.
    */
   public String getButtonText() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24272")) {
         return (String) change.ipc$dispatch("24272", new Object[]{this});
      }
      return buttonText;
   }

   public void setButtonText(String buttonText) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24320")) {
         change.ipc$dispatch("24320", new Object[]{this, buttonText});
         return;
      }
      this.buttonText = buttonText;
   }

   public String getSchemeLink() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24298")) {
         return (String) change.ipc$dispatch("24298", new Object[]{this});
      }
      return schemeLink;
   }

   /**
    * Filled from the route's link parameter, not from a parameter named after this field.
    */
   public void setSchemeLink(String schemeLink) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24387")) {
         change.ipc$dispatch("24387", new Object[]{this, schemeLink});
         return;
      }
      this.schemeLink = schemeLink;
   }

   /**
    * Returns null when the route request carried no order_id.
    */
   public String getOrderId() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24290")) {
         return (String) change.ipc$dispatch("24290", new Object[]{this});
      }
      return orderId;
   }

   /**
    * Filled from the order_id query parameter and stored as text, so leading zeros and non-numeric
    * ids are kept as given.
    */
   public void setOrderId(String orderId) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24377")) {
         change.ipc$dispatch("24377", new Object[]{this, orderId});
         return;
      }
      this.orderId = orderId;
   }
}
