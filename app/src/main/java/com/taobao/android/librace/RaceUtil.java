/*
 * Helpers for a GL rendering layer: copying packaged assets to disk, decoding image files into
 * ARGB_8888 bitmaps, creating, filling and deleting GL textures, reading the current framebuffer
 * back into a bitmap or PNG file, and unpacking a bitmap into a flat RGBA byte array. Every public
 * method first asks AndroidInstantRuntime whether the static change hook handles its key; if so,
 * the call is forwarded there and its own body is skipped. The texture and readback methods call
 * GLES20 directly, so they need a current GL context on the calling thread.
 */
package com.taobao.android.librace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import me.ele.base.log.LogUtil2;

public class RaceUtil {
    /**
     * Hook object checked at the top of every method; when AndroidInstantRuntime.support accepts
     * it for the method's key, the arguments are boxed into an Object array and ipc$dispatch runs
     * instead of the local body.
     */
    private static transient IpChange $ipChange;
    /**
     * Log tag passed to LogUtil2; it is public and not final, so other code can reassign it.
     */
    public static String TAG = "RaceUtil";

    /**
     * Copies one asset byte for byte to the path out, overwriting any existing file, then makes
     * the result readable. Any IOException from opening, reading or writing reaches the caller.
     */
    public static void copyAssetResource2File(Context context, String assetName, String out)
            throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159642")) {
            change.ipc$dispatch("159642", new Object[]{context, assetName, out});
        } else {
            InputStream inputStream = context.getAssets().open(assetName);
            File outFile = new File(out);
            FileOutputStream out0 = new FileOutputStream(outFile);

            int byteCount;
            byte[] buffer;
            // Reads up to 1024 bytes per pass and writes exactly byteCount of them in the loop's
            // update step. A short last chunk, say 300 bytes, is written as 300 bytes, not padded
            // to 1024. The loop ends when read returns -1.
            for(buffer = new byte[1024]; (byteCount = inputStream.read(buffer)) != -1; out0.write(buffer, 0, byteCount)) {
                ;
            }

            out0.flush();
            inputStream.close();
            out0.close();
            // setReadable(true) changes read access for the owner only, and its boolean result is
            // ignored.
            outFile.setReadable(true);
        }
    }

    /**
     * Copies an asset path to outPath recursively. A path that lists no children is copied as a
     * single file; otherwise a directory is created and each child is copied under the same name.
     * For example, inPath "fx" holding "a.png" recurses to copy "fx/a.png" to outPath + "/a.png".
     */
    public static void copyFilesFromAssets(Context context, String inPath, String outPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159651")) {
            change.ipc$dispatch("159651", new Object[]{context, inPath, outPath});
        } else {
            LogUtil2.d(TAG, "copyFiles() inPath:" + inPath + ", " + "outPath:" + outPath);

            try {
                String[] fileNames = context.getAssets().list(inPath);
                // An empty listing is taken to mean inPath is a plain file, so it is opened and
                // streamed directly.
                if(fileNames.length <= 0) {
                    InputStream inputStream = context.getAssets().open(inPath);
                    FileOutputStream out = new FileOutputStream(new File(outPath));

                    int byteCount;
                    byte[] buffer;
                    for(buffer = new byte[1024]; (byteCount = inputStream.read(buffer)) != -1; out.write(buffer, 0, byteCount)) {
                        ;
                    }

                    out.flush();
                    inputStream.close();
                    out.close();
                } else {
                    (new File(outPath)).mkdirs();
                    String[] names = fileNames;
                    int count = fileNames.length;

                    // Each child recurses with both paths extended by "/" and its name. The mkdirs
                    // call just above must come first, so the child files can be created inside
                    // the new directory.
                    for(int index = 0; index < count; ++index) {
                        String fileName = names[index];
                        copyFilesFromAssets(context, inPath + "/" + fileName, outPath + "/" + fileName);
                    }
                }
            } catch (Exception e) {
                // A failure is caught at the level where it happens and is only printed, so the
                // caller gets no signal. Each recursive call has its own try block, so one failing
                // child does not stop its siblings.
                e.printStackTrace();
            }

        }
    }

    /**
     * Generates one texture name and binds it to one of two targets, chosen by useOesTexture. It
     * sets four sampling parameters on that target, then unbinds it and returns the name.
     * glTexParameterf is used, so the integer enum values are passed as floats.
     */
    public static int createTexture2D(boolean useOesTexture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159663")) {
            return (Integer) change.ipc$dispatch("159663", new Object[]{Boolean.valueOf(useOesTexture)});
        } else {
            int[] textures = new int[1];
            // glGenTextures writes the new name into textures[0]; no image storage exists until
            // something is uploaded.
            GLES20.glGenTextures(1, textures, 0);
            int textureType = 3553;
            if(useOesTexture) {
                textureType = 36197;
            }

            GLES20.glBindTexture(textureType, textures[0]);
            GLES20.glTexParameterf(textureType, 10241, 9728.0F);
            GLES20.glTexParameterf(textureType, 10240, 9729.0F);
            GLES20.glTexParameterf(textureType, 10242, 33071.0F);
            GLES20.glTexParameterf(textureType, 10243, 33071.0F);
            // Binding 0 leaves the target with no texture bound, so later calls on that target do
            // not change the new texture.
            GLES20.glBindTexture(textureType, 0);
            return textures[0];
        }
    }

    /**
     * Deletes one texture name by wrapping it in a one-element array; GL ignores 0 and any name
     * that is not a texture.
     */
    public static void deleteTexture(int textureId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159672")) {
            change.ipc$dispatch("159672", new Object[]{Integer.valueOf(textureId)});
        } else {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /**
     * Decodes the file into an ARGB_8888 bitmap. BitmapFactory returns null when the file is
     * missing or cannot be decoded, and the callers here check for that.
     */
    public static Bitmap getBitmapByImagePath(String imagePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159708")) {
            return (Bitmap)change.ipc$dispatch("159708", new Object[]{imagePath});
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(imagePath, options);
        }
    }

    /**
     * Decodes the image and uploads it as level 0 of a new texture, setting both filter parameters
     * to the same value first. It returns -1, which is not a GL name, when decoding fails. On
     * success the new texture is left bound to the target.
     */
    public static int generateTextureWithImage(String imagePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159697")) {
            return (Integer) change.ipc$dispatch("159697", new Object[]{imagePath});
        } else {
            Bitmap bitmap = getBitmapByImagePath(imagePath);
            if(bitmap == null) {
                LogUtil2.e(TAG, "Gen bitmap failed!");
                return -1;
            } else {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(3553, textures[0]);
                GLES20.glTexParameteri(3553, 10241, 9728);
                GLES20.glTexParameteri(3553, 10240, 9728);
                // texImage2D takes the texture's size and format from the bitmap, so the texture's
                // width and height follow the image.
                GLUtils.texImage2D(3553, 0, bitmap, 0);
                return textures[0];
            }
        }
    }

    /**
     * Same upload as generateTextureWithImage, but for a bitmap the caller already holds. A null
     * bitmap yields -1, and no texture is generated.
     */
    public static int generateTextureWithBitmap(Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159686")) {
            return (Integer) change.ipc$dispatch("159686", new Object[]{bitmap});
        } else if(bitmap == null) {
            LogUtil2.e(TAG, "Gen bitmap failed!");
            return -1;
        } else {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(3553, textures[0]);
            GLES20.glTexParameteri(3553, 10241, 9728);
            GLES20.glTexParameteri(3553, 10240, 9728);
            GLUtils.texImage2D(3553, 0, bitmap, 0);
            return textures[0];
        }
    }

    /**
     * Re-uploads a decoded image into an existing texture, using the same decode options as
     * getBitmapByImagePath. texImage2D redefines all of level 0, so the texture takes the new
     * image's size. If decoding fails, it only logs and the texture keeps its old contents.
     */
    public static void updateTextureWithImage(String imagePath, int textureId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159751")) {
            change.ipc$dispatch("159751", new Object[]{imagePath, Integer.valueOf(textureId)});
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if(bitmap == null) {
                LogUtil2.e(TAG, "Gen bitmap failed!");
            } else {
                GLES20.glBindTexture(3553, textureId);
                GLES20.glTexParameteri(3553, 10241, 9728);
                GLES20.glTexParameteri(3553, 10240, 9728);
                GLUtils.texImage2D(3553, 0, bitmap, 0);
            }
        }
    }

    /**
     * Replaces an existing texture's image with the bitmap without setting any filter parameters,
     * so the texture keeps whatever filtering it already had. A null bitmap only logs.
     */
    public static void updateTextureWithBitmap(Bitmap bitmap, int texture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159744")) {
            change.ipc$dispatch("159744", new Object[]{bitmap, Integer.valueOf(texture)});
        } else if(bitmap == null) {
            LogUtil2.e(TAG, "Gen bitmap failed!");
        } else {
            GLES20.glBindTexture(3553, texture);
            GLUtils.texImage2D(3553, 0, bitmap, 0);
        }
    }

    /**
     * Reads a width by height block from the lower-left corner of the current read framebuffer and
     * writes it as a PNG to filePath. An IOException from creating or writing the file reaches the
     * caller after the stream is closed.
     */
    public static void saveTextureDataToFile(String filePath, int width, int height) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159735")) {
            change.ipc$dispatch("159735", new Object[]{filePath, Integer.valueOf(width), Integer.valueOf(height)});
        } else {
            // Four bytes per pixel, so 640 by 480 needs 1,228,800 bytes. Direct allocation gives
            // glReadPixels native memory to write into.
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) buffer).rewind();
            GLES20.glReadPixels(0, 0, width, height, 6408, 5121, buffer);
            BufferedOutputStream stream = null;

            try {
                stream = new BufferedOutputStream(new FileOutputStream(filePath));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                ((Buffer) buffer).rewind();
                bitmap.copyPixelsFromBuffer(buffer);
                // PNG is lossless, so the quality value 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                bitmap.recycle();
            } finally {
                // Runs in the finally block, so the file stream is closed even when creating,
                // filling or compressing the bitmap throws.
                if(stream != null) {
                    stream.close();
                }

            }

        }
    }

    /**
     * Same framebuffer readback as saveTextureDataToFile, but returns a new ARGB_8888 bitmap,
     * which the caller owns, instead of writing a file.
     */
    public static Bitmap getBitmapFromTexture(String filePath, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159713")) {
            return (Bitmap)change.ipc$dispatch("159713", new Object[]{filePath, Integer.valueOf(width), Integer.valueOf(height)});
        } else {
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) buffer).rewind();
            GLES20.glReadPixels(0, 0, width, height, 6408, 5121, buffer);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ((Buffer) buffer).rewind();
            bitmap.copyPixelsFromBuffer(buffer);
            return bitmap;
        }
    }

    /**
     * Flattens a bitmap into width * height * 4 bytes in R, G, B, A order, row by row. The source
     * is first drawn onto an ARGB_8888 copy through a color filter built from a default
     * ColorMatrix, and getPixels reads from that copy.
     */
    public static byte[] rgbaValuesFromBitmap(Bitmap srcImage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159728")) {
            return (byte[])change.ipc$dispatch("159728", new Object[]{srcImage});
        } else {
            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
            Bitmap grayImage = Bitmap.createBitmap(srcImage.getWidth(), srcImage.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(grayImage);
            Paint paint = new Paint();
            paint.setColorFilter(grayColorFilter);
            canvas.drawBitmap(srcImage, 0.0F, 0.0F, paint);
            int[] pixels = new int[srcImage.getWidth() * srcImage.getHeight()];
            // The width in pixels is also the getPixels stride, so rows are packed with no gap
            // between them.
            int imageRowBytes = srcImage.getWidth();
            int imageHeight = srcImage.getHeight();
            byte[] imageData = new byte[imageRowBytes * imageHeight * 4];
            grayImage.getPixels(pixels, 0, imageRowBytes, 0, 0, imageRowBytes, imageHeight);

            for(int i = 0; i < pixels.length; ++i) {
                int pixel = pixels[i];
                int R = Color.red(pixel);
                int G = Color.green(pixel);
                int B = Color.blue(pixel);
                // Pixel i fills bytes 4i to 4i+3. For example, an opaque pixel 0xFF336699 at i = 2
                // becomes bytes 8 to 11: 0x33, 0x66, 0x99, 0xFF.
                imageData[i * 4 + 0] = (byte)R;
                imageData[i * 4 + 1] = (byte)G;
                imageData[i * 4 + 2] = (byte)B;
                // (byte) -1 has all bits set, which is 255 unsigned, so the source alpha is
                // dropped and every output pixel is opaque.
                imageData[i * 4 + 3] = -1;
            }

            return imageData;
        }
    }
}
