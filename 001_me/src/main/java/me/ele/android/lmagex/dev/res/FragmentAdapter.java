/*
 * Supplies the four pages of the resource screen. Each page's position becomes the "type" argument
 * of a new DevResFragment, and TAB_TITLES gives each tab's label. Title order therefore has to
 * match the type numbers DevResFragment switches on: 0 downloaded, 1 preset, 2 file cache, 3 parse
 * cache.
 */
package me.ele.android.lmagex.dev.res;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FragmentAdapter extends FragmentPagerAdapter {
    public static transient volatile IpChange $ipChange;
    /**
     * Index order must match the TAB_* constants below; getCount is this array's length, so adding
     * a title adds a page.
     */
    private static final String[] TAB_TITLES = new String[]{"本地下载模板", "预置模板", "模板文件缓存", "模板解析缓存"};
    public static final int TAB_DOWNLOADED = 0;
    public static final int TAB_FILE_CACHE = 2;
    public static final int TAB_PARSE_CACHE = 3;
    public static final int TAB_PRESET = 1;

    static {
        ReportUtil.addClassCallTime(-1522850135);
    }

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Fragment) ipChange.ipc$dispatch("getItem.(I)Landroid/support/v4/app/Fragment;", new Object[]{this, Integer.valueOf(position)});
        }
        // A new fragment is built for each call; FragmentPagerAdapter asks only for positions it
        // has no fragment for yet.
        DevResFragment fragment = new DevResFragment();
        Bundle bundle = new Bundle();
        // The key "type" must match the one DevResFragment.onCreate reads.
        bundle.putInt("type", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return TAB_TITLES.length;
        }
        return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            return TAB_TITLES[position];
        }
        return (CharSequence) ipChange.ipc$dispatch("getPageTitle.(I)Ljava/lang/CharSequence;", new Object[]{this, Integer.valueOf(position)});
    }
}
