package com.taobao.taopai.container.edit.mediaeditor;

/**
 * An editor of one part of the media being made (audio, video, effects, images, the camera,
 * the recording), named by its type; commit makes its pending changes take effect.
 */
public interface IMediaEditor {
    String getType();

    void commit();
}
