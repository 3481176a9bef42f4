/*
 * Groups the picker's shared values. The nested Statictis class keeps four static flags, one per
 * editing tool, each read and written through its own pair of static methods. Every flag starts
 * false and keeps its last value until it is set again, with no locking.
 */
package com.taobao.android.pissarro.util;

/**
 * Shared values of the picker.
 */
public class Constants {

    /**
     * Which editing tools the user has used in the current session, for statistics.
     */
    public static class Statictis {
        /**
         * Static fields live as long as the process, so a flag set in one editing session is still
         * true in the next unless it is reset with false.
         */
        private static boolean sUsageFilter;
        private static boolean sUsageGraffiti;
        private static boolean sUsageSticker;
        private static boolean sUsageCut;

        public static void setIsUsageFilter(boolean used) { sUsageFilter = used; }
        public static boolean isUsageFilter() { return sUsageFilter; }
        public static void setIsUsageGraffiti(boolean used) { sUsageGraffiti = used; }
        public static boolean isUsageGraffiti() { return sUsageGraffiti; }
        public static void setIsUsageSticker(boolean used) { sUsageSticker = used; }
        public static boolean isUsageSticker() { return sUsageSticker; }
        public static void setIsUsageCut(boolean used) { sUsageCut = used; }
        public static boolean isUsageCut() { return sUsageCut; }
    }
}
