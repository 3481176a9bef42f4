/*
 * Finds the part of a display string that a search query matches, either literally or by its
 * pinyin spelling, and marks that part with a colored or gradient span. matchPinyinPrefix turns
 * the query into lowercase pinyin, splits the content into one pinyin segment per character, and
 * walks those segments to collect the contiguous characters whose spellings use up the query. The
 * two highlight methods call it only when the query is not a literal substring, then span the
 * first occurrence of the result inside the content. One lazily created shared instance holds the
 * PinyinConverter taken from the application context.
 */
package me.ele.search.utils;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.pinyin.PinyinConverter;

public class PinyinMatcher {

    private static PinyinMatcher instance;

    public static PinyinMatcher getInstance() {
        if (instance == null) {
            instance = new PinyinMatcher();
        }
        return instance;
    }

    private PinyinConverter pinyinConverter;

    private PinyinMatcher() {
        pinyinConverter = PinyinConverter.getInstance(BaseApplication.get());
    }

    /**
     * Returns the converter's split of the value; matchPinyinPrefix relies on it giving one
     * segment per character of the input.
     */
    public String[] toPinyinSegments(String value) {
        return pinyinConverter.split(value);
    }

    /**
     * Returns a substring of content, or an empty string when nothing matches. A non-empty
     * contentPinyin that lacks the query's pinyin ends the search early; null or empty skips that
     * check. Example: content with segments ["bei","jing"] and query pinyin "beij": "bei" is a
     * prefix of the query, so the first character is kept and "j" remains; "jing" starts with "j",
     * so the second character is kept and the walk stops.
     */
    public String matchPinyinPrefix(String content, String contentPinyin, String query) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(content)) {
            return "";
        }

        if (content.contains(query)) {
            return query;
        }

        String pinyin = pinyinConverter.toPinyin(query, "")
                .toLowerCase();
        if (!TextUtils.isEmpty(contentPinyin)){
            if (!contentPinyin.contains(pinyin)){
                return "";
            }
        }
        String[] chinesePinyins = toPinyinSegments(content);
        if (chinesePinyins == null) {
            return "";
        }
        // Characters and segments share index i, so their counts must agree before the walk.
        if (chinesePinyins.length != content.length()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        // walk the characters, consuming the query pinyin syllable by syllable;
        // on a mismatch after a partial match, restart from the current character
        int size = chinesePinyins.length;
        String spellMatchedPart = pinyin;
        for (int i = 0; i < size; i++) {
            // The remaining pinyin is empty only after a segment used up exactly the rest of the
            // query.
            if (spellMatchedPart.length() <= 0) {
                break;
            }


            char hanzi = content.charAt(i);
            String pinyinPart = chinesePinyins[i];

            // The rest of the query fits inside this syllable, so this character completes the
            // match.
            if (spellMatchedPart.length() <= pinyinPart.length() && pinyinPart.startsWith(spellMatchedPart)) {
                builder.append(hanzi);
                break;

            } else if (spellMatchedPart.startsWith(pinyinPart)) {
                builder.append(hanzi);
                spellMatchedPart = spellMatchedPart.substring(pinyinPart.length());
            } else if (builder.length() > 0) {
                // Stepping back retries the same character against the full query, because it may
                // start a new match. If the content ends before the query pinyin is used up, the
                // characters collected so far are still returned.
                i--;
                builder.setLength(0);
                spellMatchedPart = pinyin;
            }

        }

        return builder.toString();
    }

    public SpannableString highlightPinyinMatch(String query, String content, @ColorRes int colorResId) {
        if (query == null || TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }

        // The returned text is the whole content; only the matched range gets a span.
        SpannableString result = new SpannableString(content);

        if (!content.contains(query)) {
            query = matchPinyinPrefix(content, null, query);
        }

        // The span starts at the first occurrence, which exists because the matcher returns
        // contiguous characters of content.
        if (StringUtils2.isNotEmpty(query)) {
            result.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(colorResId)),
                    content.indexOf(query), content.indexOf(query) + query.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }

    /**
     * Any exception during matching or measuring makes the view fall back to the unstyled content.
     */
    public void setGradientHighlightText(@NonNull final TextView textView, String query, String content, int startColor, int endColor) {
        if (query == null || TextUtils.isEmpty(content)) {
            textView.setText("");
            return;
        }

        try {
            if (!content.contains(query)) {
                query = matchPinyinPrefix(content, null, query);
            }
            SpannableString result = new SpannableString(content);

            if (StringUtils2.isNotEmpty(query)) {
                textView.measure(0, 0);
                textView.getMeasuredWidth();
                // The gradient runs from x=0 to the width of the query text and down to the text
                // size; CLAMP keeps the end colors past those bounds.
                final Shader shader = new LinearGradient(0, 0, textView.getPaint().measureText(query), textView.getPaint().getTextSize(), new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
                CharacterStyle characterStyle = new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setShader(shader);
                    }
                };

                result.setSpan(characterStyle, content.indexOf(query), content.indexOf(query) + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(result);
        } catch (Exception e) {
            textView.setText(content);
        }
    }
}
