/*
 * An empty marker interface limited to library scope, with no members.
 */
package me.ele.pkg_sdk.mtop.stream;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY})
interface StreamMarker {
}
