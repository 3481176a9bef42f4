package com.taobao.android.weex;

/**
 * What a {@link WeexModule} may reach of the page that made it.
 */
public interface WeexModuleInterface {
    /** The page the module belongs to. */
    WeexInstance getInstance();
}
