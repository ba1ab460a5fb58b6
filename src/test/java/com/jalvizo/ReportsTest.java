package com.jalvizo;

import static com.jalvizo.TestSupport.tab;
import static com.jalvizo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalvizo.scode.ACP_Review;
import com.jalvizo.scode.Commission_Plans;
import com.jalvizo.scode.Commission_Statement;
import com.jalvizo.scode.Company_Investment_Report;
import com.jalvizo.scode.Drp_Review;
import com.jalvizo.scode.Mcp_Review;
import com.jalvizo.scode.PCP_Review;
import com.jalvizo.scode.Rank_Description;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("JV10001");
    }

    @Test
    public void drpReviewAndCompanyInvestmentReportListTheRowsWithTheTotal() {
        View drp = open(Drp_Review.class);
        TestSupport.waitFor(() -> rows(drp, R.id.transaction_wallet_deatil) == 5, "DRP rows");
        assertEquals("Total: 120.00 USDT", text(drp, R.id.drp_balance));
        RecyclerView list = drp.findViewById(R.id.transaction_wallet_deatil);
        assertEquals("Be****Ca****", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.member_name));

        View report = open(Company_Investment_Report.class);
        TestSupport.waitFor(() -> rows(report, R.id.transaction_wallet_deatil) == 5, "investment rows");
        assertEquals("Total: 120.00 USDT", text(report, R.id.drp_balance));
    }

    @Test
    public void commissionStatementListsTheRowsWithTheirTotal() {
        View statement = open(Commission_Statement.class);
        TestSupport.waitFor(() -> rows(statement, R.id.commission_statement_deatil) == 4, "statement rows");
        assertEquals("Total: 142.50 USDT", text(statement, R.id.total_commission));
    }

    @Test
    public void mcpReviewShowsItsThreeTabs() {
        Activity mcp = Robolectric.buildActivity(Mcp_Review.class).setup().get();
        assertEquals("CARRY FORWARD CALCULATION", ((TabLayout) mcp.findViewById(R.id.tab)).getTabAt(2).getText());
        View earned = tab(mcp, 0);
        TestSupport.waitFor(() -> rows(earned, R.id.transaction_wallet_deatil) == 3, "earned rows");
        assertEquals("Total: 4,950.00 USDT", text(earned, R.id.mcb_balance));
        View lastMonth = tab(mcp, 1);
        TestSupport.waitFor(() -> rows(lastMonth, R.id.transaction_wallet_deatil) == 2, "last month rows");
        assertEquals("Total: 600.00 USDT", text(lastMonth, R.id.mcb_balance));
        View carried = tab(mcp, 2);
        TestSupport.waitFor(() -> rows(carried, R.id.transaction_wallet_deatil) == 3, "carry forward rows");
        assertEquals("Today MCP Balance: 45.00 USDT", text(carried, R.id.mcb_balance));
    }

    @Test
    public void pcpReviewShowsItsThreeTabs() {
        Activity pcp = Robolectric.buildActivity(PCP_Review.class).setup().get();
        View earned = tab(pcp, 0);
        TestSupport.waitFor(() -> rows(earned, R.id.transaction_wallet_deatil) == 2, "earned rows");
        assertEquals("Total: 43.50 USDT", text(earned, R.id.pcb_balance));
        View lastMonth = tab(pcp, 1);
        TestSupport.waitFor(() -> rows(lastMonth, R.id.transaction_wallet_deatil) == 3, "last month rows");
        assertEquals("Commission Paid: 3.00 USDT", text(lastMonth, R.id.commission_paid));
        View carried = tab(pcp, 2);
        TestSupport.waitFor(() -> rows(carried, R.id.transaction_wallet_deatil) == 2, "carry forward rows");
    }

    @Test
    public void acpReviewShowsItsThreeTabsWithLeftAndRightLists() {
        Activity acp = Robolectric.buildActivity(ACP_Review.class).setup().get();
        View earned = tab(acp, 0);
        TestSupport.waitFor(() -> rows(earned, R.id.transaction_wallet_deatil) == 2, "earned rows");
        assertEquals("Total ACP Earned: 20.00 USDT", text(earned, R.id.pcb_balance));
        View lastMonth = tab(acp, 1);
        TestSupport.waitFor(() -> rows(lastMonth, R.id.transaction_wallet_deatil) == 3
                && rows(lastMonth, R.id.top_right) == 2, "last month left and right rows");
        assertEquals("Paid Last Month:6.00 USDT", text(lastMonth, R.id.paid_last_month));
        View carried = tab(acp, 2);
        TestSupport.waitFor(() -> rows(carried, R.id.transaction_wallet_deatil) == 2
                && rows(carried, R.id.top_right) == 1, "carry forward left and right rows");
    }

    @Test
    public void commissionPlansLoadsTheBackOfficePage() {
        Activity plans = Robolectric.buildActivity(Commission_Plans.class).setup().get();
        WebView page = plans.findViewById(R.id.webView1);
        assertEquals(TestSupport.office().url() + "Pages/CommissionPlans", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void rankDescriptionShowsTheHeaderAndRanks() {
        View ranks = open(Rank_Description.class);
        TestSupport.waitFor(() -> rows(ranks, R.id.rank_list_description) == 5, "rank rows");
        assertEquals(TestSupport.office().state().rankHead, text(ranks, R.id._header_title));
    }

    @Test
    public void emptyReportsShowTheEmptyMessage() throws Exception {
        TestSupport.signIn("JV10003");
        View drp = open(Drp_Review.class);
        TestSupport.waitFor(() -> drp.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE, "DRP empty message");
        assertEquals(View.GONE, drp.findViewById(R.id.transaction_wallet_deatil).getVisibility());

        View statement = open(Commission_Statement.class);
        TestSupport.waitFor(() -> statement.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE, "statement empty message");
        assertEquals(View.GONE, statement.findViewById(R.id.total_commission).getVisibility());

        View earned = tab(Robolectric.buildActivity(Mcp_Review.class).setup().get(), 0);
        TestSupport.waitFor(() -> earned.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE, "MCP empty message");
        assertEquals(View.GONE, earned.findViewById(R.id.mcb_balance).getVisibility());
    }

    private static View open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView();
    }

    private static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
