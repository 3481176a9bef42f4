/*
 * Plain pair of public boolean flags, both set by the constructor and freely writable afterwards.
 */
package me.ele.homepage.model2;

public class FlagPair {
    public boolean firstFlag = false;
    public boolean secondFlag = false;

    public FlagPair(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
