package me.ele;

/** Opens a URL of the program's router under the name some views use; see {@link me.ele.base.utils.UrlRouter}. */
public class UrlRouter3 extends me.ele.base.utils.UrlRouter {

    protected UrlRouter3() {
    }
}
