/*
 * Stand-in for the ad SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant): only the members
 * that the program uses.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    /** The scene an ad is shown in; the app may name its own with CUSTOMIZE_SCENES. */
    enum RitScenes {
        CUSTOMIZE_SCENES("customize_scenes");

        private final String scenesName;

        RitScenes(String scenesName) {
            this.scenesName = scenesName;
        }

        public String getScenesName() {
            return scenesName;
        }
    }
}
