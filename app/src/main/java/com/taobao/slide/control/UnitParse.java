/*
 * Parses one condition expression, such as "os=android", into a key, an operator and a value, then
 * tests a LocalProp against it. The static block fills the symbol map and builds the regex from
 * the enum before any instance exists. compile creates an instance, and match hands the comparison
 * to the ICompare that the property supplies. ANY and NONE skip parsing and match always or never.
 */
package com.taobao.slide.control;

import android.text.TextUtils;

import com.taobao.slide.compare.ICompare;
import com.taobao.slide.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description：
 * 单个条件编译类
 * <p/>
 */
public class UnitParse {

    private static final String EXP_ANY = "ANY";
    private static final String EXP_NONE = "NONE";

    private static final Map<String, OPERATOR> OPERATOR_SYMBOL_MAP = new HashMap<>();
    private static final Pattern BASE_FORMAT;

    //组装条件匹配式正则
    static {
        List<String> operatorSymbols = new ArrayList<>();
        for (OPERATOR opr : OPERATOR.values()) {
            OPERATOR_SYMBOL_MAP.put(opr.getSymbol(), opr);
            operatorSymbols.add(opr.getSymbol());
        }
        // The key is word characters, followed by one operator symbol, then the rest of the text
        // as the value, with whitespace allowed around each part.
        BASE_FORMAT = Pattern.compile(String.format("^\\s*(\\w+)\\s*(%s)\\s*(.+)\\s*$", CommonUtil.formatOperateSymbols(operatorSymbols)));
    }


    public String key;
    private OPERATOR opr;
    private String val;

    static UnitParse compile(String exp) {
        return new UnitParse(exp);
    }

    private UnitParse(String exp) {
        // ANY and NONE keep opr and val null, so match must test the key before it reaches the
        // switch.
        if (EXP_ANY.equals(exp) || EXP_NONE.equals(exp)) {
            this.key = exp;
        } else {
            Matcher matcher = BASE_FORMAT.matcher(exp);
            // The ^ and $ anchors make find require the whole string to fit the pattern, so
            // partial matches fail and throw.
            if (matcher.find()) {
                this.key = matcher.group(1);
                this.opr = OPERATOR_SYMBOL_MAP.get(matcher.group(2));
                this.val = matcher.group(3);
            } else {
                throw new IllegalArgumentException(String.format("fail parse exp:%s", exp));
            }
            // A did_hash key accepts only "=", so for example "did_hash>5" is rejected here, when
            // the expression is compiled.
            if (this.key.equals("did_hash") && this.opr != OPERATOR.EQUALS) {
                throw new IllegalArgumentException(String.format("invalid hash exp:%s", exp));
            }
        }
    }

    //条件匹配方法
    boolean match(LocalProp prop) {
        if (key.equals(EXP_ANY)) {
            return true;
        }

        if (key.equals(EXP_NONE)) {
            return false;
        }

        boolean match = false;
        // A null property or a missing comparator yields false for every operator, NOT_EQUALS and
        // NOT_IN included.
        if (prop != null && prop.getCompare() != null) {
            ICompare compare = prop.getCompare();
            String sVal = prop.getValue();
            switch (this.opr) {
                case EQUALS:
                    match = compare.equals(sVal, val);
                    break;
                case NOT_EQUALS:
                    match = compare.equalsNot(sVal, val);
                    break;
                case GREATER:
                    match = compare.greater(sVal, val);
                    break;
                case GREATER_EQUALS:
                    match = compare.greaterEquals(sVal, val);
                    break;
                case LESS:
                    match = compare.less(sVal, val);
                    break;
                case LESS_EQUALS:
                    match = compare.lessEquals(sVal, val);
                    break;
                case FUZZY:
                    match = compare.fuzzy(sVal, val);
                    break;
                case NOT_FUZZY:
                    match = compare.fuzzyNot(sVal, val);
                    break;
                case IN:
                    match = compare.in(sVal, val);
                    break;
                case NOT_IN:
                    match = compare.notIn(sVal, val);
                    break;
            }
        }
        return match;
    }

    @Override
    public String toString() {

        // Rebuilds the expression without spaces, so "os = a" prints "os=a", while ANY prints just
        // "ANY".
        return String.format("%s%s%s", key, opr == null ? "" : opr.getSymbol(), (TextUtils.isEmpty(val) ? "" : val));
    }

    /**
     * description：
     * 运算符
     * <p>
     */
    enum OPERATOR {
        EQUALS("="),
        GREATER_EQUALS(">="),
        LESS_EQUALS("<="),
        GREATER(">"),
        LESS("<"),
        NOT_EQUALS("!="),
        FUZZY("~="),
        NOT_FUZZY("!~"),
        /**
         * The regex is built from these exact characters, so expressions must use the same set
         * symbols.
         */
        IN("⊂"),
        NOT_IN("⊄");

        private String symbol;

        OPERATOR(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }
    }

}
