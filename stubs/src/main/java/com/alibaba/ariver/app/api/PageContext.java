// Stand-in for the mini-app kernel's app API (com.alibaba.ariver.app.api): the kernel is not had here; it hands these in.
package com.alibaba.ariver.app.api;

/** The host side (activity, views) of a page. */
public interface PageContext {
}
