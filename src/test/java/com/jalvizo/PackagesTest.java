/*
 * Tests the package screens for member JV10001: the profit-sharing tiers, checkout paid from a
 * crypto wallet and a token wallet, and the purchased-packages list with its two-step cancel. The
 * checkout helper opens checkout, picks both wallets and waits for their USD balances before a
 * test presses purchase. Outcomes are read from the reply dialog, a toast or field error, and the
 * member record's coin quantities, USD balance and package list. Several tests take endpoints down
 * with TestSupport.office().down(...) to check that every loader closes and nothing is recorded.
 */
package com.jalvizo;

import static com.jalvizo.TestSupport.loading;
import static com.jalvizo.TestSupport.newestReply;
import static com.jalvizo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.scode.Package_Checkout;
import com.jalvizo.scode.ProfitSharingOption;
import com.jalvizo.scode.Purchased_Packages;
import com.jalvizo.stub.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

    /**
     * The signed-in member's record, used to read coin quantities, USD balance and packages; it is
     * assigned again wherever a test resets the state.
     */
    private State.Member ava;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        ava = TestSupport.signIn("JV10001");
    }

    @Test
    public void profitSharingOptionsShowTheTiersAndPurchaseOpensCheckout() {
        ProfitSharingOption a = Robolectric.buildActivity(ProfitSharingOption.class).setup().get();
        TextView corporateAmount = a.findViewById(R.id.corporate_amount);
        // Waits on the last tier's formatted amount, which is only set once the tier list has
        // loaded.
        TestSupport.waitFor(() -> corporateAmount.getText().toString().equals("25,000.00 USDT"), "the tiers");
        assertEquals("Basic", text(a.findViewById(R.id.basic_name)));
        assertEquals("100.00 USDT", text(a.findViewById(R.id.basic_amount)));
        assertEquals("MONTHLY MAXIMUM PSD: 5 %", text(a.findViewById(R.id.monthly_maximum)));
        assertEquals("SOLD OUT", text(a.findViewById(R.id.superier_purchage)));
        // The sold-out tier's button reads SOLD OUT and is disabled.
        assertFalse(a.findViewById(R.id.superier_purchage).isEnabled());

        a.findViewById(R.id.intermidiate_purchage).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Package_Checkout.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("package_id"));
        assertEquals("Intermediate", next.getStringExtra("package_name"));
        // The amount is passed raw, unformatted, as "500", not as the "500.00 USDT" shown on
        // screen.
        assertEquals("500", next.getStringExtra("package_amount"));
    }

    @Test
    public void checkoutPaysHalfFromEachChosenWalletAndRecordsThePackage() {
        // Balances of 3250.00 USDT from 0.05 BTC, so 65000 USD per BTC, and 2500.00 USDT from
        // 10000 JVZ, so 0.25 USD per JVZ.
        Package_Checkout a = checkout("1", "Basic", "100", 1, 1, "3250.00 USDT", "2500.00 USDT");
        a.findViewById(R.id.basic_purchage).performClick();
        TestSupport.waitFor(() -> newestReply() != null, "the purchase reply");

        // A 100 USD package is paid half from each wallet: 50 USD from each.
        assertEquals("Your Basic package is purchased: 50.00 USD paid in BTC and 50.00 USD in JVZ.", newestReply());
        // 50 USD at 65000 per BTC is 50/65000 BTC, taken from the 0.05 held.
        assertEquals(0.05 - 50 / 65000.0, ava.qty("BTC"), 1e-9);
        // 50 USD at 0.25 per JVZ is 200 JVZ, leaving 9800 of 10000.
        assertEquals(9800, ava.qty("JVZ"), 1e-9);
        // The purchase is appended as the fourth package, after the three seeded ones.
        assertEquals(4, ava.packages.size());
        Map<String, String> bought = ava.packages.get(3);
        assertEquals("Basic", bought.get("PackageType"));
        assertEquals("Active", bought.get("PackageStatus"));
    }

    @Test
    public void checkoutRefusesOnScreenWhenATokenBalanceIsBelowHalfThePrice() {
        // Half of 5000 is 2500, and the token at position 2 holds only 2000.00 USDT, so the check
        // fails on screen; the crypto's 3250 would have sufficed.
        Package_Checkout a = checkout("4", "Enterprise", "5000", 1, 2, "3250.00 USDT", "2000.00 USDT");
        a.findViewById(R.id.basic_purchage).performClick();

        assertEquals("Insufficient funds.", ShadowToast.getTextOfLatestToast());
        assertEquals(0.05, ava.qty("BTC"), 1e-9);
        assertEquals(3, ava.packages.size());
    }

    @Test
    public void checkoutOfAPackageSoldOutMeanwhileIsRefusedAndChangesNothing() {
        // Blocks the tier that the Basic checkout buys after the screen could have shown it, so
        // the refusal comes from the server.
        TestSupport.office().state().packages.get(1).isBlocked = true;
        Package_Checkout a = checkout("1", "Basic", "100", 1, 1, "3250.00 USDT", "2500.00 USDT");
        a.findViewById(R.id.basic_purchage).performClick();
        TestSupport.waitFor(() -> newestReply() != null, "the refusal");

        assertEquals("The Basic package is sold out.", newestReply());
        assertEquals(0.05, ava.qty("BTC"), 1e-9);
        assertEquals(10000, ava.qty("JVZ"), 1e-9);
        assertEquals(3, ava.packages.size());
    }

    @Test
    public void purchasedPackagesCancelQuotesThenCancelsAndRefunds() {
        Purchased_Packages a = Robolectric.buildActivity(Purchased_Packages.class).setup().get();
        // Row 2 is the active Intermediate package, whose cancel first fetches a quote into the
        // popup.
        View popup = openCancel(a, 2);
        TextView detail = popup.findViewById(R.id.payment_detail);
        TestSupport.waitFor(() -> detail.getText().length() > 0, "the quote");
        assertEquals("Cancel your Intermediate package of 500.00 USDT? 500.00 USD will be credited to your transaction wallet.",
                text(detail));
        View confirm = popup.findViewById(R.id.conform_popup);
        assertEquals(View.VISIBLE, confirm.getVisibility());

        confirm.performClick();
        TestSupport.waitFor(() -> newestReply() != null, "the cancel reply");
        assertEquals("Your Intermediate package is canceled. 500.00 USD is credited to your transaction wallet.", newestReply());
        // The 500 USD refund raises the seeded 5000 USD balance to 5500.
        assertEquals(5500, ava.usd, 1e-9);

        Purchased_Packages again = Robolectric.buildActivity(Purchased_Packages.class).setup().get();
        RecyclerView list = rows(again);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertEquals("Canceled", text(row.itemView.findViewById(R.id.status)));
        // Scrolled, the canceled row's view is reused for the active Basic package and shows its own status.
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("Active", text(row.itemView.findViewById(R.id.status)));
    }

    @Test
    public void cancelOfAnAlreadyCanceledPackageShowsTheReasonWithoutConfirm() {
        Purchased_Packages a = Robolectric.buildActivity(Purchased_Packages.class).setup().get();
        // Row 0 is already canceled, so the popup shows the reason and hides the confirm button.
        View popup = openCancel(a, 0);
        TextView detail = popup.findViewById(R.id.payment_detail);
        TestSupport.waitFor(() -> detail.getText().length() > 0, "the reason");

        assertEquals("This package is already canceled.", text(detail));
        assertEquals(View.GONE, popup.findViewById(R.id.conform_popup).getVisibility());
        // Nothing is refunded, so the USD balance stays at the seeded 5000.
        assertEquals(5000, ava.usd, 1e-9);
    }

    @Test
    public void purchasedPackagesListOnlyThePickedRangeAndARefusedSearchLeavesNoRows() {
        Purchased_Packages a = Robolectric.buildActivity(Purchased_Packages.class).setup().get();
        RecyclerView list = rows(a);
        ((TextView) a.findViewById(R.id.from_date)).setText("1/3/2024");
        // With only the from date set the search is refused, and the rows must be cleared at once,
        // without waiting.
        a.findViewById(R.id.done).performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        assertEquals(0, list.getChildCount());

        ((TextView) a.findViewById(R.id.to_date)).setText("31/3/2024");
        a.findViewById(R.id.done).performClick();
        // With both dates set, one package falls in that month.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1, "the packages of March");
        // A new layout pass is needed so a holder exists for the freshly loaded row.
        list.layout(0, 0, 1080, 5000);
        assertEquals("Intermediate", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.package_type)));
    }

    @Test
    public void checkoutShowsNoBalanceItCouldNotRead() {
        // An unreadable JVZ price leaves the token balance blank rather than showing a number.
        TestSupport.office().state().coin("JVZ").current_price = "n/a";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Package_Checkout.class)
                .putExtra("package_id", "1").putExtra("package_name", "Basic").putExtra("package_amount", "100");
        Package_Checkout a = Robolectric.buildActivity(Package_Checkout.class, intent).setup().get();
        Spinner cryptoSpinner = a.findViewById(R.id.crypto_spinner);
        Spinner tokenSpinner = a.findViewById(R.id.token_asset_spinner);
        TestSupport.waitFor(() -> cryptoSpinner.getAdapter() != null && !loading(), "the coin lists");
        cryptoSpinner.setSelection(1);
        tokenSpinner.setSelection(1);
        TextView cryptoValue = a.findViewById(R.id.available_value);
        TextView tokenValue = a.findViewById(R.id.token_available_value);
        TestSupport.waitFor(() -> text(cryptoValue).equals("3250.00 USDT") && !loading(), "the balances");
        assertEquals("", text(tokenValue));
        ((CheckBox) a.findViewById(R.id.checkBox_agreement)).setChecked(true);
        a.findViewById(R.id.basic_purchage).performClick();
        // A blank token balance is treated as no token picked.
        assertEquals("Please Select Token", tokenValue.getError().toString());

        TestSupport.office().state().coin("ETH").current_price = "n/a";
        cryptoSpinner.setSelection(2);
        TestSupport.waitFor(() -> text(cryptoValue).isEmpty() && !loading(), "the second crypto balance");
        a.findViewById(R.id.basic_purchage).performClick();
        // The crypto error text ends with a space, and the assertion matches it exactly.
        assertEquals("Please Select Crypto ", cryptoValue.getError().toString());
        // Neither refusal records a package.
        assertEquals(3, ava.packages.size());
    }

    @Test
    public void checkoutClosesTheLoaderWhenTheCoinListOrStatusCallFails() throws Exception {
        TestSupport.office().down("CoinList/Gettbl_coin_list");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Package_Checkout.class)
                .putExtra("package_id", "1").putExtra("package_name", "Basic").putExtra("package_amount", "100");
        Package_Checkout broken = Robolectric.buildActivity(Package_Checkout.class, intent).setup().get();
        TestSupport.waitFor(() -> !loading(), "the coin list to fail");
        // The coin-list failure leaves the crypto spinner without an adapter.
        assertNull(((Spinner) broken.findViewById(R.id.crypto_spinner)).getAdapter());

        // Resets the state and signs in again; the field is refreshed so the asserts below read
        // the member of the new state.
        TestSupport.reset();
        ava = TestSupport.signIn("JV10001");
        Package_Checkout a = checkout("1", "Basic", "100", 1, 1, "3250.00 USDT", "2500.00 USDT");
        TestSupport.waitFor(() -> !loading(), "the loaders");
        // Taken down only after the loaders finish, so the checkout screen itself loads normally.
        TestSupport.office().down("CheckOut/PackageCheckOut");
        a.findViewById(R.id.basic_purchage).performClick();
        TestSupport.waitFor(() -> !loading(), "the purchase to fail");
        assertEquals("HTTP 500", newestReply());
        // The second purchase also meets a failing status endpoint; across both failures no
        // package is added.
        TestSupport.office().down("Values/UpdateSystem");
        a.findViewById(R.id.basic_purchage).performClick();
        TestSupport.waitFor(() -> !loading(), "the status call to fail");
        assertEquals(3, ava.packages.size());
    }

    @Test
    public void packageListsCloseTheLoaderOnAShortListOrAnHttpError() {
        java.util.List<State.Package> tiers = TestSupport.office().state().packages;
        // Keeps only the first three tiers, fewer than the screen's tier slots.
        tiers.subList(3, tiers.size()).clear();
        ProfitSharingOption options = Robolectric.buildActivity(ProfitSharingOption.class).setup().get();
        TestSupport.waitFor(() -> !loading(), "the short tier list");
        // With the short list the basic name is shown upper-cased as "BASIC", unlike "Basic" from
        // the full list.
        assertEquals("BASIC", text(options.findViewById(R.id.basic_name)));

        TestSupport.office().down("PackageList/GettblMasterJoinings");
        TestSupport.office().down("CheckOut/PackageList");
        Robolectric.buildActivity(ProfitSharingOption.class).setup();
        TestSupport.waitFor(() -> !loading(), "the tier list to fail");
        Purchased_Packages bought = Robolectric.buildActivity(Purchased_Packages.class).setup().get();
        TestSupport.waitFor(() -> !loading(), "the package list to fail");
        assertEquals(View.VISIBLE, bought.findViewById(R.id.empty_message).getVisibility());

        // Only the second cancel step fails, so the quote still loads and the confirm button
        // appears.
        TestSupport.reset().down("PackageList/PackageCancelTwo");
        View popup = openCancel(Robolectric.buildActivity(Purchased_Packages.class).setup().get(), 2);
        TestSupport.waitFor(() -> popup.findViewById(R.id.conform_popup).getVisibility() == View.VISIBLE, "the quote");
        popup.findViewById(R.id.conform_popup).performClick();
        TestSupport.waitFor(() -> !loading(), "the cancel to fail");
        assertEquals("HTTP 500", newestReply());
    }


    /** Opens checkout for a package, picks the crypto and token at these spinner positions and ticks the agreement. */
    private Package_Checkout checkout(String id, String name, String amount, int crypto, int token, String cryptoUsd, String tokenUsd) {
        // The extras match those ProfitSharingOption sends: package id, name and raw amount.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Package_Checkout.class)
                .putExtra("package_id", id).putExtra("package_name", name).putExtra("package_amount", amount);
        Package_Checkout a = Robolectric.buildActivity(Package_Checkout.class, intent).setup().get();
        Spinner cryptoSpinner = a.findViewById(R.id.crypto_spinner);
        Spinner tokenSpinner = a.findViewById(R.id.token_asset_spinner);
        // Waits for both spinner adapters, because setting a selection on a spinner without an
        // adapter has no effect.
        TestSupport.waitFor(() -> cryptoSpinner.getAdapter() != null && tokenSpinner.getAdapter() != null, "the coin lists");
        cryptoSpinner.setSelection(crypto);
        tokenSpinner.setSelection(token);
        TextView cryptoValue = a.findViewById(R.id.available_value);
        TextView tokenValue = a.findViewById(R.id.token_available_value);
        // Waiting for both balance texts ensures the later purchase checks read loaded balances.
        TestSupport.waitFor(() -> text(cryptoValue).equals(cryptoUsd) && text(tokenValue).equals(tokenUsd), "the balances");
        ((CheckBox) a.findViewById(R.id.checkBox_agreement)).setChecked(true);
        return a;
    }

    private static RecyclerView rows(Purchased_Packages a) {
        RecyclerView list = a.findViewById(R.id.purchased_package_deatil);
        // Waits for the three seeded packages, then lays the list out with exact 1080 by 5000
        // specs so every row gets a view holder.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, "the packages");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Presses the row's cancel; returns the popup's view. */
    private static View openCancel(Purchased_Packages a, int position) {
        rows(a).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cancel).performClick();
        // The cancel popup is a PopupWindow, found through the application's shadow as the latest
        // one shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
