/*
 * FileFilter whose accept test is native. CpuInfo passes it to listFiles on the sysfs cpu
 * directory and counts the accepted entries as cores.
 */
package me.ele.paganini.collect.source.hardware.cpu;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.io.File;
import java.io.FileFilter;

final class CpuDirFilter implements FileFilter {
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native boolean accept(File pathname);
}
