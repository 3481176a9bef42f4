package me.ele.star.common.waimaihostutils.utils;

import java.util.HashMap;

import me.ele.star.gson.reflect.a_2;

/**
 * getAntispamMapSMS creates an instance only to call getType() for KEY_CHEATDATA_WITH_SMS.
 */
final class AntispamMapSmsTypeToken extends a_2<HashMap<String, String>> {
    AntispamMapSmsTypeToken() {
        super();
    }
}
