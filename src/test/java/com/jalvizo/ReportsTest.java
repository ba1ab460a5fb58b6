/*
 * Robolectric tests open the report screens against the back office run by TestSupport: the DRP
 * review, the company investment report, the commission statement, the three-tab MCP, PCP and ACP
 * reviews, commission plans and the rank description. They check row counts, totals, name masking,
 * date-range filtering, empty lists and failing replies. setUp resets the state and signs in as
 * member JV10001. Some tests first edit that member's report rows through
 * TestSupport.office().state(), so the screen's first request picks up the edits. Every check on
 * loaded data goes through TestSupport.waitFor, which polls a condition, because rows and totals
 * only appear once the reply is handled.
 */
package com.jalvizo;

import static com.jalvizo.TestSupport.pickRange;
import static com.jalvizo.TestSupport.loading;
import static com.jalvizo.TestSupport.tab;
import static com.jalvizo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvizo.scode.ACP_Review;
import com.jalvizo.scode.Commission_Plans;
import com.jalvizo.scode.Commission_Statement;
import com.jalvizo.scode.Company_Investment_Report;
import com.jalvizo.scode.Drp_Review;
import com.jalvizo.scode.Mcp_Review;
import com.jalvizo.scode.PCP_Review;
import com.jalvizo.scode.Rank_Description;
import com.jalvizo.stub.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Before
    public void setUp() throws Exception {
        // Reset runs before sign-in so that edits made to member rows by an earlier test never
        // carry over into this one.
        TestSupport.reset();
        TestSupport.signIn("JV10001");
    }

    @Test
    public void drpReviewAndCompanyInvestmentReportListTheRowsWithTheTotal() {
        // open builds and fully sets up the activity, then hands back its decor view, so later
        // lookups search the whole window.
        View drp = open(Drp_Review.class);
        // The total and the first row are read only after the adapter holds all five rows; before
        // that they may still be blank.
        TestSupport.waitFor(() -> rows(drp, R.id.transaction_wallet_deatil) == 5, "DRP rows");
        assertEquals("Total: 120.00 USDT", text(drp, R.id.drp_balance));
        RecyclerView list = drp.findViewById(R.id.transaction_wallet_deatil);
        // Each part of the name keeps its first two letters and gets four stars, so first name and
        // last name give "Be****" plus "Ca****".
        assertEquals("Be****Ca****", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.member_name));

        // For this member the investment report is expected to show the same five rows and the
        // same 120.00 total as the DRP review.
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
        // The review screens are built directly because tab needs the Activity to reach its pages,
        // not the decor view that open returns.
        Activity mcp = Robolectric.buildActivity(Mcp_Review.class).setup().get();
        assertEquals("CARRY FORWARD CALCULATION", ((TabLayout) mcp.findViewById(R.id.tab)).getTabAt(2).getText());
        // tab gives the view of the page at the given index, and the test then waits for that
        // page's own list to fill.
        View earned = tab(mcp, 0);
        TestSupport.waitFor(() -> rows(earned, R.id.transaction_wallet_deatil) == 3, "earned rows");
        assertEquals("Total: 4,950.00 USDT", text(earned, R.id.mcb_balance));
        View lastMonth = tab(mcp, 1);
        TestSupport.waitFor(() -> rows(lastMonth, R.id.transaction_wallet_deatil) == 2, "last month rows");
        assertEquals("Total: 600.00 USDT", text(lastMonth, R.id.mcb_balance));
        View carried = tab(mcp, 2);
        TestSupport.waitFor(() -> rows(carried, R.id.transaction_wallet_deatil) == 3, "carry forward rows");
        // On the carry-forward page the mcb_balance view holds today's balance instead of a summed
        // total.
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
        // On the PCP last-month page the figure checked sits in commission_paid, not in
        // pcb_balance.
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
        // The ACP last-month and carry-forward pages each hold two lists, a left one
        // (transaction_wallet_deatil) and a right one (top_right), so both counts are polled
        // together.
        TestSupport.waitFor(() -> rows(lastMonth, R.id.transaction_wallet_deatil) == 3
                && rows(lastMonth, R.id.top_right) == 2, "last month left and right rows");
        // This text has no space after the colon, and the match is exact.
        assertEquals("Paid Last Month:6.00 USDT", text(lastMonth, R.id.paid_last_month));
        View carried = tab(acp, 2);
        TestSupport.waitFor(() -> rows(carried, R.id.transaction_wallet_deatil) == 2
                && rows(carried, R.id.top_right) == 1, "carry forward left and right rows");
    }

    @Test
    public void commissionPlansLoadsTheBackOfficePage() {
        Activity plans = Robolectric.buildActivity(Commission_Plans.class).setup().get();
        WebView page = plans.findViewById(R.id.webView1);
        // The page must be the office base URL with "Pages/CommissionPlans" appended; the WebView
        // shadow records the last URL passed to loadUrl.
        assertEquals(TestSupport.office().url() + "Pages/CommissionPlans", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void rankDescriptionShowsTheHeaderAndRanks() {
        View ranks = open(Rank_Description.class);
        TestSupport.waitFor(() -> rows(ranks, R.id.rank_list_description) == 5, "rank rows");
        // The header text must equal the rankHead value held in the office state.
        assertEquals(TestSupport.office().state().rankHead, text(ranks, R.id._header_title));
    }

    @Test
    public void emptyReportsShowTheEmptyMessage() throws Exception {
        // Signing in as JV10003 replaces the session, and each report below is expected to come
        // back empty for that member.
        TestSupport.signIn("JV10003");
        View drp = open(Drp_Review.class);
        TestSupport.waitFor(() -> drp.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE, "DRP empty message");
        // While the empty message shows, the list itself is hidden, not just left with no rows.
        assertEquals(View.GONE, drp.findViewById(R.id.transaction_wallet_deatil).getVisibility());

        View statement = open(Commission_Statement.class);
        TestSupport.waitFor(() -> statement.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE, "statement empty message");
        // On the statement it is the total that is hidden when there are no rows.
        assertEquals(View.GONE, statement.findViewById(R.id.total_commission).getVisibility());

        View earned = tab(Robolectric.buildActivity(Mcp_Review.class).setup().get(), 0);
        TestSupport.waitFor(() -> earned.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE, "MCP empty message");
        assertEquals(View.GONE, earned.findViewById(R.id.mcb_balance).getVisibility());
    }

    /**
     * The whole activity lifecycle up to resume runs before the decor view is returned.
     */
    private static View open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView();
    }

    /**
     * Without an adapter this returns 0, so a poll can run before the first reply arrives without
     * a null dereference.
     */
    private static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void drpReviewMasksShortNamesEmptiesOnTapAndKeepsToThePickedRange() {
        // report("DRP") is the list the office answers from, so rows added here appear once the
        // screen opens after this point.
        List<Map<String, String>> drpRows = TestSupport.office().state().memberByLogin("JV10001").report("DRP");
        // The first row is copied so the original map stays as it was; the copy gets a one-letter
        // first name and an empty last name.
        Map<String, String> gia = new HashMap<>(drpRows.get(0));
        gia.put("_PromoterId", "JV10007");
        gia.put("_PromoterName", "G");
        gia.put("_PromoterLastName", "");
        // Inserting at index 0 makes this the first row shown, which the masking check below
        // reads.
        drpRows.add(0, gia);
        View drp = open(Drp_Review.class);
        RecyclerView list = drp.findViewById(R.id.transaction_wallet_deatil);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, "DRP rows");
        // "G" gets four stars and the empty last name gets four more, which gives "G" and eight
        // stars.
        assertEquals("G********", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.member_name));

        drp.findViewById(R.id.done).performClick();
        // Idling the main looper runs the work posted by the tap before the laid-out children are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());

        // Only two of the rows fall in February 2023, and they total 60.00, half of the 120.00
        // shown for all rows.
        pickRange(drp, "1/2/2023", "28/2/2023");
        TestSupport.waitFor(() -> rows(drp, R.id.transaction_wallet_deatil) == 2, "DRP rows in range");
        assertEquals("Total: 60.00 USDT", text(drp, R.id.drp_balance));
    }

    @Test
    public void companyInvestmentReportShowsEachRowsPercentAndKeepsToThePickedRange() {
        View report = open(Company_Investment_Report.class);
        RecyclerView list = report.findViewById(R.id.transaction_wallet_deatil);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, "investment rows");
        View ben = list.findViewHolderForAdapterPosition(0).itemView;
        // The first row's share appears twice, as the progress bar value 10 and as the text "10%".
        assertEquals(10, ((ProgressBar) ben.findViewById(R.id.pb)).getProgress());
        assertEquals("10%", text(ben, R.id.tv));

        pickRange(report, "1/2/2023", "28/2/2023");
        TestSupport.waitFor(() -> rows(report, R.id.transaction_wallet_deatil) == 2, "investment rows in range");
    }

    @Test
    public void commissionStatementSubtractsReversalsAndKeepsToThePickedRange() {
        // The reversal is a negative DRP commission dated 29 February 2024, one day outside the
        // March range picked further down.
        Map<String, String> reversal = new HashMap<>();
        reversal.put("CommissionType", "DRP");
        reversal.put("ValueUSD", "-200.00");
        reversal.put("insertDate", "2024-02-29");
        reversal.put("insertDateO", "2024-02-29 00:00:00");
        reversal.put("TransRef", "CM1001-0005");
        TestSupport.office().state().memberByLogin("JV10001").report("CommissionStatement").add(reversal);
        View statement = open(Commission_Statement.class);
        TestSupport.waitFor(() -> rows(statement, R.id.commission_statement_deatil) == 5, "statement rows");
        // The total includes negative rows: 142.50 + (-200.00) = -57.50.
        assertEquals("Total: -57.50 USDT", text(statement, R.id.total_commission));

        // March 2024 leaves out the 29 February reversal, which brings back the original four rows
        // and 142.50.
        pickRange(statement, "1/3/2024", "31/3/2024");
        TestSupport.waitFor(() -> rows(statement, R.id.commission_statement_deatil) == 4, "statement rows in range");
        assertEquals("Total: 142.50 USDT", text(statement, R.id.total_commission));
    }

    @Test
    public void reportsMeetAFailingServerWithoutCrashOrOpenLoader() {
        // down makes requests to these paths fail; each screen in the loop must still close its
        // loader.
        TestSupport.office().down("BrokeragePlans/DRPViewList");
        TestSupport.office().down("BrokeragePlans/CommissionStatement");
        TestSupport.office().down("Extra/GetRank");
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(Drp_Review.class,
                Company_Investment_Report.class, Commission_Statement.class, Rank_Description.class)) {
            View shown = open(screen);
            // loading() tells whether a loader dialog is open, and here the test waits until it
            // has closed.
            TestSupport.waitFor(() -> !loading(), screen.getSimpleName() + " loader closed");
            // The rank screen is checked only for its loader; the other screens must also show the
            // empty message.
            if (screen != Rank_Description.class) {
                assertEquals(View.VISIBLE, shown.findViewById(R.id.empty_message).getVisibility());
            }
        }
    }

    @Test
    public void mcpReviewSendsTheChosenRangeAndKeepsLargeTotalsWhole() {
        State.Member m = TestSupport.office().state().memberByLogin("JV10001");
        // The earned total becomes 12,349,428.91, so the other two rows add to 3,750.00 and the
        // comma-grouped value is summed in full, with nothing cut off or rounded.
        m.report("MCP_CE").get(0).put("TOTAL", "12,345,678.91");
        // Row 1 of the last-month report is the only one between 20 and 31 March 2024, so after
        // the range is picked the total equals its value alone.
        m.report("MCP_LM").get(1).put("TotalUSDO", "12,345,678.91");
        Activity mcp = Robolectric.buildActivity(Mcp_Review.class).setup().get();
        View earned = tab(mcp, 0);
        TestSupport.waitFor(() -> rows(earned, R.id.transaction_wallet_deatil) == 3, "earned rows");
        assertEquals("Total: 12,349,428.91 USDT", text(earned, R.id.mcb_balance));
        View lastMonth = tab(mcp, 1);
        TestSupport.waitFor(() -> rows(lastMonth, R.id.transaction_wallet_deatil) == 2, "last month rows");
        pickRange(lastMonth, "20/3/2024", "31/3/2024");
        TestSupport.waitFor(() -> rows(lastMonth, R.id.transaction_wallet_deatil) == 1, "the row in range");
        assertEquals("Total: 12,345,678.91 USDT", text(lastMonth, R.id.mcb_balance));
    }

    @Test
    public void mcpCarryForwardRowsGoWhenARefusedRangeEmptiesTheList() {
        View carried = tab(Robolectric.buildActivity(Mcp_Review.class).setup().get(), 2);
        RecyclerView list = carried.findViewById(R.id.transaction_wallet_deatil);
        // The test waits for laid-out children as well as the adapter count, so the zero-child
        // check below cannot pass before any rows were ever drawn.
        TestSupport.waitFor(() -> rows(carried, R.id.transaction_wallet_deatil) == 3 && list.getChildCount() > 0,
                "carry forward rows shown");
        // The test expects this range to leave the carry-forward list with no rows on screen.
        pickRange(carried, "1/1/2024", "1/3/2024");
        TestSupport.waitFor(() -> list.getChildCount() == 0, "emptied list shown");
    }

    @Test
    public void acpEarnedReportOpenedOfflineLoadsOnceTheConnectionIsBack() {
        // The first load happens while offline; after reconnecting, picking a range sends a fresh
        // request, and that request fills the two earned rows.
        TestSupport.connected(false);
        View earned = tab(Robolectric.buildActivity(ACP_Review.class).setup().get(), 0);
        TestSupport.connected(true);
        pickRange(earned, "1/3/2024", "31/3/2024");
        TestSupport.waitFor(() -> rows(earned, R.id.transaction_wallet_deatil) == 2, "earned rows");
    }

    @Test
    public void reviewTabsMeetAnHttpErrorWithoutCrashing() {
        // These eleven paths cover every page of the three review screens, including the separate
        // left and right lists of ACP.
        for (String path : new String[]{"MCPReview/CEReport", "MCPReview/LMCalculation", "MCPReview/CFCalculation",
                "PCPReview/CEReport", "PCPReview/LMCalculation", "PCPReview/CFCalculation", "ACPReview/CEReport",
                "ACPReview/LMCalculationLeft", "ACPReview/LMCalculationRight", "ACPReview/CFCalculationLeft",
                "ACPReview/CFCalculationRight"}) {
            TestSupport.office().down(path);
        }
        for (Class<? extends Activity> review : Arrays.asList(Mcp_Review.class, PCP_Review.class, ACP_Review.class)) {
            Activity screen = Robolectric.buildActivity(review).setup().get();
            // Each of the three pages is opened in turn, and every loader it starts must close.
            for (int i = 0; i < 3; i++) {
                tab(screen, i);
                TestSupport.waitFor(() -> !loading(), "loaders dismissed");
            }
        }
    }

    @Test
    public void reportRowsMadeWhileOfflineWarnOncePerList() {
        State.Member me = TestSupport.office().state().memberByLogin("JV10001");
        // Twenty copies of the first row are appended to each of these reports, so each list is
        // much longer than the screen.
        for (String report : new String[]{"DRP", "ACP_LM_Left", "ACP_LM_Right", "ACP_CF_Left", "ACP_CF_Right"}) {
            List<Map<String, String>> rows = me.report(report);
            for (int i = 0; i < 20; i++) {
                rows.add(rows.get(0));
            }
        }
        View drp = open(Drp_Review.class);
        View report = open(Company_Investment_Report.class);
        Activity acp = Robolectric.buildActivity(ACP_Review.class).setup().get();
        View lastMonth = tab(acp, 1);
        View carried = tab(acp, 2);
        // There are six lists: DRP, investment, and the left and right lists of both ACP pages.
        List<RecyclerView> lists = Arrays.asList(drp.findViewById(R.id.transaction_wallet_deatil),
                report.findViewById(R.id.transaction_wallet_deatil), lastMonth.findViewById(R.id.transaction_wallet_deatil),
                lastMonth.findViewById(R.id.top_right), carried.findViewById(R.id.transaction_wallet_deatil),
                carried.findViewById(R.id.top_right));
        TestSupport.waitFor(() -> lists.stream().allMatch(l -> l.getChildCount() > 0), "rows shown");

        // The connection drops only after the first rows are shown; scrolling to the end then
        // binds rows while offline.
        TestSupport.connected(false);
        for (RecyclerView list : lists) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only alert dialogs with the offline message are counted, including ones already
        // dismissed.
        long warnings = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "No internet connection available".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count();
        // At least one warning must appear, and no more than one per list, so the count must be
        // between 1 and 6.
        assertTrue(warnings >= 1 && warnings <= lists.size());
    }

    @Test
    public void reviewTabsSurviveLeavingBeforeTheReplies() {
        for (Class<? extends Activity> review : Arrays.asList(Mcp_Review.class, PCP_Review.class, ACP_Review.class)) {
            // The stand-in answers one request at a time under its lock: holding it keeps every reply until the
            // screen is gone.
            synchronized (TestSupport.office()) {
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(review).setup();
                ((ViewPager) screen.get().findViewById(R.id.pager)).setCurrentItem(2);
                // Pause, stop and destroy all run while the lock is held, before any page has its
                // reply.
                screen.pause().stop().destroy();
            }
            // Once the lock is released the replies reach destroyed screens; the test passes if
            // nothing throws and no loader stays open.
            TestSupport.waitFor(() -> !loading(), "replies after leaving");
        }
    }

}
