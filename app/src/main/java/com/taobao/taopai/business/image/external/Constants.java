package com.taobao.taopai.business.image.external;

/**
 * Values shared by the image pages.
 */
public class Constants {

    /**
     * What the user used in the image editor, noted for the statistics of the session.
     */
    public static class Statictis {
        private static boolean isUsageCut;
        private static boolean isUsageGraffiti;
        private static boolean isUsageSticker;

        public static void setIsUsageCut(boolean used) {
            isUsageCut = used;
        }

        public static void setIsUsageGraffiti(boolean used) {
            isUsageGraffiti = used;
        }

        public static void setIsUsageSticker(boolean used) {
            isUsageSticker = used;
        }
    }
}
