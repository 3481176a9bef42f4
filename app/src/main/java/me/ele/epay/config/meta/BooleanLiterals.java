/*
 * Holds the digit, word and yes/no spellings used by the default BooleanMeta pairs and by
 * BooleanValue's default display text.
 */
package me.ele.epay.config.meta;

/** Constants for boolean literal strings */
final class BooleanLiterals {
    static final String TRUE_DIGIT = "1";
    static final String FALSE_DIGIT = "0";
    static final String TRUE_WORD = "true";
    static final String FALSE_WORD = "false";
    static final String YES_WORD = "yes";
    static final String NO_WORD = "no";
}
