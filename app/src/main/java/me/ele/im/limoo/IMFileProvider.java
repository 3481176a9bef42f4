package me.ele.im.limoo;

import androidx.core.content.FileProvider;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Adds no behaviour to FileProvider beyond the one-time static block.
 */
public class IMFileProvider extends FileProvider {
    static {
        ReportUtil.addClassCallTime(1463874547);
    }
}
