package me.ele.application.ui.splash;

import com.alibaba.fastjson.JSONObject;

/**
 * The place on the home page where the splash spotlight animation ends: the home card that
 * registered with {@link SplashHandler} and gives its spotlight info.
 */
public class SplashSceneManager {
    private static final SplashSceneManager INSTANCE = new SplashSceneManager();

    public static SplashSceneManager getInstance() {
        return INSTANCE;
    }

    /** The scene for the current home page, or null when no home card offers one. */
    public SpotlightScene getSpotlightScene() {
        JSONObject info = SplashHandler.getInstance().getSpotlightInfo();
        return info == null ? null : new SpotlightCardScene(info);
    }

    /** A target of the spotlight animation, with its layout data. */
    public abstract static class SpotlightScene {
        private final JSONObject data;

        protected SpotlightScene(JSONObject data) {
            this.data = data;
        }

        public JSONObject getData() {
            return data;
        }

        /** The spotlight animation towards this scene has started; the home card is told. */
        public void onAnimationStart() {
            SplashHandler.getInstance().notifySpotlightAnimateStart();
        }

        /** The spotlight animation towards this scene has ended; the home card is told. */
        public void onAnimationEnd() {
            SplashHandler.getInstance().notifySpotlightAnimateEnd();
        }
    }

    /** The spotlight lands on a home card. */
    public static class SpotlightCardScene extends SpotlightScene {
        public SpotlightCardScene(JSONObject data) {
            super(data);
        }
    }

    /** The spotlight lands on the home page's second floor. */
    public static class SpotlightFloorScene extends SpotlightScene {
        public SpotlightFloorScene(JSONObject data) {
            super(data);
        }
    }
}
