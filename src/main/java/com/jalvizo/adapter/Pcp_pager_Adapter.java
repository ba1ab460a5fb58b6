/*
 * Maps the PCP review pager's three positions to their fragments: commission earned report, last
 * month calculation and carry forward calculation. getPageTitle returns each class's static TITLE,
 * which a TabLayout set up with this pager uses as the tab label.
 */
package com.jalvizo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvizo.fragment.Pcp_Commission_Earned_Report;
import com.jalvizo.fragment.Pcp_Last_Month_Calculation;
import com.jalvizo.fragment.Pcp_Carry_Forword_Calculation;

/**
 * The three PCP review tabs: commission earned report, last month calculation, carry forward calculation.
 */
public class Pcp_pager_Adapter extends FragmentStatePagerAdapter {

    /**
     * Tied to the three cases below; raising it without adding a case would make getItem return
     * null.
     */
    private static int TAB_COUNT=3;

    public Pcp_pager_Adapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter asks for a page here only when no fragment exists for it, so
        // each call builds a new instance and saved state is reapplied afterwards.
        switch (position) {
            case 0:
                return new Pcp_Commission_Earned_Report();
            case 1:
                return new Pcp_Last_Month_Calculation();
            case 2:
                return new Pcp_Carry_Forword_Calculation();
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
                return Pcp_Commission_Earned_Report.TITLE;
            case 1:
                return Pcp_Last_Month_Calculation.TITLE;
            case 2:
                return Pcp_Carry_Forword_Calculation.TITLE;
        }
        // Handles positions other than 0 to 2 by deferring to the base class, which returns null.
        return super.getPageTitle(position);
    }
}
