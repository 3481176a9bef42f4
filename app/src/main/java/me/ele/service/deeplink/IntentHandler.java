/*
 * A singleton module contract that answers whether an Intent can be handled.
 */
package me.ele.service.deeplink;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface IntentHandler {

    boolean canHandle(Intent intent);

}
