package me.ele.warlock.o2olifecircle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.image.EleImageView;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.UrlRouter;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.o2olifecircle.interfaces.IPostVideoCallBack;
import me.ele.warlock.o2olifecircle.presenter.PostVideoPresenter;
import me.ele.warlock.o2olifecircle.publish.VideoInfo;
import me.ele.warlock.o2olifecircle.view.LifeCircleTitleBar;
import me.ele.warlock.o2olifecircle.widgets.ConfirmUnFollowDialog;
import me.ele.warlock.o2olifecircle.widgets.PostLoadingDialog;

/**
 * cover_url, video_id and video_info arrive through routing and are injected into the matching
 * fields below.
 */
@Params(value = {":S{cover_url}", ":S{video_id}", ":videoInfo{video_info}"})
@RouterAlias("eleme://post_video")
public class PostVideoActivity extends BaseActionBarActivity implements IPostVideoCallBack {

    // Request codes passed to the pickers. onActivityResult uses them to tell which picker
    // returned.
    private static final int FOR_LABEL = 1;

    private static final int FOR_STORE = 2;

    private static final int FOR_COVER = 3;

    @Inject
    @me.ele.inject.ActivityExtra(key = "cover_url")
    public String mCoverUrl;

    @Inject
    @me.ele.inject.ActivityExtra(key = "video_id")
    public String mVideoId;

    @Inject
    @me.ele.inject.ActivityExtra(key = "video_info")
    public VideoInfo mVideoInfo;

    private LinearLayout mLabelContainer;
    private RelativeLayout mLabelSelectLauncher;
    private HorizontalScrollView mLabelPerform;

    private LinearLayout mStoreSelectContainer;
    private RelativeLayout mStoreSelectLauncher;
    private View mStoreLine;

    private LifeCircleTitleBar mTitleBar;
    private EditText mDescEt;
    private TextView mPostTv;
    private ImageView mCover;
    private RelativeLayout mCoverSelectRl;

    private List<String> mLabels = new ArrayList<>();
    private List<String> mSelectLabels = new ArrayList<>();

    private PostVideoPresenter mPresenter;

    private PostLoadingDialog mProgressDialog;
    private ConfirmUnFollowDialog mExitDialog;

    private String mStoreId, mStoreName, mStoreUrl;

    private float mDensity;

    private Handler mHandler = new Handler();

    // initView must run before initData, because setCover draws into mCover. Both must run before
    // initEvent, which attaches listeners to those views.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me.ele.base.utils.StatusBarUtils.setStatusBarColor(getWindow(), Color.WHITE);
        StatusBarUtils.setStatusBarLightMode(getWindow(), true);
        setContentView(R.layout.activity_post_video);
        mDensity = getResources().getDisplayMetrics().density;
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTitleBar = (LifeCircleTitleBar) findViewById(R.id.title_bar);
        mLabelSelectLauncher = (RelativeLayout) findViewById(R.id.label_select_launcher);
        mDescEt = (EditText) findViewById(R.id.desc_et);
        mLabelPerform = (HorizontalScrollView) findViewById(R.id.label_perform);
        mLabelContainer = (LinearLayout) findViewById(R.id.label_container);

        mStoreSelectContainer = (LinearLayout) findViewById(R.id.store_select_container);
        mStoreSelectLauncher = (RelativeLayout) findViewById(R.id.store_select_launcher);
        mStoreLine = findViewById(R.id.store_line);

        mPostTv = (TextView) findViewById(R.id.post_tv);

