/*
 * Builds the fandom-room bottom bar inside the content view made by the base class and sends its
 * taps to the presenter. The goods area opens the product list, the message button opens the input
 * method pre-filled with the wish-list comment prefix from the global fandom info, and the share
 * button opens sharing. Most contract callbacks do nothing here. The view hands out its goods and
 * comment-input views by name, replaces the chat hint text, and animates the goods area when a
 * showcase opens or closes.
 */
package com.taobao.taolive.room.ui.bottombar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.taolive.room.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AnimationUtils;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.HashMap;

public class FandomBottomBarView extends BaseBottomBar{
	
	private FrameLayout mAuctionLayout;
	private View mMsgEditBtn;
	private TextView mChatBtn;//聊天

	public FandomBottomBarView(BottomBarContract.IChatBottomBarPresent present, Context context, ViewStub stub, TBLiveDataModel dataModel) {
		super(present, context, stub, dataModel);
		// With no content view, construction stops here and every view field stays null, so
		// setHint and hide, which check for null, do nothing.
		if (mContentView == null){
			return;
		}
		mAuctionLayout = (FrameLayout)mContentView.findViewById(R.id.taolive_auction);
		mMsgEditBtn = mContentView.findViewById(R.id.taolive_action_edit_message);
		mChatBtn = (TextView) mContentView.findViewById(R.id.taolive_takelook_chat);
		mAuctionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPresent != null) {
					mPresent.showProductList();
				}
			}
		});
		
		mMsgEditBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FandomInfo wishInfo = TBLiveGlobals.getFandomInfo();
				// The empty prefix is the fallback when the fandom info, its modules or its wish
				// list is missing, so the input opens with no pre-filled text.
				String prefix = "";
				if (wishInfo != null && wishInfo.modules != null && wishInfo.modules.wishList != null) {
					prefix = wishInfo.modules.wishList.commentPrefix;
				}
				if (mPresent != null) {
					mPresent.showInputMethod(prefix);
				}
			}
		});
		
		View share = mContentView.findViewById(R.id.taolive_share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPresent != null) {
					mPresent.showShare(null);
				}
			}
		});
	}
	
	@Override
	public int getLayoutRes() {
		return R.layout.taolive_fandom_bottombar;
	}

	@Override
	public void onUpdateProductNum(int num) {
		
	}

	@Override
	public ViewStub getFavorCountStub() {
		// The stub for the like counter exists only once the content view has been inflated;
		// before that callers get null.
		if (mContentView != null){
			return (ViewStub)mContentView.findViewById(R.id.taolive_like_count);
		}else{
			return null;
		}
	}

	@Override
	public void onShowCaseAnim(View v) {
		// The show animation takes the goods layout first and the showcase view second, and the
		// close animation takes them in the reverse order.
		AnimationUtils.startAuctionShowAnimation(mAuctionLayout, v);
	}

	@Override
	public void onHideCaseAnim(View v) {
		AnimationUtils.startAuctionCloseAnimation(v, mAuctionLayout);
	}

	@Override
	public void onShowEnd() {
		
	}

	@Override
	public void onShowReplay() {
		
	}

	@Override
	public void onShowShares() {
		
	}

	@Override
	public void onResetShares() {
		
	}

	@Override
	public View getViewByName(String name) {
		// Only these two names resolve. Any other name returns null, and so does a null name,
		// because equals is called on the literal.
		if ("goods".equals(name)) {
			return mAuctionLayout;
		}else if ("commentInput".equals(name)) {
			return mMsgEditBtn;
		}
		return null;
	}

	@Override
	public void setUpSkin(HashMap<String, String> params) {
		//暂不支持换肤
	}

	@Override
	public void setHint(String hint) {
		// A null or empty hint is ignored and the current chat text stays.
		if (!TextUtils.isEmpty(hint) && mChatBtn != null) {
			mChatBtn.setText(hint);
		}
	}

	@Override
	public void updateShareIcon(String icon) {
	}

	@Override
	public void updatePanelBtnIcon(String iconUrl) {
	}

	@Override
	public void hide() {
		if (mContentView != null){
			// INVISIBLE keeps the bar's space in the parent layout, unlike GONE.
			mContentView.setVisibility(View.INVISIBLE);
		}
	}
}
