// Stand-in for the search frame result beans (com.taobao.android.searchbaseframe.datasource.impl.bean), written from their callers.
package com.taobao.android.searchbaseframe.datasource.impl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the mods that the server puts in each area of a result page, in display order.
 */
public class ResultLayoutInfoBean {
    public final List<String> topHeaders = new ArrayList<>();
    public final List<String> tabHeaders = new ArrayList<>();
    public final List<String> sceneHeaders = new ArrayList<>();
    public final List<String> foldHeaders = new ArrayList<>();
    public final List<String> halfStickyHeaders = new ArrayList<>();
    public final List<String> stickyHeaders = new ArrayList<>();
    public final List<String> bottomFoldHeaders = new ArrayList<>();
    public final List<String> listHeaders = new ArrayList<>();
    public final List<String> listFooters = new ArrayList<>();
}