        mCover = (ImageView) findViewById(R.id.cover);
        mCoverSelectRl = (RelativeLayout) findViewById(R.id.cover_select_rl);
    }

    private void initData() {
        mTitleBar.setMiddleText("发布");
        mPresenter = new PostVideoPresenter(this);

        setCover();

        // Each tracking id has the form "a13.b19854.<c>[.<d>]". The provider returns the same c
        // and d parts, with "" when there is no d part.
        UTTrackerUtil.trackExpo("a13.b19854.c50512", null, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "c50512";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });

        UTTrackerUtil.trackExpo("a13.b19854.c50509", null, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "c50509";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });

        UTTrackerUtil.trackExpo("a13.b19854.c50508", null, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "c50508";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });

        UTTrackerUtil.trackExpo("a13.b19854.c50510.d104126", null, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "c50510";
            }

            @Override
            public String getSpmd() {
                return "d104126";
            }
        });

    }

    private void initEvent() {
        // The title bar's back button goes through onBackPressed, so it also asks for
        // confirmation.
        mTitleBar.setLeftClickListener(v -> onBackPressed());

        mCoverSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDescEt.clearFocus();
                UTTrackerUtil.trackClick("a13.b19854.c50508.d104124", new HashMap<String, String>(), new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "c50508";
                    }

                    @Override
                    public String getSpmd() {
                        return "d104124";
                    }
                });
                // The result comes back to onActivityResult under FOR_COVER.
                UrlRouter.create(PostVideoActivity.this, "eleme://cover_select")
                        .put("video_info", mVideoInfo)
                        .put("from", "postVideo")
                        .requestCode(FOR_COVER)
                        .start();
            }
        });

        mStoreSelectLauncher.setOnClickListener(v -> {
            mDescEt.clearFocus();
            UrlRouter.create(PostVideoActivity.this, "eleme://store_select")
                    .requestCode(FOR_STORE)
                    .start();

            UTTrackerUtil.trackClick("a13.b19854.c50511.d104128", new HashMap<String, String>(), new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50511";
                }

                @Override
                public String getSpmd() {
                    return "d104128";
                }
            });
        });

        // Sends the current labels and selections so the picker opens with them already marked.
        mLabelSelectLauncher.setOnClickListener(v -> {
            mDescEt.clearFocus();
            // Labels are joined by "-e-", selected ones are marked with "*e*"
            StringBuilder sB = new StringBuilder();
            for (String item : mLabels) {
                sB.append("");
            }
            // For labels ["a", "b"] with only "b" selected, this builds "a-e-b*e*". No separator
            // follows the last label.
            for (int i = 0; i < mLabels.size(); i++) {
                String item = mLabels.get(i);
                sB.append(item);
                if (mSelectLabels.contains(item)) {
                    sB.append("*e*");
                }
                if (i != mLabels.size() - 1) {
                    sB.append("-e-");
                }
            }
            UrlRouter.create(PostVideoActivity.this, "eleme://label_select")
                    .requestCode(FOR_LABEL)
                    .put("labelMsg", sB.toString())
                    .start();

            UTTrackerUtil.trackClick("a13.b19854.c50510.d104126", new HashMap<String, String>(), new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50510";
                }

                @Override
                public String getSpmd() {
                    return "d104126";
                }
            });
        });

        mDescEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UTTrackerUtil.trackClick("a13.b19854.c50509.d104125", new HashMap<String, String>(), new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50509";
                        }

                        @Override
                        public String getSpmd() {
                            return "d104125";
                        }
                    });
                }
            }
        });

        mDescEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length hint whenever the trimmed text reaches 55 characters. Posting
                // is only blocked above 55.
                if (getDesc().length() >= 55) {
                    NaiveToast.makeText("描述字数10-55个字哦", 2500).show();
                }
            }
        });

        // Checks run in this order and stop at the first failure: empty description, fewer than 10
        // characters, more than 55, no selected label. Length is measured after trimming.
        mPostTv.setOnClickListener(v -> {
            mDescEt.clearFocus();
            if (TextUtils.isEmpty(getDesc())) {
                NaiveToast.makeText("请填写视频描述", 2500).show();
                return;
            }

            if (getDesc().length() < 10) {
                NaiveToast.makeText("描述字数10-55个字哦", 2500).show();
                return;
            }

            if (getDesc().length() > 55) {
                NaiveToast.makeText("描述最多10-55个字哦", 2500).show();
                return;
            }

            if (mSelectLabels.isEmpty()) {
                NaiveToast.makeText("请关联菜品或食材标签", 2500).show();
                return;
            }

            // A store is optional; with no store selected, an empty list is sent.
            List<String> storeList = new ArrayList<>();
            if (!TextUtils.isEmpty(mStoreId)) {
                storeList.add(mStoreId);
            }

            mPresenter.postVideo(getDesc(), mCoverUrl, mSelectLabels, storeList, mVideoId);
        });
    }

    @Override
    public void onSuccess(boolean success, String errorCode, String msg) {
        if (success) {
            // The loading dialog stays up during the 2000 ms delay and is dismissed only right
            // before finishing. The success event is posted with true; the exit dialog posts
            // false.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus2.getDefault().post(new PublishSuccessEvent(true));
                    NaiveToast.makeText("发布成功！审核通过后将对其他用户可见", 2500).show();
                    UrlRouter.create(getActivity(), "eleme://person_zone")
                            .put("isMaster", "1")
                            .start();
                    hideLoading();
                    finish();
                }
            }, 2000);
        } else {
            // The server message is preferred for a rejected description and the fixed text is the
            // fallback. A tag error always shows the fixed text.
            if ("CONTENT_DESC_CHECK_REJECTED".equals(errorCode)) {
                NaiveToast.makeText(!TextUtils.isEmpty(msg) ? msg : "描述或标签包含敏感词，请修改后重新发布", 2500).show();
            } else if ("PUBLISH_VIDEO_TAG_ERROR".equals(errorCode)) {
                NaiveToast.makeText("标签中含敏感词，请修改后发布", 2500).show();
            } else {
                NaiveToast.makeText("发布失败，请稍后重试", 2500).show();
            }
            hideLoading();
        }


        // This tracking runs immediately on both success and failure. It reads the label and store
        // state at callback time, not after the delayed finish.
        Map<String, String> params = new HashMap<>();
        params.put("tag_num", "" + mSelectLabels.size());
        params.put("islink_shop", "" + !TextUtils.isEmpty(mStoreId));
        params.put("is_success", "" + success);

        UTTrackerUtil.trackClick("a13.b19854.c50512.d104130", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "c50512";
            }

            @Override
            public String getSpmd() {
                return "d104130";
            }
        });
    }

    // Reuses one dialog instance; a dialog already showing is dismissed first and then shown
    // again.
    @Override
    public void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new PostLoadingDialog(PostVideoActivity.this);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    // Trimmed, so leading and trailing whitespace counts toward neither the empty check nor the
    // 10–55 range.
    private String getDesc() {
        return mDescEt.getText().toString().trim();
    }

    @NonNull
    @Override
    public ActivityContent onCreateContent() {
        return new ActivityContent(this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FOR_LABEL && resultCode == RESULT_OK) {
            String labelMsg = data.getStringExtra("labelMsg");
            // Each result replaces the whole label state, so both lists and the chip row are
            // rebuilt from scratch. An empty message leaves no labels and hides the row.
            mLabels.clear();
            mSelectLabels.clear();
            mLabelContainer.removeAllViews();
            if (TextUtils.isEmpty(labelMsg)) {
                mLabelPerform.setVisibility(View.GONE);
                return;
            }
            // Decodes the same format the launcher builds. "a-e-b*e*" gives label "a" (unselected)
            // and label "b" (selected). replace strips every "*e*" in the entry, not just the
            // trailing one.
            String[] tmp = labelMsg.split("-e-");
            for (String s : tmp) {
                if (s.endsWith("*e*")) {
                    String tmpS = s.replace("*e*", "");
                    mSelectLabels.add(tmpS);
                    mLabels.add(tmpS);
                    final LinearLayout linearLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Sizes are in dp times display density, e.g. 6dp at density 3.0 is 18px.
                    layoutParam.leftMargin = (int) (6 * mDensity);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                    linearLayout.setBackgroundResource(R.drawable.bg_select_shaper);
                    linearLayout.setSelected(true);
                    linearLayout.setPadding((int) (8 * mDensity), (int) (6 * mDensity), (int) (8 * mDensity), (int) (6 * mDensity));
                    final TextView tv = new TextView(this);
                    tv.setText(tmpS);
                    tv.setTextColor(Color.parseColor("#00ABF0"));
                    tv.setTextSize(12);
                    LinearLayout.LayoutParams layoutParamTv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayout.addView(tv, layoutParamTv);
                    ImageView closeImg = new ImageView(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = (int) (6 * mDensity);
                    closeImg.setImageResource(R.drawable.life_circle_delete);
                    // Removing a chip drops its label from both lists and removes the chip's
                    // parent row, i.e. the whole chip, from the container.
                    closeImg.setOnClickListener(v -> {
                        mSelectLabels.remove(tv.getText());
                        mLabels.remove(tv.getText());
                        View tmpView = (View) v.getParent();
                        mLabelContainer.removeView(tmpView);
                        UTTrackerUtil.trackClick("a13.b19854.c50510.d104127", new HashMap<String, String>(), new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "c50510";
                            }

                            @Override
                            public String getSpmd() {
                                return "d104127";
                            }
                        });
                    });
                    UTTrackerUtil.trackExpo("a13.b19854.c50510.d104127", null, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50510";
                        }

                        @Override
                        public String getSpmd() {
                            return "d104127";
                        }
                    });
                    linearLayout.addView(closeImg, lp);
                    mLabelContainer.addView(linearLayout, layoutParam);
                } else {
                    // Unselected labels get no chip. They stay in mLabels only so the next trip to
                    // the label picker gets them back.
                    mLabels.add(s);
                }
            }
            UTTrackerUtil.trackExpo("a13.b19854.c50510", null, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50510";
                }

                @Override
                public String getSpmd() {
                    return "";
                }
            });
            mLabelPerform.setVisibility(View.VISIBLE);
        } else if (requestCode == FOR_STORE && resultCode == RESULT_OK) {
            // Only one store card is shown. The previous one is found by its fixed id and removed
            // before the new result is applied.
            View oldTmp = (View) mStoreSelectContainer.findViewById(R.id.ele_2o_card_store_select);
            if (oldTmp != null) {
                mStoreSelectContainer.removeView(oldTmp);
                mStoreLine.setVisibility(View.GONE);
            }
            // The fields are overwritten before the empty check, so a result with no storeId
            // clears the previous selection.
            mStoreId = data.getStringExtra("storeId");
            mStoreName = data.getStringExtra("storeName");
            mStoreUrl = data.getStringExtra("storeUrl");

            if (TextUtils.isEmpty(mStoreId)) {
                return;
            }
            mStoreLine.setVisibility(View.VISIBLE);
            final LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setId(R.id.ele_2o_card_store_select);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding((int) (8 * mDensity), 0, (int) (8 * mDensity), 0);
            linearLayout.setBackgroundResource(R.drawable.life_circle_follow_store_item_selector);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (46 * mDensity));
            layoutParam.topMargin = (int) (12 * mDensity);
            EleImageView eleImageView = new EleImageView(this);
            LinearLayout.LayoutParams layoutParamAvatar = new LinearLayout.LayoutParams((int) (30 * mDensity), (int) (30 * mDensity));
            eleImageView.setPlaceHoldImageResId(R.drawable.base_default_1);
            eleImageView.setImageUrl(mStoreUrl);
            eleImageView.setRadius(4 * mDensity);
            linearLayout.addView(eleImageView, layoutParamAvatar);

            TextView nicknameTv = new TextView(this);
            nicknameTv.setText(mStoreName);
            nicknameTv.setTextColor(Color.parseColor("#191919"));
            nicknameTv.setTextSize(14);
            nicknameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams layoutParamNickName = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamNickName.weight = 1;
            layoutParamNickName.leftMargin = (int) (12 * mDensity);
            linearLayout.addView(nicknameTv, layoutParamNickName);


            ImageView closeImg = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeImg.setImageResource(R.drawable.life_circle_delete);
            closeImg.setPadding((int) (6 * mDensity), (int) (6 * mDensity), (int) (6 * mDensity), (int) (6 * mDensity));
            // The parent of the close icon is the whole store card row.
            closeImg.setOnClickListener(v -> {
                View tmpView = (View) v.getParent();
                mStoreLine.setVisibility(View.GONE);
                mStoreSelectContainer.removeView(tmpView);
                // Resetting the id to "" makes posting send an empty store list and report
                // islink_shop as false.
                mStoreId = "";
                UTTrackerUtil.trackClick("a13.b19854.c50511.d104129", new HashMap<String, String>(), new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "c50511";
                    }

                    @Override
                    public String getSpmd() {
                        return "d104129";
                    }
                });
            });
            UTTrackerUtil.trackExpo("a13.b19854.c50511.d104129", null, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50511";
                }

                @Override
                public String getSpmd() {
                    return "d104129";
                }
            });
            linearLayout.addView(closeImg, lp);
            mStoreSelectContainer.addView(linearLayout, layoutParam);

            UTTrackerUtil.trackExpo("a13.b19854.c50511", null, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50511";
                }

                @Override
                public String getSpmd() {
                    return "";
                }
            });
        } else if (requestCode == FOR_COVER && resultCode == RESULT_OK) {
            String coverUrl = data.getStringExtra("coverUrl");
            if (TextUtils.isEmpty(coverUrl)) {
                return;
            }
            // mVideoInfo is updated too, so reopening the cover picker starts from the cover just
            // chosen.
            mCoverUrl = coverUrl;
            mVideoInfo.setCover(coverUrl);
            setCover();
        } else {
            // Request codes other than the three above go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Redraws the cover from the fixed local file. If the file is missing or can't be decoded,
    // decodeFile returns null and the resulting exception is caught, so the cover view keeps
    // whatever it showed before.
    private void setCover() {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(BaseApplication.get().getFilesDir().getAbsolutePath() + "/ele_video_cover.jpg");
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float ratio = (float) width / height;
            // Covers wider than 3:4 are cropped to a centered square
            if (ratio > 0.75) {
                mCover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Crops to a square whose side is the shorter edge, centered by a negative offset
                // with integer division. For 1080x1200 (ratio 0.9), the result is 1080x1080 drawn
                // at y = -(120)/2 = -60.
                if (width < height) {
                    Bitmap result = Bitmap.createBitmap(width, width, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    canvas.drawBitmap(bitmap, 0, -(height - width) / 2, null);
                    mCover.setImageBitmap(result);
                } else {
                    Bitmap result = Bitmap.createBitmap(height, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    canvas.drawBitmap(bitmap, -(width - height) / 2, 0, null);
                    mCover.setImageBitmap(result);
                }
            } else {
                Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(bitmap, 0, 0, null);
                mCover.setImageBitmap(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The dialog is created once and reused. A dialog already showing is dismissed and then shown
    // again.
    @Override
    public void onBackPressed() {
        if (mExitDialog == null) {
            mExitDialog = new ConfirmUnFollowDialog(this);
            mExitDialog.setShowContent("视频未发布，确定要离开吗？");
            mExitDialog.setOnDialogClickListener(new ConfirmUnFollowDialog.OnDialogClickListener() {
                @Override
                public void onConfirmClick() {
                    EventBus2.getDefault().post(new PublishSuccessEvent(false));
                    // Calls the base implementation directly so it does not re-enter this override
                    // and show the dialog again.
                    PostVideoActivity.super.onBackPressed();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        if (mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        mExitDialog.show();
    }

    // Dismisses any dialog still showing before the activity goes away.
    @Override
    public void onDestroy() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
        mHandler.removeMessages(-1);
        super.onDestroy();
    }

    // Posted on EventBus2 with true after a successful publish, and with false when the user
    // confirms leaving without publishing.
    public static class PublishSuccessEvent {

        public boolean isSuccess;

        public PublishSuccessEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    @Override
    public String getPageName() {
        return "a13.b19854";
    }

    @Override
    public String getSpmb() {
        return "b19854";
    }

    @Override
    public void hideErrorView() {

    }

    @Override
    public void showDefaultErrorView() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showNoSupply() {

    }

    @Override
    public void showEleLimitError() {

    }
}
