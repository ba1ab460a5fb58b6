/*
 * Hosts a set of swipeable pages under a tab strip, inside the shared drawer-and-toolbar layout.
 * onCreate inflates the layout before initialize runs, because setViewPager looks up the pager and
 * tab views by id. It then reads the Wi-Fi hardware address into macAddress. The back key closes
 * the drawer first, then steps back through the pages, and only then closes the activity.
 */
package com.jalvizo.scode;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toolbar;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvizo.R;
import com.jalvizo.adapter.Pcp_pager_Adapter;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class PCP_Review extends BaseActivity {

    private PCP_Review ctx=this;
    private String LANGUAGE_FLAG1 ="Hindi", macAddress;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;

    private Toolbar mToolbar;

    private ViewPager mViewPager;

    private TabLayout mTabLayout;

    private Pcp_pager_Adapter mPcp_pager_Adapter;

    private androidx.appcompat.widget.Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_pcp);

        setDrawerAndToolbar("PCP Review");

        initialize();
        macAddress = getMacAddress();
    }



    /**
     * Creates the connectivity checker and the dialog helper, then wires the pager. It relies on
     * setContentView having already run.
     */
    private void initialize() {
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        setViewPager();
    }


    /**
     * Returns the wlan0 hardware address as colon-separated uppercase hex. It returns an empty
     * string when that interface has no address, and the fixed fallback string when no wlan0
     * interface is found or enumeration throws.
     */
    private String getMacAddress(){

        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The WifiManager value is written to the field here, but onCreate then overwrites the
        // field with whatever this method returns.
        macAddress = wifiManager.getConnectionInfo().getMacAddress();

        try {
            List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            String stringMac = "";
            for(NetworkInterface networkInterface : networkInterfaceList) {

                if(networkInterface.getName().equalsIgnoreCase("wlan0")) {

                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    // Each byte becomes two hex digits plus a colon, so bytes 0x1A and 0x2B give
                    // "1A:2B:" before the trailing colon is cut.
                    for (int i = 0; i < macBytes.length; i++) {
                        stringMac = stringMac + String.format("%02X:", macBytes[i]);
                    }

                    // The length test keeps charAt from running on an empty string when the
                    // interface reports a zero-length address.
                    if (stringMac.length() > 0 && stringMac.charAt(stringMac.length() - 1) == ':') {
                        stringMac = stringMac.substring(0, stringMac.length() - 1);
                    }
                    return stringMac;
                }
            }
        }
        catch (Exception ignored) {}
        return "02:00:00:00:00:00";
    }


    private void setViewPager() {

        mViewPager = (ViewPager) findViewById(R.id.pager);

        mPcp_pager_Adapter = new Pcp_pager_Adapter(getSupportFragmentManager());

        // The adapter is attached before setupWithViewPager so that the tab strip can build one
        // tab for each page the adapter reports.
        mViewPager.setAdapter(mPcp_pager_Adapter);

        mTabLayout = (TabLayout) findViewById(R.id.tab);

        mTabLayout.setupWithViewPager(mViewPager);

    }


    // -------------------------- On BAck Press Tab Handeling ---------------------------

    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // Back moves one page left without animation, e.g. from page 2 to page 1. Only on page
            // 0 does the default handling close the activity.
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, false);
            } else {
                super.onBackPressed();

            }
        }
    }
}
