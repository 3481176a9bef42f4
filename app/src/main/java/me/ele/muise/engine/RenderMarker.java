/*
 * Empty package-private marker type, annotated for use inside its library only.
 */
package me.ele.muise.engine;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface RenderMarker {
}
