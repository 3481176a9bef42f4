package me.ele.pinyin;

import android.content.Context;
import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Converts Chinese text to pinyin without tones, through the platform's ICU transliterator.
 * Characters that are not Han characters are kept as they are.
 */
public class PinyinConverter {

    private static final String TRANSFORM = "Han-Latin/Names; Latin-ASCII";

    private static PinyinConverter instance;

    private Transliterator transliterator;

    public static synchronized PinyinConverter getInstance(Context context) {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    private synchronized Transliterator transliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance(TRANSFORM);
        }
        return transliterator;
    }

    /** One lowercase syllable per character of text (the character itself when it is no Han character), or null. */
    public String[] toPinyinArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] result = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            result[i] = isHan(text.charAt(i)) ? transliterator().transliterate(c).trim().toLowerCase() : c.toLowerCase();
        }
        return result;
    }

    public String[] split(String text) {
        return toPinyinArray(text);
    }

    /** The syllables of text, each capitalised ("ShangHai"), joined by separator; other characters stay as they are. */
    public String toPinyin(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean lastHan = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isHan(c)) {
                String syllable = transliterator().transliterate(String.valueOf(c)).trim();
                if (sb.length() > 0 && separator != null) {
                    sb.append(separator);
                }
                if (!syllable.isEmpty()) {
                    sb.append(Character.toUpperCase(syllable.charAt(0))).append(syllable.substring(1));
                }
                lastHan = true;
            } else {
                if (lastHan && separator != null) {
                    sb.append(separator);
                }
                sb.append(c);
                lastHan = false;
            }
        }
        return sb.toString();
    }

    public synchronized void release() {
        transliterator = null;
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }
}
