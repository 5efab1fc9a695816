/*
 * Supplies the profile details pager with a new fragment for each requested position and reports
 * the page count fixed at construction. The state-saving base adapter asks for pages as they are
 * needed and rebuilds them from saved state.
 */
package com.valrolia.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valrolia.Fragment.AccountDetailsFragment;
import com.valrolia.Fragment.PersonalDetailsFragment;
import com.valrolia.Fragment.ServiceDetailsFragment;

/**
 * Pages of the profile details screen, in tab order: personal, service, account.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps pages that are not shown at most started, so
        // only the page on screen reaches resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new ServiceDetailsFragment();
            case 2:
                return new AccountDetailsFragment();
            // Position 0 and any position outside 1..2 land here, so a tabCount above three
            // repeats the personal page.
            default:
                return new PersonalDetailsFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
