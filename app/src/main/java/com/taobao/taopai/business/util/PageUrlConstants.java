/*
 * Holds the H5 page addresses that pages are opened by, as public static strings, and picks the
 * image-edit page for a device and feature key. getImageEditPage reads a rollout setting from
 * OrangeUtil. The value "*" sends everyone to the new page and "-" sends everyone to the old one.
 * Any other value is read as a JSON list of key-and-percentage entries. A bucket from 0 to 100 is
 * derived from the key plus the device utdid, and the new page is chosen when that bucket falls at
 * or under the entry's percentage.
 */
package com.taobao.taopai.business.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.util.MD5Utils;

import java.util.List;

/**
 * None of the fields are final, so any code may reassign a URL at runtime and every later reader
 * sees the new value.
 */
public class PageUrlConstants {
    /**
     * Read on entry to getImageEditPage; when AndroidInstantRuntime.support accepts it for that
     * method's id, the call is forwarded and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialisation, reporting this class to ReportUtil under a fixed
        // numeric id.
        ReportUtil.addClassCallTime(809662323);
    }

    /**
     * 视频选择页面
     */
    public static String PICK_VIDEO_PAGE_URL = "http://h5.m.taobao.com/taopai/select.html";
    /**
     * 上传管理页面
     */
    public static String UPLOAD_MANAGER_PAGE_URL = "http://h5.m.taobao.com/taopai/uploadmanager.html";
    /**
     * 发表页面
     */
    public static String PUBLISH_PAGE_URL = "http://h5.m.taobao.com/taopai/publish.html";
    /**
     * 编辑页面
     */
    public static String EDIT_PAGE_URL = "http://h5.m.taobao.com/taopai/videoedit.html";
    /**
     * 社区视频编辑页面
     */
    public static String SOCIAL_VIDEO_PREVIEW_PAGE_URL = "http://h5.m.taobao.com/taopai/social_preview.html";
    /**
     * 图片库页面
     */
    public static String IMAGE_GALLERY_PAGE_URL = "http://h5.m.taobao.com/taopai/image_gallery.html";
    /**
     * 视频录制页面
     */
    public static String VIDEO_RECORD_PAGE_URL = "http://h5.m.taobao.com/taopai/record.html";

    /**
     * 新版视频录制页面
     */
    public static String VIDEO_TP_RECORD_PAGE_URL = "http://h5.m.taobao.com/taopai/tprecord.html";
    /**
     * 视频裁剪页面
     */
    public static String VIDEO_CLIP_PAGE_URL = "http://h5.m.taobao.com/taopai/clip.html";
    /**
     * 社区视频录制页面
     */
    public static String SOCIAL_VIDEO_RECORD_PAGE_URL = "http://h5.m.taobao.com/taopai/socialrecord.html";

    /**
     * Refactor variant of the social record page, kept beside the original and the V1 address
     * below so a caller can choose among them.
     */
    public static String SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL = "http://h5.m.taobao.com/taopai/socialrecord_refactor.html";

    public static String SOCIAL_VIDEO_RECORD_PAGE_URL_V1 = "http://h5.m.taobao.com/taopai/socialrecordv1.html";

    public static String SMART_RECOMMEND_PAGE_URL = "http://h5.m.taobao.com/taopai/smart_recommend.html";
    /**
     * 内容发表分享链接选择位置页
     */
    public static String SHARE_LINk_LOCATION_PAGE_URL = "http://h5.m.taobao.com/taopai/share_link_loaction.html";
    /**
     * 选择音乐页面
     */
    public static String SELECT_MUSIC_PAGE_URL = "http://h5.m.taobao.com/taopai/music.html";
    /**
     * 选择其他歌曲
     */
    public static String OTHER_MUSIC_PAGE_URL = "http://h5.m.taobao.com/taopai/other_music.html";
    /**
     * 视频合并页面
     */
    public static String MERGE_VIDEO_PAGE_URL = "http://h5.m.taobao.com/taopai/merge_video.html";
    /**
     * 社区视频直播编辑页面
     */
    public static String SOCIAL_VIDEO_LIVE_PREVIEW_PAGE_URL = "http://h5.m.taobao.com/taopai/social_live_preview.html";
    /**
     * 社区图文
     */
    public static String IMAGE_PREVIEW_PAGE_URL = "http://h5.m.taobao.com/taopai/image_preview.html";
    /**
     * 图文编辑
     */
    public static String IMAGE_EDIT_PAGE_URL = "http://h5.m.taobao.com/taopai/imageedit.html";
    /**
     * 图文编辑旧页面
     */
    public static String IMAGE_EDIT_OLD_PAGE_URL = "http://h5.m.taobao.com/taopai/imageedit.html";
    /**
     * 图文编辑新页面
     */
    public static String IMAGE_EDIT_NEW_PAGE_URL = "http://h5.m.taobao.com/taopai/new_imageedit.html";
    /**
     * 优质发布-首页
     */
    public static String TEMPLATE_LOCAL = "http://h5.m.taobao.com/ugc_vision/qn/mediapick.html";
    /**
     * 优质发布-模板编辑-旧版编辑页面
     */
    public static String TEMPLATE_EDIT = "http://h5.m.taobao.com/ugc_vision/qn/template_editor.html";
    /**
     * 优质发布-模板编辑-新版编辑页面
     */
    public static String FLAT_RECORD = "https://h5.m.taobao.com/umi/flat_record.html";
    /**
     * 优质发布-商品补充
     */
    public static String RELATED_GOODS =  "https://h5.m.taobao.com/ugc_vision/qn/related_goods.html";
    /**
     * 分享封面
     */
    public static String SHARE_VIDEO_COVER_PAGE_URL = "http://h5.m.taobao.com/taopai/share_video_cover.html";

