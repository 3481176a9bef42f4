// Stand-in for the page-model SDK's interface of the same name (com.taobao.android.ultron.datamodel): the SDK is not had here.
package com.taobao.android.ultron.datamodel;

/** What builds a page's submit request; the program names it as a type only. */
public interface ISubmitModule {
}
