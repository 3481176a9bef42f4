/*
 * Declares one shared session service that reports whether a user is logged in and returns a
 * signed form of a given non-null URL.
 */
package me.ele.service.session;

import androidx.annotation.NonNull;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@TypeMarker
@Singleton
public interface SessionManager2 {
    boolean isLoggedIn();

    @NonNull
    String signUrl(@NonNull String url);
}
