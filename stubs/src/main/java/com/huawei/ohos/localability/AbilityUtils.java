// Stand-in for HarmonyOS's ability launcher (com.huawei.ohos.localability.AbilityUtils).
// This machine is no HarmonyOS device: starting an ability fails as it does on plain Android.
package com.huawei.ohos.localability;

import android.content.Context;
import android.content.Intent;

public class AbilityUtils {

    public static void startAbility(Context context, Intent intent) {
        throw new IllegalStateException("HarmonyOS abilities are not available");
    }
}
