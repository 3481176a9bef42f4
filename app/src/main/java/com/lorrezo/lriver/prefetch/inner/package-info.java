/**
 * Marks the whole package as internal to its library, so Android lint flags any use of it from
 * outside that library.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
package com.lorrezo.lriver.prefetch.inner;

import androidx.annotation.RestrictTo;
