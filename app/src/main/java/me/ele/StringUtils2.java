package me.ele;



/** String checks and formatting under the name many of the program's views use. */
public class StringUtils2 extends me.ele.base.utils.StringUtils2 {

    protected StringUtils2() {
    }
}
