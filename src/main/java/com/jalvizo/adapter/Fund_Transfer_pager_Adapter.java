/*
 * Gives the fund transfer pager its three pages: transaction, crypto and token wallet transfers. A
 * position selects both the fragment that getItem instantiates and the static TITLE that
 * getPageTitle returns for the tab strip.
 */
package com.jalvizo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvizo.fragment.FundTransfer_Transaction_Wallet;
import com.jalvizo.fragment.FundTransfer_Crypto_Wallet;
import com.jalvizo.fragment.FundTransfer_Token_Wallet;

/**
 * The three fund transfer tabs: transaction wallet, crypto wallet, token wallet.
 */
public class Fund_Transfer_pager_Adapter extends FragmentStatePagerAdapter {

    /**
     * Has to match the switch cases in getItem and getPageTitle; any other position gets null from
     * getItem.
     */
    private static int TAB_COUNT=3;

    public Fund_Transfer_pager_Adapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter calls this only when a page has no live fragment, so every call
        // constructs a new one.
        switch (position) {
            case 0:
                return new FundTransfer_Transaction_Wallet();
            case 1:
                return new FundTransfer_Crypto_Wallet();
            case 2:
                return new FundTransfer_Token_Wallet();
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
                return FundTransfer_Transaction_Wallet.TITLE;
            case 1:
                return FundTransfer_Crypto_Wallet.TITLE;
            case 2:
                return FundTransfer_Token_Wallet.TITLE;
        }
        // Any position outside 0 to 2 falls back to the base class, which gives null.
        return super.getPageTitle(position);
    }
}
