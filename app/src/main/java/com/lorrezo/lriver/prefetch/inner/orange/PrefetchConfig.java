/*
 * Global switch; prefetch runs only when enable equals "YES", ignoring case.
 */
package com.lorrezo.lriver.prefetch.inner.orange;

import androidx.annotation.Keep;

public class PrefetchConfig {
    @Keep
    public String enable;
}
