// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api): the kernel is not had here.
package com.alibaba.ariver.app.api;

public class EntryInfo {

    public Object title;

    public Object iconUrl;

    public Object desc;

    public Object slogan;

    public Object isOffline;

    public Object extraInfo;
}
