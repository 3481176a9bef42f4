/*
 * Shared constants and static lookups for sticker descriptions: part types with their name
 * prefixes, face action codes with their names, aspect-mode bit flags and index values, and
 * file-suffix checks. Name-to-code lookups turn strings from sticker resources into codes, and the
 * reverse lookups turn codes back into names. The ASPECT_MODE_ index values 0 to 3 also serve as
 * slot numbers for the per-aspect offsets a StickerLayer1 stores. getAspectMode classifies a
 * viewport for Sticker1Interop.getOverlayLayout.
 */
package com.taobao.taopai.stage.content;

public interface Sticker1 {

    int FILTER_ID_NONE = -1;
    /**
     * Types 0 to 31 inclusive count as sprite-sheet animations in isSpriteSheetAnimation. That
     * range covers every face-part type plus FRAME and FOREGROUND, but not FACE_3D (32) or FACE
     * (49).
     */
    int STICKER_CLASS_SPRITE_SHEET_MIN = 0;
    int STICKER_CLASS_SPRITE_SHEET_MAX = 31;

    int STICKER_TYPE_UNKNOWN = -1;
    int STICKER_TYPE_FOREHEAD = 0; // 前额图案
    int STICKER_TYPE_EYE = 1; // 眼睛图案
    int STICKER_TYPE_NOSE = 2; // 鼻子图案
    int STICKER_TYPE_EAR = 3; // 耳朵图案
    int STICKER_TYPE_MOUTH = 4; // 嘴巴图案
    int STICKER_TYPE_CHIN = 5; // 下巴图案
    int STICKER_TYPE_SHOULDER = 6; // 肩膀图案
    int STICKER_TYPE_FRAME = 16; // 画框
    int STICKER_TYPE_FOREGROUND = 17;
    int STICKER_TYPE_FACE_3D = 32; // 3D贴图
    int STICKER_TYPE_FACE = 49;

    String TYPE_NAME_FOREHEAD = "head";
    String TYPE_NAME_EYE = "eye";
    String TYPE_NAME_NOSE = "nose";
    String TYPE_NAME_EAR = "ear";
    String TYPE_NAME_MOUTH = "mouth";
    String TYPE_NAME_CHIN = "chin";
    String TYPE_NAME_SHOULDER = "shoulder";
    String TYPE_NAME_FRAME = "frame";
    String TYPE_NAME_FOREGROUND = "foreground";
    String TYPE_NAME_FACE = "face";
    String TYPE_NAME_FACE_3D = "3D";

    int ACTION_NONE = -1;
    int ACTION_MOUTH_OPEN = 0;
    int ACTION_EYEBROW_RAISE = 1;
    int ACTION_EYE_WINK = 2;
    int ACTION_HEAD_NOD = 3;

    String ACTION_NAME_NONE = "";
    String ACTION_NAME_MOUTH_OPEN = "openmouth";
    String ACTION_NAME_EYEBROW_RAISE = "eyebrow";
    String ACTION_NAME_EYE_WINK = "blink";
    String ACTION_NAME_HEAD_NOD = "nod";

    /**
     * Single-bit flags that can be ORed into a mask, unlike the ASPECT_MODE_ indices below; for
     * example, 1:1 plus full gives 0x02 | 0x10 = 0x12.
     */
    int ASPECT_MODE_BIT_1_1 = 1 << 1; // 0x02
    int ASPECT_MODE_BIT_3_4 = 1 << 2; // 0x04
    int ASPECT_MODE_BIT_16_9 = 1 << 3; // 0x08
    int ASPECT_MODE_BIT_FULL = 1 << 4; // 0x10
    int ASPECT_MODE_NONE = 1 << 5; // 0x20

    /**
     * Sequential indices, not bits. StickerLayer1 stores an x,y offset pair for each of 0 to 3 at
     * offsetData[mode * 2], so 16_9 (3) uses slots 6 and 7.
     */
    int ASPECT_MODE_9_16 = 0;
    int ASPECT_MODE_1_1 = 1;
    int ASPECT_MODE_3_4 = 2;
    int ASPECT_MODE_16_9 = 3;
    int ASPECT_MODE_FULL = 4;

    float ASPECT_RATIO_9_16 = 9f / 16f;
    float ASPECT_RATIO_9_20_UNUSED = 9f / 20f;
    float ASPECT_RATIO_1_1 = 1f;
    float ASPECT_RATIO_3_4 = 0f;
    float ASPECT_RATIO_16_9 = 16f / 9f;
    float ASPECT_RATIO_20_9_UNUSED = 20f / 9f;
    float ASPECT_RATIO_FULL = .1f;

