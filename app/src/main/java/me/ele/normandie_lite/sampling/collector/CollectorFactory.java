/*
 * Picks the collector for a sensor name, creating each kind once on first request and returning
 * that same instance afterwards. The name "wifi" gets a WifiBuilder, the scene key gets a
 * SceneBuilder, and any other name gets the DefaultCollector, whose record and discard do nothing.
 */
package me.ele.normandie_lite.sampling.collector;

import me.ele.normandie_lite.sampling.config.SamplingConfig2;
import me.ele.normandie_lite.sampling.builder.SceneBuilder;
import me.ele.normandie_lite.sampling.builder.WifiBuilder;

public class CollectorFactory {

    private static DefaultCollector DEFAULT_COLLECTOR;
    private static WifiBuilder WIFI_COLLECTOR;
    private static SceneBuilder SCENE_COLLECTOR;

    public static Collector getCollector(String sensor) {
        // A null sensor name throws NullPointerException, as a switch on a String does.
        switch (sensor) {
            case "wifi":
                if (WIFI_COLLECTOR == null) {
                    WIFI_COLLECTOR = new WifiBuilder();
                }
                return WIFI_COLLECTOR;
            case SamplingConfig2.SCENE:
                if (SCENE_COLLECTOR == null) {
                    SCENE_COLLECTOR = new SceneBuilder();
                }
                return SCENE_COLLECTOR;
            default:
                if (DEFAULT_COLLECTOR == null) {
                    DEFAULT_COLLECTOR = new DefaultCollector();
                }
                return DEFAULT_COLLECTOR;
        }
    }
}
