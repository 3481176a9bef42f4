package com.uc.webview.export.extension;

/**
 * The version of a kernel that a component reports once it is known.
 */
public interface ICoreVersion {
}
