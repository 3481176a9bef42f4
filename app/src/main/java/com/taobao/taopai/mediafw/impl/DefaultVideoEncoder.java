/*
 * Specializes the codec-backed encoder node in two ways. When input arrives through a surface,
 * sink port 0 is an always-ready surface consumer whose render hooks do nothing. When the codec
 * reports its output format, any nonzero crop edges from the input format are copied onto it.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.tixel.android.media.MediaFormatSupport;

public class DefaultVideoEncoder extends MediaCodecEncoder {

    /**
     * onBeforeBeginRender returns true, so rendering into the encoder surface is never held back,
     * and the begin and end hooks need no work.
     */
    private SurfaceImageConsumerPort surfaceSinkPort =new SurfaceImageConsumerPort() {
        @Override
        public boolean onBeforeBeginRender() {
            return true;
        }

        @Override
        public void onBeginRender() {

        }

        @Override
        public void onEndRender() {

        }
    };

    public DefaultVideoEncoder(MediaNodeHost host, Looper looper, MediaCodecContext context) {
        super(host, looper, context);
    }

    @Override
    protected MediaFormat onOutputFormatAvailable(MediaFormat format) {
        final MediaFormat sourceFormat = getInputFormat();

        // 0 is the fallback for each absent crop edge. For example, an input with left 0 and right
        // 1919 sets only KEY_CROP_RIGHT=1919 on the output, leaving the codec's own left value
        // untouched.
        final int left = MediaFormatSupport.getCropLeft(sourceFormat, 0);
        final int right = MediaFormatSupport.getCropRight(sourceFormat, 0);
        final int top = MediaFormatSupport.getCropTop(sourceFormat, 0);
        final int bottom = MediaFormatSupport.getCropBottom(sourceFormat, 0);

        // copy the input crop rectangle to the output format
        if (0 != left) {
            format.setInteger(MediaFormat.KEY_CROP_LEFT, left);
        }
        if (0 != top) {
            format.setInteger(MediaFormat.KEY_CROP_TOP, top);
        }
        if (0 != right) {
            format.setInteger(MediaFormat.KEY_CROP_RIGHT, right);
        }
        if (0 != bottom) {
            format.setInteger(MediaFormat.KEY_CROP_BOTTOM, bottom);
        }

        return format;
    }

    @Override
    public void setSinkPortLink(int portIndex, ProducerPort port) {
        // Only port 0 is accepted, and the producer link itself is not kept by this class.
        if (0 != portIndex) {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public ConsumerPort getSinkPort(int portIndex) {
        // Other indexes, and input that is not in surface mode, fall back to the parent's sink
        // port.
        if (0 == portIndex && isSurfaceModeInput()) {
            return surfaceSinkPort;
        }

        return super.getSinkPort(portIndex);
    }
}
