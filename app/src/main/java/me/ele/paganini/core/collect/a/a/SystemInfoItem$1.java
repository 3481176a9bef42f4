package me.ele.paganini.core.collect.a.a;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileFilter;

import me.ele.paganini.utils.SoLoad;

/**
 * As a FileFilter, accept is asked once per entry by File.listFiles; returning false drops that
 * entry.
 */
final class SystemInfoItem$1 implements FileFilter {
    static {
        ReportUtil.addClassCallTime(1314292643);
        ReportUtil.addClassCallTime(-1123682416);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", SystemInfoItem$1.class);
    }

    @Override
    public native boolean accept(File file);
}
