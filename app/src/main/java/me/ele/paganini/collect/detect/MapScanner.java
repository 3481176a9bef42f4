/*
 * Gathers module paths from /proc/self/maps. collectMappedModules keeps lines mentioning xpose and
 * executable mappings outside system locations, and returns them in a set with a marker from
 * native code. Its filtering mixes fixed Java path checks with the native isExcludedPath, and both
 * native helpers rely on the library loaded by the static block.
 */
package me.ele.paganini.collect.detect;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

/**
 * 内存映射扫描器 - /proc/self/maps
 * 枚举进程内存映射，检测异常加载的模块
 */
public class MapScanner implements Collector2 {
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }
    private static native boolean isExcludedPath(String path);
    private static native String getCurrentMarker();
    @Override
    public native String a();
    @Override
    public native int a(Context context,
                              NativeDataStore metricStore);
    /** 读取 /proc/self/maps，返回 Xposed 相关映射及非系统可执行段的路径集合 */
    public static Set<String> collectMappedModules() {
        // A set, so a library mapped as several executable segments is reported once.
        Set<String> paths = new HashSet<>();
        try {
            FileReader fileReader = new FileReader("/proc/self/maps");
            BufferedReader mapsReader = new BufferedReader(fileReader);
            String currentLine;
            boolean isFirst = true;

            while ((currentLine = mapsReader.readLine()) != null) {
                if (isFirst) {
                    // The marker is added only once, and only if the file yields a line; an empty
                    // read returns an empty set.
                    paths.add(getCurrentMarker());
                    isFirst = false;
                }

                if (currentLine == null) break;

                // 获取模块名（/proc/self/maps 的第 6 列）
                String modulePath;
                int lastSpaceIndex;

                // Matching lines are kept whatever their permissions and bypass every path filter
                // below.
                if (currentLine.contains("xpose")) {
                    // Xposed 框架特殊处理
                    lastSpaceIndex = currentLine.lastIndexOf(' ');
                    modulePath = lastSpaceIndex >= 0 ? currentLine.substring(lastSpaceIndex + 1) : currentLine;
                } else if (currentLine.contains("r-xp")) {
                    // 可执行段
                    lastSpaceIndex = currentLine.lastIndexOf(' ');
                    // The path is the text after the last space, so '... r-xp 00000000 fd:01 1234
                    // /data/app/x/lib/libfoo.so' gives '/data/app/x/lib/libfoo.so'; a path
                    // containing spaces keeps only its last word.
                    modulePath = lastSpaceIndex >= 0 ? currentLine.substring(lastSpaceIndex + 1) : currentLine;

                    // 过滤条件
                    if (modulePath.startsWith("[") ||
                            modulePath.startsWith("(") ||
                            modulePath.length() < 10 ||
                            modulePath.contains("/dev/") ||
                            modulePath.contains("/system/") ||
                            modulePath.contains("/vendor/") ||
                            modulePath.contains("/apex/com.android.") ||
                            modulePath.contains("/apex/com.android.") ||
                            isExcludedPath(modulePath)) {
                        // Drops bracketed pseudo-mappings such as [vdso], anything under 10
                        // characters (including an empty tail), device, system, vendor and
                        // platform-apex paths.
                        continue;
                    }
                } else {
                    continue;
                }

                paths.add(modulePath);
            }

            mapsReader.close();
            fileReader.close();
        } catch (Exception e) {
        }
        // A read error ends the scan silently and returns what was gathered before it.
        return paths;
    }
}
