/*
 * Fits a preview size to the aspect ratio of an original size by keeping one preview side and
 * recomputing the other, and logs the inputs and the result at verbose level.
 */
package me.ele.scan.biz.image;

import android.util.Size;

import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;

public class PreviewSizeAdapter {
    private static final String TAG = "PreviewAdapter";

    /**
     * Returns preview unchanged when its width/height ratio is within 0.001 of the original's
     * short/long ratio; otherwise it grows one side to match. Example: original 1080x1920
     * (0.5625), preview 720x1440 (0.5) gives round(1440*0.5625)=810, so 810x1440; preview 900x1440
     * (0.625) gives round(900/0.5625)=1600, so 900x1600.
     */
    public static Size adjustPreviewSize(Size preview, Size original) {
        float originWidthF = original.getWidth();
        float originHeightF = original.getHeight();
        float previewWidthF = preview.getWidth();
        float previewHeightF = preview.getHeight();

        float originPortraitRatio;
        float previewPortraitRatio;
        // The original ratio is normalised to short side over long side, so 1920x1080 and
        // 1080x1920 give the same 0.5625.
        if (originWidthF < originHeightF) {
            originPortraitRatio = originWidthF / originHeightF;
        } else {
            originPortraitRatio = originHeightF / originWidthF;
        }
        // The preview ratio is not normalised, so a landscape preview such as 1920x1080 gives
        // about 1.78 and always takes the height-recompute branch.
        previewPortraitRatio = previewWidthF / previewHeightF;
        logParams("transform",
                LogEntry.of("referWidthF", originWidthF),
                LogEntry.of("referHeightF", originHeightF),
                LogEntry.of("originWidthF", previewWidthF),
                LogEntry.of("originHeightF", previewHeightF),
                LogEntry.of("referPortraitRatio", originPortraitRatio),
                LogEntry.of("originPortraitRatio", previewPortraitRatio));
        Size finalSize = preview;
        // The 0.001 tolerance stops float rounding from creating a new Size when the ratios
        // already agree.
        if (Math.abs(originPortraitRatio - previewPortraitRatio) > 0.001f) {
            if (originPortraitRatio > previewPortraitRatio) {
                // preview图，高和原图一致，宽按ratio重算
                int originWidthByReferRatio = Math.round(previewHeightF * originPortraitRatio);
                logParams("transform",
                        LogEntry.of("originWidthByReferRatio", originWidthByReferRatio));
                finalSize = new Size(originWidthByReferRatio, preview.getHeight());
            } else {
                // preview图，宽和原图一致，高按ratio重算
                int originHeightByReferRatio = Math.round(previewWidthF / originPortraitRatio);
                finalSize = new Size(preview.getWidth(), originHeightByReferRatio);
                logParams("transform",
                        LogEntry.of("originHeightByReferRatio", originHeightByReferRatio));
            }
        }
        logParams("transform",
                LogEntry.of("result", finalSize));
        return finalSize;
    }

    private static void logParams(String method, LogEntry entry, LogEntry... entries) {
        Logger2.verboseFields(TAG, method, entry, entries);
    }
}
