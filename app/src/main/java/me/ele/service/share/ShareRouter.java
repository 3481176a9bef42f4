/*
 * Contract taking a scheme string and answering, for each Intent, whether to handle or intercept
 * it, plus an enabled flag.
 */
package me.ele.service.share;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface ShareRouter {

    void setScheme(String scheme);

    boolean shouldHandle(Intent intent);

    boolean shouldIntercept(Intent intent);

    boolean isEnabled();
}
