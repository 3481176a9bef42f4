/*
 * Computes a size that keeps one side of a camera size and stretches the other, so that its
 * width-to-height ratio matches the portrait ratio (short side over long side) of a reference
 * size. Each intermediate value is logged at verbose level.
 */
package me.ele.scan.biz.camera;

import android.util.Size;

import me.ele.scan.log.LogItem;
import me.ele.scan.log.ScanLog;

public class PreviewSizeAdapter {

    private static final String TAG = "PreviewAdapter";

    /**
     * The reference ratio ignores orientation, but the origin ratio is width over height, so
     * origin is treated as portrait. For example, refer 1920x1080 gives 0.5625 and origin
     * 1200x1600 gives 0.75.
     */
    public static Size adjustPreviewSize(Size origin, Size refer) {
        float referWidthF = refer.getWidth();
        float referHeightF = refer.getHeight();
        float originWidthF = origin.getWidth();
        float originHeightF = origin.getHeight();

        float referPortraitRatio;
        if (referWidthF < referHeightF) {
            referPortraitRatio = referWidthF / referHeightF;
        } else {
            referPortraitRatio = referHeightF / referWidthF;
        }

        float originPortraitRatio = originWidthF / originHeightF;

        logTransform("transform",
                LogItem.of("referWidthF", referWidthF),
                LogItem.of("referHeightF", referHeightF),
                LogItem.of("originWidthF", originWidthF),
                LogItem.of("originHeightF", originHeightF),
                LogItem.of("referPortraitRatio", referPortraitRatio),
                LogItem.of("originPortraitRatio", originPortraitRatio));

        Size result;
        // Ratios within 0.001 count as equal, and the origin object itself is returned.
        if (Math.abs(referPortraitRatio - originPortraitRatio) > 0.001F) {
            // A narrower origin keeps its height: 720x1600 becomes round(1600*0.5625)=900, so
            // 900x1600. Otherwise the width stays and the height grows: 1200x1600 becomes
            // 1200x2133.
            if (referPortraitRatio > originPortraitRatio) {
                // t.h. referHeight:referWidth = originHeight:purifyWidth
                int originWidthByReferRatio = Math.round(originHeightF * referPortraitRatio);
                logTransform("transform", LogItem.of("originWidthByReferRatio", originWidthByReferRatio));
                result = new Size(originWidthByReferRatio, origin.getHeight());
            } else {
                // t.h. referWidth:referHeight = originWidth:purifyHeight
                int originHeightByReferRatio = Math.round(originWidthF / referPortraitRatio);
                result = new Size(origin.getWidth(), originHeightByReferRatio);
                logTransform("transform", LogItem.of("originHeightByReferRatio", originHeightByReferRatio));
            }
        } else {
            result = origin;
        }

        logTransform("transform", LogItem.of("result", result));
        return result;
    }

    /**
     * The separate first item means a caller must always pass at least one LogItem.
     */
    private static void logTransform(String function, LogItem item, LogItem... items) {
        ScanLog.verbose(TAG, function, item, items);
    }

}
