/*
 * EleGradient holds a gradient's start color, end color and angle as raw strings.
 * EleGradientParser fills it in, and the layout constructor reads it through the getters. The
 * getters parse the strings on every call and fall back to 0 when parsing fails.
 */
package me.ele.component.dinamic.ext;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.log.DinamicLog;
import com.taobao.android.dinamic.property.DAttrUtils;

public class EleGradient {
    public String startColor;
    public String endColor;
    public String angleStr;

    public EleGradient() {
        InstantFixClassMap.get(19687, 99042);
    }

    /**
     * Parsed by DAttrUtils.parseColor, with 0 passed as the fallback color.
     */
    public int getStartColor() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19687, 99043);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(99043, this)).intValue() : DAttrUtils.parseColor(this.startColor, 0);
    }

    public int getEndColor() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19687, 99044);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(99044, this)).intValue() : DAttrUtils.parseColor(this.endColor, 0);
    }

    /**
     * A null, blank or non-integer angleStr such as "45deg" yields 0, and a warning is logged only
     * in debug builds. A value such as "-90" parses successfully and is returned unchanged.
     */
    public int getAngle() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19687, 99045);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(99045, this)).intValue();
        }

        int angle = 0;
        try {
            return Integer.parseInt(this.angleStr);
        } catch (Throwable th) {
            if (Dinamic.isDebugable()) {
                DinamicLog.w("Dinamic", th, this.angleStr, "写法错误，解析出错");
                return angle;
            }
            return angle;
        }
    }
}
