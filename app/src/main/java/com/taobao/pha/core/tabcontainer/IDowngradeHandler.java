package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.net.Uri;

/**
 * Opens a PHA URL in a plainer way when PHA can't show it; true when it did.
 */
public interface IDowngradeHandler {

    boolean downgrade(Uri uri, Context context, Boolean needUserTrack);
}
