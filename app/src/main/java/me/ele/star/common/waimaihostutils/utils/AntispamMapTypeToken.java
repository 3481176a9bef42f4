/*
 * A Gson type token for the anti-spam string-to-string map.
 */
package me.ele.star.common.waimaihostutils.utils;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

final class AntispamMapTypeToken extends TypeToken<HashMap<String, String>> {
    AntispamMapTypeToken() {
        super();
    }
}
