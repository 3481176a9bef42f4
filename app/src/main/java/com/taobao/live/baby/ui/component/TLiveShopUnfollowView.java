/*
 * Shows a follow prompt made of the anchor's avatar, a fixed separator image, the logged-in user's
 * avatar and a follow button, and sends a follow request when the button is tapped. updateData
 * must run with a non-null model before a tap does anything, because it stores the model, id and
 * type the click listener reads. The follow business object is created on the first tap and reused
 * afterwards. On success it calls the registered UpdateDataListener so the owner can refresh, and
 * on either error path it shows a "follow failed" toast.
 */
package com.taobao.live.baby.ui.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.live.baby.R;
import com.taobao.live.baby.business.TaoliveShopFollowBusiness;
import com.taobao.live.baby.model.TaoliveShopAnchorModel;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TLiveShopUnfollowView extends RelativeLayout {
    //作者头图
    private TUrlImageView anchorHeaderView;
    //vs图
    private TUrlImageView vsImageView;
    //自己头像
    private TUrlImageView myHeaderView;

    /**
     * Corner radius in pixels, from 50dp, applied to both avatar images through a rounded-corner
     * bitmap processor.
     */
    private int radius;
    private Context mContext;

    private TextView anchorTipsView;
    private TextView anchorFollowView;

    /**
     * Only set when updateData receives a non-null model, and it gates the follow tap.
     */
    private TaoliveShopAnchorModel anchorInfo;
    private UpdateDataListener updateDataListener;
    private TaoliveShopFollowBusiness followBusiness;
    /**
     * Reset to null on every updateData and filled from the model's anchor JSON "type"; it decides
     * the target type sent when following.
     */
    private String mAnchorType;
    private String mAnchodId;

    public TLiveShopUnfollowView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TLiveShopUnfollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // The layout is inflated with this view as parent, so the findViewById calls below find
        // its children.
        LayoutInflater.from(mContext).inflate(R.layout.taolive_shop_unfollow_anchor, this);
        anchorHeaderView = findViewById(R.id.taolive_shop_anchor_header);
        vsImageView = findViewById(R.id.taolive_shop_anchor_sep);
        myHeaderView = findViewById(R.id.taolive_shop_my_header);
        radius = AndroidUtils.dip2px(mContext, 50);

        anchorTipsView = findViewById(R.id.taolive_shop_anchor_tips);
        anchorFollowView = findViewById(R.id.taolive_shop_anchor_follow);
        anchorFollowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any updateData with a non-null model are ignored.
                if (anchorInfo != null) {
                    // Created once; later taps reuse the same business object and its callbacks.
                    if (followBusiness == null) {
                        followBusiness = new TaoliveShopFollowBusiness(new INetworkListener() {
                            @Override
                            public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                                if (updateDataListener != null) {
                                    updateDataListener.update();
                                }
                            }

                            @Override
                            public void onError(int i, NetResponse netResponse, Object o) {
                                Toast.makeText(getContext().getApplicationContext(), "关注失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSystemError(int i, NetResponse netResponse, Object o) {
                                Toast.makeText(getContext().getApplicationContext(), "关注失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    String targetType;
                    // For example, anchor type "daren" sends "2", while any other type, including
                    // null when there is no anchor JSON, sends "1".
                    if (TextUtils.equals("daren", mAnchorType)) {
                        targetType = "2";
                    } else {
                        targetType = "1";
                    }
                    // The id sent is the anchorId passed to updateData, not a value from the
                    // model, and the source page name is fixed.
                    followBusiness.follow(mAnchodId, targetType, "Page_TaoLiveSearch");
                }
            }
        });
    }

    public void updateData(TaoliveShopAnchorModel anchor, String anchorId) {
        // The id and type change even when anchor is null, while anchorInfo keeps the previously
        // stored model, so a later tap would follow the new id.
        mAnchodId = anchorId;
        mAnchorType = null;
        if (anchor != null) {
            anchorInfo = anchor;
            anchorTipsView.setText(anchor.title);
            anchorTipsView.setVisibility(View.VISIBLE);
            // Without anchor JSON the anchor avatar is not set and the type stays null.
            if (anchor.anchor != null) {
                String url = anchor.anchor.getString("avatar");
                PhenixOptions options = new PhenixOptions();
                options.bitmapProcessors(new RoundedCornersBitmapProcessor(radius, 0));
                anchorHeaderView.setPhenixOptions(options);
                anchorHeaderView.setImageUrl(url);
                anchorHeaderView.setVisibility(View.VISIBLE);
                mAnchorType = anchor.anchor.getString("type");
            }

            // The separator image is set from a fixed URL on every update.
            vsImageView.setImageUrl("https://gw.alicdn.com/tfs/TB1sHUQtQL0gK0jSZFtXXXQCXXa-84-84.png");
            vsImageView.setVisibility(View.VISIBLE);

            // The user's own avatar is shown only when a login adapter is registered.
            if (TLiveAdapter.getInstance().getLoginAdapter() != null) {
                String headPicUrl = TLiveAdapter.getInstance().getLoginAdapter().getHeadPicLink();
                PhenixOptions options = new PhenixOptions();
                options.bitmapProcessors(new RoundedCornersBitmapProcessor(radius, 0));
                myHeaderView.setPhenixOptions(options);
                myHeaderView.setImageUrl(headPicUrl);
                myHeaderView.setVisibility(View.VISIBLE);
            }

            // The button text and visibility are set only when followAction has non-empty text;
            // otherwise the button keeps its previous state.
            if (anchor.followAction != null && !TextUtils.isEmpty(anchor.followAction.getString("text"))) {
                anchorFollowView.setText(anchor.followAction.getString("text"));
                anchorFollowView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setUpdateListener(UpdateDataListener listener) {
        updateDataListener = listener;
    }

    /**
     * Callback invoked from the network success path after a follow request succeeds.
     */
    public interface UpdateDataListener {
        void update();
    }
}
