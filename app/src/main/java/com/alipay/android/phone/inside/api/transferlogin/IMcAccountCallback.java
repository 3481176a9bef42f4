package com.alipay.android.phone.inside.api.transferlogin;

import android.os.Bundle;

/**
 * Receives the account token bundle (code, msg, phoneToken); null when none was had.
 */
public interface IMcAccountCallback {
    void onMcAccountInfoResult(Bundle bundle);
}
