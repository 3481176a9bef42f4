/*
 * Provides the dialog's ViewPager pages from the state held on BottomDlg: a goods page plus a
 * comment page when goods is non-empty, otherwise only a comment page. getItem, getCount and
 * getPageTitle all apply the same goods test, so positions stay consistent with one another and
 * with BottomDlg.updateNumText. Each fragment is built once, cached in its field, and returned
 * again on later calls.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.io.Serializable;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public final BottomDlg dlg;

    public GoodsFragment goodsFragment;
    public CommentFragment commentFragment;

    public TabPagerAdapter(BottomDlg dlg, FragmentManager fm) {
        super(fm);
        InstantFixClassMap.get(7987, 40525);
        this.dlg = dlg;
    }

    @Override
    public Fragment getItem(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(7987, 40526);
        if (incrementalChange != null) {
            return (Fragment) incrementalChange._access$dispatch(40526, this, new Integer(position));
        }

        // With goods, position 0 is the goods page and any other position is the comment page;
        // without goods, every position returns the comment page.
        if (dlg.goods != null && !dlg.goods.isEmpty()) {
            switch (position) {
                case 0:
                    if (goodsFragment == null) {
                        goodsFragment = GoodsFragment.newInstance(dlg.templates, dlg.goods);
                    }
                    return goodsFragment;
                case 1:
                default:
                    if (commentFragment == null) {
                        // Expects the dialog to carry the arguments set by newInstance; the
                        // comment fragment receives the same data object the dialog was created
                        // with.
                        Serializable args = dlg.getArguments().getSerializable(BottomDlg.ARG_DATA);
                        commentFragment = CommentFragment.newInstance(args);
                    }
                    // The flag is applied on every call, so a change made through setAliHome
                    // before a page is requested still reaches a cached fragment.
                    commentFragment.setAliHome(dlg.isAliHome);
                    return commentFragment;
            }
        } else {
            if (commentFragment == null) {
                Serializable args = dlg.getArguments().getSerializable(BottomDlg.ARG_DATA);
                commentFragment = CommentFragment.newInstance(args);
            }
            commentFragment.setAliHome(dlg.isAliHome);
            return commentFragment;
        }
    }

    @Override
    public int getCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(7987, 40527);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(40527, this)).intValue();
        }

        return dlg.goods != null && !dlg.goods.isEmpty() ? 2 : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(7987, 40528);
        if (incrementalChange != null) {
            return (CharSequence) incrementalChange._access$dispatch(40528, this, new Integer(position));
        }

        if (dlg.goods != null && !dlg.goods.isEmpty()) {
            switch (position) {
                case 0:
                    // The goods title appends the item count, so three goods give the goods label
                    // followed by 3.
                    return "商品" + (dlg.goods.size());
                case 1:
                default:
                    // The comment count is appended unless it is null or empty; unlike
                    // updateNumText, "0" is still shown here.
                    return "评论" + (TextUtils.isEmpty(dlg.commentNum) ? "" : dlg.commentNum);
            }
        }

        return "评论" + (TextUtils.isEmpty(dlg.commentNum) ? "" : dlg.commentNum);
    }

}
