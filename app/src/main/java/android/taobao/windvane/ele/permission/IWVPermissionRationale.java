package android.taobao.windvane.ele.permission;

/**
 * 权限申请前向用户说明
 */
public interface IWVPermissionRationale {
    /**
     * 展示权限说明
     */
    void showPermissionRationale(String[] permissions);

    /**
     * 隐藏权限说明
     */
    void hidePermissionRationale();
}
