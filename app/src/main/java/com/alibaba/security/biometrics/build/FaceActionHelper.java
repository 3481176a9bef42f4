/*
 * Maps a liveness detection action type to its prompt string and its guide animation drawable, so
 * a prompt view can show matching text and icon for the same ABDetectType. Both methods group an
 * action with its STILL variant, and each first defers to the patch dispatch hook when it is
 * active. A null or unmatched type yields an empty string or -1 rather than an exception.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

/**
 * 动作提示文案与图标处理
 */
public class FaceActionHelper {
    /**
     * Shared patch hook; a value that AndroidInstantRuntime supports for a method key redirects
     * that method to ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    /**
     * The view is used only to reach Resources, so it must be non-null whenever type matches a
     * case; a null or unmatched type returns an empty string without touching the view.
     */
    public static String getActionText(View view, ABDetectType type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172272")) {
            return (String) ipChange.ipc$dispatch("172272", new Object[]{view, type});
        }
        String text = "";
        if (type != null) {
            switch (type) {
                case BLINK:
                case BLINK_STILL:
                    text = view.getResources().getString(R.string.face_detect_action_blink);
                    break;
                case MOUTH:
                case MOUTH_STILL:
                    text = view.getResources().getString(R.string.face_detect_action_mounth);
                    break;
                case POS_PITCH_UP:
                case PITCH_STILL:
                    text = view.getResources().getString(R.string.face_detect_action_raise_head);
                    break;
                // Head down gets its own text here, while its icon is shared with raising the
                // head.
                case POS_PITCH_DOWN:
                    text = view.getResources().getString(R.string.face_detect_action_pitch_down_head);
                    break;
                case POS_YAW_RIGHT:
                    text = view.getResources().getString(R.string.face_detect_action_turn_right);
                    break;
                case POS_YAW_LEFT:
                    text = view.getResources().getString(R.string.face_detect_action_turn_left);
                    break;
                case POS_YAW:
                case YAW_STILL:
                    text = view.getResources().getString(R.string.face_detect_action_turn_right_or_left);
                    break;
                default:
                    break;
            }
        }
        return text;
    }

    /**
     * 根据类型获取文案对应Icon
     */
    public static int getActionIconRes(ABDetectType type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172289")) {
            return (int) ipChange.ipc$dispatch("172289", new Object[]{type});
        }
        if (type != null) {
            switch (type) {
                case BLINK:
                case BLINK_STILL:// 眨眼
                    return R.drawable.rp_face_guide_blink_anim;
                case MOUTH:
                case MOUTH_STILL:// 张嘴
                    return R.drawable.rp_face_guide_mouth_anim;
                case POS_PITCH_UP:
                case PITCH_STILL:
                case POS_PITCH_DOWN: // 低头 head down
                    return R.drawable.rp_face_guide_pitch_anim;
                case POS_YAW_RIGHT:
                case POS_YAW_LEFT:
                case POS_YAW:
                case YAW_STILL:
                    return R.drawable.rp_face_guide_yaw_anim;
                default:
                    break;
            }
        }
        // -1 is not a valid resource id, so callers must check for it before setting an image, for
        // example when type is null.
        return -1;
    }
}
