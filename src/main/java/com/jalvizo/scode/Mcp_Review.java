/*
 * Shows the MCP review screen as swipeable tabs. onCreate sets the layout and the drawer toolbar,
 * then initialize builds the helpers and calls setViewPager. setViewPager gives the pager its
 * pages from Mcp_pager_Adapter and lets the TabLayout take its tabs from that pager. The Back
 * button first closes an open drawer, then steps back one tab at a time, and leaves the activity
 * only from the first tab.
 */
package com.jalvizo.scode;

import android.os.Bundle;
import android.view.Gravity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvizo.R;
import com.jalvizo.adapter.Mcp_pager_Adapter;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;

/**
 * Hosts the MCP review tabs: a ViewPager with Mcp_pager_Adapter, mirrored by a TabLayout.
 */
public class Mcp_Review extends BaseActivity {

    private Mcp_Review ctx=this;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;

    private ViewPager mViewPager;

    private TabLayout mTabLayout;

    private Mcp_pager_Adapter mMcp_pager_Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_mcp);

        setDrawerAndToolbar("MCP Review");

        initialize();
    }



    private void initialize() {
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        setViewPager();
    }


    private void setViewPager() {

        mViewPager = (ViewPager) findViewById(R.id.pager);

        // The support fragment manager holds the page fragments, so they are tied to this
        // activity.
        mMcp_pager_Adapter = new Mcp_pager_Adapter(getSupportFragmentManager());

        mViewPager.setAdapter(mMcp_pager_Adapter);

        mTabLayout = (TabLayout) findViewById(R.id.tab);

        // This has to run after setAdapter, because setupWithViewPager builds the tabs from the
        // adapter's pages and then keeps tab taps and swipes in step.
        mTabLayout.setupWithViewPager(mViewPager);

    }


    // -------------------------- On BAck Press Tab Handeling ---------------------------

    @Override
    public void onBackPressed() {

        // The drawer comes first: while it is open, Back only closes it and the current tab stays.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (mViewPager.getCurrentItem() != 0) {
                // The false argument jumps without scrolling. For example, from tab 2 Back shows
                // tab 1, then tab 0, and the next Back leaves the screen.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, false);
            } else {
                super.onBackPressed();

            }
        }
    }
}
