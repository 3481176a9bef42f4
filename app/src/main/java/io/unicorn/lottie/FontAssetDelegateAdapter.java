/*
 * Looks up an asset path for the requested font through the supplied provider, then reads that
 * asset in full through the AssetManager and returns its bytes. A null or empty path gives null,
 * and so does any failure to open or read the asset.
 */
package io.unicorn.lottie;

import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 直接通过 Android AssetManager 读取字体文件字节的 {@link FontResolver} 实现。
 * 字体路径由 {@link FontPathProvider} 给出。
 */
@Keep
public class FontAssetDelegateAdapter implements FontResolver {
  private final AssetManager assetManager;
  private final FontPathProvider pathProvider;

  /**
   * 将字体请求转换为 AssetManager 中的路径。
   */
  public interface FontPathProvider {
    @Nullable
    String getFontPath(String fontFamily, String fontWeight);
  }

  public FontAssetDelegateAdapter(AssetManager assetManager, FontPathProvider pathProvider) {
    this.assetManager = assetManager;
    this.pathProvider = pathProvider;
  }

  @Nullable
  @Override
  public byte[] fetchFontData(String fontFamily, String fontStyle) {
    // The fontStyle argument is passed in as the provider's fontWeight parameter.
    String assetPath = pathProvider.getFontPath(fontFamily, fontStyle);
    if (assetPath == null || assetPath.isEmpty()) {
      return null;
    }
    try (InputStream inputStream = assetManager.open(assetPath)) {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // The stream is read in 8 KB chunks until read returns -1, and try-with-resources closes it
      // whether the read succeeds or fails.
      byte[] buffer = new byte[8 * 1024];
      int size;
      while ((size = inputStream.read(buffer)) != -1) {
        output.write(buffer, 0, size);
      }
      return output.toByteArray();
    } catch (Throwable e) {
      // assets 中不存在或无法读取时返回 null。
      Log.w("LottieFont", "read font asset failed: " + assetPath, e);
      return null;
    }
  }
}
