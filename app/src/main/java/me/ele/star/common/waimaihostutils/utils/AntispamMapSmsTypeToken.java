/*
 * A Gson type token for the SMS anti-spam map of strings.
 */
package me.ele.star.common.waimaihostutils.utils;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

final class AntispamMapSmsTypeToken extends TypeToken<HashMap<String, String>> {
    AntispamMapSmsTypeToken() {
        super();
    }
}
