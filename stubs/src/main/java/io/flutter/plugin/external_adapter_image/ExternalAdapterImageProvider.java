// Stand-in for the Flutter engine's external image adapter (io.flutter.plugin.external_adapter_image): the engine is not had here.
package io.flutter.plugin.external_adapter_image;

import android.graphics.Bitmap;

import java.util.Map;

/** What the host app hands the engine to load images: it answers each request through its Response. */
public interface ExternalAdapterImageProvider {

    Request request(String url, int width, int height, Map<String, String> abilities, Map<String, String> extras,
                    Response response);

    void log(String message);

    /** A load in flight. */
    interface Request {
        void cancel();
    }

    /** Where a load's result goes; a null image means it failed. */
    interface Response {
        void finish(Image image);
    }

    /** An animated image that draws its frames into one buffer bitmap. */
    interface AnimatedBitmap {
        Bitmap getBufferBitmap();

        double getDuration();

        int getFrameCount();

        void start();

        void stop();
    }

    /** A loaded image: a still bitmap or an animated one. */
    class Image {
        private final Bitmap bitmap;
        private final AnimatedBitmap animatedBitmap;

        public Image(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.animatedBitmap = null;
        }

        public Image(AnimatedBitmap animatedBitmap) {
            this.bitmap = null;
            this.animatedBitmap = animatedBitmap;
        }

        /** The still bitmap, or the animated image's buffer. */
        public Bitmap getBitmap() {
            return animatedBitmap != null ? animatedBitmap.getBufferBitmap() : bitmap;
        }

        public AnimatedBitmap getAnimatedBitmap() {
            return animatedBitmap;
        }
    }
}
