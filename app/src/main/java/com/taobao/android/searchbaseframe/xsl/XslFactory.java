/*
 * Bundles four sub-factories, for xsl lists, child pages, headers and pages. Each is created once
 * with the XslFactory, and every call to its getter returns that same object, so changes made
 * through a getter persist on this XslFactory.
 */
package com.taobao.android.searchbaseframe.xsl;

public class XslFactory {

    private XslListFactory mXslListFactory = new XslListFactory();
    private XslChildPageFactory mXslChildPageFactory = new XslChildPageFactory();
    private XslHeaderFactory mXslHeaderFactory = new XslHeaderFactory();
    private XslPageFactory mXslPageFactory = new XslPageFactory();

    public XslListFactory list() {
        return mXslListFactory;
    }

    public XslChildPageFactory childPage() {
        return mXslChildPageFactory;
    }

    public XslHeaderFactory header() {
        return mXslHeaderFactory;
    }

    public XslPageFactory page() {
        return mXslPageFactory;
    }
}
