/*
 * Drives the genealogy screens (Geology and Geology1 to Geology3), the tabular unilevel list and
 * the placement tool for member JV10001 or JV10002. Tests change member records in
 * TestSupport.office().state(), mostly the placement-tree fields parent and side. They then assert
 * what the screens show and what the state holds afterwards. settle waits for a tree to finish
 * loading with a given root, and slots reads all seven tree positions as one string. change and
 * submit drive the placement forms and return the text of the next message dialog, which reply and
 * message find among the dialogs shown.
 */
package com.jalvizo;

import static com.jalvizo.TestSupport.loading;
import static com.jalvizo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvizo.pojo.Tabular_UnilevelModel;
import com.jalvizo.scode.Geology;
import com.jalvizo.scode.Geology1;
import com.jalvizo.scode.Geology2;
import com.jalvizo.scode.Geology3;
import com.jalvizo.scode.Palacement_Tool;
import com.jalvizo.scode.Tabular_Unilevel;
import com.jalvizo.stub.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Group genealogy, tabular unilevel and placement tools against the stand-in's placement tree. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * The seven tree positions in display order, root first; slots() reads them in this order.
     */
    private static final int[] SLOTS = {R.id.root_node, R.id.second, R.id.third, R.id.fourth, R.id.fifth, R.id.six, R.id.seven};

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("JV10001");
    }

    @Test
    public void genealogyShowsTheOwnTreeOpensSubtreesAndMovesUp() {
        Geology geo = Robolectric.buildActivity(Geology.class).setup().get();
        // Waits for the root slot to show JV10001 and for the loader to close before reading the
        // tree.
        settle(geo, "JV10001");
        // Seven slots joined by single spaces: six filled members and an empty seventh slot, hence
        // the trailing space.
        assertEquals("JV10001 JV10002 JV10003 JV10004 JV10005 JV10006 ", slots(geo));
        assertEquals("600.00", text(geo, R.id.root_amount));

        // The avatar of the second slot opens a popup with that member's left-leg totals.
        geo.findViewById(R.id.view_image2).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("JV10002", text(popup.findViewById(R.id.member_id)));
        assertEquals("1", text(popup.findViewById(R.id.total_left_member)));
        assertEquals("100.00", text(popup.findViewById(R.id.total_sales_on_left)));
        popup.findViewById(R.id.txtclose).performClick();

        // Tapping a slot's layout starts Geology1 for that member, whose Intent is then used to
        // build it.
        geo.findViewById(R.id.second_lay).performClick();
        Intent next = shadowOf(geo).getNextStartedActivity();
        assertEquals(Geology1.class.getName(), next.getComponent().getClassName());
        Geology1 sub = Robolectric.buildActivity(Geology1.class, next).setup().get();
        settle(sub, "JV10002");
        // JV10002's subtree has two children, so the remaining four slots are empty, giving four
        // trailing spaces.
        assertEquals("JV10002 JV10004 JV10005    ", slots(sub));
        sub.findViewById(R.id.third_lay).performClick();
        assertEquals(Geology2.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());

        // Level up reloads the same activity on the parent, JV10001, rather than starting a new
        // screen.
        sub.findViewById(R.id.level_up).performClick();
        settle(sub, "JV10001");
        sub.findViewById(R.id.back_to_top).performClick();
        assertEquals(Geology.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());

        // On the first screen, tapping the fourth slot reloads the tree in place with JV10004 as
        // root.
        geo.findViewById(R.id.fourth_lay).performClick();
        settle(geo, "JV10004");
    }

    @Test
    public void genealogyStaysWithinTheMembersDownline() throws Exception {
        // Signed in as JV10002, that member's node is the highest the tree may climb to.
        TestSupport.signIn("JV10002");
        Geology1 sub = Robolectric.buildActivity(Geology1.class, geology1("JV10004")).setup().get();
        settle(sub, "JV10004");
        sub.findViewById(R.id.level_up).performClick();
        settle(sub, "JV10002");
        // A second level up from JV10002 must stay at JV10002 rather than reach JV10001.
        sub.findViewById(R.id.level_up).performClick();
        settle(sub, "JV10002");

        Geology1 other = Robolectric.buildActivity(Geology1.class, geology1("JV10003")).setup().get();
        // JV10003 is outside JV10002's downline, so nothing loads: an empty root and seven empty
        // slots joined into six spaces.
        settle(other, "");
        assertEquals("      ", slots(other));
    }

    @Test
    public void tabularUnilevelListsTheSponsorNetwork() {
        Tabular_Unilevel tab = Robolectric.buildActivity(Tabular_Unilevel.class).setup().get();
        ExpandableListView list = tab.findViewById(R.id.expandableListView_tabular);
        TestSupport.waitFor(() -> list.getExpandableListAdapter() != null, "the network list");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        // Each entry reads "member ( amount || amount )" with two decimals and thousands
        // separators, as in "1,000.00".
        assertEquals("JV10002 ( 100.00 || 100.00 )", ((Tabular_UnilevelModel) adapter.getGroup(0)).menuName);
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("JV10005 ( 0.00 || 0.00 )", ((Tabular_UnilevelModel) adapter.getChild(0, 1)).menuName);
        assertEquals("JV10003 ( 500.00 || 1,000.00 )", ((Tabular_UnilevelModel) adapter.getGroup(1)).menuName);
        // The third group has no children, so it stays collapsed with nothing under it.
        assertEquals(0, adapter.getChildrenCount(2));

        tab.findViewById(R.id.main_lblListHeader).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void placementPlacesAnAwaitingMemberAndSavesTheSetting() {
        Palacement_Tool tool = Robolectric.buildActivity(Palacement_Tool.class).setup().get();
        RecyclerView list = tool.findViewById(R.id.purchased_package_deatil);
        // Waits for one row to be laid out, the single member awaiting placement.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1, "the awaiting member");
        assertEquals("JV10007", text(list.getChildAt(0).findViewById(R.id.member_id)));

        // Spinner position 1 is Left; the reply names the placed member and its new upline.
        String reply = change(tool, list, "JV10004", 1);
        assertEquals("JV10007 placed on the Left of JV10004.", reply);
        // Members are looked up by number without the JV prefix; the placed member now has JV10004
        // as parent on the left.
        State.Member gia = TestSupport.office().state().member("1007");
        assertEquals("1004", gia.parent);
        assertEquals("L", gia.side);
        // Once placed, the member no longer awaits placement, so the list empties and the empty
        // message shows.
        TestSupport.waitFor(() -> tool.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE, "the emptied list");

        tool.findViewById(R.id.push_devlopment_redio).performClick();
        ((TextView) tool.findViewById(R.id.member_id)).setText("JV10003");
        ((Spinner) tool.findViewById(R.id.currency)).setSelection(2);
        // With currency position 2, the saved setting gets side "R", as asserted on the member
        // record below.
        assertEquals("Placement setting saved.", submit(tool));

        Palacement_Tool again = Robolectric.buildActivity(Palacement_Tool.class).setup().get();
        // A new activity loads the saved setting back into the form, with the radio checked and
        // the promoter id filled in.
        TestSupport.waitFor(() -> ((RadioButton) again.findViewById(R.id.push_devlopment_redio)).isChecked(), "the saved setting");
        assertEquals("JV10003", text(again, R.id.member_id));
        assertEquals("R", TestSupport.office().state().member("1001").placement.get("Side"));
    }

    @Test
    public void placementRefusesMovesOutsideTheDownlineAndOntoTakenSlots() throws Exception {
        // Making JV10002 the sponsor of member 1007 puts that member in JV10002's awaiting list.
        TestSupport.office().state().member("1007").sponsor = "1002";
        TestSupport.signIn("JV10002");
        Palacement_Tool tool = Robolectric.buildActivity(Palacement_Tool.class).setup().get();
        RecyclerView list = tool.findViewById(R.id.purchased_package_deatil);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1, "the awaiting member");

        assertEquals("JV10003 is not in your downline.", change(tool, list, "JV10003", 1));
        // JV10002's left position is already occupied, so placing under it on the left is refused.
        assertEquals("The Left position under JV10002 is already taken.", change(tool, list, "JV10002", 1));
        // An empty parent means the member is still unplaced after both refusals.
        assertEquals("", TestSupport.office().state().member("1007").parent);

        tool.findViewById(R.id.left_right_redio).performClick();
        ((TextView) tool.findViewById(R.id.member_id)).setText("JV10006");
        ((Spinner) tool.findViewById(R.id.currency)).setSelection(1);
        // The setting form checks the downline too; a promoter outside it is refused and no
        // placement map is created.
        assertEquals("JV10006 is not in your downline.", submit(tool));
        assertNull(TestSupport.office().state().member("1002").placement);
    }

    @Test
    public void genealogyAvatarTappedBeforeAnyTreeShowsAnEmptyPopup() {
        // With the tree endpoint failing, no member data reaches the screen before the avatar tap.
        TestSupport.office().down("BrokeragePlans/GroupGenealogy");
        Geology geo = Robolectric.buildActivity(Geology.class).setup().get();
        TestSupport.waitFor(() -> !loading(), "the tree to fail");
        geo.findViewById(R.id.view_image2).performClick();
        // The popup still opens, but with an empty member id.
        assertEquals("", text(ShadowDialog.getLatestDialog().findViewById(R.id.member_id)));
    }

    @Test
    public void genealogyReloadsLeaveNoSlotOfThePreviousTree() {
        Geology geo = Robolectric.buildActivity(Geology.class).setup().get();
        settle(geo, "JV10001");
        geo.findViewById(R.id.fourth_lay).performClick();
        settle(geo, "JV10004");
        // JV10004 has no children, so every slot but the root must be cleared of the previous
        // tree.
        assertEquals("JV10004      ", slots(geo));

        Geology1 sub = Robolectric.buildActivity(Geology1.class, geology1("JV10001")).setup().get();
        settle(sub, "JV10001");
        // JV10006's picture, loaded as the screen loads it (the stand-in has no image host).
        ImageView six = sub.findViewById(R.id.root_image6);
        // Puts a loaded picture into slot six the way the screen loads images, so the test can
        // check the picture is reset on reload.
        Glide.with(sub.getApplicationContext()).load(new ColorDrawable(Color.RED)).apply(RequestOptions.placeholderOf(R.drawable.avatar)).into(six);
        TestSupport.waitFor(() -> six.getDrawable() instanceof ColorDrawable, "JV10006's picture");
        // Detaching JV10006 from the tree means slot six must come back empty after the reload.
        TestSupport.office().state().member("1006").parent = "";
        sub.findViewById(R.id.level_up).performClick();
        TestSupport.waitFor(() -> text(sub, R.id.six).isEmpty() && !loading(), "the tree without JV10006");
        assertEquals("JV10001 JV10002 JV10003 JV10004 JV10005  ", slots(sub));
        // The picture falls back to the avatar placeholder resource instead of keeping JV10006's
        // image.
        assertEquals(R.drawable.avatar, shadowOf(six.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void genealogyFourthScreenReloadsTheTappedMemberOnReturn() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Geology3.class).putExtra("selected_id", "JV10001");
        ActivityController<Geology3> screen = Robolectric.buildActivity(Geology3.class, open).setup();
        settle(screen.get(), "JV10001");
        screen.get().findViewById(R.id.fourth_lay).performClick();
        assertEquals(Geology1.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming stands in for returning from the started screen, and the tree then
        // reloads with the tapped fourth-slot member as root.
        screen.pause().resume();
        settle(screen.get(), "JV10004");
        assertEquals("JV10004      ", slots(screen.get()));
    }

    @Test
    public void placementSubmitsTheSavedTypeTheFormShows() {
        State state = TestSupport.office().state();
        state.member("1007").parent = "1006";
        state.member("1007").side = "L";
        // Seeds a saved setting of type 1 on side L; the promoter is JV10003.
        state.member("1001").placement = new java.util.HashMap<>(java.util.Map.of(
                "PlacementType", "1", "PromoterId", "JV10003", "Side", "L", "insertDate", "2024-03-01"));
        Palacement_Tool tool = Robolectric.buildActivity(Palacement_Tool.class).setup().get();
        // The push-development radio shows saved type 1 once the setting has loaded.
        TestSupport.waitFor(() -> ((RadioButton) tool.findViewById(R.id.push_devlopment_redio)).isChecked() && !loading(), "the saved setting");
        ((Spinner) tool.findViewById(R.id.currency)).setSelection(2);
        assertEquals("Placement setting saved.", submit(tool));
        assertEquals("1", state.member("1001").placement.get("PlacementType"));
        // The submitted form keeps type 1 but takes side R from currency position 2.
        assertEquals("R", state.member("1001").placement.get("Side"));
    }

    @Test
    public void placementClosesTheLoaderOnAnHttpError() {
        // Both placement actions fail; each failure must close its loader and show "HTTP 500"
        // while the member stays unplaced.
        TestSupport.office().down("BrokeragePlans/PlacementOne");
        TestSupport.office().down("BrokeragePlans/PlacementTwo");
        Palacement_Tool tool = Robolectric.buildActivity(Palacement_Tool.class).setup().get();
        RecyclerView list = tool.findViewById(R.id.purchased_package_deatil);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1 && !loading(), "the awaiting member");
        list.getChildAt(0).findViewById(R.id.change).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.upline_member_id)).setText("JV10004");
        popup.findViewById(R.id.submit_popup).performClick();
        TestSupport.waitFor(() -> !loading(), "the change to fail");
        assertEquals("HTTP 500", TestSupport.newestReply());
        tool.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> !loading(), "the setting to fail");
        assertEquals("HTTP 500", TestSupport.newestReply());
        assertEquals("", TestSupport.office().state().member("1007").parent);

        // With the list endpoint down too, a new placement screen shows the empty message instead
        // of rows.
        TestSupport.office().down("BrokeragePlans/PlacementSettingsBindData");
        Palacement_Tool again = Robolectric.buildActivity(Palacement_Tool.class).setup().get();
        TestSupport.waitFor(() -> !loading(), "the list to fail");
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty_message).getVisibility());
    }

    /** The row's "change" popup: upline and side (1 Left, 2 Right), then the reply shown. */
    private static String change(Activity tool, RecyclerView list, String upline, int side) {
        // The current message dialog is captured first, so reply() can tell the answer to this
        // submit from an earlier dialog.
        AlertDialog before = message();
        // Waits for the single awaiting row, since the list may still be reloading after an
        // earlier action.
        TestSupport.waitFor(() -> !loading() && list.getChildCount() == 1, "the list");
        list.getChildAt(0).findViewById(R.id.change).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("JV10007", text(popup.findViewById(R.id.member_id)));
        ((TextView) popup.findViewById(R.id.upline_member_id)).setText(upline);
        ((Spinner) popup.findViewById(R.id.new_possition)).setSelection(side);
        // Idles the main looper so the spinner's selection is delivered before the submit reads
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        popup.findViewById(R.id.submit_popup).performClick();
        return reply(before);
    }

    private static String submit(Activity tool) {
        // Same capture as in change(), so an older message dialog is not mistaken for this reply.
        AlertDialog before = message();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tool.findViewById(R.id.submit).performClick();
        return reply(before);
    }

    private static String reply(AlertDialog before) {
        // Compares dialog identity: the reply counts only once a different message dialog is the
        // latest; before may be null if none was shown yet.
        TestSupport.waitFor(() -> message() != before, "the reply");
        return shadowOf(message()).getMessage().toString();
    }

    /** The latest message dialog (loading dialogs are AlertDialogs too). */
    private static AlertDialog message() {
        // ShadowDialog lists dialogs in the order shown, so keeping the last match yields the
        // newest message dialog; ProgressDialog extends AlertDialog and is skipped.
        AlertDialog latest = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) latest = (AlertDialog) d;
        }
        return latest;
    }

    private static Intent geology1(String memberId) {
        return new Intent(RuntimeEnvironment.getApplication(), Geology1.class).putExtra("selected_id", memberId);
    }

    /** Waits until the root slot shows the member and no loading dialog is left open. */
    private static void settle(Activity screen, String root) {
        // Requiring the loader to be gone as well avoids reading slots while a reload is still
        // writing them.
        TestSupport.waitFor(() -> root.equals(text(screen, R.id.root_node)) && !loading(), "the tree of " + root);
    }


    private static String slots(Activity screen) {
        // An empty slot contributes an empty string, so String.join keeps its position and the
        // separators; seven empty slots give six spaces.
        String[] texts = new String[SLOTS.length];
        for (int i = 0; i < SLOTS.length; i++) {
            texts[i] = text(screen, SLOTS[i]);
        }
        return String.join(" ", texts);
    }
}
