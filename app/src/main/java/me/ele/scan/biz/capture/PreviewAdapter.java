/*
 * Computes a size that grows one side of a camera size so its width-to-height ratio matches the
 * portrait ratio (short side over long side) of a reference size, logging every intermediate value
 * at verbose level. adjustSize derives both ratios, returns the original when they already agree,
 * and otherwise scales either the width or the height from the untouched other side; logTransform
 * only forwards entries to ScanLogger under this class's tag.
 */
package me.ele.scan.biz.capture;

import android.util.Size;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.scan.logging.LogEntry;
import me.ele.scan.logging.ScanLogger;

public class PreviewAdapter {
    private static transient IpChange $ipChange;

    private static final String TAG = "PreviewAdapter";

    static {
        ReportUtil.addClassCallTime(1189263396);
    }

    /**
     * originCameraSize (对于相机来说是宽大于高, 即 originWidth > originHeight)
     * 需要调整高或者宽, 使其按照 referWidth(referHeight) 等比缩放后能够填充满
     *
     * @param originSize 原尺寸
     * @param referSize  参考尺寸
     * @return 以填充为目的放大后的尺寸
     */
    public static Size adjustSize(final Size originSize, Size referSize) {
        // When $ipChange is set and the runtime reports support for this key, the arguments are
        // forwarded to it and its result is returned in place of running the body below.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104379")) {
            return (Size) change.ipc$dispatch("104379", new Object[]{originSize, referSize});
        }
        float referWidthF = referSize.getWidth();
        float referHeightF = referSize.getHeight();
        float originWidthF = originSize.getWidth();
        float originHeightF = originSize.getHeight();

        // Normalised to short side divided by long side, so for positive sizes it is at most 1
        // whatever the reference orientation.
        float referPortraitRatio;
        if (referWidthF < referHeightF) {
            referPortraitRatio = referWidthF / referHeightF;
        } else {
            referPortraitRatio = referHeightF / referWidthF;
        }
        float originPortraitRatio;
        // Not normalised: a landscape camera size such as 1920x1080 gives about 1.78, which always
        // lands in the height-adjusting branch against a reference ratio of at most 1.
        originPortraitRatio = originWidthF / originHeightF;

        logTransform("transform",
                LogEntry.of("referWidthF", referWidthF),
                LogEntry.of("referHeightF", referHeightF),
                LogEntry.of("originWidthF", originWidthF),
                LogEntry.of("originHeightF", originHeightF),
                LogEntry.of("referPortraitRatio", referPortraitRatio),
                LogEntry.of("originPortraitRatio", originPortraitRatio)
        );

        Size corSize = originSize;
        // Ratios within 0.001 of each other count as equal and the same originSize instance is
        // returned.
        if (Math.abs(referPortraitRatio - originPortraitRatio) > 0.001F) {
            // Example: origin 1080x1920 (0.5625) against reference 720x1080 (0.667) keeps height
            // 1920 and widens to round(1920 * 0.667) = 1280.
            if (referPortraitRatio > originPortraitRatio) {
                // 一直保持高度不变, 调整宽度

                int originWidthByReferRatio = Math.round(originHeightF * referPortraitRatio);

                logTransform("transform", LogEntry.of("originWidthByReferRatio", originWidthByReferRatio));

                corSize = new Size(originWidthByReferRatio, originSize.getHeight());
            } else {
                // 一直保持宽度不变, 调整高度
                int originHeightByReferRatio = Math.round(originWidthF / referPortraitRatio);
                // Example: origin 1920x1080 against reference 1080x2340 (ratio about 0.4615) keeps
                // width 1920 and grows height to round(1920 / 0.4615) = 4160.
                corSize = new Size(originSize.getWidth(), originHeightByReferRatio);

                logTransform("transform", LogEntry.of("originHeightByReferRatio", originHeightByReferRatio));
            }
        }
        logTransform("transform", LogEntry.of("result", corSize));
        return corSize;
    }

    private static void logTransform(String method, LogEntry entry, LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104382")) {
            change.ipc$dispatch("104382", new Object[]{method, entry, others});
            return;
        }
        ScanLogger.verbose(TAG, method, entry, others);
    }
}
