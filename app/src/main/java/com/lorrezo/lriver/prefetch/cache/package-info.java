/**
 * Restricts this cache package's APIs to use within the same library.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
package com.lorrezo.lriver.prefetch.cache;

import androidx.annotation.RestrictTo;
