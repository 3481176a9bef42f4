package com.alibaba.android.umbrella.export;

import com.alibaba.android.umbrella.link.UMLinkLogInterface;

/**
 * Used when no link-log service is available; it logs nothing.
 */
public class UMLinkLogFallbackImpl implements UMLinkLogInterface {
}
