/*
 * Supplies request information to the network gateway. getHeaders returns a map carrying a
 * "userMode" entry, which is worked out again on every call. Elderly mode takes priority, then
 * accessibility touch, and otherwise the mode is standard. If a ModeParamsSource has been set, its
 * map is used as the base; otherwise a new map is created. getMethod and getUrl return device
 * identifiers from helper utilities.
 */
package me.ele.base.network;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.RequestInfo;
import me.ele.android.network.gateway.error.DeviceInfo2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AccessibilityUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.service.address.SettingsController;

public class UserModeProvider implements RequestInfo {

    private static final String USER_MODE_KEY = "userMode";

    private static UserModeProvider instance;
    /**
     * Static, so one source applies to every request; setting it to null goes back to the
     * single-entry header map.
     */
    private static ModeParamsSource paramsSource;

    /**
     * Created lazily on first use, without locking.
     */
    public static UserModeProvider getInstance() {
        if (instance == null) {
            instance = new UserModeProvider();
        }

        return instance;
    }

    private UserModeProvider() {
    }

    public static void setParamsSource(ModeParamsSource source) {
        paramsSource = source;
    }

    @Override
    public String getMethod() {
        return DeviceInfo2.getDeviceId(BaseApplication.get());
    }

    @Override
    public String getUrl() {
        return DeviceUtils.getOaid(BaseApplication.get());
    }

    @Override
    public Map<String, String> getHeaders() {
        if (paramsSource != null) {
            // The userMode entry is written into the map the source returns. If the source returns
            // null, null is passed on without the userMode entry.
            Map<String, String> params = paramsSource.getParams();
            if (params != null) {
                params.put(USER_MODE_KEY, resolveUserMode());
            }
            return params;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put(USER_MODE_KEY, resolveUserMode());

        return headers;
    }

    /**
     * Example: with elderly mode and accessibility touch both on, the result is "elderly", because
     * the elderly check runs first.
     */
    private static String resolveUserMode() {
        UserMode mode = UserMode.STANDARD;
        SettingsController controller = BaseApplication.getInstance(SettingsController.class);
        if (controller.isElderlyMode()) {
            mode = UserMode.ELDERLY;
        } else if (AccessibilityUtils.isAccessibilityTouchEnabled(BaseApplication.get())) {
            mode = UserMode.ACCESSIBLE;
        }

        return mode.userMode;
    }

    public enum UserMode {
        STANDARD("standard"),
        ELDERLY("elderly"),
        ACCESSIBLE("accessible");

        /**
         * The text value that is sent as the userMode header.
         */
        String userMode;

        UserMode(String userMode) {
            this.userMode = userMode;
        }
    }

    /**
     * Package-private, so only code in this package can supply the base parameters.
     */
    interface ModeParamsSource {
        Map<String, String> getParams();
    }
}
