// Stand-in for the media SDK's com.taobao.tixel.api.session.SessionUsage.
package com.taobao.tixel.api.session;

/** What a media session is used for; it tells the session's tracking which kind of media it reports. */
public enum SessionUsage {
    UNSPECIFIED,
    VIDEO_CAPTURE,
    VIDEO_EDIT,
    VIDEO_IMPORT,
    VIDEO_PREVIEW,
    VIDEO_EXPORT,
    IMAGE_CAPTURE,
    IMAGE_EDIT,
    IMAGE_PREVIEW
}
