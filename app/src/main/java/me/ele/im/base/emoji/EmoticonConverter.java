/*
 * Turns chat text into styled text by replacing bracketed tokens such as [smile] with image spans
 * built from emoji icon bitmaps, and classifies text by how much of it those tokens cover.
 * getSpannableString picks an icon size from sp2px and getScale. dealPattern then walks the
 * matches, looks each token up in the token-to-icon-name map, fetches the bitmap through the
 * shared EmojiMananger and scales it to a square of that size. Tokens absent from the map stay as
 * plain text.
 */
package me.ele.im.base.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonConverter {
    private static transient IpChange $ipChange;

    public static SpannableString getSpannableString(Context context, String value, Map<String, String> emojiMap) {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22541");
        if (isSupport) {
            return (SpannableString) $ipChange.ipc$dispatch("22541", new Object[]{context, value, emojiMap});
        }


        SpannableString spannableString = new SpannableString(value);

        // With no map, the text is returned unchanged, wrapped in a SpannableString.
        if (emojiMap == null || emojiMap.size() == 0)
            return spannableString;


        float scale = getScale(value);

        // Matches an opening bracket, one or more characters other than a closing bracket, then a
        // closing bracket. So "[]" is not a token, and in "[a[b]" the whole run is one token.
        String regex = "\\[[^\\]]+\\]";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        // The base size is 16 sp, enlarged by getScale when the message is a single short token.
        final int emojiWH = sp2px(context, 16, scale);


        dealPattern(context, spannableString, p, 0, emojiMap, emojiWH);
        return spannableString;
    }

    /**
     * Returns 1.5 only for short text that starts with "[" and ends with "]". For example, "[ok]"
     * (length 4) gives 1.5, while "[smile]" (length 7) gives 1.0.
     */
    private static float getScale(String value) {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22535");
        if (isSupport) {
            return (float) $ipChange.ipc$dispatch("22535", new Object[]{value});
        }
        float scale = 1.0f;

        if (TextUtils.isEmpty(value)) {
            return scale;
        }

        if (value.startsWith("[") && value.endsWith("]") && value.length() < 6) {
            return 1.5f;
        } else {
            return scale;
        }

    }

    // Replaces the first known emoji at or after start with an image span, then recurses on the rest.
    private static void dealPattern(Context context, SpannableString spannableString, Pattern p, int start, Map<String, String> emojiMap, int emojiWH) {
        final boolean isSupport = AndroidInstantRuntime.support($ipChange, "22523");
        if (isSupport) {
            $ipChange.ipc$dispatch("22523", new Object[]{context, spannableString, p, start, emojiMap, emojiWH});
            return;
        }

        try {
            // Each call rescans from the beginning and skips matches before start. Spans do not
            // change the characters, so match positions stay the same across recursive calls.
            Matcher m = p.matcher(spannableString);
            while (m.find()) {
                String key = m.group();
                if (m.start() < start) {
                    continue;
                }

                String value = "";

                if (emojiMap.get(key) != null) {
                    value = emojiMap.get(key);
                }

                // A token missing from the map, or mapped to an empty name, is passed over and the
                // loop tries the next match.
                if (!TextUtils.isEmpty(value)) {

                    Bitmap bitmap = getBotMapInfo(value);
                    bitmap = Bitmap.createScaledBitmap(bitmap, emojiWH, emojiWH, true);
                    CenteredImageSpan imageSpan = new CenteredImageSpan(bitmap);
                    spannableString.setSpan(imageSpan, m.start(), m.start() + key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // Each level replaces one token and then hands the rest of the text to a
                    // deeper call before breaking, so the recursion depth equals the number of
                    // replaced tokens. No deeper call is made when the token ends the text.
                    if (m.start() + key.length() < spannableString.length()) {
                        dealPattern(context, spannableString, p, m.start() + key.length(), emojiMap, emojiWH);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from scaling a missing bitmap, stops further replacement.
            // Spans already set on the shared spannable stay in place.
            e.printStackTrace();
        }
    }

    public static Bitmap getBotMapInfo(String iconName) {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22533");
        if (isSupport) {
            return (Bitmap) $ipChange.ipc$dispatch("22533", new Object[]{iconName});
        }

        Bitmap bitmap = EmojiMananger.INT().getBitmap(iconName);
        return bitmap;
    }


    /**
     * The sp value is converted with the display metrics, multiplied by density, increased by 20
     * and then scaled. For example, at density and scaled density 2 with sp 16: 32 × 2 = 64, plus
     * 20 is 84, and times 1.5 is 126 px.
     */
    public static int sp2px(Context context, int sp, float scale) {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22553");
        if (isSupport) {
            return (int) $ipChange.ipc$dispatch("22553", new Object[]{context, sp, scale});
        }

        float fontScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        fontScale *= context.getResources().getDisplayMetrics().density;
        fontScale += 20;
        return (int) (fontScale * scale);
    }

    /**
     * Adds up the length of every bracketed token, whether or not it is a known emoji. For
     * example, "[a]hi" gives 3 of 5 characters and returns "mix", "hi" returns "word", and
     * "[a][b]" returns "Emoji".
     */
    public static String getTextEmojiType(CharSequence charSequence) {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22546");
        if (isSupport) {
            return (String) $ipChange.ipc$dispatch("22546", new Object[]{charSequence});
        }
        if (TextUtils.isEmpty(charSequence))
            return "";

        String regex = "\\[[^\\]]+\\]";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        int total = 0;
        Matcher matcher = p.matcher(charSequence);
        while (matcher.find()) {
            total += matcher.end() - matcher.start();
        }

        if (total == 0)
            return "word";
        if (total >= charSequence.length()) {
            return "Emoji";
        } else {
            return "mix";
        }
    }
}
