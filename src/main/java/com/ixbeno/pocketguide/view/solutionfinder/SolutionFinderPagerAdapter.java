/*
 * Supplies the solution finder pager: getItem builds a fresh page fragment through that page's
 * Builder, and getPageTitle reads each tab title from the application's string resources.
 * FragmentPagerAdapter asks getItem only for positions it holds no fragment for. The titles become
 * the tab labels once SolutionFinderFragment links its TabLayout to the pager.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.Logger;

/**
 * Two fixed pages: 0 is symbols and 1 is glossary. The cases in getItem and getPageTitle must cover
 * every position below the count returned by getCount.
 */
public class SolutionFinderPagerAdapter
    extends FragmentPagerAdapter {

    private static final String TAG = SolutionFinderPagerAdapter.class.getCanonicalName();

    public SolutionFinderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = SymbolsPageFragment_.builder().build();
                break;
            case 1:
                fragment = GlossaryPageFragment_.builder().build();
                break;
            default:
                // Any other position is logged and yields a null fragment.
                Logger.error(TAG, "don't handle this position: " + position);
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return PocketGuideApp.getInstance().getResources().getString(R.string.symbols_title);
            case 1:
                return PocketGuideApp.getInstance().getResources().getString(R.string.glossary_title);
            default:
                // Unknown positions are logged and fall through to the empty title below.
                Logger.error(TAG, "don't handle this position: " + position);
                break;
        }
        return "";
    }
}
