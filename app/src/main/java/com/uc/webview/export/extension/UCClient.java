package com.uc.webview.export.extension;

/** Receives the UC kernel's own page events (set with UCExtension.setClient). */
public class UCClient {
}
