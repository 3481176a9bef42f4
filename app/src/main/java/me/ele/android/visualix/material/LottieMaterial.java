/*
 * Holds a Lottie template. loadToMemory reads the downloaded JSON file into content as UTF-8.
 * fillPlaceholders substitutes each image material's data into a copy of that text. The filled
 * result is stored in filledJson and also returned, while content stays unchanged so filling can
 * be repeated.
 */
package me.ele.android.visualix.material;

import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import me.ele.android.lwalle.util.WalleUtils;
import me.ele.android.visualix.support.Logger;

/**
 * Lottie 占位符信息
 */
public class LottieMaterial extends MaterialBase {
    private static final String LOG_TAG = "LottieMaterial";

    /**
     * Result of the last fillPlaceholders call; null until it runs with nonempty content.
     */
    public String filledJson;

    public LottieMaterial(String url) {
        this(null, url, false);
    }

    public LottieMaterial(CountDownLatch latch, String url, boolean loadEnable) {
        super(latch, TYPE_LOTTIE, url, loadEnable);
    }

    @Override
    public void loadToMemory() {
        if (!loadEnabled) {
            return;
        }

        Logger.info(LOG_TAG, "loadToMemory, url: %s, path: %s", url, filePath);

        // Reading is skipped when content is already set or no file path exists. A read failure
        // only logs a warning and leaves content empty.
        if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(filePath)) {
            File lottieFile = new File(filePath);
            try {
                content = WalleUtils.readFileToString(lottieFile, StandardCharsets.UTF_8);
                Logger.info(LOG_TAG, "load, success read lottie to memory.");
            } catch (Throwable e) {
                Logger.warn(LOG_TAG, e, "load, failed read lottie to memory.");
            }
        }
    }

    /**
     * Returns null when the template is empty. Images with empty content are skipped, so their
     * placeholder text stays in the output.
     */
    public String fillPlaceholders(List<ImageMaterial> imageMaterials) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        filledJson = content;

        for (ImageMaterial im : imageMaterials) {
            String placeholderName = im.placeholderName;
            String value = im.content;
            String imageUrl = im.url;

            if (!TextUtils.isEmpty(value)) {
                // 如果不带头部信息，后面根据 url 去自动判断
                if (!value.startsWith("data:image/")) {
                    // Raw Base64 gets a data URI header. The MIME type is guessed from the
                    // lowercased url: "a/B.JPG" becomes image/jpeg, and anything else, including a
                    // missing url, is treated as image/png.
                    if (TextUtils.isEmpty(imageUrl)) {
                        value = String.format("data:image/png;base64,%s", value);
                    } else {
                        String url = imageUrl.toLowerCase();
                        if (url.contains(".jpg") || url.contains(".jpeg")) {
                            value = String.format("data:image/jpeg;base64,%s", value);
                        } else {
                            value = String.format("data:image/png;base64,%s", value);
                        }
                    }
                }

                // replaceAll treats placeholderName as a regular expression and value as a
                // replacement string, and replaces every match.
                filledJson = filledJson.replaceAll(placeholderName, value);
            }
        }

        return filledJson;
    }
}
