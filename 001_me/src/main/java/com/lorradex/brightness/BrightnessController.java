/*
 * Adjusts the window's screen brightness according to a remote brightness config, and implements
 * the AdRule hooks for that. The constructor stores the system brightness once in the shared
 * BrightnessConfig singleton, scaled to 0–1. isPlanEnabled picks an offset for plan 1 or plan 2
 * and adds it to the system brightness, but only while the window still follows the system.
 * setPlan returns the window to following the system. isDisabled reads the stored original
 * brightness, so the constructor must have run first.
 */
package com.lorradex.brightness;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.timeutil.AdRule;
import com.lorradex.timeutil.BrightnessConfig;

import org.json.JSONObject;

/**
 * 亮度管理器
 */
@VersionInfo(value = {0, 1, 1692, 57})
public class BrightnessController extends AdRule{

    public final String brightnessKey = "xgc_prop_bright";

    public final float maxBrightness = 255f;

    public final int noValue = -1;

    public BrightnessController(Window window) {
        this.window = window;

        BrightnessConfig brightnessConfig = BrightnessConfig.getInstance();
        // -2 表示尚未记录初始亮度
        if (brightnessConfig.getOriginBrightness() == -2.0F) {
            // Only the first instance records a value, because the shared singleton stops holding
            // the -2 sentinel afterwards; for example, a system value of 128 is stored as 128 /
            // 255 ≈ 0.502.
            float systemBrightness = getSystemBrightness();
            float brightness = systemBrightness / maxBrightness;
            brightnessConfig.setOriginBrightness(brightness);
        }
    }

    public Window window;

    /**
     * 获取系统亮度
     */
    public int getSystemBrightness() {
        // Returns the raw integer setting, or 0 when it is absent; callers divide by maxBrightness
        // because they assume a 0–255 range.
        int brightness = Settings.System.getInt(AppContext2.getContext()
                .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        return brightness;
    }

    /**
     * 设置亮度
     */
    public void setBrightness(double brightness) {
        setWindowBrightness(brightness);
    }

    /**
     * 获取window亮度
     */
    public float getWindowBrightness(Window mWindow) {
        return mWindow.getAttributes().screenBrightness;
    }

    @Override
    public JSONObject getConfig() {
        return AppContext2.getInstance().getBrightnessConfig();
    }

    @Override
    public boolean isPlanEnabled(int plan) {
        JSONObject config = getConfig();
        if (config == null) {
            return false;
        }

        BrightnessConfig brightnessConfig = BrightnessConfig.getInstance();
        double brightnessOption = -1;
        if (plan == 1) {
            brightnessOption = config.optDouble("value", 0);
            // Keeps the remote offset within [-1, 1], so a configured 1.5 becomes 1.0 and -3
            // becomes -1.0.
            if (brightnessOption >= 1.0) {
                brightnessOption = 1.0;
            } else if (brightnessOption <= -1.0) {
                brightnessOption = -1.0;
            }

        } else if (plan == 2) {
            brightnessOption = brightnessConfig.getBrightnessOffset();
            // -2 means no offset has been stored, so plan 2 is not applicable.
            if (brightnessOption == -2.0) {
                return false;
            }
        } else { // 不支持该策略
            return false;
        }

        if (brightnessOption == 0) { // 不配置，认为没有选中该策略
            return false;
        }

        // A value of -1 means the window has no brightness override of its own.
        float windowBrightness = getWindowBrightness(window);

        if (windowBrightness == -1) { // 亮度没有修改, 默认跟随系统
            // For example, a system value of 102 with offset 0.3 gives 0.4 + 0.3 = 0.7. An offset
            // of -0.5 gives -0.1, which setWindowBrightness clamps to 0 and then turns into
            // follow-system. If the window is already overridden, nothing is changed, yet the
            // method still returns true.
            setBrightness(getSystemBrightness()/maxBrightness + brightnessOption);
        }

        return true;
    }

    @Override
    public void setPlan(int plan) {
        // 重置回系统默认
        setWindowBrightness(-1.0);
    }

    private void setWindowBrightness(double brightness) {

        // Get the current window attributes
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if(layoutParams == null){
            return;
        }
        // Set the brightness of this window
        if(brightness != -1) {
            brightness = Math.max(0.0, brightness);
            brightness = Math.min(1.0, brightness);
            if (brightness == 0.0) {
                // 亮度为0时重置为跟随系统
                brightness = -1.0;
            }
        }
        layoutParams.screenBrightness = (float) brightness;

        // Apply attribute changes to this window
        window.setAttributes(layoutParams);
    }

    @Override
    public boolean isBlocked() {
        BrightnessConfig brightnessConfig = BrightnessConfig.getInstance();
        boolean blocked = brightnessConfig.isBlocked();
        return blocked;
    }

    @Override
    public boolean isDisabled() {

        if (window == null) {
            return true;
        }

        BrightnessConfig brightnessConfig = BrightnessConfig.getInstance();
        double value = brightnessConfig.getOriginBrightness();
        // Disabled when the recorded original brightness is near either end, for example 0.96 or
        // 0.03; the -2 sentinel also counts as disabled.
        return value >= 0.95 || value <= 0.05;
    }
}
