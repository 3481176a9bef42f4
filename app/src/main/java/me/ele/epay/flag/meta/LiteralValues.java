/*
 * Literal strings for the default BooleanMeta pairs and for the "1"/"0" default flag values.
 */
package me.ele.epay.flag.meta;

/**
 * 字面量值
 */
final class LiteralValues {

    static final String ONE_STRING = "1";

    static final String ZERO_STRING = "0";

    static final String TRUE_STRING = "true";

    static final String FALSE_STRING = "false";

    static final String YES_STRING = "yes";

    static final String NO_STRING = "no";
}
