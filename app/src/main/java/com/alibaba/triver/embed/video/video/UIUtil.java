package com.alibaba.triver.embed.video.video;

public class UIUtil {

    public static boolean isFileExist(String p0) { return false; }
}
