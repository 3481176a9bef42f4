/*
 * Declares one empty public class in this package.
 */
package com.alibaba.triver.prefetch.image;

/**
 * Only the implicit no-argument constructor exists.
 */
public class ImagePrefetchManager {
}
