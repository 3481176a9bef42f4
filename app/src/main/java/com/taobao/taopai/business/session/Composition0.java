/*
 * Declares one change notification for a project, in which a bit mask says which kinds of content
 * changed, one bit for each kind, so that consumers can refresh only the affected parts.
 */
package com.taobao.taopai.business.session;

import com.taobao.taopai.business.project.Project;

/**
 * 包含视频的元数据，没有明确的占位，粗糙的概念
 */
public interface Composition0 {
    /**
     * 不知道是哪几个变化了的情况下，使用CONTENT_ALL所有都变了，所有的使用者得假定都有变化
     */
    int CONTENT_ALL = 0xFFFFFFFF;
    /**
     * 滤镜变了
     */
    int CONTENT_BIT_FILTER = 0x00000001;
    /**
     * 美白磨皮变了
     */
    int CONTENT_BIT_SKIN_BEAUTIFIER = 0x00000002;
    /**
     * 人像变形和美型变了
     */
    int CONTENT_BIT_FACE_SHAPER = 0x00000004;
    /**
     * 贴纸变了
     */
    int CONTENT_BIT_STICKER = 0x00000008;
    /**
     * 1。音乐变了
     * 2。配音变了
     */
    int CONTENT_BIT_AUDIO = 0x00000010;
    /**
     * 主音乐变了
     */
    int CONTENT_BIT_PRIMARY_AUDIO = 0x00000020;
    /**
     * 文字变了
     */
    int CONTENT_BIT_TEXT = 0x00000040;
    /**
     * 特效变了
     */
    int CONTENT_BIT_EFFECT = 0x00000080;
    /**
     * 画面变了
     */
    int CONTENT_BIT_IMAGE = 0x00000100;
    /**
     * 时间线上的数据变了
     */
    int CONTENT_BIT_TIMELINE = 0x00000200;
    /**
     * Bit 10 of the mask. One call can report several kinds by setting several bits, and
     * CONTENT_ALL sets every bit, including bits that no constant defines yet.
     */
    int CONTENT_BIT_DRAWING = 0x00000400;
    /**
     * 软元素的支持
     */
    int CONTENT_BIT_EDITABLEMATERIAL = 0x00000800;

    /**
     * Empty annotation placed on the mask parameter to mark it as a combination of the CONTENT_
     * constants; it declares no members and only marks intent.
     */
    @interface Content {
    }

    /**
     * 相应部分的元素发生变化了，比如音乐变了，但是画面没变等，则进行分发相应部分固定内容的变化
     *
     */
    void notifyContentChanged(Project project, @Content int mask);
}
