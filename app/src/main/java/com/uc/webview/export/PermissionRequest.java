package com.uc.webview.export;

/** A page's request for a resource such as the camera; it is the platform's PermissionRequest. */
public abstract class PermissionRequest extends android.webkit.PermissionRequest {
}
