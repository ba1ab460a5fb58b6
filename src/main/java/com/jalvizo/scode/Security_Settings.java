/*
 * Shows the security settings screen as swipeable tabs. onCreate sets the layout and the drawer
 * toolbar, then initialize creates the helpers and calls setViewPager. setViewPager gives the
 * pager its pages from Sequrity_Settings_pager_Adapter and ties the TabLayout to that pager. The
 * Back button closes an open drawer first, then moves one tab to the left, and leaves only from
 * the first tab.
 */
package com.jalvizo.scode;

import android.os.Bundle;
import android.view.Gravity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvizo.R;
import com.jalvizo.adapter.Sequrity_Settings_pager_Adapter;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;

/**
 * Hosts the security settings tabs: a ViewPager with Sequrity_Settings_pager_Adapter, mirrored by a TabLayout.
 */
public class Security_Settings extends BaseActivity {

    private Security_Settings ctx=this;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;

    private ViewPager mViewPager;

    private TabLayout mTabLayout;

    private Sequrity_Settings_pager_Adapter mSequrity_Settings_pager_Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_security_settings);

        setDrawerAndToolbar("Security Settings");

        initialize();
    }



    private void initialize() {
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        setViewPager();
    }


    private void setViewPager() {

        mViewPager = (ViewPager) findViewById(R.id.pager);

        // The page fragments are held by the support fragment manager, which ties them to this
        // activity.
        mSequrity_Settings_pager_Adapter = new Sequrity_Settings_pager_Adapter(getSupportFragmentManager());

        mViewPager.setAdapter(mSequrity_Settings_pager_Adapter);

        mTabLayout = (TabLayout) findViewById(R.id.tab);

        // This has to follow setAdapter, because setupWithViewPager reads the adapter's pages and
        // titles to build the tabs and then keeps tab taps and swipes in step.
        mTabLayout.setupWithViewPager(mViewPager);

    }


    // -------------------------- On BAck Press Tab Handeling ---------------------------

    @Override
    public void onBackPressed() {

        // While the drawer is open, Back closes it and the tab stays where it is.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (mViewPager.getCurrentItem() != 0) {
                // The false argument switches without animation. For example, on tab 1, Back shows
                // tab 0, and the next Back leaves the screen.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, false);
            } else {
                super.onBackPressed();

            }
        }
    }
}
