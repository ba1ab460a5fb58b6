/*
 * Robolectric tests that drive the help-centre screens: the support-ticket list, the new-ticket
 * form, ticket detail with replies, announcements, the FAQ and the coin-rate chart. Each test
 * starts from TestSupport.reset() with member JV10001 signed in. Each test then works through the
 * real activities, polling with TestSupport.waitFor because the screens load their data
 * asynchronously. A click that starts another screen only records the Intent, so a test rebuilds
 * the next activity from that recorded Intent. Results are checked both on screen, through the
 * RecyclerView helpers at the end, and in the office state behind TestSupport.office().
 */
package com.jalvizo;

import static com.jalvizo.TestSupport.pickRange;
import static com.jalvizo.TestSupport.loading;
import static com.jalvizo.TestSupport.reply;
import static com.jalvizo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.scode.All_Charts;
import com.jalvizo.scode.Announcements;
import com.jalvizo.scode.Faq;
import com.jalvizo.scode.NewTicket;
import com.jalvizo.scode.Ticket_Center;
import com.jalvizo.scode.Ticket_Detail;
import com.jalvizo.stub.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Runs before every test, so each test sees the same seeded tickets, announcements and coins
     * no matter what an earlier test submitted or took down.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("JV10001");
    }

    @Test
    public void newTicketWithImageIsSubmittedAndListed() {
        Activity centre = Robolectric.buildActivity(Ticket_Center.class).setup().get();
        RecyclerView tickets = centre.findViewById(R.id.purchased_package_deatil);
        // Only the signed-in member's tickets are listed, two of the three seeded; waiting on the
        // adapter's count avoids asserting before the asynchronous load lands.
        TestSupport.waitFor(() -> count(tickets) == 2, "the member's tickets");
        centre.findViewById(R.id.new_ticket).performClick();
        // Robolectric does not launch the started activity, so the recorded Intent is captured and
        // used to build NewTicket below.
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(NewTicket.class.getName(), next.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(NewTicket.class, next).setup().get();
        Spinner category = form.findViewById(R.id.category);
        // Five entries are loaded; position 2 is the category stored as "Withdrawal", as asserted
        // once the ticket is saved.
        TestSupport.waitFor(() -> category.getAdapter() != null && category.getAdapter().getCount() == 5, "categories");
        category.setSelection(2);
        form.findViewById(R.id.pick_image).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://media/shot.png");
        // The content resolver can only open the picked URI if some bytes are registered for it
        // first; the screen reads the image through this stream.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(image, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // Delivers the picker's result as if the user had chosen the image, which triggers the
        // form's result handling and fills in the file name.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals("shot.png", ((TextView) form.findViewById(R.id.image_name)).getText().toString());
        ((EditText) form.findViewById(R.id.message)).setText("My withdrawal is still pending.");
        form.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> reply() != null, "the reply");
        // The reply names the new ticket number, the next one after the three seeded tickets.
        assertEquals("Your ticket TKT1004 has been submitted successfully.", reply());

        // Index 3 is the fourth ticket, appended after the three seeded ones; the attachment is
        // stored under the ticket number with the picked file's extension.
        State.Ticket made = TestSupport.office().state().tickets.get(3);
        assertEquals("Withdrawal", made.MsgType);
        assertEquals("TKT1004.png", made.attachmentFile);
        // A fresh activity is built so the list is fetched again from the current state rather
        // than reused from the first screen.
        Activity again = Robolectric.buildActivity(Ticket_Center.class).setup().get();
        RecyclerView listed = again.findViewById(R.id.purchased_package_deatil);
        TestSupport.waitFor(() -> count(listed) == 3, "the new ticket listed");
        // The new ticket is in row 0, so the list shows the newest ticket first.
        assertEquals("TKT1004", rowText(listed, 0, R.id.ticket_no));
        assertEquals("My withdrawal is still pending.", rowText(listed, 0, R.id.subject));
    }

    @Test
    public void newTicketWithoutCategoryOrMessageIsRefusedOnScreen() {
        Activity form = Robolectric.buildActivity(NewTicket.class).setup().get();
        Spinner category = form.findViewById(R.id.category);
        TestSupport.waitFor(() -> category.getAdapter() != null, "categories");
        EditText message = form.findViewById(R.id.message);
        message.setText("Hello");
        form.findViewById(R.id.submit).performClick();
        // The category was never changed from its default position, so the form refuses with a
        // toast before any request is sent.
        assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());

        category.setSelection(1);
        // Idling the main looper delivers the spinner's selection callback, so the form sees a
        // category before the empty-message check runs.
        shadowOf(Looper.getMainLooper()).idle();
        message.setText("");
        form.findViewById(R.id.submit).performClick();
        // An empty message is reported as an error on the field itself rather than as a toast.
        assertEquals("Please enter Message", message.getError().toString());
        // Neither refusal reached the server, so the ticket count stays at the seeded three.
        assertEquals(3, TestSupport.office().state().tickets.size());
    }

    @Test
    public void ticketDetailShowsRepliesAndAReplyIsListed() {
        Activity centre = Robolectric.buildActivity(Ticket_Center.class).setup().get();
        RecyclerView tickets = centre.findViewById(R.id.purchased_package_deatil);
        TestSupport.waitFor(() -> count(tickets) == 2, "the member's tickets");
        // The second row holds ticket TKT1001, as the detail screen's header confirms below.
        row(tickets, 1).findViewById(R.id.view_detail).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(Ticket_Detail.class.getName(), next.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(Ticket_Detail.class, next).setup().get();
        RecyclerView replies = detail.findViewById(R.id.purchased_package_deatil);
        TextView ticketNo = detail.findViewById(R.id.ticket_no);
        // Both the header and the replies load asynchronously, so the wait covers both before
        // anything is asserted.
        TestSupport.waitFor(() -> "TKT1001".equals(ticketNo.getText().toString()) && count(replies) == 2, "the ticket");
        assertEquals("Open", ((TextView) detail.findViewById(R.id.ticket_status)).getText().toString());
        ((EditText) detail.findViewById(R.id.reply_new_ticket)).setText("Thanks, it has arrived.");
        detail.findViewById(R.id.submit).performClick();
        // The reply list is reloaded after the submit, going from the two seeded replies to three.
        TestSupport.waitFor(() -> count(replies) == 3, "the reply listed");
        assertEquals("Your reply has been submitted successfully.", reply());
        assertEquals("Thanks, it has arrived.", rowText(replies, 2, R.id.message));
        // The reply is stored on the first seeded ticket, the one whose detail is shown.
        assertEquals(3, TestSupport.office().state().tickets.get(0).replies.size());
    }

    @Test
    public void announcementDetailOpensInThePopup() {
        Activity list = Robolectric.buildActivity(Announcements.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.purchased_package_deatil);
        TestSupport.waitFor(() -> count(rows) == 2, "announcements");
        assertEquals("Scheduled maintenance", rowText(rows, 1, R.id.subject));
        row(rows, 1).findViewById(R.id.view_detail).performClick();
        // The popup is looked up through the application's shadow, which records the latest
        // PopupWindow shown anywhere.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        TextView details = popup.getContentView().findViewById(R.id.payment_detail);
        assertEquals("The back office will be down for maintenance on 20 February from 02:00 to 04:00 UTC.",
                details.getText().toString().trim());
        popup.getContentView().findViewById(R.id.close_btn).performClick();
        // The close button must dismiss the popup, not just hide its content.
        assertFalse(popup.isShowing());
    }

    @Test
    public void faqListsQuestionsWithTheirAnswers() {
        Activity faq = Robolectric.buildActivity(Faq.class).setup().get();
        ExpandableListView list = faq.findViewById(R.id.expandableListView_faq);
        // The adapter is only set once the FAQ data arrives, so its presence marks the end of
        // loading.
        TestSupport.waitFor(() -> list.getExpandableListAdapter() != null, "the FAQ");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        // Passing a null convertView makes the adapter inflate a fresh header view for group 0.
        TextView question = adapter.getGroupView(0, false, null, list).findViewById(R.id.lblListHeader);
        assertEquals("How do I deposit coins?", question.getText().toString());
        assertEquals(1, adapter.getChildrenCount(0));
        TextView answer = adapter.getChildView(0, 0, true, null, list).findViewById(R.id.lblListItem);
        assertEquals("Open Deposit > Wallet Deposit, pick a coin and send it to the address shown.", answer.getText().toString());
    }

    @Test
    public void newTicketAndChartMeetAFailingServer() {
        // Both endpoints are made to fail; the checks are that each screen closes its loading
        // dialog and that the chart shows its empty message.
        TestSupport.office().down("HelpCenter/GetSupportCategory");
        TestSupport.office().down("Values/CoinWALLETData");
        Robolectric.buildActivity(NewTicket.class).setup();
        TestSupport.waitFor(() -> !loading(), "the categories to fail");
        Activity chart = Robolectric.buildActivity(All_Charts.class).setup().get();
        TestSupport.waitFor(() -> !loading(), "the rates to fail");
        assertEquals(View.VISIBLE, chart.findViewById(R.id.empty_message).getVisibility());

        // reset() returns the office, so a single endpoint can be taken down on the freshly seeded
        // state in the same line.
        TestSupport.reset().down("HelpCenter/TicketSubmit");
        Activity form = Robolectric.buildActivity(NewTicket.class).setup().get();
        Spinner category = form.findViewById(R.id.category);
        TestSupport.waitFor(() -> category.getAdapter() != null, "categories");
        category.setSelection(1);
        ((EditText) form.findViewById(R.id.message)).setText("Hello");
        form.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> !loading(), "the ticket to fail");
        // The failed submit surfaces the HTTP status as the newest reply dialog.
        assertEquals("HTTP 500", TestSupport.newestReply());
        // A second submit with the status endpoint also down must still close the loader; across
        // both failures no ticket is added.
        TestSupport.office().down("Values/UpdateSystem");
        form.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> !loading(), "the status check to fail");
        assertEquals(3, TestSupport.office().state().tickets.size());
    }

    @Test
    public void chartShowsTheCoinRates() {
        Activity chart = Robolectric.buildActivity(All_Charts.class).setup().get();
        RecyclerView coins = chart.findViewById(R.id.coin_list);
        // The expected row count comes from the seeded coin list, so the test follows the state
        // rather than a fixed number.
        int expected = TestSupport.office().state().coins.size();
        TestSupport.waitFor(() -> count(coins) == expected, "coin rates");
        State.Coin first = TestSupport.office().state().coins.get(0);
        assertEquals(first.short_name, rowText(coins, 0, R.id.coin_name));
        // The rate cell carries extra text before the price, so only its ending is compared.
        assertTrue(rowText(coins, 0, R.id.coin_rate).endsWith(first.current_price));
    }

    @Test
    public void ticketCentreListsOnlyThePickedRange() {
        Activity centre = Robolectric.buildActivity(Ticket_Center.class).setup().get();
        RecyclerView tickets = centre.findViewById(R.id.purchased_package_deatil);
        TestSupport.waitFor(() -> count(tickets) == 2, "the member's tickets");
        // The range is picked through the date fields on the decor view, and the list must narrow
        // to the one ticket inside that month.
        pickRange(centre.getWindow().getDecorView(), "1/3/2024", "31/3/2024");
        TestSupport.waitFor(() -> count(tickets) == 1, "the tickets of March");
        assertEquals("TKT1001", rowText(tickets, 0, R.id.ticket_no));
    }

    @Test
    public void ticketCentreOpenedOfflineListsOnceOnline() {
        // The screen is created while offline, and the test never waits for its first load.
        TestSupport.connected(false);
        Activity centre = Robolectric.buildActivity(Ticket_Center.class).setup().get();
        TestSupport.connected(true);
        RecyclerView tickets = centre.findViewById(R.id.purchased_package_deatil);
        // After reconnecting, only the range search is relied on to fill the list.
        pickRange(centre.getWindow().getDecorView(), "1/3/2024", "31/3/2024");
        TestSupport.waitFor(() -> count(tickets) == 1, "the tickets of March");
    }

    @Test
    public void announcementsListOnlyThePickedRangeAndARefusedRangeLeavesNoRows() {
        Activity list = Robolectric.buildActivity(Announcements.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.purchased_package_deatil);
        TestSupport.waitFor(() -> count(rows) == 2, "announcements");
        // Lays the rows out, so the refused range below has to remove rows that already exist on
        // screen.
        row(rows, 1);
        pickRange(list.getWindow().getDecorView(), "1/1/2024", "1/3/2024");
        // The refused range is checked at once, without waiting: no row may remain laid out.
        assertEquals(0, shown(rows));

        pickRange(list.getWindow().getDecorView(), "1/3/2024", "31/3/2024");
        TestSupport.waitFor(() -> count(rows) == 1, "the announcements of March");
        assertEquals("Corporate package now open", rowText(rows, 0, R.id.subject));
    }

    @Test
    public void helpScreensCloseTheLoaderOnAnHttpError() {
        // All five help endpoints fail with HTTP 500 for the rest of this test.
        for (String path : new String[]{"HelpCenter/GetTicketList", "HelpCenter/GetAnnouncementsList", "HelpCenter/GetTicketDetails",
                "HelpCenter/GetOneTicketList", "HelpCenter/TicketReplySubmit"}) {
            TestSupport.office().down(path);
        }
        Activity centre = Robolectric.buildActivity(Ticket_Center.class).setup().get();
        TestSupport.waitFor(() -> !loading(), "the ticket list to fail");
        // With the ticket list failing, the empty message is shown instead of rows.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.empty_message).getVisibility());
        Activity list = Robolectric.buildActivity(Announcements.class).setup().get();
        TestSupport.waitFor(() -> !loading(), "the announcements to fail");
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_message).getVisibility());

        // The detail screen is opened directly with the ticket's support_id, since the failing
        // list offers no row to tap.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Ticket_Detail.class).putExtra("support_id", "1");
        Activity detail = Robolectric.buildActivity(Ticket_Detail.class, open).setup().get();
        TestSupport.waitFor(() -> !loading(), "the ticket to fail");
        ((EditText) detail.findViewById(R.id.reply_new_ticket)).setText("Any news?");
        detail.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> !loading(), "the reply to fail");
        assertEquals("HTTP 500", TestSupport.newestReply());
        // The failed reply leaves the first ticket with its two seeded replies.
        assertEquals(2, TestSupport.office().state().tickets.get(0).replies.size());
    }

    /** Puts the range in the From/To fields as the date pickers write it and presses the history button. */

    /** The rows the list shows once laid out. */
    private static int shown(RecyclerView list) {
        // Measuring and laying out makes the RecyclerView attach views for its rows, so the child
        // count reflects what is actually displayed rather than the adapter's size.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount();
    }


    /**
     * Returns 0 while no adapter is set, so waitFor conditions can poll safely before the data
     * arrives.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row's view, laid out by the list. */
    private static android.view.View row(RecyclerView list, int position) {
        // A layout pass is needed before view holders exist; a position that does not fit in the
        // 4000-pixel height has no holder, and itemView then throws a NullPointerException.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the text of one view, found by id, inside the row at that adapter position.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }
}