    /**
     * Matches by prefix, not equality, so a name such as "mouth_left" maps to STICKER_TYPE_MOUTH,
     * and the first matching branch wins. Null, or a name with none of the prefixes, gives
     * STICKER_TYPE_UNKNOWN.
     */
    static int getTypeByName(String name) {
        if (null == name) {
            return STICKER_TYPE_UNKNOWN;
        }
        if (name.startsWith(TYPE_NAME_FOREHEAD)) {
            return STICKER_TYPE_FOREHEAD;
        } else if (name.startsWith(TYPE_NAME_EYE)) {
            return STICKER_TYPE_EYE;
        } else if (name.startsWith(TYPE_NAME_NOSE)) {
            return STICKER_TYPE_NOSE;
        } else if (name.startsWith(TYPE_NAME_EAR)) {
            return STICKER_TYPE_EAR;
        } else if (name.startsWith(TYPE_NAME_MOUTH)) {
            return STICKER_TYPE_MOUTH;
        } else if (name.startsWith(TYPE_NAME_CHIN)) {
            return STICKER_TYPE_CHIN;
        } else if (name.startsWith(TYPE_NAME_SHOULDER)) {
            return STICKER_TYPE_SHOULDER;
        } else if (name.startsWith(TYPE_NAME_FRAME)) {
            return STICKER_TYPE_FRAME;
        } else if (name.startsWith(TYPE_NAME_FOREGROUND)) {
            return STICKER_TYPE_FOREGROUND;
        } else if (name.startsWith(TYPE_NAME_FACE_3D)) {
            return STICKER_TYPE_FACE_3D;
        } else if (name.startsWith(TYPE_NAME_FACE)) {
            return STICKER_TYPE_FACE;
        }
        return STICKER_TYPE_UNKNOWN;
    }

    /**
     * Both suffix checks are case-sensitive, and a null path throws NullPointerException rather
     * than returning false.
     */
    static boolean isSpriteSheetIndexPath(String path) {
        return path.endsWith(".json");
    }

    static boolean isImagePath(String path) {
        return path.endsWith(".png") || path.endsWith(".jpg");
    }

    /**
     * Needs an exact, case-sensitive match; null and unknown names both give ACTION_NONE.
     * getActionName maps each of the four codes back to the same string.
     */
    static int getActionValue(String name) {
        if (null == name) {
            return ACTION_NONE;
        }
        switch (name) {
            case ACTION_NAME_MOUTH_OPEN:
                return ACTION_MOUTH_OPEN;
            case ACTION_NAME_EYEBROW_RAISE:
                return ACTION_EYEBROW_RAISE;
            case ACTION_NAME_EYE_WINK:
                return ACTION_EYE_WINK;
            case ACTION_NAME_HEAD_NOD:
                return ACTION_HEAD_NOD;
            default:
                return ACTION_NONE;
        }
    }

    /**
     * Any code other than 0 to 3, including ACTION_NONE, yields ACTION_NAME_NONE.
     */
    static String getActionName(int action) {
        switch (action) {
            case ACTION_MOUTH_OPEN:
                return ACTION_NAME_MOUTH_OPEN;
            case ACTION_EYEBROW_RAISE:
                return ACTION_NAME_EYEBROW_RAISE;
            case ACTION_EYE_WINK:
                return ACTION_NAME_EYE_WINK;
            case ACTION_HEAD_NOD:
                return ACTION_NAME_HEAD_NOD;
            default:
                return ACTION_NAME_NONE;
        }
    }

    /**
     * Tests the width/height ratio against the thresholds in turn and returns on the first match.
     * A 1080x1920 view gives 0.5625, which is above 0.225, so the result is ASPECT_MODE_9_16. A
     * positive width over zero height is infinite and gives ASPECT_MODE_NONE. Zero over zero is
     * NaN, which fails every test and falls through to ASPECT_MODE_FULL.
     */
    static int getAspectMode(int width, int height) {
        float aspectRatio = (float) width / (float) height;
        if (aspectRatio > 2.0f) {
            return ASPECT_MODE_NONE;
        }
        if (aspectRatio > 1.3888888f) {
            return ASPECT_MODE_BIT_16_9;
        }
        if (aspectRatio > 1.5f) {
            return ASPECT_MODE_1_1;
        }
        if (aspectRatio > 1.0f) {
            return ASPECT_MODE_3_4;
        }
        if (aspectRatio > 0.225f) {
            return ASPECT_MODE_9_16;
        }
        return ASPECT_MODE_FULL;
    }

    /**
     * result is a fallback that is returned unchanged for any type not listed, such as
     * STICKER_TYPE_UNKNOWN, so the caller picks the default name.
     */
    static String getTypeName(int type, String result) {
        switch (type) {
            case STICKER_TYPE_FOREHEAD:
                result = TYPE_NAME_FOREHEAD;
                break;
            case STICKER_TYPE_EYE:
                result = TYPE_NAME_EYE;
                break;
            case STICKER_TYPE_NOSE:
                result = TYPE_NAME_NOSE;
                break;
            case STICKER_TYPE_EAR:
                result = TYPE_NAME_EAR;
                break;
            case STICKER_TYPE_MOUTH:
                result = TYPE_NAME_MOUTH;
                break;
            case STICKER_TYPE_CHIN:
                result = TYPE_NAME_CHIN;
                break;
            case STICKER_TYPE_SHOULDER:
                result = TYPE_NAME_SHOULDER;
                break;
            case STICKER_TYPE_FRAME:
                result = TYPE_NAME_FRAME;
                break;
            case STICKER_TYPE_FOREGROUND:
                result = TYPE_NAME_FOREGROUND;
                break;
            case STICKER_TYPE_FACE_3D:
                result = TYPE_NAME_FACE_3D;
                break;
            case STICKER_TYPE_FACE:
                result = TYPE_NAME_FACE;
                break;
        }
        return result;
    }

    static boolean isSpriteSheetAnimation(int type) {
        return type >= STICKER_CLASS_SPRITE_SHEET_MIN
                && type <= STICKER_CLASS_SPRITE_SHEET_MAX;
    }
}
