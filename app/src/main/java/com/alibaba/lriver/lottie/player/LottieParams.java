package com.alibaba.lriver.lottie.player;

import org.json.JSONObject;

public class LottieParams {

    public static class Asset {
    }

    public Object getAssets() { return null; }

    public String getPlaceholder() { return null; }

    public Object setSpeed(float p0) { return null; }

    public Object setRepeatCount(int p0) { return null; }

    public JSONObject getLottieJson() { return null; }

    public String getPath() { return null; }

    public CharSequence getDjangoId() { return null; }

    public float getSpeed() { return 0; }

    public int getRepeatCount() { return 0; }

    public Object isOptimize() { return null; }

    public boolean isAutoReverse() { return false; }

    public boolean isAutoPlay() { return false; }

    public boolean getAssetsPath() { return false; }

    public Object getLottieFile() { return null; }

    public Object setLottieJson(JSONObject p0) { return null; }
}
