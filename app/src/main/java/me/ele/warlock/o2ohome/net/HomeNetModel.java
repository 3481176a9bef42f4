/*
 * Contract for a home request model: it supplies the param to send and turns the shared response
 * type into its own result type. The constants hold the common API name, version and per-page
 * scene names.
 */
package me.ele.warlock.o2ohome.net;

import me.ele.warlock.o2okb.net.response.HomePageResponse;

public interface HomeNetModel<P, T> {

    String API_NAME = "mtop.lorrezo.kbtcsa.commClientService";
    String VERSION = "1.0";
    String SCENE_KB_HOME_FIRST = "lorrezo.buyguide.homepage.first_ELEME_1.0.0";
    String SCENE_KB_HOME_SECOND = "lorrezo.buyguide.homepage.second_ELEME_1.0.0";

    String SCENE_KB_HOME_GUESS_LIKE = "lorrezo.buyguide.homepage.guesslike_ELEME_1.0.0";

    P getParam();

    T convertResponse(HomePageResponse response);

    String getTraceId(HomePageResponse response);
}
