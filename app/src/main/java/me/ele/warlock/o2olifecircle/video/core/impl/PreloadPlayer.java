/*
 * Supplies a ReusablePlayer variant whose Creator returns a brand-new PreloadPlayer for every
 * request. It does not consult the shared reusable instance or VideoDetailCache the way
 * ReusablePlayer.Creator does, and it does not wrap the result. Its constructors only forward to
 * ReusablePlayer, so the owning user is still read from the param extras.
 */
package me.ele.warlock.o2olifecircle.video.core.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.o2olifecircle.video.core.Player;

public class PreloadPlayer extends ReusablePlayer {

    static {
        ReportUtil.addClassCallTime(350407708);
    }

    public PreloadPlayer() {
    }

    public PreloadPlayer(Player.Param param) {
        super(param);
    }

    public static final class Creator implements Player.Creator {

        /**
         * for instant-run
         **/
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(251942788);
            ReportUtil.addClassCallTime(-353748598);
        }

        /**
         * !!!直接构造新播放器->播放视频
         */
        @NonNull
        @Override
        public Player create(@Nullable Player.Param param) {
            if (AndroidInstantRuntime.support($ipChange, "40207")) {
                return (Player) $ipChange.ipc$dispatch("40207", new Object[]{this, param});
            } else {
                // Built directly and returned unwrapped. A null param still gets through because
                // ReusablePlayer's constructor catches the failed extras lookup and uses an empty
                // user.
                return new PreloadPlayer(param);
            }
        }


        /**
         * Only the part before the first '?' is compared, so 'a/v.mp4?t=1' and 'a/v.mp4?t=2' count
         * as equal. A null or empty URL, or one starting with '?', leaves an empty prefix and
         * yields false.
         */
        private boolean compareUrlEqual(String src1, String src2) {
            if (AndroidInstantRuntime.support($ipChange, "40197")) {
                return ((Boolean) $ipChange.ipc$dispatch("40197", new Object[]{this, src1, src2})).booleanValue();
            } else if (TextUtils.isEmpty(src1) || TextUtils.isEmpty(src2)) {
                return false;
            }
            String src11 = src1.split("\\?")[0];
            String src22 = src2.split("\\?")[0];
            if (!TextUtils.isEmpty(src11) && !TextUtils.isEmpty(src22)) {
                return src11.equals(src22);
            }
            return false;
        }
    }
}
