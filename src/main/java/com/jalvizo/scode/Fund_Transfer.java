/*
 * Hosts the fund-transfer screen: after the inherited setDrawerAndToolbar sets up navigation, a
 * ViewPager with tabs is filled from Fund_Transfer_pager_Adapter. Back presses close the drawer
 * first, then step back through the pager pages. The hardware address of the wlan0 interface is
 * read into macAddress when the screen is created.
 */
package com.jalvizo.scode;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toolbar;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvizo.R;
import com.jalvizo.adapter.Fund_Transfer_pager_Adapter;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class Fund_Transfer extends BaseActivity {

    private ViewPager mViewPager;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private Fund_Transfer_pager_Adapter mFund_Transfer_pager_Adapter;
    private String LANGUAGE_FLAG1 = "Hindi";
    private Fund_Transfer ctx = this;


    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private androidx.appcompat.widget.Toolbar toolbar;
    private String macAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fund_transfer);
        setDrawerAndToolbar("Fund Transfer");
        initialize();
        // Runs after initialize, so the pager is already in place. The value returned here
        // replaces the one that getMacAddress itself writes into the field.
        macAddress = getMacAddress();
    }


    private void initialize() {
        cd = new ConnectionDetector(Fund_Transfer.this);
        dialog = new Orbitappdialog(Fund_Transfer.this);
        setViewPager();
    }

    /**
     * Scans every network interface for one named wlan0, ignoring case, and formats its hardware
     * address as colon-separated hex. An interface with no hardware address yields an empty
     * string, and no match or any exception yields the fallback below.
     */
    private String getMacAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        macAddress = wInfo.getMacAddress();
        final String macAddressPattern = "wlan0";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.getName().equalsIgnoreCase(macAddressPattern)) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X prints each byte as two uppercase hex digits and treats negative
                        // bytes as unsigned, so a byte of -1 gives "FF:" and 10 gives "0A:".
                        buf.append(String.format("%02X:",b));
                    }

                    // Drops the trailing colon left by the loop, so bytes {10, -1} become "0A:FF"
                    // rather than "0A:FF:".
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }

                    return buf.toString();
                }
            }
        } catch (Exception ex) {
        }

        // placeholder address used when wlan0 is not found
        return "02:00:00:00:00:00";
    }

    private void setViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mFund_Transfer_pager_Adapter = new Fund_Transfer_pager_Adapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFund_Transfer_pager_Adapter);
        mTabLayout = (TabLayout) findViewById(R.id.tab);
        // The tab titles and tab count come from the adapter attached to the pager.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // From any page but the first, back moves one page left without animation. Only on the
            // first page does it fall through to the default handling, which finishes the screen.
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, false);

            } else {
                super.onBackPressed();
            }
        }
    }
}
