/*
 * Runs a collect-the-pieces game over a video: four pieces pop up at random spots during timed
 * windows, a tap flies a piece into a stacked slot at the bottom left, and the fourth tap
 * assembles all four at the video's centre. setDWInteractiveVideoObject reads the "logo" protocol
 * and, through init, picks the show windows, rolls positions per screen type and builds the slots
 * and piece records. Playback progress then drives checkInteractiveComByTime, which walks each
 * piece through a status machine that adds, shows and removes it. Mask clicks start either a
 * collection flight or a chain of puzzle moves played one after another through animatorSetList
 * and mPuzzleAnimationIndex. The shared flags screenChanged and mAnimationStarted let a
 * screen-type change cancel whatever animation is running, and mCurrentLogoList holds the views
 * that showOrHideInteractive toggles together.
 */
package com.taobao.avplayer.interactivelifecycle.display.logo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLayerListener;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.core.IDWInteractive;
import com.taobao.avplayer.core.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import me.ele.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DWLogoController implements IDWVideoLayerListener, IDWVideoLifecycleListener2, IDWInteractive {

    /**
     * Number of pieces; the arrays, point lists and per-piece loops below are all sized by it.
     */
    private static final int sLogoCount = 4;
    /**
     * Seconds each piece stays on screen; Time.end is start plus this many seconds, in
     * milliseconds.
     */
    private static final int sLogoShowTime = 5;

    /**
     * Seconds between one window's end and the next window's start, and also the fixed first start
     * when the video runs 60 s or less.
     */
    private static final int sTimeThreshold = 4;
    /**
     * Minimum video width and height in dp for the game to appear; initTime also uses it as the 60
     * s cap on the time span.
     */
    private static final int sWHThreshold = 60;

    private static final int sLogoWidth = 54;
    private static final int sMiniLogoWidth = 18;
    /**
     * Full-size piece sides in dp; even indices are 54 wide by 45 high, odd ones 45 wide by 54
     * high.
     */
    private static final int sSmallSide = 45;
    /**
     * Mini sides are exactly a third of the full sides (15*3 = 45, 18*3 = 54), so a slot-sized
     * view scaled by 3 in the puzzle reaches full size.
     */
    private static final int sMiniSmallSide = 15;
    private static final int sMiniBigSide = 18;
    private static final int sBigSide = 54;
    /**
     * Duration in ms of each puzzle move and of the final snap in doPuzzleAnimation.
     */
    private static final int sMoveAnimationDuration = 500;
    /**
     * Duration in ms of the flight into the slot after a single collection.
     */
    private static final int sCollectionAnimationDuration = 1000;
    /**
     * Extra dp offset from the centre lines in the assembled layout, applied horizontally to odd
     * pieces and vertically to even ones.
     */
    private static final int sPuzzleOffset = 9;
    private static final int sPuzzleMargin = 0;
    /**
     * Distance in dp every piece moves toward the centre in the final snap.
     */
    private static final float sPuzzleOffset1 = 12.5f;

    /**
     * Left margin of the slots in dp; converted once into miniLogoMarginLeft.
     */
    private static final int sMiniLogoMarginLeft = 10;

    /**
     * Bottom margin in dp of the lowest slot; the slots stack upward with sMiniLogoInterval dp
     * between them.
     */
    private static final int sMiniLogoBaseLine = 42;
    private static final int sMiniLogoInterval = 5;
    /**
     * Slot views by index; each shows its mini drawable until its piece is collected, then the
     * piece image from mLogoImgUrl.
     */
    private List<ImageView> mMiniLogoList = new ArrayList<ImageView>(sLogoCount);
    /**
     * Per-index piece records: the full-size logo view, its clickable mask, their animators and
     * the status.
     */
    private List<DWLogoInfo> mLogoList = new ArrayList<DWLogoInfo>(sLogoCount);
    /**
     * Mini and full sizes in dp per index, filled in setDWInteractiveVideoObject.
     */
    private Rectangle[] mMiniLogoRect;
    private Rectangle[] mLogoRect;

    private int[] mMiniLogoDrawable;
    private int[] mLogoDrawable;

    /**
     * Random top-left positions per index for each screen type, filled by initPoint; the current
     * screen type picks the list when a piece is placed or collected.
     */
    private List<Point> mNormalPoints;
    private List<Point> mPortraitFullPoints;
    private List<Point> mLandscapeFullPoints;

    private int miniLogoMarginLeft;
    private int mTotalTime;
    /**
     * Set while a game animation runs; together with screenChanged it makes that animation cancel
     * itself on its next frame.
     */
    private boolean mAnimationStarted;
    /**
     * Set by onAnimationCancel so that the following onAnimationEnd takes the cleanup path instead
     * of chaining the next puzzle move.
     */
    private boolean mAnimationCancel;
    /**
     * Set by onVideoScreenChanged and cleared at each animation start, so only a change that
     * happens during an animation cancels it.
     */
    private boolean screenChanged;
    /**
     * Image URL per index; it is rendered into a piece when the piece appears and into its slot
     * after collection.
     */
    private String[] mLogoImgUrl;
    private boolean mShowInteractive;
    private boolean mHasLogo;
    private DWContext mDWContext;
    private Context mContext;
    private DWInteractiveView mParent;
    private JSONObject mLogoProtocol;
    /**
     * Show window per index in milliseconds, filled by initTime.
     */
    private List<Time> mTimes;
    /**
     * Keeps init from running to the end more than once; it stays false when initTime rejects the
     * video, so a later call retries.
     */
    private boolean mInit;
    private int mCollectedCount;
    /**
     * Views added or shown by this controller, which showOrHideInteractive toggles as a group.
     */
    private List<View> mCurrentLogoList;
    private HashMap<String, String> mUtParams;
    /**
     * Allows the prompt toast; cleared once all pieces are collected or the game views are
     * removed.
     */
    private boolean mNeedShow = true;
    /**
     * Index of the piece collected last; it moves from its on-screen spot at scale 1 while the
     * others move from their slots at scale 3.
     */
    private int mLastIndex;
    /**
     * Puzzle moves in play order; mPuzzleAnimationIndex points at the one running.
     */
    private List<PuzzleAnimationInfo> animatorSetList;
    /**
     * Final top-left per index of the assembled puzzle, computed on the fourth collection.
     */
    private List<Point> endLocation;

    private int mPuzzleAnimationIndex = 0;

    /**
     * Only stores references; the game itself is set up later by setDWInteractiveVideoObject.
     */
    public DWLogoController(DWContext dwContext, DWInteractiveView parent) {
        mDWContext = dwContext;
        mContext = mDWContext.getActivity();
        mParent = parent;
        mCurrentLogoList = new ArrayList<View>();
    }


    @Override
    public void onVideoLayerSizeChanged(int width, int height) {
        // Positions depend on the layer size, so they are rolled again for the current screen
        // type.
        initPoint(mDWContext.screenType());
    }

    public void setDWInteractiveVideoObject(DWInteractiveVideoObject dwInteractiveVideoObject) {
        JSONArray jsons = dwInteractiveVideoObject.getInteractive(type());
        // The game is set up only when a logo protocol exists and the video is wider and taller
        // than 60dp; otherwise nothing is built and the controller is not registered with the
        // video.
        int limit = DWViewUtil.dip2px(mContext, sWHThreshold);
        if (null != jsons && mDWContext.mWidth > limit && mDWContext.mHeight > limit) {
            mHasLogo = true;
            mLogoProtocol = jsons.optJSONObject(0);
            mTimes = new ArrayList<Time>(sLogoCount);
            mMiniLogoRect = new Rectangle[sLogoCount];
            mLogoRect = new Rectangle[sLogoCount];
            // Even indices get landscape pieces (mini 18x15, full 54x45) and odd indices portrait
            // ones (mini 15x18, full 45x54).
            for (int i = 0; i < sLogoCount; i++) {
                mMiniLogoRect[i] = new Rectangle();
                mMiniLogoRect[i].width = i % 2 == 0 ? sMiniBigSide : sMiniSmallSide;
                mMiniLogoRect[i].height = i % 2 == 0 ? sMiniSmallSide : sMiniBigSide;

                mLogoRect[i] = new Rectangle();
                mLogoRect[i].width = i % 2 == 0 ? sBigSide : sSmallSide;
                mLogoRect[i].height = i % 2 == 0 ? sSmallSide : sBigSide;
            }


            mLogoImgUrl = new String[sLogoCount];
            // URLs are stored in the order 2, 3, 0, 1 of subLogoImgs, so piece 0 shows the third
            // image of the protocol.
            JSONArray logos = mLogoProtocol.optJSONArray("subLogoImgs");
            mLogoImgUrl[0] = logos.optString(2);
            mLogoImgUrl[1] = logos.optString(3);
            mLogoImgUrl[2] = logos.optString(0);
            mLogoImgUrl[3] = logos.optString(1);

            mLogoDrawable = new int[sLogoCount];
            mLogoDrawable[0] = R.drawable.dw_logo_big0;
            mLogoDrawable[1] = R.drawable.dw_logo_big1;
            mLogoDrawable[2] = R.drawable.dw_logo_big2;
            mLogoDrawable[3] = R.drawable.dw_logo_big3;

            mCollectedCount = 0;

            miniLogoMarginLeft = DWViewUtil.dip2px(mContext, sMiniLogoMarginLeft);


            // init needs the rectangles, URLs and drawables above; registering afterwards lets
            // progress callbacks drive checkInteractiveComByTime.
            init();

            mDWContext.getVideo().registerIVideoLifecycleListener(this);
            mDWContext.getVideo().registerIDWVideoLayerListener(this);
        }

    }

    public void showOrHideInteractive(boolean show) {
        // The prompt toast appears only on a change from hidden to shown.
        if (mShowInteractive != show && hasLogo() && show) {
            showToast();
        }
        // The flag is stored before the loops, so hideLogo sees it false and leaves
        // mCurrentLogoList intact while hideCurrentInteractive walks it by index.
        mShowInteractive = show;
        if (mShowInteractive) {
            showCurrentInteractive();
        }else {
            hideCurrentInteractive();
        }
    }

    /**
     * Makes every tracked view GONE; since mShowInteractive is already false here, the views stay
     * tracked for a later show.
     */
    private void hideCurrentInteractive() {
        int size = 0;
        if (mCurrentLogoList != null) {
            size = mCurrentLogoList.size();
        }
        for (int i = 0; i < size; i++) {
            View view = mCurrentLogoList.get(i);
            hideLogo(view);
        }
    }

    /**
     * Makes every tracked view visible again; showLogo turns visibility on because
     * mShowInteractive is already true here.
     */
    private void showCurrentInteractive() {
        int size = 0;
        if (mCurrentLogoList != null) {
            size = mCurrentLogoList.size();
        }
        for (int i = 0; i < size; i++) {
            View view = mCurrentLogoList.get(i);
            showLogo(view);
        }
    }

    private void showToast() {
        // The prompt to watch from the start and finish the puzzle is suppressed once the game has
        // ended.
        if (!mNeedShow) {
            return;
        }
        String title = "从头观看视频，完成拼图有奖~";
        mDWContext.showToast(title);
    }

    private void init() {
        if (!mInit) {
            // The duration is truncated to whole seconds; a duration of 0 gives a span of 0,
            // initTime fails and init returns with mInit false, so a later onVideoStart tries
            // again.
            mTotalTime = (int)mDWContext.getVideo().getDuration()/1000;
            reset();
            if (!initTime()) {
                return;
            }

            // Tracking parameters from the protocol are copied as strings into mUtParams, which
            // the expose event here and each collect click send.
            JSONObject paramsObj = mLogoProtocol.optJSONObject("utParams");
            mUtParams = new HashMap<String, String>();
            if (null != paramsObj) {
                String key;
                try {
                    Iterator iterator = paramsObj.keys();
                    while (iterator.hasNext()) {
                        key = (String) iterator.next();
                        mUtParams.put(key, paramsObj.getString(key));
                    }
                } catch (Exception e) {

                }
            }
            if (mDWContext.mUTAdapter != null) {
                mDWContext.mUTAdapter.commit("Page_DWVideo_Button-videoShowInteract", "expose", null,mDWContext.getUTParams(),mUtParams);

            }
            // Positions are rolled for all three screen types now, so a piece can be placed or
            // collected in any of them.
            initPoint(DWVideoScreenType.NORMAL);
            initPoint(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
            initPoint(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);

            // start creates the slot views and the per-index piece records that
            // checkInteractiveComByTime and the clicks use.
            start();
            mInit = true;
        }

    }

    private boolean hasLogo() {
        return mHasLogo;
    }

    /**
     * Adds a view to the parent at most once, hidden; showLogo decides its visibility afterwards.
     */
    private void addLogo(View view, FrameLayout.LayoutParams params) {
        if (!mCurrentLogoList.contains(view)) {
            view.setVisibility(View.GONE);
            mParent.addView2Outside(view, params);
            mCurrentLogoList.add(view);
        }
    }

    /**
     * Tracks the view, but makes it visible only while the layer is shown, so a later
     * showCurrentInteractive can reveal it.
     */
    private void showLogo(View view) {
        if (!mCurrentLogoList.contains(view)) {
            mCurrentLogoList.add(view);
        }
        if (mShowInteractive) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While the layer is shown the view also stops being tracked, so showCurrentInteractive will
     * not bring it back; while hidden it stays tracked.
     */
    private void hideLogo(View view) {
        if (mShowInteractive) {
            mCurrentLogoList.remove(view);
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Detaches the view from the parent and stops tracking it.
     */
    private void removeLogo(View view) {
        mParent.removeViewFromOutside(view);
        mCurrentLogoList.remove(view);
    }

    private void initPoint(DWVideoScreenType type) {
        int x, y;
        int width, height;
        // Seeded with the clock, so each call gives new positions.
        Random random = new Random(System.currentTimeMillis());

        switch (type) {
            // Portrait full screen uses the portrait screen width as width and the landscape video
            // width as height; landscape full screen swaps the two.
            case PORTRAIT_FULL_SCREEN:
                mPortraitFullPoints = new ArrayList<Point>(sLogoCount);
                width = DWViewUtil.getPortraitScreenWidth();
                height = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
                break;

            case LANDSCAPE_FULL_SCREEN:
                mLandscapeFullPoints = new ArrayList<Point>(sLogoCount);
                width = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
                height = DWViewUtil.getPortraitScreenWidth();
                break;
            default:
                mNormalPoints = new ArrayList<Point>(sLogoCount);
                // When isFloatingToggle is true, the normal-size fields are used instead of mWidth
                // and mHeight.
                if (mDWContext.isFloatingToggle()) {
                    width = mDWContext.mNormalWidth;
                } else {
                    width = mDWContext.mWidth;
                }
                if (mDWContext.isFloatingToggle()) {
                    height = mDWContext.mNormalHeight;
                } else {
                    height = mDWContext.mHeight;
                }
                break;
        }
        // interval is a 60dp margin kept from every edge.
        int interval = 60;
        interval = DWViewUtil.dip2px(mContext, interval);
        for (int i = 0; i < sLogoCount; i++) {
            Point point = new Point();
            // nextInt gives 0 to width-interval-1, the modulo cuts that to 0..width-2*interval,
            // and the shift gives interval..width-interval; e.g. width 1080 with interval 180
            // gives nextInt(900) % 721 + 180, so 180..900. Width and height must exceed interval,
            // or nextInt throws.
            x = random.nextInt(width - interval) % (width - 2 * interval + 1) + interval;
            y = random.nextInt(height - interval) % (height - 2 * interval + 1) + interval;
            point.x = x;
            point.y = y;
            switch (type) {
                case PORTRAIT_FULL_SCREEN:
                    mPortraitFullPoints.add(i, point);
                    break;

                case LANDSCAPE_FULL_SCREEN:
                    mLandscapeFullPoints.add(i, point);
                    break;
                default:
                    mNormalPoints.add(i, point);
                    break;
            }
        }


    }

    // Picks a random show window for each logo within the first minute of the video.
    private boolean initTime() {
        Random random = new Random(System.currentTimeMillis());
        int time;
        // The windows fit into a span of at most 60 s; for longer videos that span starts at a
        // random second below mTotalTime - 60.
        if (mTotalTime > 60) {
            time = sWHThreshold;
        } else {
            time = mTotalTime;
        }

        // step is the width of each candidate window; e.g. a 40 s video gives gapTime 40 - 8 - 20
        // = 12 and step 3.
        int gapTime = time - 8 - sLogoCount * sLogoShowTime;
        int step = gapTime / sLogoCount;
        // Integer division rounds toward zero, so step is negative only when gapTime is -4 or
        // less, i.e. a span of 24 s or less; such videos get no game.
        if (step < 0) {
            return false;
        }

        int intervalStart;
        if (mTotalTime > 60) {
            intervalStart = random.nextInt(mTotalTime - 60);
        } else {
            intervalStart = sTimeThreshold;
        }

        int[] intervals = new int[sLogoCount];
        int[] intervale = new int[sLogoCount];

        // Window i runs from intervals[i] to intervale[i], and each starts 4 s after the previous
        // one ends; for the 40 s example they are 4-7, 11-14, 18-21 and 25-28.
        for (int i = 0; i < sLogoCount; i++) {
            if (i == 0) {
                intervals[i] = intervalStart;
                intervale[i] = intervals[i] + step;
            } else {
                intervals[i] = sTimeThreshold + intervale[i - 1];
                intervale[i] = intervals[i] + step;
            }
        }

        for (int i = 0; i < sLogoCount; i++) {
            int span = intervale[i] - intervals[i] + 1;
            // The modulo by span comes before the shift, so tmp falls in
            // intervals[i]..intervale[i]; e.g. window 4-7 gives nextInt(7) % 4 + 4. tmp is in
            // seconds and becomes a 5 s window in milliseconds.
            int tmp = random.nextInt(intervale[i]) % span + intervals[i];
            int start = tmp * 1000;
            int end = start + sLogoShowTime * 1000;

            Time timeInfo = new Time();
            timeInfo.start = start;
            timeInfo.end = end;
            mTimes.add(i, timeInfo);
        }

        return true;
    }

    private void start() {
        mMiniLogoDrawable = new int[sLogoCount];
        mMiniLogoDrawable[0] = R.drawable.dw_logo_0;
        mMiniLogoDrawable[1] = R.drawable.dw_logo_1;
        mMiniLogoDrawable[2] = R.drawable.dw_logo_2;
        mMiniLogoDrawable[3] = R.drawable.dw_logo_3;
        for (int i = 0; i < sLogoCount; i++) {
            ImageView view = new ImageView(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    DWViewUtil.dip2px(mContext, mMiniLogoRect[i].width), DWViewUtil.dip2px(mContext,
                    mMiniLogoRect[i].height));
            // Slots hang from the bottom left, and bottomMargin stacks them: 42dp plus the heights
            // of the lower slots plus 5dp per index, giving 42, 62, 85 and 105 for indices 0 to 3.
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            params.leftMargin = miniLogoMarginLeft;
            int num1, num2;
            num1 = (i < 2) ? 0 : 1;
            num2 = (i < 2) ? i : i - 1;
            params.bottomMargin = DWViewUtil.dip2px(mContext, sMiniLogoBaseLine + num1
                    * sMiniBigSide + num2 * sMiniSmallSide + i * sMiniLogoInterval);

            Drawable drawable = mContext.getResources().getDrawable(mMiniLogoDrawable[i]);
            view.setBackgroundDrawable(drawable);

            // addLogo inserts the slot hidden and showLogo reveals it if the layer is shown;
            // bringToFront keeps it above the other children.
            addLogo(view, params);
            showLogo(view);
            view.bringToFront();
            mMiniLogoList.add(i, view);

            // The full-size piece and its mask are created now, but they are added to the parent
            // only when their window opens.
            mLogoList.add(i, createLogo(i));
        }
    }

    private DWLogoInfo createLogo(final int index) {

        final DWLogoInfo item = new DWLogoInfo();

        ImageView logoView = new ImageView(mContext);
        Drawable drawable = mContext.getResources().getDrawable(mLogoDrawable[index]);
        logoView.setBackgroundDrawable(drawable);

        ImageView mask = new ImageView(mContext);
        drawable = mContext.getResources().getDrawable(R.drawable.dw_logo_mask);
        mask.setBackgroundDrawable(drawable);
        // The tag carries the index, so the click handler reads it back from the view.
        mask.setTag(index);
        mask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDWContext.mUTAdapter != null) {
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    dataMap.putAll(mUtParams);
                    dataMap.put("actionResult", "collect");
                    mDWContext.mUTAdapter.commit("DWVideo", "Button", "videoInteract",mDWContext.getUTParams(),dataMap);
                }

                // The mask disappears and loses its listener, so each piece is counted only once.
                hideLogo(v);
                v.setOnClickListener(null);
                int index = (Integer) v.getTag();
                mLogoList.get(index).logoImg.clearAnimation();
                // hasCollected makes checkInteractiveComByTime skip this piece from now on.
                mLogoList.get(index).hasCollected = true;
                int x, y;
                // (x, y) is the piece's spot for the current screen type and becomes the start of
                // its flight.
                switch (mDWContext.screenType()) {
                    case PORTRAIT_FULL_SCREEN:
                        x = mPortraitFullPoints.get(index).x;
                        y = mPortraitFullPoints.get(index).y;
                        break;
                    case LANDSCAPE_FULL_SCREEN:
                        x = mLandscapeFullPoints.get(index).x;
                        y = mLandscapeFullPoints.get(index).y;
                        break;
                    default:
                        x = mNormalPoints.get(index).x;
                        y = mNormalPoints.get(index).y;
                        break;
                }
                mCollectedCount++;

                // Collecting the highest index while pieces are still missing repeats the prompt
                // toast.
                if (index == sLogoCount - 1 && mCollectedCount != sLogoCount) {

                    showToast();

                }

                // The fourth collection assembles the puzzle: it computes the final spots, builds
                // one move per piece and plays the moves one at a time.
                if (mCollectedCount == sLogoCount) {
                    mNeedShow = false;
                    mLastIndex = index;
                    endLocation = new ArrayList<Point>(sLogoCount);
                    int screenWidth, screenHeight;
                    // The centre is taken from the current video size in normal mode and from
                    // device-based sizes in the full-screen types.
                    switch (mDWContext.screenType()) {
                        case NORMAL:
                            screenWidth = mDWContext.mWidth;
                            screenHeight = mDWContext.mHeight;
                            break;
                        case PORTRAIT_FULL_SCREEN:
                            screenWidth = DWViewUtil.getPortraitScreenWidth();
                            screenHeight = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
                            break;
                        case LANDSCAPE_FULL_SCREEN:
                            screenWidth = DWViewUtil.getRealVideoWidthInLdscapeIgOrientation(mDWContext);
                            screenHeight = DWViewUtil.getRealVideoHeightInLdscapeIgOrientation(mDWContext);
                            break;
                        default:
                            screenWidth = mDWContext.mWidth;
                            screenHeight = mDWContext.mHeight;
                    }

                    // x goes right of centre for indices 0 and 3 and left for 1 and 2; y goes
                    // below for 0 and 1 and above for 2 and 3. The last piece moves at scale 1, so
                    // its top-left is placed directly; the others scale by 3 about their centre,
                    // so half the size difference is added. E.g. index 0 as last sits at (cx,
                    // cy+9dp); as a slot piece at (cx+18dp, cy+24dp), whose 3x image also starts
                    // at (cx, cy+9dp).
                    for (int i = 0; i < sLogoCount; i++) {
                        if (mLastIndex == i) {
                            endLocation.add(
                                    i,
                                    new Point(screenWidth / 2 + ((i % 3 == 0) ? 1 : -1) * DWViewUtil.dip2px(mContext, 0 + ((i % 2 == 0) ? 0 : 1) * sPuzzleOffset + ((i % 3 == 0) ? 0 : 1) * mLogoRect[i].width), screenHeight / 2 + ((i < 2) ? 1 : -1) * DWViewUtil.dip2px(mContext, 0 + ((i % 2 == 0) ? 1 : 0) * sPuzzleOffset + ((i < 2) ? 0 : 1) * mLogoRect[i].height))
                            );
                        } else {
                            endLocation.add(i,
                                    new Point(screenWidth / 2 + ((i % 3 == 0) ? 1 : -1) * DWViewUtil.dip2px(mContext, 0 + ((i % 2 == 0) ? 0 : 1) * sPuzzleOffset + (mLogoRect[i].width + ((i % 3 == 0) ? -1 : 1) * mMiniLogoRect[i].width) / 2), screenHeight / 2 + ((i < 2) ? 1 : -1) * DWViewUtil.dip2px(mContext, 0 + ((i % 2 == 0) ? 1 : 0) * sPuzzleOffset + (mLogoRect[i].height + ((i < 2) ? -1 : 1) * mMiniLogoRect[i].height) / 2)));
                        }
                    }

                    animatorSetList = new ArrayList<PuzzleAnimationInfo>();
                    for (int i = 0; i < sLogoCount; i++) {

                        DWLogoInfo logoInfo = mLogoList.get(i);
                        int width = DWViewUtil.dip2px(mContext, (mLastIndex == i) ? mLogoRect[i].width : mMiniLogoRect[i].width);
                        int height = DWViewUtil.dip2px(mContext, (mLastIndex == i) ? mLogoRect[i].height : mMiniLogoRect[i].height);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.leftMargin = miniLogoMarginLeft;
                        params.topMargin = getMiniLogoLocationY(i);
                        // Pieces other than the last are resized to slot size and laid over their
                        // slot, where their move starts; passing true shows them without the mask.
                        if (mLastIndex != i) {
                            logoInfo.logoImg.setLayoutParams(params);
                            showLogo(logoInfo, true);
                        }
                        List<Point> points;
                        switch (mDWContext.screenType()) {
                            case NORMAL:
                                points = mNormalPoints;
                                break;
                            case PORTRAIT_FULL_SCREEN:
                                points = mPortraitFullPoints;
                                break;
                            case LANDSCAPE_FULL_SCREEN:
                                points = mLandscapeFullPoints;
                                break;
                            default:
                                points = mNormalPoints;
                        }
                        // The last-collected piece starts from its on-screen spot and the others
                        // from their slot position; bindAndStartPuzzleAnimation only builds the
                        // set.
                        AnimatorSet animatorSet = bindAndStartPuzzleAnimation(logoInfo.logoImg, (mLastIndex == i) ? 1 : 3, (mLastIndex == i) ? points.get(mLastIndex).x : miniLogoMarginLeft,
                                (mLastIndex == i) ? points.get(mLastIndex).y : getMiniLogoLocationY(i), endLocation.get(i).x, endLocation.get(i).y);
                        PuzzleAnimationInfo animationInfo = new PuzzleAnimationInfo();
                        animationInfo.animatorSet = animatorSet;
                        animationInfo.index = i;
                        animatorSetList.add(animationInfo);

                    }

                    // The play order puts the last-collected piece first and the rest by index;
                    // e.g. last index 2 gives the order 2, 0, 1, 3.
                    List<PuzzleAnimationInfo> temps = new ArrayList<PuzzleAnimationInfo>();
                    temps.add(0, animatorSetList.get(mLastIndex));
                    for (int i = 0; i < sLogoCount; i++) {
                        if (i != mLastIndex) {
                            temps.add(animatorSetList.get(i));
                        }
                    }

                    animatorSetList = temps;
                    mPuzzleAnimationIndex = 0;
                    // Only the first move starts here; each move's end listener starts the next
                    // one.
                    animatorSetList.get(mPuzzleAnimationIndex).animatorSet.start();

                } else {
                    // Otherwise the piece flies into its slot.
                    bindAndStartCollectionAnimation(mLogoList.get(index), index, x, y);
                }
            }
        });
        item.maskImg = mask;
        item.logoImg = logoView;
        item.index = index;
        return item;
    }

    /**
     * Builds, without starting, a move of v from (fromX, fromY) to (toX, toY) while scaling it
     * from 1 to scale.
     */
    private AnimatorSet bindAndStartPuzzleAnimation(final View v, int scale, int fromX, int fromY, int toX, int toY) {
        final AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(v, "X", new float[]{fromX, toX});
        xAnimator.setInterpolator(new AccelerateInterpolator());
        xAnimator.setDuration(sMoveAnimationDuration);

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(v, "Y", new float[]{fromY, toY});
        yAnimator.setInterpolator(new AccelerateInterpolator());
        yAnimator.setDuration(sMoveAnimationDuration);

        ObjectAnimator x1Animator = ObjectAnimator.ofFloat(v, "scaleX", new float[]{1, scale});
        x1Animator.setInterpolator(new AccelerateInterpolator());
        x1Animator.setDuration(sMoveAnimationDuration);

        ObjectAnimator y1Animator = ObjectAnimator.ofFloat(v, "scaleY", new float[]{1, scale});
        y1Animator.setInterpolator(new AccelerateInterpolator());
        y1Animator.setDuration(sMoveAnimationDuration);

        // Calling play separately for each animator, with no ordering, runs the four together.
        animatorSet.play(xAnimator);
        animatorSet.play(yAnimator);
        animatorSet.play(x1Animator);
        animatorSet.play(y1Animator);

        // On every frame the X animator checks whether the screen type changed during the run and,
        // if so, cancels the whole set.
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (screenChanged && mAnimationStarted) {
                    screenChanged = false;
                    mAnimationStarted = false;
                    animatorSet.cancel();

                }
            }
        });
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mAnimationStarted = true;
                screenChanged = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationStarted = false;
                // Cancelled: the slots of this and all later pieces get their mini drawable back,
                // and every game view is removed.
                if (mAnimationCancel) {
                    mAnimationCancel = false;

                    for (int i = mPuzzleAnimationIndex; i < animatorSetList.size(); i++) {
                        int index = animatorSetList.get(i).index;
                        mMiniLogoList.get(index).setImageBitmap(null);
                        mMiniLogoList.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(mMiniLogoDrawable[index]));

                    }
                    removeLogo();

                } else {
                    // Finished normally: after the last move comes the snap; otherwise the next
                    // move starts and its slot returns to the mini drawable as its piece leaves.
                    // The first move needs no reset because the last piece's slot never got an
                    // image.
                    if (mPuzzleAnimationIndex == animatorSetList.size() - 1) {
                        doPuzzleAnimation();
                    } else {
                        animatorSetList.get(++mPuzzleAnimationIndex).animatorSet.start();
                        int index = animatorSetList.get(mPuzzleAnimationIndex).index;
                        mMiniLogoList.get(index).setImageBitmap(null);
                        mMiniLogoList.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(mMiniLogoDrawable[index]));

                    }

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Only sets the flag; the cleanup runs in onAnimationEnd, which follows a cancel.
                mAnimationCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * Moves every assembled piece 12.5dp toward the centre on both axes at once, then removes all
     * game views, whether the snap finishes or is cancelled.
     */
    private void doPuzzleAnimation() {
        final AnimatorSet animatorSet = new AnimatorSet();
        for (int i = 0; i < sLogoCount; i++) {
            int toX = endLocation.get(i).x + ((i % 3 == 0) ? -1 : 1) * DWViewUtil.dip2px(mContext, sPuzzleOffset1);
            int toY = endLocation.get(i).y + ((i < 2) ? -1 : 1) * DWViewUtil.dip2px(mContext, sPuzzleOffset1);

            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(mLogoList.get(i).logoImg, "X", new float[]{endLocation.get(i).x, toX});
            xAnimator.setInterpolator(new AccelerateInterpolator());
            xAnimator.setDuration(sMoveAnimationDuration);

            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(mLogoList.get(i).logoImg, "Y", new float[]{endLocation.get(i).y, toY});
            yAnimator.setInterpolator(new AccelerateInterpolator());
            yAnimator.setDuration(sMoveAnimationDuration);

            animatorSet.play(xAnimator);
            animatorSet.play(yAnimator);
            // One frame listener is enough because all the moves share one set.
            if (i == 0) {
                xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        if (screenChanged && mAnimationStarted) {
                            screenChanged = false;
                            mAnimationStarted = false;
                            animatorSet.cancel();

                        }
                    }
                });
            }
        }
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mAnimationStarted = true;
                screenChanged = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationStarted = false;
                mAnimationCancel = false;
                removeLogo();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimationCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void removeMiniLogo() {
        for (int i = 0; i < sLogoCount; i++) {
            removeLogo(mMiniLogoList.get(i));
        }
    }

    /**
     * Tears the game down: slots, pieces and masks are detached, each status goes back to 0 and
     * the toast is disabled.
     */
    private void removeLogo() {
        removeMiniLogo();
        for (int i = 0; i < sLogoCount; i++) {
            removeLogo(mLogoList.get(i).maskImg);
            removeLogo(mLogoList.get(i).logoImg);
            mLogoList.get(i).status = 0;
        }
        mNeedShow = false;

    }

    /**
     * Returns the top that a full-size piece needs to sit centred on slot index: surface height
     * minus the slot's bottom margin, its height and half the size difference. E.g. index 0:
     * (45-15)/2 + 42 + 15 = 72dp, so surface height minus 72dp.
     */
    private int getMiniLogoLocationY(int index) {
        int height = mDWContext.getVideo().getSurfaceHeight();
        int y;
        y = height - DWViewUtil.dip2px(mContext, (((index % 2 == 0) ? sSmallSide : sBigSide) - ((index % 2 == 0) ? sMiniSmallSide : sMiniBigSide)) / 2.0f
                + (sMiniLogoBaseLine + ((index < 2) ? 0 : 1) * sMiniBigSide + ((index < 2) ? index : index - 1) * sMiniSmallSide + index * sMiniLogoInterval)
                + ((index % 2 == 0) ? sMiniSmallSide : sMiniBigSide));
        return y;
    }

    /**
     * For even indices this centres the 54dp piece on the 18dp slot at 10dp: 10 + 9 - 27 = -8dp.
     */
    private int getMiniLogoLocationX() {
        return DWViewUtil.dip2px(mContext, -8);
    }

    private void bindAndStartCollectionAnimation(DWLogoInfo dwLogoInfo, final int index, int fromX, int fromY) {
        final DWLogoInfo logoInfo = dwLogoInfo;
        final DWCollectAnimator animator = new DWCollectAnimator(dwLogoInfo.logoImg, sCollectionAnimationDuration);
        // The flight ends at the slot-centred position from getMiniLogoLocationX and
        // getMiniLogoLocationY.
        animator.init(fromX, getMiniLogoLocationX(), fromY, getMiniLogoLocationY(index));

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A screen change mid-flight jumps to the end state: the slot shows the piece
                // image and the flying piece is hidden.
                if (screenChanged && mAnimationStarted) {
                    screenChanged = false;
                    mAnimationStarted = false;
                    animator.cancel();
                    mMiniLogoList.get(index).setBackgroundDrawable(null);
                    renderImg(mMiniLogoList.get(index), mLogoImgUrl[index]);
                    hideLogo(logoInfo);

                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mAnimationStarted = true;
                screenChanged = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationStarted = false;
                // On arrival the slot drops its mini drawable, the piece image is loaded into it,
                // and the flying piece is hidden with status 4.
                mMiniLogoList.get(index).setBackgroundDrawable(null);
                renderImg(mMiniLogoList.get(index), mLogoImgUrl[index]);
                hideLogo(logoInfo);


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Loads url into view through the context's image adapter; without an adapter nothing is
     * drawn.
     */
    private void renderImg(ImageView view, String url) {
        if (mDWContext.mDWImageAdapter != null) {
            mDWContext.mDWImageAdapter.setImage(url, view);
        }
    }

    /**
     * init calls this before setting up; it clears the init flag and the normal and landscape
     * point lists.
     */
    private void reset() {
        mInit = false;
        mNormalPoints = null;
        mLandscapeFullPoints = null;
    }

    /**
     * Takes the playback position in ms. When a window opens, an uncollected piece goes through
     * status 0, 1, 2 and 3 in a single call; when the position leaves the window, status 3 drops
     * back to 1.
     */
    private void checkInteractiveComByTime(final int time) {
        if (mLogoList.size() == 0) return;
        for (int i = 0; i < sLogoCount; i++) {
            final DWLogoInfo item = mLogoList.get(i);

            if (item.hasCollected) {
                continue;
            }
            Time timeInfo = mTimes.get(i);
            // The window is open for start < time <= end.
            if (timeInfo.start < time
                    && timeInfo.end >= time) {
                final ImageView logoView = item.logoImg;
                final ImageView mask = item.maskImg;
                // Status 0 builds the animations once: a pulse of the logo from scale 1 to 0.8 and
                // back, 4 runs of 500 ms, and a single scale of the mask from 1.5 to 1.2.
                if (item.status == 0) {
                    item.animatorSet = new AnimatorSet();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(logoView, "scaleX", new float[]{1, 0.8f});
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                    animator.setRepeatCount(3);
                    animator.setDuration(500);

                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(logoView, "scaleY", new float[]{1, 0.8f});
                    animator1.setInterpolator(new AccelerateInterpolator());
                    animator1.setRepeatCount(3);
                    animator1.setRepeatMode(ObjectAnimator.REVERSE);
                    animator1.setDuration(500);
                    item.animatorSet.play(animator);
                    item.animatorSet.play(animator1);

                    item.maskSet = new AnimatorSet();
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(mask, "scaleX", new float[]{1.5f, 1.2f});
                    animator2.setInterpolator(new AccelerateInterpolator());
                    animator2.setDuration(500);

                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(mask, "scaleY", new float[]{1.5f, 1.2f});
                    animator3.setInterpolator(new AccelerateInterpolator());
                    animator3.setDuration(500);
                    item.maskSet.play(animator2);
                    item.maskSet.play(animator3);

                    item.status = 1;
                }
                // Status 1 adds the piece at its spot for the current screen type and loads its
                // image; the mask is 10dp larger and shifted 5dp up and left, so it frames the
                // piece.
                if (item.status == 1) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DWViewUtil.
                            dip2px(mContext, mLogoRect[i].width), DWViewUtil.dip2px(mContext, mLogoRect[i].height));
                    Point point;
                    switch (mDWContext.screenType()) {
                        case PORTRAIT_FULL_SCREEN:
                            point = mPortraitFullPoints.get(i);
                            break;
                        case LANDSCAPE_FULL_SCREEN:

                            point = mLandscapeFullPoints.get(i);
                            break;
                        default:

                            point = mNormalPoints.get(i);
                            break;
                    }
                    params.leftMargin = point.x;
                    params.topMargin = point.y;
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    addLogo(logoView, params);
                    renderImg(logoView, mLogoImgUrl[i]);

                    FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(DWViewUtil.
                            dip2px(mContext, mLogoRect[i].width + 10), DWViewUtil.dip2px(mContext, mLogoRect[i].height + 10));
                    maskParams.leftMargin = point.x - DWViewUtil.dip2px(mContext, 5);
                    maskParams.topMargin = point.y - DWViewUtil.dip2px(mContext, 5);
                    maskParams.gravity = Gravity.LEFT | Gravity.TOP;
                    addLogo(mask, maskParams);
                    item.status = 2;

                }
                // Status 2 shows the piece and mask and starts the animations; the status becomes
                // 3, so later ticks inside the window do nothing.
                if (item.status == 2) {
                    showLogo(item, false);
                    item.maskSet.start();
                    item.animatorSet.start();

                }


            } else {
                // Outside the window a shown piece is detached and set back to 1, so re-entering
                // the window adds it again without rebuilding its animators.
                if ((item.status == 3)) {
                    removeLogo(item);
                }
            }
        }

    }

    /**
     * Status 3 means shown; with needMiniLogo true only the logo is shown and the mask stays
     * hidden, as in the puzzle.
     */
    private void showLogo(DWLogoInfo item, boolean needMiniLogo) {
        item.status = 3;
        showLogo(item.logoImg);
        if (!needMiniLogo) {
            showLogo(item.maskImg);
        }
    }

    /**
     * Status 4 marks a piece hidden after collection.
     */
    private void hideLogo(DWLogoInfo item) {
        hideLogo(item.logoImg);
        hideLogo(item.maskImg);
        item.status = 4;
    }

    /**
     * Status 1 lets checkInteractiveComByTime add the piece again without rebuilding its
     * animators.
     */
    private void removeLogo(DWLogoInfo item) {
        removeLogo(item.logoImg);
        removeLogo(item.maskImg);
        item.status = 1;
    }

    /**
     * Key used to look up this controller's entries in the interactive video object.
     */
    @Override
    public String type() {
        return "logo";
    }

    /**
     * Show window in ms of the playback position.
     */
    static class Time {
        int start;
        int end;
    }

    static class Rectangle {
        public int width;
        public int height;
    }

    /**
     * Pairs a puzzle move with the index of the piece it moves, so the play order can differ from
     * index order.
     */
    private static class PuzzleAnimationInfo {
        public AnimatorSet animatorSet;
        public int index;
    }


    @Override
    public void onVideoStart() {
        // init retries here if it did not finish earlier; the layer's visibility then follows the
        // context's setting.
        init();
        showOrHideInteractive(mDWContext.isShowInteractive());
    }

    @Override
    public void onVideoSeekTo(int position) {
        // A seek is checked like a progress tick, so pieces appear or go away at the new position.
        checkInteractiveComByTime(position);
    }

    @Override
    public void onVideoComplete() {

        // On completion all tracked views are hidden but stay tracked.
        showOrHideInteractive(false);


    }

    @Override
    public void onVideoScreenChanged(final DWVideoScreenType videoScreenType) {
        // Only sets the flag; running animations poll it and cancel themselves.
        screenChanged = true;
    }

    @Override
    public void onVideoProgressChanged(int currentProgress, int totalProgress, int percentage) {
        // Each progress tick drives the show windows of the pieces.
        checkInteractiveComByTime(currentProgress);
    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoError(Object videoView, int what, int extra) {

    }

    @Override
    public void onVideoInfo(Object videoView, long what, long extra, long duration, Object source) {

    }

    @Override
    public void onVideoPause(boolean isComplete) {


    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPrepared(Object object) {

    }
}
