/*
 * Renders one full-screen video post and its controls: a video player, an info overlay with
 * progress bar, praise, share and dish cards, a sliding comment card and a sliding menu card, all
 * inflated from one layout and bound in getViews. Post data comes from update(bean, autoPlay,
 * position) or updateBean, which store the bean and hand it to the three child views; the video
 * itself is reloaded only when the content changes. Taps from the overlay and the comment card
 * reach one shared onClickListener, which opens or closes cards, toggles play and pause, and
 * starts praise, unpraise or share requests. Showing or hiding a card posts VideoInfoEvent
 * messages on EventBus2, so the host can lock or unlock list scrolling and swipe gestures while a
 * card is open. Playback progress drives the overlay's progress bar and pops a dish card at fixed
 * position steps.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.router.UrlRouter;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.net.response.ShareLinkResponse;
import me.ele.warlock.o2olifecircle.utils.AppearanceHandler;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.ToastUtils;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.utils.keyboard.KeyboardMonitor;
import me.ele.warlock.o2olifecircle.utils.keyboard.NavigationBarListener;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.response.VideoCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoPraiseResponse;
import me.ele.warlock.o2olifecircle.video.response.onVideoResListener;
import me.ele.warlock.o2olifecircle.video.utils.CoverInfo;

/**
 * Implements VideoProgressFrame.onProgressSeek so that getViews can register this view as the
 * overlay's seek callback: dragging calls onShow for a time preview, and releasing calls seekTo.
 */
