/*
 * Pairs one risk prompt with a word list; both fields start null.
 */
package me.ele.im.limoo.danger;

import java.util.ArrayList;

public class DangerWordGroup {
    /**
     * 分组和风险提示对应
     */
    public String Prompt;

    //风险词组
    public ArrayList<String> words;


}
