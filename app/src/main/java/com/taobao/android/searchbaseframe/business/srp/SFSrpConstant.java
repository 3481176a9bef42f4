/*
 * Declares four public string constants, each holding a camel-case key that mirrors its constant's
 * name, for shared use across code.
 */
package com.taobao.android.searchbaseframe.business.srp;

public class SFSrpConstant {

    public static final String DISABLE_ALL_SCENE = "disableAllScene";

    public static final String SHOW_SCENE_LAYER = "showSceneLayer";

    public static final String STANDALONE_SEARCHBAR = "standaloneSearchBar";

    public static final String CELL_LISTENER_FACTORY = "cellListenerFactory";

}
