/*
 * Describes one entry point into a module: the owning module's name, the entry's name and a set of
 * entry type codes, taken from the ENTRANCE_* constants, that say where it appears. isContainsType
 * answers whether a given code is in that set.
 */
package com.taobao.taopai.custom.api.record.descriptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;

/**
 * 模块入口描述
 */
public final class EntranceDescriptor {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1148620908);
    }

    /**
     * 入口归属哪个模块
     */
    public String linkedModuleName;

    /**
     * 入口点名称
     */
    public String entranceName;

    /**
     * 入口类型
     * 从 ENTRANCE_* 选取
     */
    public final HashSet<Integer> typeGroup = new HashSet<>();

    /**
     * Scans typeGroup and skips null elements, which keeps unboxing from throwing. Each Integer is
     * unboxed, so values are compared, not references. For example, with typeGroup {0, 2}, a query
     * for 2 returns true and a query for 1 returns false.
     */
    public final boolean isContainsType(@EntranceType int typeVideoRecoder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140158")) {
            return (Boolean) change.ipc$dispatch("140158", new Object[]{this, typeVideoRecoder});
        }
        for (Integer type : typeGroup) {
            if (type != null && type == typeVideoRecoder) {
                return true;
            }
        }
        return false;
    }

    /**
     * 视频录制入口，在录制页侧边栏
     */
    public static final int ENTRANCE_VIDEO_RECORD_BTN_SIDE = 0;

    /**
     * 拍照入口，在录制页侧边栏
     */
    public static final int ENTRANCE_IMAGE_CAPTURE_BTN_SIDE = 1;

    /**
     * 视频录制入口，在录制页顶部工具栏
     */
    public static final int ENTRANCE_VIDEO_RECORD_TOOLSET_TOP = 2;

    /**
     * 拍照入口，在录制页顶部工具栏
     */
    public static final int ENTRANCE_IMAGE_CAPTURE_TOOLSET_TOP = 3;

    /**
     * Marks parameters that carry an entry type code. It declares no members.
     */
    public @interface EntranceType {
    }

}
