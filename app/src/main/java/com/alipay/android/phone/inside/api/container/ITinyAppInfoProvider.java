package com.alipay.android.phone.inside.api.container;

import android.os.Bundle;

/**
 * Handed in by the mini-app container: the mini app now showing (appId, SESSION_TYPE ...), or
 * null when none.
 */
public interface ITinyAppInfoProvider {
    Bundle getCurrentTinyAppInfo();
}
