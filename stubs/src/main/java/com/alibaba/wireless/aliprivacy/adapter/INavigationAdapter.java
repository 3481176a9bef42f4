/* Stand-in for the privacy SDK's settings router: how it opens a settings page. */
package com.alibaba.wireless.aliprivacy.adapter;

import android.content.Context;
import android.content.Intent;

public interface INavigationAdapter {
    void open(Context context, Intent intent, int requestCode);
}
