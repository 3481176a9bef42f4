/*
 * Singleton contract for loading, clearing and returning the user's avatar as a Bitmap.
 */
package me.ele.service.account;

import android.graphics.Bitmap;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface AvatarProvider {

    void loadAvatar();

    void clearAvatar();

    Bitmap getAvatar();
}
