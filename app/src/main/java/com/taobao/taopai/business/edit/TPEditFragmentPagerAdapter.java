/*
 * Keeps feature fragments and their titles in two parallel lists that the pager reads by position.
 * A one-shot first index makes getItem flag the fragment at that position as first-in the first
 * time the pager asks for it.
 */
package com.taobao.taopai.business.edit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class TPEditFragmentPagerAdapter extends FragmentPagerAdapter {

  private final ArrayList<TPEditFeatureBaseFragment> fragments = new ArrayList<>();
  private final ArrayList<String> fragmentTitles = new ArrayList<>();
  /**
   * -1 means no fragment is waiting to be flagged as first-in.
   */
  private int firstIndex = -1;

  static {
    ReportUtil.addClassCallTime(1213101758);
  }

  public TPEditFragmentPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  public void addFragment(TPEditFeatureBaseFragment fragment, String title) {
    // Skipping a null fragment also skips its title, so both lists keep matching positions.
    if (fragment == null) {
      return;
    }
    fragments.add(fragment);
    fragmentTitles.add(title);
  }

  public ArrayList<TPEditFeatureBaseFragment> getFragments() {
    return fragments;
  }

  @Override
  public Fragment getItem(int position) {
    TPEditFeatureBaseFragment featureFragment = fragments.get(position);
    if (position == firstIndex) {
      featureFragment.setFirstInFlag(true);
      // Resetting the index means the flag is set only once, even if the pager asks for this
      // position again.
      firstIndex = -1;
    }
    return featureFragment;
  }

  public void setFirstIndex(int index) {
    firstIndex = index;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return fragmentTitles.get(position);
  }


}
