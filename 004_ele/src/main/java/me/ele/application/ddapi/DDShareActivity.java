/*
 * Passes the intent it was started or reached with to the injected ShareService, then finishes at
 * once.
 */
package me.ele.application.ddapi;

import android.content.Intent;

import javax.inject.Inject;

import me.ele.ShareService;
import me.ele.base.ui.BaseActivity;

public class DDShareActivity extends BaseActivity {

   protected @Inject ShareService shareService;

   @Override
   protected void onStart() {
      super.onStart();
      forwardIntent();
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // setIntent comes first so that forwardIntent, which reads getIntent, sees the new intent
      // rather than the original one.
      setIntent(intent);
      forwardIntent();
   }

   private void forwardIntent() {
      // Any exception from handling is printed and dropped, so finish still runs.
      try {
         shareService.handle(getIntent());
      } catch (Exception e) {
         e.printStackTrace();
      }
      finish();
   }
}
