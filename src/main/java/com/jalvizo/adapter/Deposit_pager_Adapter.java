/*
 * Supplies the two deposit pages of a tabbed pager, one for the crypto wallet and one for the
 * token wallet, each with a fixed tab title. The page count and both switch statements must list
 * the same positions.
 */
package com.jalvizo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvizo.fragment.Crypto_Wallet_Deposit;
import com.jalvizo.fragment.Token_Wallet_Deposit;

public class Deposit_pager_Adapter extends FragmentStatePagerAdapter {

    /**
     * Must equal the number of cases handled in getItem and getPageTitle.
     */
    private static int TAB_COUNT=2;

    public Deposit_pager_Adapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {




        // A new fragment is created on each call, and the state pager adapter saves and restores
        // it as pages move out of and back into range.
        switch (position) {
            case 0:
                return new Crypto_Wallet_Deposit();
            case 1:
                return new Token_Wallet_Deposit();

        }
        // Reached only for positions other than 0 and 1, which getCount keeps the pager from
        // requesting.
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
                return "CRYPTO WALLET - DEPOSIT";
            case 1:
                return "TOKEN WALLET - DEPOSIT";
        }
        // Fallback for positions with no case, returning the base title.
        return super.getPageTitle(position);
    }
}