    /**
     * Unlike its neighbours this entry has no Javadoc, and getImageEditPage does not use it.
     */
    public static String CROP_PAGE_URL = "http://h5.m.taobao.com/taopai/crop.html";
    /**
     * 通用图片选择页
     */
    public static String IMAGE_SELECT_PAGE_URL = "http://h5.m.taobao.com/taopai/image_select.html";
    /**
     * 绑定商品页面
     */
    public static String SHARE_BIND_GOODS_PAGE_URL = "http://h5.m.taobao.com/taopai/bind_goods.html";
    /**
     * 视频打标页面
     */
    public static String SHARE_VIDEO_TAG_PAGE_URL = "http://h5.m.taobao.com/taopai/share_video_tags.html";
    /**
     * 发表页获取当前地址
     */
    public static String LOCATION_COMPONENT_SEARCH_ADDRESS = "http://m.taobao.com/awp/mtb/location_component_searchaddress.htm";
    /**
     * 直播发布前预览页
     */
    public static String LIVE_PREVIEW_PAGE_URL = "http://h5.m.taobao.com/taopai/live_preview.html";
    /**
     * 视频创作页面
     */
    public static String QNA_PAGE_URL = "http://h5.m.taobao.com/taopai/qna.html";
    /**
     * 图文模板选择页面
     */
    public static String POST_PHOTO_PAGE_URL = "http://h5.m.taobao.com/taopai/pose-photo-edit.html";
    /**
     * From here on the addresses carry no Javadoc.
     */
    public static String LAUNCHER_PAGE_URL = "http://h5.m.taobao.com/taopai/tpdefault.html";
    public static String GOODS_LIST_PAGE_URL = "http://h5.m.taobao.com/taopai/goodslist.html";
    public static String TEMPLATE_PAGE_URL = "http://h5.m.taobao.com/taopai/qn_template.html";
    public static String TEMPLATE_DETAIL_PAGE_URL = "http://h5.m.taobao.com/taopai/qn_template_detail.html";

    public static String DRAFT_PAGE_URL = "http://h5.m.taobao.com/taopai/draftlist.html";
    public static String TEST_OUTPUT_URL = "http://h5.m.taobao.com/taopai/test_output.html";
    public static String QN_HOME_OLD = "http://h5.m.taobao.com/taopai/home_old.html";
    public static String UNIPUBLISH_PUZZLE = "http://h5.m.taobao.com/unipublish/puzzle.html";
    /**
     * Uses https and the umi path, like FLAT_RECORD, rather than the http taopai path most entries
     * use.
     */
    public static String UNIPUBLISH_WEEX_GOODS = "https://h5.m.taobao.com/umi/goods_tag_select.html";

    /**
     * The three DEGRADE addresses that follow are fallback pages for record, image edit and video
     * edit.
     */
    public static String SOCIAL_VIDEO_PREVIEW_PAGE_REFACTOR_URL = "http://h5.m.taobao.com/taopai/social_preview_refactor.html";
    public static String DEGRADE_RECORD_VIDEO_URL = "http://h5.m.taobao.com/taopai/degraderecord.html";
    public static String DEGRADE_IMAGE_EDIT_URL = "http://h5.m.taobao.com/taopai/degradeimageedit.html";
    public static String DEGRADE_VIDEO_EDIT_URL = "http://h5.m.taobao.com/taopai/degradevideoedit.html";

    /**
     * Returns one of two URLs only, new or old image edit, and falls back to old when no entry for
     * key grants the device. The same key and device always give the same bucket, so a device's
     * choice holds until the rollout setting changes.
     */
    public static String getImageEditPage(String key, Context context) {
        IpChange ipChange$ = PageUrlConstants.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "132423")) {
            return (String)ipChange$.ipc$dispatch("132423", new Object[]{key, context});
        }
        // The "*" and "-" checks come first, so those values are never parsed as JSON.
        String refactorList = OrangeUtil.getImageRefactorList();
        if(refactorList.equals("*")) {
            return PageUrlConstants.IMAGE_EDIT_NEW_PAGE_URL;
        }

        if(refactorList.equals("-")) {
            return PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
        }

        // entries have the form "<key>|<percentage>"; the device bucket is derived from the utdid
        List<String> entries = JSON.parseArray(refactorList, String.class);
        for(String item: entries) {
            // The appended pipe keeps key "a" from matching an entry for "ab". Matching does not
            // stop at the first hit: every entry with this key is tried in list order, and the
            // first one whose percentage admits the device wins.
            if(item.startsWith(key + "|")) {
                String[] parts = item.split("\\|");
                // Because of the prefix match, parts[0] equals key, so the bucket depends only on
                // the key and this device's utdid.
                long bucket = MD5Utils.md5sum(parts[0] + UTUtdid.instance(context).getValue());
                // Drops trailing decimal digits until the value is at most 100; for example 4821
                // becomes 482, then 48. A value of exactly 100 is left as it is.
                while(bucket > 100) {
                    bucket /= 10;
                }

                // For example, a bucket of 48 against "x|50" passes, since 48 <= 50. A percentage
                // that is not an integer makes parseInt throw NumberFormatException out of this
                // method.
                if(bucket <=Integer.parseInt(parts[1])) {
                    return PageUrlConstants.IMAGE_EDIT_NEW_PAGE_URL;
                }
            }
        }

        // Reached when the list has no entry for key or no matching entry's percentage covers the
        // bucket.
        return PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
    }
}
