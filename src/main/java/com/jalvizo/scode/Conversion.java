/*
 * Shows the Conversion screen: a ViewPager filled by Conversion_pager_Adapter and tied to a
 * TabLayout, under the shared drawer and toolbar. onCreate sets the layout and the drawer and
 * toolbar. It then calls initialize, which builds the connection checker and dialog helper and
 * wires the pager. Last, it reads the device's Wi-Fi hardware address. Back closes an open drawer
 * first, then steps the pager one tab left, and leaves the screen only from the first tab.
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
import com.jalvizo.adapter.Conversion_pager_Adapter;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class Conversion extends BaseActivity {
    private Conversion ctx=this;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private Conversion_pager_Adapter mConversion_pager_Adapter;
    private ViewPager mViewPager;
    private String LANGUAGE_FLAG1 = "Hindi";
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;

    private String macAddress;
    private androidx.appcompat.widget.Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_conversion);
        setDrawerAndToolbar("Conversion");
        initialize();
        // Runs after initialize, so the pager is already wired. The result is an empty string, a
        // formatted address, or the fallback at the end of getMacAddress.
        macAddress = getMacAddress();
    }

    private void initialize() {
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        setViewPager();
    }

    /**
     * Scans the network interfaces for one named wlan0, ignoring case, and formats its hardware
     * bytes as two-digit uppercase hex joined by colons. For example, bytes 0x0A, 0xFF, 0x01
     * become "0A:FF:01". A null hardware address gives an empty string, and any exception while
     * scanning falls through to the fallback.
     */
    private String getMacAddress() {
        WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        macAddress = wifiInf.getMacAddress();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = networkInterface.getHardwareAddress();

                    if (mac == null)
                        return "";

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                    // Drops the colon added after the last byte. The length check means an empty
                    // byte array gives an empty string instead of failing here.
                    if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
        }
        // placeholder address when no wlan0 interface is found
        return "02:00:00:00:00:00";
    }


    private void setViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter uses the support fragment manager, so its pages are fragments held by this
        // activity. setupWithViewPager makes one tab per adapter page and keeps tab selection and
        // swiping in step.
        mConversion_pager_Adapter = new Conversion_pager_Adapter(getSupportFragmentManager());
        mViewPager.setAdapter(mConversion_pager_Adapter);
        mTabLayout = (TabLayout) findViewById(R.id.tab);
        mTabLayout.setupWithViewPager(mViewPager);
    }
    @Override
    public void onBackPressed() {
        // drawer is inherited from BaseActivity. An open drawer takes the back press before any
        // tab handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        else {
            // From tab 2, back goes to tab 1 with no animation, then to tab 0. Only there does the
            // default back handling close the activity.
            int tab_position=mViewPager.getCurrentItem();

            if (tab_position==0){
                super.onBackPressed();
            }else{
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, false);
            }

        }
    }
}
