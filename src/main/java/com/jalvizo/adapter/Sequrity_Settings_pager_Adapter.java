/*
 * Supplies the three pages of a security settings tab set: password change, a page titled for
 * Google Authentication backed by Download_and_Install, and transaction password change.
 */
package com.jalvizo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvizo.fragment.Change_Password;
import com.jalvizo.fragment.Change_Transaction_Pin;
import com.jalvizo.fragment.Download_and_Install;

public class Sequrity_Settings_pager_Adapter extends FragmentStatePagerAdapter {
    /**
     * Fixes the valid positions at 0 to 2. getItem and getPageTitle each handle exactly these
     * three positions, so changing the count needs matching cases in both.
     */
    private static int TAB_COUNT = 3;

    public Sequrity_Settings_pager_Adapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentStatePagerAdapter saves and restores page
        // state itself.
        switch (position) {
            case 0:
                return new Change_Password();
            case 1:
                return new Download_and_Install();
            case 2:
                return new Change_Transaction_Pin();

        }
        // Reached only for a position outside 0 to 2, which getCount keeps the pager from asking
        // for.
        return null;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return "Change Password";

            case 1:
                return "Google Authentication";

            case 2:
                return "Change Transaction Password";

        }

        // Any other position falls back to the base class title.
        return super.getPageTitle(position);
    }
}
