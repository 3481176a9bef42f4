package me.ele.android.widget.brand;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import me.ele.base.BaseApplication;

public class HmsTokenProvider implements TokenProvider {

    public static TokenProvider instance = new HmsTokenProvider();

    @Override
    public String getToken() {
        try {
            // Only ApiException is caught; any other exception from the HMS call reaches the
            // caller.
            return HmsInstanceId.getInstance(BaseApplication.get()).getToken("YOUR_HMS_APP_ID", "HCM");
        } catch (ApiException e) {
            // Falls back to the current timestamp when no token can be fetched
            return String.valueOf(System.currentTimeMillis());
        }
    }
}
