/*
 * Declares one signing hook that turns a namespace, digest, timestamp and secret into a signature
 * string.
 */
package com.ralrolia.android.econfig.inner;

import android.content.Context;

public interface ISign {
    String sign(Context context, String namespace, String md5, String timestamp, String secret);
}
