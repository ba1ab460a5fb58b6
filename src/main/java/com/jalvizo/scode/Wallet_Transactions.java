/*
 * Shows wallet transactions as tabbed pages: a ViewPager fed by Wallet_Transactions_pager_Adapter
 * is tied to a TabLayout so selecting a tab and swiping move together. onCreate sets the layout
 * and drawer toolbar, creates the connection checker and dialog helper, builds the pager, and then
 * stores the Wi-Fi hardware address. Back handling closes an open drawer first, then steps the
 * pager back one page at a time, and exits only from page zero.
 */
package com.jalvizo.scode;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toolbar;

import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvizo.R;
import com.jalvizo.adapter.Wallet_Transactions_pager_Adapter;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class Wallet_Transactions extends BaseActivity {

    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private Wallet_Transactions_pager_Adapter mWallet_Transactions_pager_Adapter;
    private TabLayout mTabLayout;
    private Wallet_Transactions ctx = Wallet_Transactions.this;
    private String LANGUAGE_FLAG1 = "Hindi",macAddress;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private androidx.appcompat.widget.Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_wallet_transaction);
        setDrawerAndToolbar("Wallet Transactions");
        initialize();
        macAddress = getMacAddress();
    }

    private void initialize() {
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        setViewPager();
    }

    private String getMacAddress() {

        // get mac address
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        // This WifiInfo value is only temporary, because onCreate overwrites macAddress with the
        // string this method returns.
        macAddress = wInfo.getMacAddress();

        try {
            // Interfaces are scanned for the name wlan0, ignoring case, and the method returns on
            // the first one found.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {

                    byte[] macBytes = networkInterface.getHardwareAddress();
                    // A wlan0 interface without a readable hardware address yields an empty
                    // string, not the fallback below.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte is written as two uppercase hex digits followed by a colon.
                        // For example, 0x3C, 0x00 become "3C:00:", and the last colon is stripped
                        // afterwards.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }

                    return buf.toString();
                }
            }
        } catch (Exception ex) {
        }
        // This fixed value is returned when no wlan0 interface is found or listing the interfaces
        // throws.
        return "02:00:00:00:00:00";
    }


    private void setViewPager() {

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mWallet_Transactions_pager_Adapter = new Wallet_Transactions_pager_Adapter(getSupportFragmentManager());
        mViewPager.setAdapter(mWallet_Transactions_pager_Adapter);
        mTabLayout = (TabLayout) findViewById(R.id.tab);
        // Linking the tabs to the pager also takes the tab labels from the adapter.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // Pages are stepped back one at a time without animation. From page 1, back shows page
            // 0, and a further press closes the screen.
            int position = mViewPager.getCurrentItem();
            if (position != 0) {
                mViewPager.setCurrentItem(position - 1, false);
            } else {
                super.onBackPressed();

            }

        }

    }

}
