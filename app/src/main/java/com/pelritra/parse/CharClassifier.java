/*
 * Sorts single characters by fixed ASCII tests into operator symbols, letters, digits and spaces.
 */
package com.pelritra.parse;

import com.lorradex.annotation.VersionInfo;

/**
 * 识别字符类别
 */
@VersionInfo(value = {0, 0x1, 0x302, 39})
public class CharClassifier {
    // Also accepts ? and :, and every character of two-character operators such as == or &&.
    public static boolean isOperatorChar(char c) {
        return '+' == c || '-' == c ||
                '*' == c || '/' == c ||
                '%' == c || '=' == c ||
                '>' == c || '<' == c ||
                '!' == c || '&' == c ||
               '|' == c || '?' == c || ':' == c;
    }

    // Only ASCII letters pass; accented letters return false.
    public static boolean isLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    // Only the plain space counts; tabs and newlines return false.
    public static boolean isSpace(char c) {
        return c == ' ';
    }
}
