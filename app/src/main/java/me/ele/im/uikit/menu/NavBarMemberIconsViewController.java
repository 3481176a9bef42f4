/*
 * Renders up to five member avatars with status dots into a LinearLayout in the navigation bar and
 * sends exposure tracking for them. setup captures the Activity and the image loader it exposes as
 * a system service. It then creates a NavBarMemberIconsProvider whose callback rebuilds the row on
 * every update. The Activity and layout are held weakly so the controller does not keep them
 * alive; destory drops them, empties the layout and tears down the provider.
 */
package me.ele.im.uikit.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMemberStatusListener;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.internal.Utils;

public class NavBarMemberIconsViewController {

    private WeakReference<Activity> activityRef;
    private WeakReference<LinearLayout> iconViewRef;
    private List<MemberInfo> cacheMemberInfoList = new ArrayList<>();
    private NavBarMemberIconsProvider dataProvider;
    private EIMImageLoaderAdapter imageLoader;

    NavBarMemberIconsViewController(LinearLayout iconViewRef) {
        this.iconViewRef = new WeakReference<>(iconViewRef);
    }

    @SuppressLint("WrongConstant")
    void setup(Activity activity, Intent intent, MemberManager memberManager, EIMemberStatusListener listener) {
        this.activityRef = new WeakReference<>(activity);
        // Must be set before the provider is built, because the provider's constructor calls
        // onMembersUpdate synchronously and addItem reads activityRef and imageLoader.
        this.imageLoader = (EIMImageLoaderAdapter) activity.getSystemService("me.ele.im.service.IMAGE_LOADER");
        // The provider is created once, so a second setup call only replaces the Activity and
        // image loader.
        if (dataProvider == null) {
            dataProvider = new NavBarMemberIconsProvider(intent, memberManager, listener, onMembersUpdateListener);
        }
    }

    void destory() {
        this.activityRef = null;
        this.imageLoader = null;
        if (iconViewRef != null) {
            iconViewRef.get().destroyDrawingCache();
            iconViewRef.get().removeAllViews();
            iconViewRef = null;
        }
        if (dataProvider != null) {
            dataProvider.destory();
        }
    }

    /**
     * Members without an id are skipped, and so are calls made after destory has cleared
     * iconViewRef.
     */
    private void addItem(MemberInfo memberInfo) {
        if (memberInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(memberInfo.id)) {
            return;
        }
        String icon = memberInfo.avatar;
        MemberInfo.MemberStatus memberStatus = memberInfo.status;
        if (iconViewRef == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activityRef.get());
        View itemCustomLayout = inflater.inflate(R.layout.im_item_nav_icon, iconViewRef.get(),
                false);
        ImageView ivIcon = (ImageView) itemCustomLayout.findViewById(R.id.im_nav_icon);
        ImageView ivIconDot = (ImageView) itemCustomLayout.findViewById(R.id.im_nav_icon_dot);
        // ONLINE and BUSY show the dot with the online and offline drawables respectively, OFFLINE
        // hides it but keeps its space, and a null status leaves the dot as the layout defines it.
        if (memberStatus != null) {
            switch (memberStatus) {
                case ONLINE:
                    ivIconDot.setVisibility(View.VISIBLE);
                    ivIconDot.setImageResource(R.drawable.im_member_status_online);
                    break;
                case BUSY:
                    ivIconDot.setVisibility(View.VISIBLE);
                    ivIconDot.setImageResource(R.drawable.im_member_status_offline);
                    break;
                case OFFLINE:
                    ivIconDot.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Requests the avatar at 28dp square, converted to pixels; the member's roleId is passed
        // along to the loader.
        int iconSize = Utils.dp2px(activityRef.get(), 28.0F);
        EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(iconSize, iconSize);
        if (imageLoader != null) {
            imageLoader.loadImage(icon, ivIcon, quality, memberInfo.roleType.roleId());
        }
        if (iconViewRef != null)
            iconViewRef.get().addView(itemCustomLayout);
    }

    public void updateMemberIcons(List<MemberInfo> memberInfoList) {
        // Rendering happens through the provider's callback, which also refetches the status list;
        // before setup there is no provider and the call does nothing.
        if (dataProvider != null) {
            dataProvider.updateMembers(memberInfoList);
        }
    }

    private void clearItems() {
        if (iconViewRef != null)
            iconViewRef.get().removeAllViews();
    }

    private NavBarMemberIconsProvider.OnMembersUpdateListener onMembersUpdateListener
            = new NavBarMemberIconsProvider.OnMembersUpdateListener() {

        @Override
        public void onMembersUpdate(List<MemberInfo> memberInfoList) {
            // Rebuilds the row from scratch each time; with seven members only the first five,
            // which have the highest roleIds after sorting, are shown.
            clearItems();
            if (memberInfoList != null) {
                int maxIndex = Math.min(memberInfoList.size(), 5); // 最大只显示5个
                for (int i = 0; i < maxIndex; i++) {
                    MemberInfo info = memberInfoList.get(i);
                    addItem(info);
                }
            }
        }

        @Override
        public void onUTData(List<MemberInfo> memberInfoList) {
            if (memberInfoList == null || memberInfoList.size() == 0) {
                return;
            }
            //UT
            try {
                // One exposure event is sent for the whole row, then one for each member, with an
                // id that ends in its 1-based position, such as dx89011_3 for the third.
                Map<String, String> map = EIMUTManager.getDefaultMap(EIMConvManager.getInstance().getCid());
                if (iconViewRef != null)
                    EIMUTManager.getInstance().trackExposureView(iconViewRef.get(), "IM", "Expo_IM_role", String.format("%s.%s.%s", "bx24059", "cx81715", "dx89011"), map);
                int size = memberInfoList.size();
                for (int i = 0; i < size; i++) {
                    MemberInfo memberInfo = memberInfoList.get(i);
                    if (memberInfo == null) {
                        continue;
                    }
                    String roleName = "";
                    if (memberInfo.roleType != null) {
                        roleName = memberInfo.roleType.roleName();
                    }
                    String dx89011_ = "dx89011_" + (i + 1);
                    // The one map is reused and this key is overwritten for each member before its
                    // event; a null roleType gives an empty name.
                    map.put("limoo_biztype_ext", roleName);
                    if (iconViewRef != null)
                        EIMUTManager.getInstance().trackExposureView(iconViewRef.get(), "IM", "Expo_IM_role", String.format("%s.%s.%s", "bx24059", "cx81715", dx89011_), map);
                }
            } catch (Exception e) {
                // Tracking errors are printed and swallowed, so they do not affect the icon row.
                e.printStackTrace();
            }
        }
    };
}
