/*
 * Builds the JSON text that lists the toolbar groups of the video editor and the image editor.
 * Each group is a fixed JSON object held in a constant. Each of the two builders starts from the
 * shared header, appends the groups whose switches are on in a fixed order with commas between
 * them, and closes with the end marker. The video builder reads its switches from the passed
 * TaopaiParams and the ShootUtil singleton, and the image builder reads them from the Config of
 * the Pissarro singleton. The EDIT_ constants hold complete lists with every group, joined from
 * the same pieces without any switch.
 */
package com.taobao.taopai.container.edit.module;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.publish.ShootUtil;

public class ModuleConfig {

    /**
     * Opens the root object with biz set to default and leaves the groups array open. Both
     * builders also treat equality with this exact string as the sign that no group has been
     * appended yet, so it decides where commas go.
     */
    public static final String MODULE_CONFIG_HEADER = " {\"biz\":\"default\",  \"groups\":[";

    /**
     * Each group object holds a display name, the toolbar category, how it is shown, an icon
     * resource reference, a group key and the modules it opens; the names are Unicode escapes and
     * are kept as written.
     */
    public static final String MODULE_FILTER = "     {" +
            "       \"name\":\"\u6ee4\u955c\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"PopupSqueeze\"," +
            "       \"icon\":\"@resid:icon_edittool_filter\"," +
            "       \"group\":\"Filter\"," +
            "       \"modules\":[" +
            "         {" +
            "           \"name\":\"filter-panel\"," +
            "           \"type\":\"Panel\"" +
            "         }" +
            "       ]" +
            "     }";
    /**
     * The newline after the inner opening brace is only JSON whitespace and does not change the
     * parsed object.
     */
    public static final String MODULE_CUT = "     {" +
            "       \"name\":\"\u526a\u88c1\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"PopupSqueeze\"," +
            "       \"icon\":\"@resid:icon_edittool_cut\"," +
            "       \"group\":\"Cut\"," +
            "       \"modules\":[" +
            "         {\n" +
            "           \"name\":\"cut-panel\"," +
            "           \"type\":\"Panel\"" +
            "         }" +
            "       ]" +
            "     }";
    public static final String MODULE_MUSIC = "     {" +
            "       \"name\":\"\u97f3\u4e50\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"PopupSqueeze\"," +
            "       \"icon\":\"@resid:icon_edittool_music\"," +
            "       \"group\":\"Music\"," +
            "       \"modules\":[\n" +
            "         {\n" +
            "           \"name\":\"music-panel\"," +
            "           \"type\":\"Panel\"" +
            "         }" +
            "       ]" +
            "     }";
    public static final String MODULE_LABEL = "     {" +
            "       \"name\":\"\u6587\u5b57\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"PopupSqueeze\"," +
            "       \"icon\":\"@resid:icon_edittool_font\"," +
            "       \"group\":\"Label\"," +
            "       \"modules\":[" +
            "         {" +
            "           \"name\":\"label-panel\"," +
            "           \"type\":\"Panel\"" +
            "         }," +
            "         {" +
            "           \"name\":\"label-overlay\"," +
            "           \"type\":\"Overlay\"" +
            "         }" +
            "       ]" +
            "     }";
    public static final String MODULE_EFFECT = "     {" +
            "        \"name\":\"\u7279\u6548\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"PopupSqueeze\"," +
            "       \"icon\":\"@resid:icon_edittool_effect\"," +
            "       \"group\":\"Effect\"," +
            "       \"modules\":[" +
            "         {" +
            "           \"name\":\"effect-panel\"," +
            "           \"type\":\"Panel\"" +
            "         }" +
            "       ]" +
            "     }";
    /**
     * Unlike the other video groups this one has no modules array; its OpenPage show type goes
     * with openPageName, which names a page to open instead of a panel.
     */
    public static final String MODULE_COVER = "     {" +
            "        \"name\":\"\u5c01\u9762\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"OpenPage\"," +
            "       \"openPageName\":\"SelectCover\"," +
            "       \"icon\":\"@resid:icon_edittool_cover\"," +
            "       \"group\":\"Cover\"" +
            "     }";

    /**
     * Closes the groups array and the root object, so it must come straight after the last group
     * with no trailing comma.
     */
    public static final String MODULE_CONFIG_END = "]}";

