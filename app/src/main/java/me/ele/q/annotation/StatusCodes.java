/*
 * Integer constants from 182 to 186, each equal to the number in its name.
 */
package me.ele.q.annotation;

public class StatusCodes {
    public static final int CODE_182 = 182;
    public static final int CODE_183 = 183;
    public static final int CODE_184 = 184;
    public static final int CODE_185 = 185;
    public static final int CODE_186 = 186;
}
