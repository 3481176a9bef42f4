/*
 * Java-side element that carries skin beautifier settings, either two parameter values copied from
 * a track or disabled when no track is given.
 */
package com.taobao.taopai.stage;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;

public class SkinBeautifierElement extends JElement {

    public boolean enabled = true;

    /**
     * Holds the first two values of the track's parameter set.
     */
    public final float[] beautyData = new float[2];

    static {
        ReportUtil.addClassCallTime(2043355244);
    }

    public void setBeautyData(@Nullable DefaultSkinBeautifierTrack skinBeautifierTrack) {
        if (skinBeautifierTrack != null) {
            enabled = true;
            // The parameter set needs at least two entries, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(skinBeautifierTrack.getParameterSet(), 0, beautyData, 0, 2);
        } else {
            // A null track only clears the flag; beautyData keeps the last copied values.
            enabled = false;
        }
    }
}
