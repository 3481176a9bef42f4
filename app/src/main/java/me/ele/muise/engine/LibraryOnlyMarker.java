package me.ele.muise.engine;

import androidx.annotation.RestrictTo;

/**
 * Marker interface restricted to use inside this library.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
interface LibraryOnlyMarker {}
