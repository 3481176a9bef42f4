// Stand-in for the mini-app engine's API (com.alibaba.ariver.engine.api): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api;

/** What draws a page. */
public interface Render {
}
