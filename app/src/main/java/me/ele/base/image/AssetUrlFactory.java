package me.ele.base.image;

import com.taobao.phenix.request.SchemeInfo;

/** Image URLs and paths of files in the app's assets, e.g. "cp_no_network.png". */
public class AssetUrlFactory {

    protected AssetUrlFactory() {
    }

    public static ImageUrlBuilder create(String asset) {
        return ImageUrlBuilder.of(SchemeInfo.wrapAsset(toAssetPath(asset)));
    }

    /** The name as a path inside the assets, without a leading "/" or "assets/". */
    public static String toAssetPath(String name) {
        String path = name == null ? "" : name;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.startsWith("assets/") ? path.substring("assets/".length()) : path;
    }

    public static String getAssetPath(String name) {
        return toAssetPath(name);
    }
}
