/*
 * Prepares a string for HTML parsing by copying it character by character. Numeric references are
 * kept, named ones become numeric references through NamedCharacter.MAP, and most ASCII control
 * characters are dropped. An '&' with no later ';' logs an error and returns what was built so
 * far, so the rest of the input is lost.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.util.KbdLog;

public class CharacterHelper {
    public static String prepareHtmlSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        StringBuilder htmlBuilder = new StringBuilder();
        int i = 0;
        while (i < source.length()) {
            char c = source.charAt(i);
            // Surrogate halves are copied one by one, so supplementary characters pass through
            // whole.
            if (Character.isHighSurrogate(c) || Character.isLowSurrogate(c)) {
                htmlBuilder.append(c);
            } else if (c == '&' && source.length() > i + 1) {
                int index = source.indexOf(';', i + 1);
                if (index >= 0 && index + 1 <= source.length()) {
                    String character = source.substring(i, index + 1);
                    if (character.startsWith("&#")) {
                        htmlBuilder.append(character);
                    } else {
                        // A name missing from the map is dropped whole, '&' and ';' included. A
                        // known name is written as the first code point in its "n" array.
                        JSONObject jsonObject = NamedCharacter.MAP.getJSONObject(character);
                        if (jsonObject != null) {
                            htmlBuilder.append("&#");
                            htmlBuilder.append(jsonObject.getJSONArray("n").get(0));
                            htmlBuilder.append(";");
                        }
                    }
                    // Points at the ';', so the i++ below resumes just after the reference.
                    i = index;
                } else {
                    KbdLog.e("html character ';' not find or end. pointer=" + i + " end=" + index + " length=" + source.length());
                    return htmlBuilder.toString();
                }
            } else if ((c < 0 || c > '\b') && c != 11 && c != '\f' && ((c < 14 || c > 31) && c != 127)) {
                htmlBuilder.append(c);
            }
            i++;
        }
        return htmlBuilder.toString();
    }
}
