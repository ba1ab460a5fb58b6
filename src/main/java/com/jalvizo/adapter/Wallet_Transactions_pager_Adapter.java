/*
 * Drives the wallet history pager with three ledgers: transaction wallet, crypto wallet and token
 * wallet history. The adapter builds each page's fragment on demand and takes the tab label from
 * that fragment class's static TITLE.
 */
package com.jalvizo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvizo.fragment.Transaction_Wallet_History;
import com.jalvizo.fragment.Crypto_Wallet_History;
import com.jalvizo.fragment.Token_Wallet_History;

/**
 * The three wallet ledgers: transaction wallet, crypto wallet, token wallet.
 */
public class Wallet_Transactions_pager_Adapter extends FragmentStatePagerAdapter {

    /**
     * Must match the count of switch cases in both methods below.
     */
    private static int TAB_COUNT=3;

    public Wallet_Transactions_pager_Adapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment; pages the state adapter has dropped come back with
        // their saved state.
        switch (position) {
            case 0:
                return new Transaction_Wallet_History();
            case 1:
                return new Crypto_Wallet_History();
            case 2:
                return new Token_Wallet_History();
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
                return Transaction_Wallet_History.TITLE;
            case 1:
                return Crypto_Wallet_History.TITLE;
            case 2:
                return Token_Wallet_History.TITLE;
        }
        // Only positions outside 0 to 2 reach this line, and they get null from the base class.
        return super.getPageTitle(position);
    }
}
