/*
 * Maps each ABDetectType to the prompt text and guide animation resource for that detection step.
 * Both static methods first route the call to an installed IpChange patch when
 * AndroidInstantRuntime reports support for the method's key, and otherwise switch over the type.
 * They share no state beyond the $ipChange hook.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class DetectTypeResources {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-974092526);
    }

    public static String getActionText(View view, ABDetectType detectionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185272")) {
            return (String) ipChange.ipc$dispatch("185272", new Object[]{view, detectionType});
        }
        // The empty string is returned for a null or unmatched type, so callers get blank text
        // rather than null.
        String str = "";
        if (detectionType == null) {
            return str;
        }
        // The still variants fall through to a moving counterpart's prompt: YAW_STILL shares the
        // left-or-right text, and PITCH_STILL shares raise-head, not pitch-down.
        switch (detectionType) {
            case POS_YAW_RIGHT:
                // The view only supplies Resources, so it must be non-null whenever the type
                // matches a case.
                return view.getResources().getString(R.string.face_detect_action_turn_right);
            case POS_YAW_LEFT:
                return view.getResources().getString(R.string.face_detect_action_turn_left);
            case POS_YAW:
            case YAW_STILL:
                return view.getResources().getString(R.string.face_detect_action_turn_right_or_left);
            case POS_PITCH_DOWN:
                return view.getResources().getString(R.string.face_detect_action_pitch_down_head);
            case PITCH_STILL:
            case POS_PITCH_UP:
                return view.getResources().getString(R.string.face_detect_action_raise_head);
            case MOUTH:
            case MOUTH_STILL:
                return view.getResources().getString(R.string.face_detect_action_mounth);
            case BLINK:
            case BLINK_STILL:
                return view.getResources().getString(R.string.face_detect_action_blink);
            default:
                return str;
        }
    }

    public static int getGuideDrawable(ABDetectType detectionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185316")) {
            return ((Integer) ipChange.ipc$dispatch("185316", new Object[]{detectionType})).intValue();
        } else if (detectionType == null) {
            // -1 is a sentinel for a null or unmatched type, not a drawable id, so callers must
            // check it before loading.
            return -1;
        } else {
            // The grouping is coarser than in getActionText: all four yaw types share one
            // animation and all three pitch types another.
            switch (detectionType) {
                case POS_YAW_RIGHT:
                case POS_YAW_LEFT:
                case POS_YAW:
                case YAW_STILL:
                    return R.drawable.rp_face_guide_yaw_anim;
                case POS_PITCH_DOWN:
                case PITCH_STILL:
                case POS_PITCH_UP:
                    return R.drawable.rp_face_guide_pitch_anim;
                case MOUTH:
                case MOUTH_STILL:
                    return R.drawable.rp_face_guide_mouth_anim;
                case BLINK:
                case BLINK_STILL:
                    return R.drawable.rp_face_guide_blink_anim;
                default:
                    return -1;
            }
        }
    }
}
