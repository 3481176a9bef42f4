package me.ele.base.trace;

/**
 * The trace sections of SectionTracer under the names that the text-layout code calls. Each
 * beginSection must be closed by an endSection on the same thread.
 */
public class LogUtils {

    public static void beginSection(String sectionName) {
        SectionTracer.begin(sectionName);
    }

    public static void endSection() {
        SectionTracer.end();
    }
}
