/*
 * Integer constants in two families, FLAG_ and CODE_. Each constant's name spells out its own
 * value. No behavior is attached to them here.
 */
package me.ele.quicksparrow;

public class CodeFlags {
    /**
     * FLAG_1001 through FLAG_1512 are 1000 plus a power of two from 1 to 512; for example, 1064 is
     * 1000 + 64. The values themselves are not single bits.
     */
    public static final int FLAG_1001 = 1001;
    public static final int FLAG_1002 = 1002;
    public static final int FLAG_1004 = 1004;
    public static final int FLAG_1008 = 1008;
    public static final int FLAG_1016 = 1016;
    public static final int FLAG_1032 = 1032;
    public static final int FLAG_1064 = 1064;
    public static final int FLAG_1128 = 1128;
    public static final int FLAG_1256 = 1256;
    public static final int FLAG_1512 = 1512;
    /**
     * From FLAG_2048 onward, each value is a plain power of two, from 2^11 up to 2^26 (67108864),
     * all well within int range.
     */
    public static final int FLAG_2048 = 2048;
    public static final int FLAG_4096 = 4096;
    public static final int FLAG_8192 = 8192;
    public static final int FLAG_16384 = 16384;
    public static final int FLAG_32768 = 32768;
    public static final int FLAG_65536 = 65536;
    public static final int FLAG_131072 = 131072;
    public static final int FLAG_262144 = 262144;
    public static final int FLAG_524288 = 524288;
    public static final int FLAG_1048576 = 1048576;
    public static final int FLAG_2097152 = 2097152;
    public static final int FLAG_4194304 = 4194304;
    public static final int FLAG_8388608 = 8388608;
    public static final int FLAG_16777216 = 16777216;
    public static final int FLAG_33554432 = 33554432;
    public static final int FLAG_67108864 = 67108864;
    /**
     * The CODE_ groups follow the same base-plus-power-of-two pattern: 2000 plus 1, 2 or 4; 4000
     * plus 1 up to 128; and 5000 alone or plus 1 up to 8.
     */
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2004 = 2004;
    public static final int CODE_3001 = 3001;
    public static final int CODE_4001 = 4001;
    public static final int CODE_4002 = 4002;
    public static final int CODE_4004 = 4004;
    public static final int CODE_4008 = 4008;
    public static final int CODE_4016 = 4016;
    public static final int CODE_4032 = 4032;
    public static final int CODE_4064 = 4064;
    public static final int CODE_4128 = 4128;
    public static final int CODE_5000 = 5000;
    public static final int CODE_5001 = 5001;
    public static final int CODE_5002 = 5002;
    public static final int CODE_5004 = 5004;
    public static final int CODE_5008 = 5008;
    public static final int CODE_6001 = 6001;
}
