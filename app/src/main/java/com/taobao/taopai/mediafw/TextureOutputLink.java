package com.taobao.taopai.mediafw;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.tixel.api.mediafw.DeviceImageConsumer;

/**
 * Receives each rendered texture with its presentation time; the receiver owns the reference it
 * is passed and releases it.
 */
public interface TextureOutputLink extends DeviceImageConsumer {
    void write(DefaultCommandQueue commandQueue, @PassRef AtomicRefCounted<Texture> texture, long timestamp);
}
