/*
 * Defines integer kind codes and static predicates that group them. The groups overlap: 103 falls
 * in three of them, and 1 is both a base kind and part of the odd group. For example, kind 105
 * passes isKind102To107 and isKindOneOrOdd103To107 but fails isKind102Or103 and isKind106Or107.
 * KIND_301 is tested by none of the predicates.
 */
package me.ele.orderlist.magex;

public interface MistTypes {

    int KIND_ZERO = 0;

    int KIND_ONE = 1;

    int KIND_TWO = 2;

    int KIND_THREE = 3;

    int KIND_101 = 101;

    int KIND_102 = 102;

    int KIND_103 = 103;

    int KIND_104 = 104;

    int KIND_105 = 105;

    int KIND_106 = 106;

    int KIND_107 = 107;

    int KIND_201 = 201;

    int KIND_301 = 301;

    /**
     * Base kinds are 0 to 3 and 201; 101 and the 102–107 range are excluded.
     */
    static boolean isBaseKind(int kind) {
        return kind == KIND_ZERO
                || kind == KIND_ONE
                || kind == KIND_TWO
                || kind == KIND_THREE
                || kind == KIND_201
                ;
    }

    static boolean isKind101(int kind) {
        return kind == KIND_101;
    }

    static boolean isKind102To107(int kind) {
        switch (kind) {
            case KIND_102:
            case KIND_103:
            case KIND_104:
            case KIND_105:
            case KIND_106:
            case KIND_107:
                return true;
            default:
                return false;
        }
    }

    /**
     * Accepts 1, 103, 105 and 107, but not 101.
     */
    static boolean isKindOneOrOdd103To107(int kind) {
        return kind == MistTypes.KIND_ONE ||
                kind == MistTypes.KIND_103 ||
                kind == MistTypes.KIND_105 ||
                kind == MistTypes.KIND_107
                ;
    }

    static boolean isKind102Or103(int kind) {
        return kind == MistTypes.KIND_102 || kind == MistTypes.KIND_103;
    }

    static boolean isKind106Or107(int kind) {
        return kind == MistTypes.KIND_106 || kind == MistTypes.KIND_107;
    }
}
