/*
 * Groups callback interfaces; StringCallback receives a single String through onString.
 */
package me.ele.taobao.flash.sale.callback;

public interface ResultCallbacks {
   interface StringCallback {
      void onString(String value);
   }
}
