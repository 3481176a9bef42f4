package com.taobao.taopai.business.template.mlt;

/**
 * The kind of media a basic producer supplies, as named in the template.
 */
public enum MLTMediaType {
    unknown,
    audio,
    video
}
