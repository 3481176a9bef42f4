/*
 * Registers a singleton IntentHandler through ModuleRegistration whose handleIntent returns false
 * for every intent, so it never claims one.
 */
package me.ele.havana.wxapi;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.service.intent.IntentHandler;

@ModuleRegistration(type = IntentHandler.class)
@Singleton
public class WxEntryIntentHandler implements IntentHandler {
  // no-op
  @Override
  public boolean handleIntent(Intent intent) {
    return false;
  }
}