public final class VideoPostView extends RelativeLayout implements VideoProgressFrame.onProgressSeek {
	/**
	 * When this hook is set, each method that checks it passes its name and arguments to it and
	 * returns without running its own body; each anonymous class below carries its own hook of the
	 * same kind.
	 */
	public static transient volatile IpChange $ipChange;
	private static final boolean LOG = true;
	/**
	 * Overlay view bound in getViews; it receives progress, seek-dot, praise, comment-count and
	 * dish-card calls from this class.
	 */
	private VideoEleInfoView eleInfoView;
	/**
	 * Comment card; showCardView and hideCardView slide it in and out, and its comment count is
	 * kept equal to the overlay's.
	 */
	private VideoEleCarView cardView;
	private VideoView video;
	/**
	 * Menu card, shown through showCardMenuView and hidden through hideCardMenuView; it gets the
	 * same bean as the other children.
	 */
	private VideoEleCarMenuView cardMenuView;
	/**
	 * Play icon; it is visible while paused through onPlayerPause and gone after onPlayerResume,
	 * and tapping it resumes playback.
	 */
	private View mVideoPlay;
	/**
	 * Last bean accepted by update or updateBean; praise, share, comment counts, content-id checks
	 * and dish-card popping all read it.
	 */
	private VideoInfoResponse.Bean mBean;
	/**
	 * URL currently loaded into the video; together with contentId it lets beSetVideoUrl skip
	 * reloading the same post.
	 */
	private String mVideoUrl;
	/**
	 * Adapter position passed to update, returned unchanged by getIndexInAdapter.
	 */
	private int mItemPosition;
	private AppearanceHandler appearanceHandler = new AppearanceHandler(this);
	/**
	 * On both appear and disappear, this listener only makes the video view visible again through
	 * resetVisibility; first appearance does nothing beyond the hook check.
	 */
	private AppearanceHandler.Listener appearanceListener = new AppearanceHandler.Listener() {
        public static transient volatile IpChange $ipChange;

		@Override
		public void onFirstAppear() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onFirstAppear.()V", new Object[]{this});
            }
        }

		@Override
		public void onAppear() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onAppear.()V", new Object[]{this});
                return;
            }

			resetVisibility();
		}

		@Override
		public void onDisappear() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onDisappear.()V", new Object[]{this});
                return;
            }
			resetVisibility();
		}
	};

	static {
		ReportUtil.addClassCallTime(-1205412204);
		ReportUtil.addClassCallTime(-1777407657);
	}

	/**
	 * Returns the VideoView bound in getViews; onPlayerPause and onPlayerResume use it to read the
	 * content id for tracking.
	 */
	public VideoView video() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (VideoView)change.ipc$dispatch("video.()Lme/ele/warlock/o2olifecircle/video/ui/VideoView;", new Object[]{this});
        } else
            return video;
	}

	/**
	 * Author nick copied from bean.result.authorInfo and passed to video.update; a bean without
	 * authorInfo leaves the previous value in place.
	 */
	private String author;
	/**
	 * Decimal string of bean.result.contentId, written only when update loads a new video, so it
	 * names the content actually in the player.
	 */
	private String contentId;
	/**
	 * Index of the dish card last popped by showMenuPopWindow; -1 means none, so the first step
	 * after a reset always pops a card.
	 */
	private long curIndex = -1;

	/**
	 * This is the only constructor that attaches a KeyboardMonitor, and its navigation-bar
	 * callbacks do nothing beyond the hook check.
	 */
	public VideoPostView(Context context) {
		super(context);
		// Inflating with attachToRoot true makes the layout's views children of this view, which
		// getViews needs for its findViewById calls.
		LayoutInflater.from(context).inflate(R.layout.share_comment_videopost_view, this, true);
		KeyboardMonitor keyboardMonitor = new KeyboardMonitor(context, -1, true);
		keyboardMonitor.addNavigationBarListener(this, new NavigationBarListener() {
            public static transient volatile IpChange $ipChange;

			@Override
			public void onShow(int height) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onShow.(I)V", new Object[]{this, new Integer(height)});
                }
            }

			@Override
			public void onHide() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onHide.()V", new Object[]{this});
                }
            }
		});
		// getViews must run after inflation and before any update call, because every other method
		// dereferences the views it binds.
		getViews();
	}

	/**
	 * Constructor used from XML; it inflates and binds the same views but does not attach a
	 * keyboard monitor.
	 */
	public VideoPostView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.share_comment_videopost_view, this, true);
		getViews();
	}

	public VideoPostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.share_comment_videopost_view, this, true);
		getViews();
	}

	/**
	 * True only when the play icon exists and is VISIBLE; GONE, INVISIBLE or an unbound icon all
	 * give false.
	 */
	public boolean isShowPlayLogo(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("isShowPlayLogo.()Z", new Object[]{this});
        } else {
            if (mVideoPlay != null){
                return mVideoPlay.getVisibility() == View.VISIBLE ? true : false;
            } else
                return false;
        }
    }

    /**
     * Hides the play icon and the overlay's seek dot together; showPlayLogo reverses both,
     * matching what onPlayerResume and onPlayerPause do.
     */
    public void hidePlayLogo(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("hidePlayLogo.()V", new Object[]{this});
            return;
        }

        if (mVideoPlay != null)
            mVideoPlay.setVisibility(View.GONE);

        if (eleInfoView != null) {
            eleInfoView.hideSeekDot();
        }
    }

    public void showPlayLogo() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showPlayLogo.()V", new Object[]{this});
            return;
        }

        if (mVideoPlay != null)
            mVideoPlay.setVisibility(View.VISIBLE);

        if (eleInfoView != null) {
            eleInfoView.showSeekDot();
        }
    }

	/**
	 * Loads a video from a bare VideoInfo; a null info or empty URL is ignored, and the current
	 * author and contentId fields are passed unchanged.
	 */
	public void update(VideoInfoResponse.VideoInfo videoUrl) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("update.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$VideoInfo;)V", new Object[]{this, videoUrl});
            return;
        }
		if (videoUrl == null || TextUtils.isEmpty(videoUrl.videoUrl)) return;
		mVideoUrl = videoUrl.videoUrl;
		String cover = videoUrl.cover16x9;
		// Portrait or square video uses the 1x1 cover and landscape uses 16x9: 720x1280 and
		// 1080x1080 pick cover1x1, while 1920x1080 keeps cover16x9.
		if(videoUrl.width <= videoUrl.height) {
			cover = videoUrl.cover1x1;
		}
		CoverInfo coverInfo = new CoverInfo(cover, videoUrl.width, videoUrl.height);
		video.update(author, contentId, videoUrl.videoUrl, coverInfo);
		// Registers progress and complete listeners on the player after the new source is set.
		initListener();
	}

    /**
     * Returns false only when a URL is already loaded and the stored non-empty contentId equals
     * the given one; for example, with "42" loaded, "42" gives false and "43" gives true.
     */
    private boolean beSetVideoUrl(String contentId){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("beSetVideoUrl.(Ljava/lang/String;)Z", new Object[]{this, contentId});
        }

        if (!TextUtils.isEmpty(mVideoUrl) && !TextUtils.isEmpty(this.contentId)
                && this.contentId.equals(contentId)){
            return false;
        }
        return true;
    }

    /**
     * Refreshes author, bean and child-view data without touching the video; a null bean, a failed
     * business result or a missing result changes nothing.
     */
    public void updateBean(VideoInfoResponse.Bean bean) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("updateBean.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$Bean;)V", new Object[]{this, bean});
            return;
        }
        if (bean != null && bean.businessSuccess && bean.result != null) {
            if (bean.result.authorInfo != null) {
                author = bean.result.authorInfo.nick;
            }
            mBean = bean;
            eleInfoView.setData(bean);
            cardView.setData(bean);
            cardMenuView.setData(bean);
        }
    }

    /**
     * Applies dish data only when contentId names the post currently shown; otherwise it hides the
     * overlay's menu, and with no overlay bound it does nothing.
     */
    public void setDishData(String contentId, Object object){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setDishData.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, contentId, object});
            return;
        }

        if (eleInfoView != null){
            if (isCheckContentId(contentId))
                eleInfoView.setDishData(object);
            else
                eleInfoView.hideMenuView();
        }
    }

    /**
     * Compares against the bean's numeric contentId turned into a string, so "42" matches
     * contentId 42; an empty id, no bean or no result gives false.
     */
    public boolean isCheckContentId(String contentId){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("isCheckContentId.(Ljava/lang/String;)Z", new Object[]{this, contentId});
        }

        if (TextUtils.isEmpty(contentId) || mBean == null || mBean.result == null)
            return false;
        return  contentId.equals("" + mBean.result.contentId);
    }

    /**
     * For the current post the overlay is cleared before default dish data is set; for another
     * post only the menu is hidden.
     */
    public  void setDishDefaultData(String contentId){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setDishDefaultData.(Ljava/lang/String;)V", new Object[]{this, contentId});
            return;
        }

        if (eleInfoView != null) {
            if (isCheckContentId(contentId)){
                eleInfoView.clearData();
                eleInfoView.setDishDefaultData();
            }
            else
                eleInfoView.hideMenuView();
        }
    }

    public VideoInfoResponse.Bean getBean(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (VideoInfoResponse.Bean)change.ipc$dispatch("getBean.()Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$Bean;", new Object[]{this});
        } else
            return mBean;
    }

	/**
	 * Main binding entry: it validates the bean, reloads the video only when needed, then hands
	 * the bean to all three children and records the adapter position.
	 */
	public void update(VideoInfoResponse.Bean bean, boolean beAutoPlay, int position) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("update.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$Bean;ZI)V", new Object[]{this, bean, new Boolean(beAutoPlay), new Integer(position)});
            return;
        }
        if (bean == null || !bean.businessSuccess || bean.result == null) return;
		if (bean.result.authorInfo != null) {
			author = bean.result.authorInfo.nick;
		}
		if (bean.result.videoInfo != null) {
			// A new video is considered only on autoplay or when nothing has been loaded yet;
			// otherwise this view keeps its current video while the bean is still refreshed below.
			if (beAutoPlay || TextUtils.isEmpty(mVideoUrl)) {
				VideoInfoResponse.VideoInfo videoInfo = bean.result.videoInfo;
				String videoUrl = videoInfo.getUrl();
				// The URL must be non-empty and the content must differ from the loaded one, so
				// re-binding the same post does not restart playback.
				if (!TextUtils.isEmpty(videoUrl) && beSetVideoUrl("" + bean.result.contentId)) {
					mVideoUrl = videoUrl;
                    contentId = "" + bean.result.contentId;
					String cover = videoInfo.cover16x9;
					try {
						// Same cover rule as the VideoInfo overload: width not greater than height
						// chooses the 1x1 cover.
						if(videoInfo.width <= videoInfo.height) {
							cover = videoInfo.cover1x1;
						}
					}catch (Throwable e){
					}
					CoverInfo coverInfo = new CoverInfo(cover, videoInfo.width, videoInfo.height);
					video.update(author, contentId, videoUrl, coverInfo);
					initListener();
				}
			}
		}
		// These assignments run for every valid bean, including when the video was left untouched.
		mBean = bean;
		eleInfoView.setData(bean);
		cardView.setData(bean);
		cardMenuView.setData(bean);

		mItemPosition = position;
	}

	/**
	 * Forwards the exposure call to the overlay and the menu card.
	 */
	public void exposureMoudle(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("exposureMoudle.()V", new Object[]{this});
            return;
        }
		eleInfoView.exposureMoudle();
		cardMenuView.exposureMoudle();
	}

	/**
	 * Only the comment card receives the host activity.
	 */
	public void setParentActivity(FragmentActivity fragmentActivity){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setParentActivity.(Landroid/support/v4/app/FragmentActivity;)V", new Object[]{this, fragmentActivity});
            return;
        }
		cardView.setParentActivity(fragmentActivity);
	}

	public int getIndexInAdapter() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getIndexInAdapter.()I", new Object[]{this})).intValue();
        } else
            return mItemPosition;
	}

	/**
	 * Attaches listeners to the player; progress callbacks are moved onto the UI thread before
	 * they touch views.
	 */
	private void initListener(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initListener.()V", new Object[]{this});
            return;
        }
		video.player().addOnProgressListener(new Player.OnProgressListener() {
            public static transient volatile IpChange $ipChange;

			@Override
			public void onProgress(@NonNull final Player player, final long position, final long total, @Nullable Object o) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onProgress.(Lme/ele/warlock/o2olifecircle/video/core/Player;JJLjava/lang/Object;)V", new Object[]{this, player, new Long(position), new Long(total), o});
                    return;
                }
				UiThreadUtils.run(new Runnable() {
                    public static transient volatile IpChange $ipChange;

					@Override
					public void run() {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
						// Turns position into a whole percent: 3000 of 12000 gives round(25.0) =
						// 25 for the progress bar.
						long progress = Math.round(position * 100.0 / total);
						eleInfoView.setVideoProgress((int) progress);
						// The raw position, not the percent, decides which dish card pops.
						showMenuPopWindow(position);
					}
				});
			}
		});
		video.player().addOnCompleteListener(new Player.OnCompleteListener() {
            public static transient volatile IpChange $ipChange;

			@Override
			public void onComplete(@NonNull Player player, @Nullable Object o) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onComplete.(Lme/ele/warlock/o2olifecircle/video/core/Player;Ljava/lang/Object;)V", new Object[]{this, player, o});
                    return;
                }
            }
		});
	}

	/**
	 * Pops dish cards as playback advances: after the first 5000 position units, each further
	 * 5000-unit step selects the next card index, and each card hides 3000 ms after it appears.
	 */
	private void showMenuPopWindow(long position){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showMenuPopWindow.(J)V", new Object[]{this, new Long(position)});
            return;
        }
        if (mBean != null && mBean.result != null) {
            // Positions under 1500 reset the index, so after playback restarts near zero the cards
            // pop again; positions from 1500 to 4999 leave it alone.
            if (position < 1500)
                curIndex = -1;
            if (position >= 5000) {
            	// 5000–9999 gives index 0, 10000–14999 gives 1, and so on; with two dishes, 12000
            	// pops card 1 and 16000 gives index 2, which pops nothing.
            	long index = ((long) (position - 5000) / (long) 5000);

				int size = eleInfoView.getCurVideoDishSize();
				if (index < size && size > 0) {
					// Progress reports arrive many times within one step, so comparing with
					// curIndex makes each card pop only once per step.
					if (curIndex != index) {
						curIndex = index;
						eleInfoView.showFloatDishCardView((int) curIndex);
						UiThreadUtils.postDelayed(new Runnable() {
                            public static transient volatile IpChange $ipChange;

							@Override
							public void run() {
                                IpChange change = $ipChange;
                                if (change != null && change instanceof IpChange) {
                                    change.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }
								// The delayed task may run after the view state changed, so the
								// overlay is checked again before it is hidden.
								if (eleInfoView != null) {
									eleInfoView.hidePopView(true);
								}
							}
						}, 3000);
					}
				}
			}
		}
	}

	@Override
	public void seekTo(int percent) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("seekTo.(I)V", new Object[]{this, new Integer(percent)});
            return;
        }
		int time = Math.round(video.player().duration() * percent / 100f);
		video.player().seek(time);
		eleInfoView.hideProgressTime();
		// A seek while paused also resumes playback, hiding the play icon and seek dot.
		if (!video.player().playing()){
			onPlayerResume();
		}
	}

	@Override
	public void onShow(int percent) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onShow.(I)V", new Object[]{this, new Integer(percent)});
            return;
        }
		int time = Math.round(video.player().duration() * percent / 100f);
		eleInfoView.showProgressTime(time, video.player().duration());
	}

	@Override
	public void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
		super.onAttachedToWindow();
		// Both log helpers do nothing beyond their hook check, so these messages are discarded.
		logV("---onAttachedToWindow--------------------------------------------------------------");
		logI("---onAttachedToWindow---this---" + this);
		if (!appearanceHandler.available()) {
			appearanceHandler.addListener(appearanceListener);
			appearanceHandler.activate();
		}
	}

	@Override
	public void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
		super.onDetachedFromWindow();
	}

	/**
	 * Callback that child views use to report a tap by type string and the number of comments they
	 * removed.
	 */
	public interface onClickListener {
		void onClick(String clickType);
        void delComment(int delCount);
	}

	/**
	 * Shared by the overlay and the comment card through getViews; the type string chooses among
	 * the card, playback, praise, back, comment-count and share actions.
	 */
	private onClickListener mClickListener = new onClickListener() {
        public static transient volatile IpChange $ipChange;

		@Override
		public void onClick(String clickType) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onClick.(Ljava/lang/String;)V", new Object[]{this, clickType});
                return;
            }

			if (clickType.equals(VideoEleInfoView.MENU)){
				showCardMenuView(VideoEleInfoView.MENU);
			}else if (clickType.equals(VideoEleInfoView.COMMENT)) {
				showCardView(VideoEleInfoView.COMMENT);
			} else
			if (clickType.equals(VideoEleInfoView.INFO_BG)) {
				onEleInfoClick();
			} else
			if (clickType == VideoEleInfoView.UN_ZAN) {
				unPraiseContent();
			} else
			if (clickType == VideoEleInfoView.ZAN) {
				praiseContent(true);
			} else if (clickType == VideoEleInfoView.INFO_BACK){
				// The video is told about the back press before the host activity is finished; a
				// non-Activity context only gets the video call.
				video.onPageBack();
				if (getContext() instanceof Activity){
					((Activity)getContext()).finish();
				}
			} else if (clickType == "VideoEleCarView.close") {
				hideCardView();
			} else if (clickType == "VideoEleCarView.add.comment") {
				// Adds one to the bean's comment count and pushes the new value to both the card
				// and the overlay so both show the same number.
				mBean.result.commentCount += 1;
				cardView.setCommentCount(mBean.result.commentCount);
				eleInfoView.setCommentCount(mBean.result.commentCount);
			} else if (clickType == VideoEleInfoView.SHARE) {
				shareVideo();
			}
		}

        @Override
        public void delComment(int delCount) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("delComment.(I)V", new Object[]{this, new Integer(delCount)});
                return;
            }

            mBean.result.commentCount = mBean.result.commentCount - delCount;
            cardView.setCommentCount(mBean.result.commentCount);
            eleInfoView.setCommentCount(mBean.result.commentCount);
        }
    };

	/**
	 * True when either the comment card or the menu card is VISIBLE.
	 */
	public boolean isShowCardViewOrMenuView(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("isShowCardViewOrMenuView.()Z", new Object[]{this});
        }
		if (cardView.getVisibility() == View.VISIBLE
				|| cardMenuView.getVisibility() == View.VISIBLE)
				return true;
		else
			return false;
	}

	/**
	 * Acts only when the card is visible: it sets the card GONE, plays a 200 ms slide-out, then
	 * re-enables list scrolling and gesture switching.
	 */
	public void hideCardView(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("hideCardView.()V", new Object[]{this});
            return;
        }
        if (cardView.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.goods_tag_out);
            animation.setDuration(200);
            // The 200 ms duration set above overrides whatever duration the animation resource
            // defines.
            cardView.setVisibility(View.GONE);
            cardView.startAnimation(animation);
            sendSrcollEvent(true);
            setHandSwitchEvent(true);
        }
    }
	/**
	 * 通知手势是否可用
	 */
	private void setHandSwitchEvent(boolean canSwitch) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setHandSwitchEvent.(Z)V", new Object[]{this, new Boolean(canSwitch)});
            return;
        }
		VideoPostActivity.VideoInfoEvent event = new VideoPostActivity.VideoInfoEvent(VideoPostActivity.VideoInfoEvent.SET_HAND_SWITCH);
		if (canSwitch) {
			event.param = "true";
		} else {
			event.param = "false";
		}
		EventBus2.getDefault().post(event);
	}
	
	/**
	 * hide掉cardview或者menuview
	 */
	public void hideCardViewOrMenuView(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("hideCardViewOrMenuView.()V", new Object[]{this});
            return;
        }
		hideCardView();
		hideCardMenuView();
	}

	/**
	 * Acts only when the comment card is hidden; the tag tells the card what to show, and
	 * scrolling and gesture switching are disabled while it is open.
	 */
	private void showCardView(String tag) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showCardView.(Ljava/lang/String;)V", new Object[]{this, tag});
            return;
        }
		if (cardView.getVisibility() != View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.goods_tag_in);
			animation.setDuration(200);
			cardView.setVisibility(View.VISIBLE);
			cardView.setShowType(tag);
			cardView.startAnimation(animation);
            sendSrcollEvent(false);
            setHandSwitchEvent(false);
		}
	}

	/**
	 * Same flow as showCardView, but for the menu card and its tag.
	 */
	public void showCardMenuView(String tag){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showCardMenuView.(Ljava/lang/String;)V", new Object[]{this, tag});
            return;
        }
		if(cardMenuView.getVisibility() != View.VISIBLE){
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.goods_tag_in);
			animation.setDuration(200);
			cardMenuView.setVisibility(View.VISIBLE);
			cardMenuView.setShowTag(tag);
			cardMenuView.startAnimation(animation);
            sendSrcollEvent(false);
            setHandSwitchEvent(false);
		}
	}

	public void hideCardMenuView(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("hideCardMenuView.()V", new Object[]{this});
            return;
        }
		if (cardMenuView.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.goods_tag_out);
			animation.setDuration(200);
			cardMenuView.setVisibility(View.GONE);
			cardMenuView.startAnimation(animation);
			sendSrcollEvent(true);
            setHandSwitchEvent(true);
		}
	}

    /**
     * Posts a RECYCLER_SCROLL event with a "true" or "false" string param, sent alongside the
     * gesture event each time a card opens or closes.
     */
    private void sendSrcollEvent(boolean canSwitch) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("sendSrcollEvent.(Z)V", new Object[]{this, new Boolean(canSwitch)});
            return;
        }
        VideoPostActivity.VideoInfoEvent event = new VideoPostActivity.VideoInfoEvent(VideoPostActivity.VideoInfoEvent.RECYCLER_SCROLL);
        if (canSwitch) {
            event.param = "true";
        } else {
            event.param = "false";
        }
        EventBus2.getDefault().post(event);
    }

	/**
	 * Binds the child views by id, then wires the shared click listener to the overlay and the
	 * comment card, the play icon to resume, and this view as the overlay's seek callback.
	 */
	private void getViews() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("getViews.()V", new Object[]{this});
            return;
        }

		video = ((VideoView)findViewById(R.id.share_video));
		eleInfoView = (VideoEleInfoView) findViewById(R.id.elemeinfoview);
		cardView = (VideoEleCarView) findViewById(R.id.cardview);
		cardView.setBtnOnClickListener(mClickListener);
		cardMenuView = (VideoEleCarMenuView) findViewById(R.id.cardmenuview);
		eleInfoView.setBtnOnClickListener(mClickListener);
		mVideoPlay = findViewById(R.id.video_play);
		mVideoPlay.setOnClickListener(new OnClickListener() {
            public static transient volatile IpChange $ipChange;

			@Override
			public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
				onPlayerResume();
			}
		});
		eleInfoView.setOnProgressSeek(this);
	}

	/**
	 * Forwards to the overlay when it is bound.
	 */
	public void showPersonActivity() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showPersonActivity.()V", new Object[]{this});
            return;
        }
		if (eleInfoView != null){
			eleInfoView.showPersonActivity();
		}
	} 

	/**
	 * Starts a share request unless one is in progress; the click is tracked first, and a post
	 * without result, auditInfo or videoInfo shows a failure toast and sends nothing.
	 */
	private void shareVideo() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("shareVideo.()V", new Object[]{this});
            return;
        }

        if (!beShareing.get()) {
            VideoDetailUTTrack.ClickShare();

            if (mBean.result == null || mBean.result.auditInfo == null || mBean.result.videoInfo == null) {
                ToastUtils.showShort(getContext(), "分享失败！");
                return;
            }
            VideoPostPresenter videoPostPresenter = new VideoPostPresenter();
            videoPostPresenter.shareVideo(mBean.result, new onVideoResListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(Object response) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onSuccess.(Ljava/lang/Object;)V", new Object[]{this, response});
                        return;
                    }

                    // On business success with a non-empty link, the link is opened through
                    // UrlRouter and a share event is posted; otherwise the server's resultView
                    // text, or a generic failure message, is shown.
                    if (response != null && response instanceof ShareLinkResponse.Bean) {
                        ShareLinkResponse.Bean shareLinkBean = (ShareLinkResponse.Bean) response;
                        if (shareLinkBean.businessSuccess && !TextUtils.isEmpty(shareLinkBean.result)) {
                            UrlRouter.from(getContext(), shareLinkBean.result).open();
                            sendShareEvent();
                        } else if (!TextUtils.isEmpty(shareLinkBean.resultView)) {
                            ToastUtils.showShort(getContext(), shareLinkBean.resultView);
                        } else {
                            ToastUtils.showShort(getContext(), "分享失败！");
                        }
                    } else {
                        ToastUtils.showShort(getContext(), "分享失败！");
                    }
                    setFlag();
                }
                @Override
                public void onFail(int httpCode, String code, String errMsg) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, new Integer(httpCode), code, errMsg});
                        return;
                    }

                    // A cancelled login gives no toast; every other failure shows the error
                    // message.
                    if (!"ANDROID_SYS_LOGIN_CANCEL".equals(code)) {
                        ToastUtils.showShort(getContext(), "分享失败：" + errMsg);
                    }
                    setFlag();
                }

                // Clears the in-progress flag 300 ms after any response, so taps landing just
                // after the result still get ignored.
                private void setFlag() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("setFlag.()V", new Object[]{this});
                        return;
                    }
                    UiThreadUtils.postDelayed(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (change != null && change instanceof IpChange) {
                                change.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            beShareing.set(false);
                        }
                    }, 300);
                }
            });
            // The flag is set after the request call returns, blocking further shares until
            // setFlag clears it.
            beShareing.set(true);

        }
	}

	/**
	 * In-progress flag for shareVideo.
	 */
	private AtomicBoolean beShareing = new AtomicBoolean(false);

    /**
     * Posts a SHARE_EVENT after a share link has been opened.
     */
    private void sendShareEvent() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("sendShareEvent.()V", new Object[]{this});
            return;
        }
        VideoPostActivity.VideoInfoEvent event = new VideoPostActivity.VideoInfoEvent(VideoPostActivity.VideoInfoEvent.SHARE_EVENT);
        EventBus2.getDefault().post(event);
    }


	/**
	 * Pauses playback, tracks the pause with the content id, shows the play icon and seek dot,
	 * then posts a pause event for the host.
	 */
	private void onPlayerPause() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onPlayerPause.()V", new Object[]{this});
            return;
        }

		video.player().pause();
		if (video() != null) {
			VideoDetailUTTrack.playVideoPause(video().contentId());
		}
		mVideoPlay.setVisibility(View.VISIBLE);
		eleInfoView.showSeekDot();
		VideoPostActivity.VideoInfoEvent event = new VideoPostActivity.VideoInfoEvent(VideoPostActivity.VideoInfoEvent.MESSAGE_PAUSE_VIDEO_FOODIE);
		EventBus2.getDefault().post(event);
	}

	/**
	 * Mirror of onPlayerPause: it resumes the player when one exists, tracks it, hides the play
	 * icon and seek dot, and posts a resume event.
	 */
	private void onPlayerResume() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onPlayerResume.()V", new Object[]{this});
            return;
        }

		if (video.player() != null)
			video.player().resume();
		if (video() != null) {
			VideoDetailUTTrack.playVideoResume(video().contentId());
		}

		mVideoPlay.setVisibility(View.GONE);
		eleInfoView.hideSeekDot();
		VideoPostActivity.VideoInfoEvent event = new VideoPostActivity.VideoInfoEvent(VideoPostActivity.VideoInfoEvent.MESSAGE_RESUME_VIDEO_FOODIE);
		EventBus2.getDefault().post(event);
	}

	/**
	 * A tap on the info background first closes an open card, checking the comment card before the
	 * menu card, and toggles play or pause only when neither card is open.
	 */
	private void onEleInfoClick() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEleInfoClick.()V", new Object[]{this});
            return;
        }

		if (cardView.getVisibility() == View.VISIBLE) {
			hideCardView();
		}else if (cardMenuView.getVisibility() == View.VISIBLE) {
			hideCardMenuView();
		} else if (video.player() != null) {
			if (video.player().playing()) {
				onPlayerPause();
			} else if (!video.player().playing()) {
				onPlayerResume();
			}
		}
	}

	/**
	 * A positive contentId is required; an id of 0 or less blocks praise and unpraise requests.
	 */
	private boolean checkData() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("checkData.()Z", new Object[]{this});
        }
		return mBean != null && mBean.result != null && mBean.result.contentId > 0;
	}

	/**
	 * Sends the cancel-praise request for the current content; only a successful business result
	 * switches the overlay to unpraised, and failures change nothing.
	 */
	private void unPraiseContent() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unPraiseContent.()V", new Object[]{this});
            return;
        }
		if (checkData()) {
			new VideoPostPresenter().praiseContent("mtop.ele.alsc.contentinteract.client.praise.CancelPraiseContent", mBean.result.contentId, new onVideoResListener() {
                public static transient volatile IpChange $ipChange;

				@Override
				public void onSuccess(Object response) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onSuccess.(Ljava/lang/Object;)V", new Object[]{this, response});
                        return;
                    }
					if (response != null && response instanceof VideoPraiseResponse.Bean) {
						if (((VideoPraiseResponse.Bean) response).businessSuccess) {
							eleInfoView.setUnPraiseSatus();
						}
					}
 				}
				@Override
				public void onFail(int httpCode, String code, String errMsg) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, new Integer(httpCode), code, errMsg});
                        return;
                    }
				}
			});
		}
	}

	/**
	 * Sends the praise request; on business success it vibrates and then sets the overlay's
	 * praised state, with beAnimation passed through (a tap passes true, zanAction passes false).
	 */
	private void praiseContent(final boolean beAnimation) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("praiseContent.(Z)V", new Object[]{this, new Boolean(beAnimation)});
            return;
        }
		if (checkData()) {
			new VideoPostPresenter().praiseContent("mtop.ele.alsc.contentinteract.client.praise.praiseContent", mBean.result.contentId, new onVideoResListener() {
                public static transient volatile IpChange $ipChange;

				@Override
				public void onSuccess(Object response) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onSuccess.(Ljava/lang/Object;)V", new Object[]{this, response});
                        return;
                    }
					if (response != null && response instanceof VideoPraiseResponse.Bean) {
						if (((VideoPraiseResponse.Bean) response).businessSuccess) {
                            CommonUtils.doVibrateAfterPraise(BaseApplication.get());

							eleInfoView.setPraiseSatus(beAnimation);
						}
					}
				}

				@Override
				public void onFail(int httpCode, String code, String errMsg) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, new Integer(httpCode), code, errMsg});
                        return;
                    }
				}
			});
		}
	}

	/**
	 * Forwards a new comment to the comment card when it is bound.
	 */
	public void addComment(VideoCommentResponse.CommentDTO comment) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addComment.(Lme/ele/warlock/o2olifecircle/video/response/VideoCommentResponse$CommentDTO;)V", new Object[]{this, comment});
            return;
        }
		if (cardView != null) {
			cardView.addComment(comment);
		}
	}

	/**
	 * Praises only when the overlay is not already in the praised state, so repeated calls send no
	 * extra requests; no animation is used.
	 */
	public void zanAction() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("zanAction.()V", new Object[]{this});
            return;
        }
		if (!eleInfoView.getZanStatus()){
			praiseContent(false);
		}
	}

	/**
	 * Asks the overlay to close its popup window.
	 */
	public void hideMorePopWindow(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("hideMorePopWindow.()V", new Object[]{this});
            return;
        }
		eleInfoView.hidePopupWindow();
	}

	/**
	 * Does nothing beyond the hook check; the message is not written anywhere.
	 */
	private static void logV(@NonNull String message) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("logV.(Ljava/lang/String;)V", new Object[]{message});
        }
	}

	/**
	 * Same as logV: the message is discarded unless the hook handles it.
	 */
	private static void logI(@NonNull String message) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("logI.(Ljava/lang/String;)V", new Object[]{message});
        }
	}

	/**
	 * Makes the video view visible again if it is bound; both appearance callbacks use this.
	 */
	private void resetVisibility() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("resetVisibility.()V", new Object[]{this});
            return;
        }
		if (video != null)
			video.setVisibility(View.VISIBLE);
	}

	/**
	 * Routes a base-class call by the hash code of its method name to the matching super$ wrapper;
	 * any other name throws InstantReloadException with the name and its hash, and a match returns
	 * null.
	 */
	public static Object ipc$super(VideoPostView view, String name, Object... args) throws InstantReloadException {
		switch (name.hashCode()) {
			case 949399698:
				view.super$onDetachedFromWindow();
				break;
			case 1626033557:
				view.super$onAttachedToWindow();
				break;
			default:
				throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
						name, Integer.valueOf(name.hashCode()), "me/ele/warlock/o2olifecircle/video/ui/VideoPostView"));
		}
		return null;
	}

	/**
	 * Wrapper that gives ipc$super access to RelativeLayout's onDetachedFromWindow.
	 */
	private void super$onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Wrapper that gives ipc$super access to RelativeLayout's onAttachedToWindow.
	 */
	private void super$onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
