// Stand-in for the mini-app container's page context (com.taobao.windmill.basic.IBasicContext): only the members that the program calls.
package com.taobao.windmill.basic;

/** A container page that a bridge call can reach through its context. */
public interface IBasicContext {

    /** Names the page for the page's tracking. */
    void updatePageName(String pageName);
}
