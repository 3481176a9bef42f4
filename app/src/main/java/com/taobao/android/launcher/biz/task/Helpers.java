/*
 * Sleep helper for this package where an interrupt just ends the wait early.
 */
package com.taobao.android.launcher.biz.task;

public class Helpers {
   Helpers() {
   }

   static void sleep(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
         // interruption is ignored
      }

   }
}
