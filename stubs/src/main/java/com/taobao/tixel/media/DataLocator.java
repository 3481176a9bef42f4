// Stand-in for the media SDK's com.taobao.tixel.media.DataLocator.
package com.taobao.tixel.media;

/** Where a media source is read from, such as a file or a content URI. */
public interface DataLocator {
}
