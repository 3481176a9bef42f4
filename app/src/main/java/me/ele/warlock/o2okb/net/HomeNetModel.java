/*
 * Contract for a request model, where P is the param sent and T the converted result.
 * HomePageModel, HomeSubPageModel and HomeRecommendPageModel implement it, each taking the trace
 * id from clientTraceId and pairing API_NAME and VERSION with one scene constant.
 */
package me.ele.warlock.o2okb.net;

import me.ele.warlock.o2okb.net.response.HomePageResponse;

public interface HomeNetModel<P, T> {

    String API_NAME = "mtop.lorrezo.kbtcsa.commClientService";

    String VERSION = "1.0";

    /**
     * Concatenation gives lorrezo.buyguide.homepage.first_ELEME_1.0.0; second and guesslike follow
     * the same pattern.
     */
    String SCENE_KB_HOME_FIRST = "lorrezo" + ".buyguide.homepage.first"+"_ELEME_1" + ".0.0";

    String SCENE_KB_HOME_SECOND = "lorrezo" + ".buyguide.homepage.second"+"_ELEME_1" + ".0.0";

    String SCENE_KB_HOME_GUESS_LIKE = "lorrezo" + ".buyguide.homepage.guesslike"+"_ELEME_1" + ".0.0";

    P getParam();

    T convertResponse(HomePageResponse response);

    String getTraceId(HomePageResponse response);
}
