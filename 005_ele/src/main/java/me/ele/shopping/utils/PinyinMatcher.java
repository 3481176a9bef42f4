/*
 * Matches search keywords against display text, either literally or by pinyin, and turns the
 * matches into colored spans for highlighting. A lazily created singleton owns one PinyinEngine.
 * matchPinyinPrefix is the core: it maps a keyword to the run of source characters whose pinyin
 * spells it. The highlight methods call it when a term is not found literally. Spans use a color
 * resolved from a color resource.
 */
package me.ele.shopping.utils;

import android.support.annotation.ColorRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.StringUtils2;
import me.ele.ResourceUtils;
import me.ele.base.ServiceLocator;
import me.ele.pinyin.PinyinEngine;
import me.ele.shopping.R;

public class PinyinMatcher {

    private static PinyinMatcher instance;
    private PinyinEngine pinyinEngine = PinyinEngine.create(ServiceLocator.get());

    /**
     * The instance is created on the first call; release does not reset it, so later calls return
     * the same matcher and engine.
     */
    public static PinyinMatcher getInstance() {
        if (instance == null) {
            instance = new PinyinMatcher();
        }
        return instance;
    }

    private PinyinMatcher() {
    }

    public void release() {
        if (pinyinEngine != null) {
            pinyinEngine.release();
        }
    }

    public String[] toPinyinArray(String str) {
        return pinyinEngine.toPinyinArray(str);
    }

    /**
     * Returns the matching substring of source, or an empty string for empty input or no match. A
     * literal occurrence of keyword is returned before any pinyin work is done.
     */
    public String matchPinyinPrefix(String source, String pinyin, String keyword) {
        String result = "";
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(source)) {
            return result;
        }
        if (source.contains(keyword)) {
            return keyword;
        }
        String keywordPinyin = pinyinEngine.toPinyin(keyword, "").toLowerCase();
        if (!TextUtils.isEmpty(pinyin) && !pinyin.contains(keywordPinyin)) {
            // if specified pinyin does not match the keyword, just take it as no match
            return result;
        }
        String[] pinyinArray = toPinyinArray(source);
        if (pinyinArray == null) {
            return result;
        }
        // The walk pairs each source character with its pinyin entry by index, so the two must
        // line up one to one.
        if (pinyinArray.length != source.length()) {
            return result;
        }
        // Collect consecutive source characters whose pinyin spells the keyword;
        // on a mismatch after a partial match, restart from the current character.
        StringBuilder sb = new StringBuilder();
        String remaining = keywordPinyin;
        // Each step either finishes the match, when the remaining keyword pinyin is a prefix of
        // this character's pinyin, or consumes this pinyin, when it is a prefix of the remainder.
        // For example, with entries ab and cd and keyword pinyin abc, the first character consumes
        // ab and leaves c. The second character ends the match because cd starts with c, so both
        // characters are returned.
        for (int i = 0, len = pinyinArray.length; i < len && remaining.length() > 0; i++) {
            char c = source.charAt(i);
            String code = pinyinArray[i];
            if (remaining.length() <= code.length() && code.startsWith(remaining)) {
                sb.append(c);
                break;
            }
            if (remaining.startsWith(code)) {
                sb.append(c);
                remaining = remaining.substring(code.length());
            } else if (sb.length() > 0) {
                // Stepping i back makes the loop's increment revisit the current character with
                // the full keyword pinyin, since that character may start a new match.
                i = i - 1;
                sb.setLength(0);
                remaining = keywordPinyin;
            }
        }
        // If the text runs out mid-match, the partial run collected so far is returned.
        result = sb.toString();
        return result;
    }

    public SpannableString highlightMatches(List<String> terms, String source) {
        return highlightMatchesWithColor(terms, source, R.color.blue);
    }

    public SpannableString highlightMatchesWithColor(List<String> terms, String source, @ColorRes int colorId) {
        SpannableString ss = new SpannableString(source);
        Set<String> matches = findMatchingTerms(terms, source);
        if (matches == null || matches.size() <= 0) {
            return ss;
        }
        return applyHighlightSpans(ss, matches, colorId);
    }

    /**
     * Each match is colored only at its first occurrence. Pinyin matches are runs of source
     * characters, so indexOf finds them.
     */
    private SpannableString applyHighlightSpans(SpannableString ss, Set<String> matches, int colorId) {
        String source = ss.toString();
        for (String match : matches) {
            ForegroundColorSpan match2Color = new ForegroundColorSpan(ResourceUtils.getColor(colorId));
            int start = source.indexOf(match);
            int end = source.indexOf(match) + match.length();
            ss.setSpan(match2Color, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * A term that fully matches source replaces all earlier matches and ends the scan. Otherwise
     * literal terms are added as they are, other terms add their pinyin-matched substring, and the
     * Set drops duplicates.
     */
    private Set<String> findMatchingTerms(List<String> terms, String source) {
        Set<String> matches = new HashSet<>();
        for (String term : terms) {
            if (StringUtils2.isFullMatch(source, term)) {
                // the full match has the highest priority, exit
                matches.clear();
                matches.add(term);
                break;
            }

            if (source.contains(term)) {
                matches.add(term);
                continue;
            }

            String match = matchPinyinPrefix(source, null, term);
            if (StringUtils2.isNotEmpty(match)) {
                matches.add(match);
            }
        }
        return matches;
    }

    public SpannableString highlightPinyinMatch(String match, String result) {
        return highlightPinyinMatchWithColor(match, result, R.color.blue);
    }

    public SpannableString highlightPinyinMatchWithColor(String match, String result, @ColorRes int colorId) {
        SpannableString ss = new SpannableString(result);
        // When the text does not contain match literally, match is replaced by the pinyin-derived
        // substring; an empty result leaves the text unstyled.
        if (!result.contains(match)) {
            match = matchPinyinPrefix(result, null, match);
        }
        if (StringUtils2.isNotEmpty(match)) {
            final int highlightColor = ResourceUtils.getColor(colorId);
            ss.setSpan(new ForegroundColorSpan(highlightColor), result.indexOf(match),
                    result.indexOf(match) + match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
