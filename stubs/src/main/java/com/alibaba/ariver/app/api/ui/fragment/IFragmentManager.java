// Stand-in for the mini-app kernel's fragment API (com.alibaba.ariver.app.api.ui.fragment): the kernel is not had here.
package com.alibaba.ariver.app.api.ui.fragment;

/** Shows an app's pages as fragments of its activity. */
public interface IFragmentManager {
}
