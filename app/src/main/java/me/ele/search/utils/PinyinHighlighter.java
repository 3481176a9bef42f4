/*
 * Colors the part of a text that matches a keyword, either as a literal substring or as a run of
 * consecutive characters whose pinyin spellings begin with the keyword's pinyin. A lazily created
 * single instance holds a converter built from the application context. matchPinyinPrefix turns a
 * keyword into the characters it matched, and each highlight method places a ForegroundColorSpan
 * over the first indexOf occurrence of that result. release calls the converter's release but
 * leaves both the instance and the field set.
 */
package me.ele.search.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils2;

/**
 * Highlight a specific chinese word(keyword) in chinese text dynamically.
 */
public class PinyinHighlighter {
    private me.ele.pinyin.PinyinConverter pinyin;
    private static PinyinHighlighter instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PinyinHighlighter getInstance() {
        if (instance == null) {
            instance = new PinyinHighlighter();
        }
        return instance;
    }

    private PinyinHighlighter() {
        pinyin = me.ele.pinyin.PinyinConverter.getInstance(BaseApplication.get());
    }

    public void release() {
        if (pinyin != null) {
            pinyin.release();
        }
    }

    public String[] getPinyinArray(String text) {
        return pinyin.toPinyinArray(text);
    }

    /**
     * 判断 text 是否拼音前缀匹配 prefix
     * <p>
     * 1. 如果 text 包含 prefix, 直接返回 prefix
     * 2. 如果匹配成功, 返回 text 对应的前缀汉字, 否则返回空字符串
     */
    public String matchPinyinPrefix(String text, String hintPrefix, String prefix) {
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(text)) {
            return "";
        }

        if (text.contains(prefix)) {
            return prefix;
        }

        // The keyword's pinyin is joined with no separator and lowercased, so it can be consumed
        // piece by piece against the per-character spellings below.
        String prefixPinyin = pinyin.toPinyin(prefix, "").toLowerCase();

        // A non-empty hint must contain the keyword's pinyin, otherwise nothing matches; null or
        // empty skips this check.
        if (!TextUtils.isEmpty(hintPrefix) && !hintPrefix.contains(prefixPinyin)) {
            return "";
        }

        String[] array = getPinyinArray(text);
        if (array == null) {
            return "";
        }

        // One spelling per character is required so that array[i] is the pinyin of text.charAt(i).
        if (array.length != text.length()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int i = 0;
        int len = array.length;
        // 拿prefixPinyin和array中的pinyin去匹配，成功把对应的char放到sb当中
        String s = prefixPinyin;
        // Trace with text 北京烤鸭, array [bei, jing, kao, ya] and pinyin "jingk": bei fails every
        // branch and is skipped; jing is a prefix of s, so 京 is kept and s becomes "k"; "k" is a
        // prefix of kao, so 烤 is kept and the loop stops with 京烤. If the text ends before s is
        // used up, the characters matched so far are still returned.
        while (i < len && s.length() > 0) {
            char c = text.charAt(i);
            String p = array[i];

            if (s.length() <= p.length() && p.startsWith(s)) {
                sb.append(c);
                break;
            } else if (s.startsWith(p)) {
                sb.append(c);
                s = s.substring(p.length());
            } else if (sb.length() > 0) {
                // 中文字符对应的拼音不连续，将sb清除, s回到起点, 同时 backward i
                i--;
                sb.setLength(0);
                s = prefixPinyin;
            }

            i++;
        }

        return String.valueOf(sb);
    }

    /**
     * 高亮文本中的多个关键词
     */
    public SpannableString highlight(List<String> keywords, String textStr) {
        // Resolves the blue resource to a color value here, because this overload takes a ready
        // color.
        return highlight(keywords, textStr, ResourceUtil.getColor(R.color.blue));
    }

    public SpannableString highlight(List<String> keywords, String textStr, int color) {
        SpannableString spannableString = new SpannableString(textStr);
        Set<String> matchedKeywords = findMatches(keywords, textStr);

        // No matches means the text is returned with no spans.
        if (matchedKeywords == null || matchedKeywords.size() <= 0) {
            return spannableString;
        }

        return setHighlightSpans(spannableString, matchedKeywords, color);
    }

    /**
     * 给spannableString中的关键词添加高亮,单独开了对spannableString的操作方法
     */
    private SpannableString setHighlightSpans(SpannableString spannableString,
                                              Set<String> keywords, int color) {
        String textStr = spannableString.toString();

        for (String keyword : keywords) {
            // 给文本添加高亮
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            // Every matched string is a contiguous part of textStr, so indexOf finds it, but only
            // its first occurrence is colored.
            spannableString.setSpan(fcs, textStr.indexOf(keyword),
                    textStr.indexOf(keyword) + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * 查找出文本中与关键词相匹配的值
     */
    private Set<String> findMatches(List<String> prompt, String textStr) {
        Set<String> set = new HashSet<>();
        // A keyword equal to the whole text wins outright and discards earlier matches. Substring
        // hits add the keyword itself, while pinyin hits add the matched Chinese characters, and
        // the set drops duplicates.
        for (String keyWord : prompt) {
            // 中文相等单独处理
            if (StringUtils2.isEqual(textStr, keyWord)) {
                set.clear();
                set.add(keyWord);
                return set;
            }

            // 中文包含
            if (textStr.contains(keyWord)) {
                set.add(keyWord);
            } else {
                // 拼音尝试
                String match = matchPinyinPrefix(textStr, null, keyWord);
                if (StringUtils2.isNotEmpty(match)) {
                    set.add(match);
                }
            }
        }
        return set;
    }

    public SpannableString highlight(String keyword, String text) {
       // Passes the resource id, which the overload below resolves through ResourceUtil.
       return highlight(keyword, text, R.color.blue);
    }

    public SpannableString highlight(String keyword, String text, @ColorRes int colorId) {
        // A null keyword or empty text gives an empty result. An empty keyword is "contained", so
        // the text comes back with no span.
        if (null != keyword && !TextUtils.isEmpty(text)) {
            SpannableString textView = new SpannableString(text);
            String prompt = keyword;
            if (!text.contains(prompt)) {
                prompt = matchPinyinPrefix(text, null, keyword);
            }

            if (StringUtils2.isNotEmpty(prompt)) {
                // 给文本添加高亮
                ForegroundColorSpan fcs = new ForegroundColorSpan(ResourceUtil.getColor(colorId));
                textView.setSpan(fcs, text.indexOf(prompt),
                        text.indexOf(prompt) + prompt.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return textView;
        }
        return new SpannableString("");
    }

    public SpannableString highlightWithColor(String keyword, String text, String colorHexStr) {
        if (null != keyword && !TextUtils.isEmpty(text)) {
            SpannableString textView = new SpannableString(text);
            String prompt = keyword;
            if (!text.contains(prompt)) {
                prompt = matchPinyinPrefix(text, null, keyword);
            }
            // Color.parseColor throws on a malformed string; the exception is caught and the text
            // is returned without a span.
            try {
                if (StringUtils2.isNotEmpty(prompt)) {
                    // 给文本添加高亮
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(colorHexStr));
                    textView.setSpan(fcs, text.indexOf(prompt),
                            text.indexOf(prompt) + prompt.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return textView;
        }
        return new SpannableString("");
    }
}
