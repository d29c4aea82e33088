/*
 * Supplies a two-page pager in which page 0 shows the actor birthday list and page 1 shows the
 * singer birthday list. Each fragment is built through its own newInstance factory. getPageTitle
 * uses the same position mapping as getItem, so each tab stays paired with its page.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.GalnoTec.MusicPlayer.Fragment.UpcomingBirthday.ActorBirthdayListFragment;
import com.GalnoTec.MusicPlayer.Fragment.UpcomingBirthday.SingerBirthdayListFragment;

public class BirthdayPagerAdapter extends FragmentPagerAdapter {

  /**
   * Must match the number of positions handled in getItem and getPageTitle.
   */
  private static int pageCount = 2;

  public BirthdayPagerAdapter(FragmentManager fragmentManager, Context context) {
    super(fragmentManager);
  }

  // Page count
  @Override
  public int getCount() {
    return pageCount;
  }

  // Fragment shown on the given page
  @Override
  public Fragment getItem(int position) {
    switch (position) {

      case 1:
        return SingerBirthdayListFragment.newInstance();

      case 0:
        return ActorBirthdayListFragment.newInstance();
    }
    return null;
  }

  // Title of the given page
  @Override
  public CharSequence getPageTitle(int position) {
    CharSequence pageTitle = null;
    switch (position) {
      case 0:
        // Titles come from static fields on the fragment classes, not from string resources.
        pageTitle = ActorBirthdayListFragment.actorType;
        break;

      case 1:
        pageTitle = SingerBirthdayListFragment.singerType;
        break;

      default:
        return super.getPageTitle(position);
    }
    return pageTitle;
  }

}