    /**
     * Full list of all six video groups in the same order the builder uses. It repeats the header
     * text literally instead of using MODULE_CONFIG_HEADER, so the two have to be kept equal by
     * hand.
     */
    public static final String EDIT_MODULE_CONFIG = " {\"biz\":\"default\",  \"groups\":[" +
            MODULE_FILTER + "," +
            MODULE_CUT + "," +
            MODULE_MUSIC + "," +
            MODULE_LABEL + "," +
            MODULE_EFFECT + "," +
            MODULE_COVER + "]}";

    /**
     * Returns the video editor JSON with only the enabled groups, in the order filter, cut, music,
     * label, effect, cover. taopaiParams must not be null because its methods and fields are read
     * directly. Example: with only bit 2048 set and music, subtitle and video effect all off, the
     * result is the header, MODULE_FILTER and the end marker. With nothing enabled it is the
     * header followed by ]}, which is an empty groups array.
     */
    public static final String getVideoEditorConfig(TaopaiParams taopaiParams){
        String result = MODULE_CONFIG_HEADER;
        // Filter is always the first candidate, so it is appended without a preceding comma.
        if (taopaiParams.hasFeatureBit(2048)){
            result = result + MODULE_FILTER;
        }
        // Cut is added only when the GenPai flag of the ShootUtil singleton is false and bit 4096
        // is set; if either condition fails, cut is left out.
        if (!ShootUtil.getInstance().getGenPai()){
            if (taopaiParams.hasFeatureBit(4096)){
                // A comma is written only once result has grown past the header, so the first
                // appended group never gets a leading comma and there is never a trailing one. The
                // same check comes before every later group.
                if (!MODULE_CONFIG_HEADER.equals(result)){
                    result = result + ",";
                }
                result = result + MODULE_CUT;
            }
        }
        // Music, label and effect appear unless their off switches are set, whereas filter, cut
        // and cover each need a feature bit before they appear.
        if (!taopaiParams.isMusicOff()){
            if (!MODULE_CONFIG_HEADER.equals(result)){
                result = result + ",";
            }
            result = result + MODULE_MUSIC;
        }
        if (!taopaiParams.isSubtitleOff()){
            if (!MODULE_CONFIG_HEADER.equals(result)) {
                result = result + ",";
            }
            result = result + MODULE_LABEL;
        }
        if (!taopaiParams.isVideoEffectOff()){
            if (!MODULE_CONFIG_HEADER.equals(result)){
                result = result + ",";
            }
            result = result + MODULE_EFFECT;
        }
        // Cover needs bit 8192 and a non-null bizScene that is none of the four listed scenes. A
        // null bizScene drops the cover even when the bit is set, and the null check runs first so
        // equals is never called on null.
        if (taopaiParams.hasFeatureBit(8192)
                && taopaiParams.bizScene != null && !(taopaiParams.bizScene.equals("tb_message_bc") || taopaiParams.bizScene.equals("tb_message_cc") || taopaiParams.bizScene.equals("tb_right_guard") || taopaiParams.bizScene.equals("alsc"))){
            if (!MODULE_CONFIG_HEADER.equals(result)){
                result = result + ",";
            }
            result = result + MODULE_COVER;
        }
        // The end marker is appended whatever was added before, so the output is always a closed
        // object.
        result = result + MODULE_CONFIG_END;
        return result;
    }


    /**
     * The image groups use showType NULL as a plain string value, not JSON null, and point at
     * image-specific icon resources.
     */
    public static final String MODULE_IMAGE_FILTER = "     {" +
            "       \"name\":\"\u6ee4\u955c\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"NULL\"," +
            "       \"icon\":\"@resid:icon_edittool_image_filter\"," +
            "       \"group\":\"Filter\"," +
            "       \"modules\":[" +
            "         {" +
            "           \"name\":\"filter-panel\"," +
            "           \"type\":\"Panel\"" +
            "         }" +
            "       ]" +
            "     }";
    public static final String MODULE_IMAGE_PASTER = "     {" +
            "       \"name\":\"\u8d34\u7eb8\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"NULL\"," +
            "       \"icon\":\"@resid:icon_edittool_image_paster\"," +
            "       \"group\":\"Paster\"," +
            "       \"modules\":[" +
            "         {" +
            "           \"name\":\"filter-panel\"," +
            "           \"type\":\"Panel\"" +
            "         }" +
            "       ]" +
            "     }";
    public static final String MODULE_IMAGE_EDIT = "     {" +
            "       \"name\":\"\u7f16\u8f91\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"NULL\"," +
            "       \"icon\":\"@resid:icon_edittool_image_edit\"," +
            "       \"group\":\"Edit\"," +
            "       \"modules\":[" +
            "         {" +
            "           \"name\":\"mediacard-overlay\"," +
            "           \"type\":\"Overlay\"" +
            "         }" +
            "       ]" +
            "     }";

