package me.ele.patch.exposed;

public enum PatchType {
    /**
     * React Native Patch, use for deal with react-native patch.
     */
    PATCH_REACT_NATIVE("react-native"),
    /**
     * JS Patch, use for deal with js patch.
     */
    PATCH_JS_PATCH("jspatch"),
    /**
     * AndFix Patch, use for deal with andfix patch.
     */
    PATCH_ANDFIX("andfix"),

    BOX_OTA("box_ota"),

    ROBUST("robust"),
    INSTANT_FIX("instantfix"),
    FLUTTER_FIX("flutter"),

    BCSO_FIX("BCSOFix"),
    BCSO_ALL_FIX("BCSOAllFix"),

    UNKNOWN("unknown");

    private String mPatchType;

    PatchType(String patchType) {
        this.mPatchType = patchType;
    }

    public String getPatchType() {
        return mPatchType;
    }

    public static PatchType of(String name) {
        for (PatchType type : PatchType.values()) {
            if (type.getPatchType().equals(name))
                return type;
        }
        return UNKNOWN;
    }
}
