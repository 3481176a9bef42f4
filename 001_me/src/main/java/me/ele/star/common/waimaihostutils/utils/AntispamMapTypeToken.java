package me.ele.star.common.waimaihostutils.utils;

import java.util.HashMap;

import me.ele.star.gson.reflect.a_2;

/**
 * getAntispamMap creates an instance only to call getType() when reading KEY_CHEATDATA.
 */
final class AntispamMapTypeToken extends a_2<HashMap<String, String>> {
    AntispamMapTypeToken() {
        super();
    }
}
