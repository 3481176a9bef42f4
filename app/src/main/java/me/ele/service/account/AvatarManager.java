/*
 * Singleton contract to load, clear and read back an avatar as a Bitmap.
 */
package me.ele.service.account;

import android.graphics.Bitmap;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface AvatarManager {

    void loadAvatar();

    void clearAvatar();

    Bitmap getAvatar();
}
