/*
 * Supplies a two-page pager: position 0 builds a new Trading_Deposit fragment and position 1 a new
 * Trading_Withdraw, each with a matching tab title.
 */
package com.jalvizo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvizo.fragment.Trading_Deposit;
import com.jalvizo.fragment.Trading_Withdraw;

public class Traders_pager_Adapter extends FragmentStatePagerAdapter {
    /**
     * Fixes the page count at two, so the pager only asks for positions 0 and 1.
     */
    private static int TAB_COUNT = 2;

    public Traders_pager_Adapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                return new Trading_Deposit();

            case 1:
                return new Trading_Withdraw();
        }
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
                return "Trading Deposit";

            case 1:
                return "Trading Withdraw";
        }
        // Positions other than 0 and 1 fall through to the base class title.
        return super.getPageTitle(position);
    }
}
