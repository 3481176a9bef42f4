/*
 * Keys for draft data: the matrix, tag and filter keys label entries in track extras maps, while
 * the graffiti and mosaic keys name the drawing tracks.
 */
package com.taobao.taopai.business.draft;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DraftConstants {
    public static final String DRAFT_KEY_MATRIX = "draft_key_matrix";  //裁剪
    public static final String DRAFT_KEY_TAG = "draft_key_tag";  //标签
    public static final String DRAFT_KEY_PASTER_INFO = "draft_key_paster_info"; //贴图
    public static final String DRAFT_KEY_FILTER_INFO = "draft_key_filter_info"; //滤镜
    public static final String DRAFT_KEY_GRAFFITI = "draft_key_graffiti"; //涂鸦
    public static final String DRAFT_KEY_MOSAIC = "draft_key_mosaic"; //马赛克

    static {
        ReportUtil.addClassCallTime(-1990217723);
    }
}
