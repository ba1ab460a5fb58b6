/*
 * Shows the Deposit screen: a ViewPager filled by Deposit_pager_Adapter and tied to a TabLayout,
 * under the shared drawer and toolbar. The pager is built in initialize after the layout is set,
 * and the Wi-Fi hardware address is read afterwards. A static popupWindow slot is checked on back.
 * A back press closes an open drawer first, then a popup stored in that slot, then steps one tab
 * left, and only on the first tab leaves the screen.
 */
package com.jalvizo.scode;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.Toolbar;

import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvizo.R;
import com.jalvizo.adapter.Deposit_pager_Adapter;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class Deposit extends BaseActivity {
    private Deposit ctx = this;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private Deposit_pager_Adapter mDeposit_pager_Adapter;
    private ViewPager mViewPager;
    private String LANGUAGE_FLAG1 = "Hindi";
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;

    private String macAddress;
    private androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Static, so there is one slot for every Deposit instance. Whatever code stores a popup here
     * has it dismissed by the next back press.
     */
    public static PopupWindow popupWindow ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_deposit);
        setDrawerAndToolbar("Deposit");
        initialize();
        macAddress = getMacAddress();
    }

    private void initialize() {
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        setViewPager();
    }

    /**
     * Finds the interface named wlan0, ignoring case, and joins its hardware bytes as two-digit
     * uppercase hex with colons, so bytes 0x1B, 0x80 become "1B:80". A null hardware address
     * returns an empty string, and any exception during the scan falls through to the fallback.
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
                    // Removes the colon appended after the last byte. With an empty byte array the
                    // check skips this and the result is an empty string.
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
        // The pages are fragments managed through the support fragment manager. The TabLayout then
        // builds its tabs from the adapter's pages and follows the pager's position.
        mDeposit_pager_Adapter = new Deposit_pager_Adapter(getSupportFragmentManager());
        mViewPager.setAdapter(mDeposit_pager_Adapter);
        mTabLayout = (TabLayout) findViewById(R.id.tab);
        mTabLayout.setupWithViewPager(mViewPager);
    }
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else  if(popupWindow!=null ) {
            popupWindow.dismiss();
            popupWindow=null;
        }

        else {
            // From tab 2 back goes to tab 1 with no animation, then to tab 0. Only then does the
            // default back handling finish the activity.
            int tab_position=mViewPager.getCurrentItem();

            if (tab_position==0){
                super.onBackPressed();
            }else{
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, false);
            }

        }
    }
}
