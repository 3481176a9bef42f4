package com.taobao.pha.core.utils;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Makes the provider of template values for a URL being loaded within a page.
 */
public class DataSourceProviderFactory {

    public static DataSourceProvider instance(@NonNull Uri url, @NonNull Uri pageUri) {
        return new DataSourceProvider(url, pageUri);
    }
}
