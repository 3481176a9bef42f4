/*
 * A table of int ids, each naming one kind of editor, camera or drawing state, with the Chinese
 * comment above each constant describing it. The order of the listing does not follow the numbers:
 * stickerTrackChange 14 comes before currentIndex 13. As static final int compile-time constants,
 * the values are copied into each class that reads them, so changing a number takes effect only
 * where that code is recompiled.
 */
package com.taobao.taopai.business.edit;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Every member is a public static final int, read directly through the class name.
 */
public class BR {
    //正片音轨
    public static final int audioTrack = 1;
    //正片音轨启用时间
    public static final int audioTrackStartTime = 2;
    //正片音轨静音
    public static final int primaryTrackMute = 3;
    //定点时长改变
    public static final int timeChanged = 4;
    //状态改变
    public static final int stateChanged = 5;
    //正片音量改变
    public static final int primaryTrackAudioVolume = 6;
    //外部音量改变
    public static final int externalTrackAudioVolume = 7;
    //裁剪
    public static final int videoCut = 8;
    //滤镜改变
    public static final int filterTrackChange = 9;
    //特效改变
    public static final int spEffectTrackChange = 10;
    //字幕改变
    public static final int fontTrackChange = 11;
    //图片改变
    public static final int imageTrackChange = 12;
    //贴纸改变
    public static final int stickerTrackChange = 14;
    //当前选中的 index
    public static final int currentIndex = 13;
    //当前选中的物体的元数据
    public static final int currentMetadata = 15;
    //视频变速
    public static final int videoSpeed = 16;
    // 视频时长
    public static final int videoDuration = 17;
    //视频画幅比例
    public static final int videoAspectRatio = 18;
    //当前选中的标签
    public static final int activeTag = 19;
    //标签列表
    public static final int tagList = 20;
    //工作流类型
    public static final int workflowType = 21;
    //闪光灯点亮
    public static final int flashlightOn = 22;
    //闪光灯可用
    public static final int flashlightEnable = 23;
    // 滤镜轨道
    public static final int filterTrack = 24;
    // 前后置切换
    public static final int cameraFacingChange = 25;
    // 是否有前置摄像头状态变化
    public static final int hasFontCameraFacing = 26;
    // 十秒自拍模式切换
    public static final int timerModeChange = 27;
    // 录制模式切换
    public static final int recordModeChange = 29;
    // 录制状态
    public static final int recordStateChange = 30;
    // 最大录制时长改变
    public static final int recordMaxTimeChange = 31;
    // 录制片段列表修改
    public static final int recordListChange = 32;
    //摄像头状态改变
    public static final int cameraStateChange = 33;
    //video渲染时间
    public static final int videoRenderTime = 34;
    //调用执派base相关功能
    public static final int callGenPai = 34;
    //美颜虚拟轮廓点改变
    public static final int beautyShapeTrackChange = 36;
    //美颜索引改变
    public static final int beautyTrackChange = 35;
    //能涂鸦的绘制
    public static final int activeDrawing = 38;
    //涂鸦索引
    public static final int activeDrawingPosition = 37;
    //能否继续添加涂鸦
    public static final int mutableDrawing = 39;
    //画布改变
    public static final int safeRect = 40;
    //page change
    public static final int imagePageChange = 42;
    //image state change
    public static final int imageStateChange = 43;

    static {
        // Runs only when BR itself is initialized. Reading one of the constants above does not
        // trigger it, because the value is inlined where it is read.
        ReportUtil.addClassCallTime(491628236);
    }
}
