// Stand-in for the search frame's page padding event (com.taobao.android.searchbaseframe.xsl.page.event.XslPagePaddingEvent), written from its callers.
package com.taobao.android.searchbaseframe.xsl.page.event;

/**
 * Tells the page's parts that its paddings changed and should be applied again; it carries no
 * data.
 */
public class XslPagePaddingEvent {
}
