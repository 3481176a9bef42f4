/*
 * Singleton contract reporting whether an implementation can handle a given Android Intent.
 */
package me.ele.service.address;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface DeepLinkHandler {

    boolean canHandleIntent(Intent intent);
}