    public static final String MODULE_IMAGE_GOODS = "     {" +
            "       \"name\":\"\u5546\u54c1\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"NULL\"," +
            "       \"icon\":\"@resid:icon_edittool_image_goods\"," +
            "       \"group\":\"Tag\"," +
            "       \"modules\":[" +
            "         {" +
            "           \"name\":\"filter-panel\"," +
            "           \"type\":\"Panel\"" +
            "         }" +
            "       ]" +
            "     }";
    public static final String MODULE_IMAGE_CUT = "     {" +
            "       \"name\":\"\u88c1\u526a\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"NULL\"," +
            "       \"icon\":\"@resid:icon_edittool_image_cut\"," +
            "       \"group\":\"Crop\"," +
            "       \"modules\":[" +
            "         {" +
            "           \"name\":\"filter-panel\"," +
            "           \"type\":\"Panel\"" +
            "         }" +
            "       ]" +
            "     }";

    /**
     * This is the only group that sets autoShowType, with Overlay as its value; it has the same
     * Tag group key as MODULE_IMAGE_GOODS.
     */
    public static final String MODULE_IMAGE_TAGS = "     {" +
            "       \"name\":\"\u6807\u7b7e\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"NULL\"," +
            "       \"icon\":\"@resid:icon_edittool_image_tags\"," +
            "       \"group\":\"Tag\"," +
            "       \"autoShowType\":\"Overlay\"," +
            "       \"modules\":[" +
            "         {" +
            "           \"name\":\"filter-panel\"," +
            "           \"type\":\"Panel\"" +
            "         }" +
            "       ]" +
            "     }";

    /**
     * Full image list with every group. Here goods comes before cut, but getImageConfig appends
     * cut before goods, so the two texts differ in order even when all switches are on.
     */
    public static final String EDIT_IMAGE_MODULE_CONFIG = " {\"biz\":\"default\",  \"groups\":[" +
            MODULE_IMAGE_FILTER + "," +
            MODULE_IMAGE_PASTER + "," +
            MODULE_IMAGE_GOODS + "," +
            MODULE_IMAGE_CUT + "," +
            MODULE_IMAGE_EDIT + "," +
            MODULE_IMAGE_TAGS + "]}";

    /**
     * Returns the image editor JSON built from the switches of the Config held by the Pissarro
     * singleton, in the order filter, paster, edit, cut, goods, tags. It uses the same test
     * against the header to place commas. Example: with only sticker and tag enabled, paster goes
     * in without a comma because result still equals the header, then a comma and tags follow,
     * then ]}.
     */
    public static String getImageConfig(){
        String result = MODULE_CONFIG_HEADER;
        Config config = Pissarro.instance().getConfig();
        if (config.isEnableFilter()){
            result = result + MODULE_IMAGE_FILTER;
        }
        if (config.isEnableSticker()){
            if (!result.equals(MODULE_CONFIG_HEADER)){
                result = result + ",";
            }
            result = result + MODULE_IMAGE_PASTER;
        }
        if (config.isEnableEdit()){
            if (!result.equals(MODULE_CONFIG_HEADER)){
                result = result + ",";
            }
            result = result + MODULE_IMAGE_EDIT;
        }
        if (config.isEnableCut()){
            if (!result.equals(MODULE_CONFIG_HEADER)) {
                result = result + ",";
            }
            result = result + MODULE_IMAGE_CUT;
        }
        if (config.isEnableGoods()){
            if (!result.equals(MODULE_CONFIG_HEADER)) {
                result = result + ",";
            }
            result = result + MODULE_IMAGE_GOODS;
        }

        if (config.isEnableTag()){
            if (!result.equals(MODULE_CONFIG_HEADER)) {
                result = result + ",";
            }
            result = result + MODULE_IMAGE_TAGS;
        }
        // This literal ]} is the same text as MODULE_CONFIG_END; when no switch is on the result
        // is the header plus ]}, an empty groups array.
        result = result + "]}";
        return result;
    }
}
