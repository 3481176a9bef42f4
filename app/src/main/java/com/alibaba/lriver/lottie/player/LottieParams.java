package com.alibaba.lriver.lottie.player;

import org.json.JSONObject;

public class LottieParams {

    public static class Asset {
    }

    public Object getAssets() { return null; }

    public Object getPlaceholder() { return null; }

    public Object setSpeed(float p0) { return null; }

    public Object setRepeatCount(int p0) { return null; }

    public Object getLottieJson() { return null; }

    public Object getPath() { return null; }

    public Object getDjangoId() { return null; }

    public Object getSpeed() { return null; }

    public Object getRepeatCount() { return null; }

    public Object isOptimize() { return null; }

    public boolean isAutoReverse() { return false; }

    public boolean isAutoPlay() { return false; }

    public boolean getAssetsPath() { return false; }

    public Object getLottieFile() { return null; }

    public Object setLottieJson(JSONObject p0) { return null; }
}
