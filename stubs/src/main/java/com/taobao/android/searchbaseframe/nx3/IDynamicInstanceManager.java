// Stand-in for the search frame's dynamic instance manager type (com.taobao.android.searchbaseframe.nx3.IDynamicInstanceManager), written from its callers.
package com.taobao.android.searchbaseframe.nx3;

/**
 * Keeps the dynamic template instances of one datasource; made by the creator the host registers.
 */
public interface IDynamicInstanceManager {
}
