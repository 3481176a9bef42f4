/*
 * Maps a debug environment name, stored in Hawk under the key "ENV", to one of three image hosts
 * and hands the choice to CubeUrl.setEnv. Outside debug mode setImgEnv does nothing, so CubeUrl
 * keeps its own default host.
 */
package me.ele.base.image.cube;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppState;

public enum CubeEnv {

    DAILY("https://images-test.example"),
    PPE("https://images.example"),
    PRODUCTION("https://images.example");

    private static Map<String, CubeEnv> envsByName = new HashMap<String, CubeEnv>();

    static {
        envsByName.put("production",PRODUCTION);
        envsByName.put("",PPE);
        envsByName.put("daily",DAILY);
        envsByName.put("custom",PRODUCTION);
    }
    private String url;

    CubeEnv(String url) {
        this.url = url;
    }

    public String getHost() {
        return url;
    }

    public static void setImgEnv(){
        if (AppState.isDebugMode) {
            String cube_env = Hawk.get("ENV", "production");
            CubeEnv env = envsByName.get(cube_env);
            // A name missing from the map gives null, which falls back to PRODUCTION.
            CubeUrl.setEnv(env == null ? PRODUCTION : env);
        }
    }
}
