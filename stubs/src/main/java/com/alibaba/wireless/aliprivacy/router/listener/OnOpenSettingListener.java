/* Stand-in for the privacy SDK's settings router: told whether the settings page opened. */
package com.alibaba.wireless.aliprivacy.router.listener;

import android.content.Intent;

public interface OnOpenSettingListener {
    void onOpenSuccess(Intent intent);

    void onOpenFailed(Exception e, Intent intent);
}
