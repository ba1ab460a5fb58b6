package com.jalvizo;

import static com.jalvizo.TestSupport.pickRange;
import static com.jalvizo.TestSupport.loading;
import static com.jalvizo.TestSupport.reply;
import static com.jalvizo.TestSupport.tab;
import static com.jalvizo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.adapter.Crypto_Wallet_History_list_Adapter;
import com.jalvizo.adapter.Transaction_Wallet_History_list_Adapter;
import com.jalvizo.adapter.Transaction_Wallet_token_History_list_Adapter;

import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Transaction_Crypto_History_dataPojo;
import com.jalvizo.pojo.Transaction_token_History_dataPojo;
import com.jalvizo.pojo.Transaction_wallet_History_dataPojo;
import com.jalvizo.scode.Conversion;
import com.jalvizo.scode.Deposit;
import com.jalvizo.scode.Fund_Transfer;
import com.jalvizo.scode.MainActivity;
import com.jalvizo.scode.SplahActivity;
import com.jalvizo.scode.Traders;
import com.jalvizo.scode.Wallet_Transactions;
import com.jalvizo.scode.Withdrawal_Request;
import com.jalvizo.stub.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WalletsTest {

    private State.Member ava;
    /**
     * The transfer receiver, looked up in the fresh state but never signed in, so its balances and
     * ledgers show what arrived.
     */
    private State.Member cara;

    @Before
    public void setUp() throws Exception {
        // The reset has to come before signIn, because signIn reads the member from the state and
        // stores that member's password and code; signing in first would store values from the
        // previous test's state.
        TestSupport.reset();
        ava = TestSupport.signIn("JV10001");
        cara = TestSupport.office().state().memberByLogin("JV10003");
    }

    /**
     * The totals are worked out by the back office: revenue 483.00 is commission 142.50 plus
     * 340.50, and the BTC row is 0.05 × 65,000 = 3250.00.
     */
    @Test
    public void dashboardShowsTheTurnoverTotalsAndTheCoins() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView coins = a.findViewById(R.id.coin_list);
        // Waits for both conditions because the totals and the coin list come from separate
        // replies that can arrive in either order.
        TestSupport.waitFor(() -> text(a, R.id.total_revenue).equals("USDT 483.00") && coins.getAdapter() != null, "totals and coins");
        assertEquals("USDT 600.00", text(a, R.id.total_packages_value));
        assertEquals("USDT 142.50", text(a, R.id.total_commission_earned));
        assertEquals("USDT 340.50", text(a, R.id.total_psd_earned));
        assertEquals(5, coins.getAdapter().getItemCount());
        // laidOut is needed first; an unlaid RecyclerView has no holders, so
        // findViewHolderForAdapterPosition would give null.
        View btc = laidOut(coins).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("BTC", text(btc, R.id.coin_name));
        assertEquals("0.05", text(btc, R.id.coin_quantity));
        assertEquals("USDT 3250.00", text(btc, R.id.coin_amount));
    }

    @Test
    public void walletDepositShowsTheCoinAddressWithItsQrCode() {
        // popupWindow is static and outlives screens and tests, so it is cleared first and a
        // non-null value afterwards proves this submit opened it.
        Deposit.popupWindow = null;
        Deposit a = Robolectric.buildActivity(Deposit.class).setup().get();
        View crypto = tab(a, 0);
        pick(crypto, "BTC");
        TestSupport.waitFor(() -> text(crypto, R.id.market_price).equals("65,000.00"), "the BTC price");
        ((TextView) crypto.findViewById(R.id.quantity)).setText("0.01");
        // Quantity drives the USD field: 0.01 × 65,000.00 = 650.00, shown with two decimals.
        assertEquals("650.00", text(crypto, R.id.value_usd));
        crypto.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> Deposit.popupWindow != null, "the address popup");
        View popup = Deposit.popupWindow.getContentView();
        assertEquals("YOUR BTC WALLET ADDRESS", text(popup, R.id.name));
        assertEquals(ava.addresses.get("BTC"), text(popup, R.id.wallet_address));
        assertNotNull(((ImageView) popup.findViewById(R.id.imageView)).getDrawable());
        popup.findViewById(R.id.coppy).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put exactly the member's stored BTC address on the system
        // clipboard.
        assertEquals(ava.addresses.get("BTC"), clipboard.getText().toString());

        // Cleared again so the wait below sees the token popup, not the BTC one still referenced.
        Deposit.popupWindow = null;
        View token = tab(a, 1);
        pick(token, "JVZ");
        TestSupport.waitFor(() -> text(token, R.id.market_price).equals("0.25"), "the JVZ price");
        ((TextView) token.findViewById(R.id.value_usd)).setText("25");
        // On the token tab the USD field drives quantity the other way: 25 / 0.25 = 100.00.
        assertEquals("100.00", text(token, R.id.quantity));
        token.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> Deposit.popupWindow != null, "the token address popup");
        assertEquals("YOUR JVZ WALLET ADDRESS", text(Deposit.popupWindow.getContentView(), R.id.name));
        assertEquals(ava.addresses.get("JVZ"), text(Deposit.popupWindow.getContentView(), R.id.wallet_address));
    }

    /**
     * Screen a is built while the coin list still works; screen b is built after it is marked
     * down, so b has no coins while a keeps its lists for the later submit failures.
     */
    @Test
    public void depositTabsMeetAFailingServerAndEarlyInputWithoutCrashing() {
        Deposit.popupWindow = null;
        Deposit a = screen(Deposit.class);
        TestSupport.office().down("CoinList/Gettbl_coin_list");
        Deposit b = screen(Deposit.class);
        View noCoins = tab(b, 0);
        ((TextView) noCoins.findViewById(R.id.quantity)).setText("1");
        // With no currency chosen there is no price, so typing a quantity leaves the USD value
        // empty.
        assertEquals("", text(noCoins, R.id.value_usd));
        noCoins.findViewById(R.id.submit).performClick();
        // Submitting with no currency must stop at a local toast instead of sending a request.
        assertEquals("Please Select Currency", ShadowToast.getTextOfLatestToast());
        View noTokens = tab(b, 1);
        ((TextView) noTokens.findViewById(R.id.quantity)).setText("2");
        assertEquals("", text(noTokens, R.id.value_usd));
        ((TextView) noTokens.findViewById(R.id.value_usd)).setText("-");
        assertEquals("", text(noTokens, R.id.quantity));

        // The coins are already loaded on screen a, so only the address lookup fails, and each
        // submit is expected to show the 500 as its reply.
        TestSupport.office().down("CoinList/GetUserAddress");
        View crypto = tab(a, 0);
        pick(crypto, "BTC");
        ((TextView) crypto.findViewById(R.id.quantity)).setText("0.01");
        submitAndSettle(crypto);
        assertEquals("HTTP 500", TestSupport.newestReply());
        View token = tab(a, 1);
        pick(token, "JVZ");
        ((TextView) token.findViewById(R.id.quantity)).setText("100");
        submitAndSettle(token);
        assertEquals("HTTP 500", TestSupport.newestReply());
        // Neither failed address lookup may open the address popup.
        assertNull(Deposit.popupWindow);
        // With the status check down, the submits must still send a request (checked in
        // submitAndSettle) but still open no popup.
        TestSupport.office().down("Values/UpdateSystem");
        submitAndSettle(crypto);
        submitAndSettle(token);
        assertNull(Deposit.popupWindow);
    }

    /**
     * Screen and selections are set up under the default locale so that the prices load normally;
     * only the typing happens under the German locale, where a plain format would print a comma.
     */
    @Test
    public void depositFieldsStayReadableInACommaLocale() {
        Deposit a = Robolectric.buildActivity(Deposit.class).setup().get();
        View crypto = tab(a, 0);
        pick(crypto, "BTC");
        View token = tab(a, 1);
        pick(token, "JVZ");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ((TextView) crypto.findViewById(R.id.quantity)).setText("0.01");
            // Still 0.01 × 65,000 = 650.00 with a dot, and 1300 / 65,000 = 0.02 on the reverse
            // path.
            assertEquals("650.00", text(crypto, R.id.value_usd));
            ((TextView) crypto.findViewById(R.id.value_usd)).setText("1300");
            assertEquals("0.02", text(crypto, R.id.quantity));
            ((TextView) token.findViewById(R.id.quantity)).setText("10");
            // 10 JVZ at 0.25 gives 2.50.
            assertEquals("2.50", text(token, R.id.value_usd));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Both tabs are filled and left idle first, so the screen's start-up requests finish before
     * the session is ended.
     */
    @Test
    public void leavingDepositBeforeTheStatusReplyStillRestarts() {
        ActivityController<Deposit> controller = Robolectric.buildActivity(Deposit.class).setup();
        View crypto = tab(controller.get(), 0);
        pick(crypto, "BTC");
        ((TextView) crypto.findViewById(R.id.quantity)).setText("0.01");
        View token = tab(controller.get(), 1);
        pick(token, "JVZ");
        ((TextView) token.findViewById(R.id.quantity)).setText("100");
        TestSupport.waitFor(() -> !loading(), "the screen's own checks");
        // Ending the session only now means the submits' status checks meet it, and the test
        // expects them to send the app back to SplahActivity even though the screen has been
        // destroyed.
        ava.sessionEnded = true;
        submitAndLeave(controller, crypto, token);
        assertEquals(SplahActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The ledger count ends at 6: the fresh state holds four wallet rows (the history test sees
     * five after one trading deposit), and each conversion here adds one.
     */
    @Test
    public void conversionBuysACoinWithUsdAndSellsATokenForUsd() {
        Conversion a = Robolectric.buildActivity(Conversion.class).setup().get();
        View usd = tab(a, 0);
        TestSupport.waitFor(() -> text(usd, R.id.total_balance).equals("5000.00"), "the USD balance");
        pick(usd, "BTC");
        ((TextView) usd.findViewById(R.id.paid_amount)).setText("650");
        usd.findViewById(R.id.submit).performClick();
        // 650 USDT at 65,000 buys 0.01 BTC, so the USD balance drops 5000.00 → 4350.00 and the
        // member's BTC rises from 0.05 to 0.06.
        waitForReply("Converted 650.00 USDT to 0.01 BTC.");
        TestSupport.waitFor(() -> text(usd, R.id.total_balance).equals("4350.00"), "the new USD balance");
        assertEquals(0.06, ava.qty("BTC"), 1e-9);

        View token = tab(a, 2);
        pick(token, "JVZ");
        // The token tab's balance is a USD value: 10000 JVZ × 0.25 = 2500.00; selling 250 USDT
        // worth is 1000 JVZ, leaving 2250.00 and lifting the USD balance 4350 → 4600.
        TestSupport.waitFor(() -> text(token, R.id.total_balance).equals("2500.00"), "the JVZ value");
        ((TextView) token.findViewById(R.id.paid_amount)).setText("250");
        token.findViewById(R.id.submit).performClick();
        waitForReply("Converted 1000 JVZ to 250.00 USDT.");
        TestSupport.waitFor(() -> text(token, R.id.total_balance).equals("2250.00"), "the new JVZ value");
        assertEquals(4600, ava.usd, 1e-9);
        assertEquals(6, ava.walletLedger.size());
    }

    /**
     * The screen is built offline so its start-up calls fail, and the test expects the conversions
     * to work once the connection is back; three conversions on top of four rows give seven.
     */
    @Test
    public void conversionOpenedOfflineConvertsOnceOnline() {
        TestSupport.connected(false);
        Conversion a = Robolectric.buildActivity(Conversion.class).setup().get();
        TestSupport.connected(true);
        convertOnEachTab(a);
        assertEquals(0.06, ava.qty("BTC"), 1e-9);
        assertEquals(7, ava.walletLedger.size());
    }

    @Test
    public void conversionRefusesMoreThanTheBalance() {
        Conversion a = Robolectric.buildActivity(Conversion.class).setup().get();
        View crypto = tab(a, 1);
        pick(crypto, "ETH");
        // 1.2 ETH is shown as 3840.00, so asking for 5000 must be refused with neither balance
        // touched.
        TestSupport.waitFor(() -> text(crypto, R.id.total_balance).equals("3840.00"), "the ETH value");
        ((TextView) crypto.findViewById(R.id.paid_amount)).setText("5000");
        crypto.findViewById(R.id.submit).performClick();
        waitForReply("Insufficient ETH balance.");
        assertEquals(1.2, ava.qty("ETH"), 1e-9);
        assertEquals(5000, ava.usd, 1e-9);
    }

    @Test
    public void conversionTabsMeetFailingListsWithoutCrashing() {
        // All four list and balance endpoints fail before the screen is built, so every tab starts
        // without data.
        for (String path : new String[] {"GetConvertUSDtoCrypto", "GetConvesiontoCryptoList", "GetConvesiontoTokenList", "GetUSDBalance"}) {
            TestSupport.office().down("CoinList/" + path);
        }
        Conversion a = screen(Conversion.class);
        View crypto = tab(a, 1);
        TestSupport.waitFor(() -> !loading(), "the failed lists");
        crypto.findViewById(R.id.submit).performClick();
        // With no crypto list the submit must stop at a local toast instead of a request.
        assertEquals("Please Select From Crypto", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conversionTabsMeetAFailingConversionAndStatusCheckWithoutCrashing() {
        // The screen loads normally first; only the three conversion endpoints fail afterwards, so
        // each tab can pick a currency and submit.
        Conversion a = screen(Conversion.class);
        for (String path : new String[] {"TransactionConversion", "CoinConversion", "TokenConversion"}) {
            TestSupport.office().down("Conversion/" + path);
        }
        assertEquals(Arrays.asList("HTTP 500", "HTTP 500", "HTTP 500"), convertOnEachTab(a));
        // With the status check down as well, the conversions must not reach the server, and the
        // balances stay at their reset values.
        TestSupport.office().down("Values/UpdateSystem");
        convertOnEachTab(a);
        assertEquals(5000, ava.usd, 1e-9);
        assertEquals(1.2, ava.qty("ETH"), 1e-9);
    }

    @Test
    public void fundTransferSendsTokensToAnotherMemberLessTheFee() {
        Fund_Transfer a = Robolectric.buildActivity(Fund_Transfer.class).setup().get();
        View token = tab(a, 2);
        pick(token, "JVZ");
        // The member holds 10000 JVZ; after the receiver id is typed, the screen looks up the name
        // on its own.
        TestSupport.waitFor(() -> text(token, R.id.total_balance).equals("10000"), "the JVZ balance");
        ((TextView) token.findViewById(R.id.tarnsfer_to)).setText("JV10003");
        TestSupport.waitFor(() -> text(token, R.id.reciver_name).equals("Cara Diaz"), "the receiver's name");
        ((TextView) token.findViewById(R.id.paid_amount)).setText("1000");
        assertEquals("999.0000", text(token, R.id.reciever_will_get_usd));
        ((TextView) token.findViewById(R.id.remarks)).setText("gift");
        ((TextView) token.findViewById(R.id.transsaction_password)).setText("avatx123");
        token.findViewById(R.id.submit).performClick();
        waitForReply("Fund transfer of 1000 JVZ to JV10003 is successful: the receiver gets 999 JVZ.");
        TestSupport.waitFor(() -> text(token, R.id.total_balance).equals("9000"), "the new JVZ balance");
        assertEquals(999, cara.qty("JVZ"), 1e-9);
        // The receiver's newest token ledger row carries the sender id and the remarks typed here.
        assertEquals("Fund transfer from JV10001 - gift", cara.tokenLedger.get(0).get("remarks"));
    }

    @Test
    public void fundTransferRefusesAnUnknownIdAWrongCodeAndTooLargeAnAmount() {
        Fund_Transfer a = Robolectric.buildActivity(Fund_Transfer.class).setup().get();
        View usd = tab(a, 0);
        TestSupport.waitFor(() -> text(usd, R.id.total_balance).equals("5000.00"), "the USD balance");
        TextView to = usd.findViewById(R.id.tarnsfer_to);
        to.setText("JV99999");
        // An unknown id is answered in the name field itself, before any submit.
        TestSupport.waitFor(() -> text(usd, R.id.reciver_name).equals("Participant ID invaild."), "the unknown id");
        to.setText("JV10003");
        ((TextView) usd.findViewById(R.id.paid_amount)).setText("100");
        ((TextView) usd.findViewById(R.id.transsaction_password)).setText("wrong");
        usd.findViewById(R.id.submit).performClick();
        waitForReply("Invalid 2FA code.");
        ((TextView) usd.findViewById(R.id.paid_amount)).setText("6000");
        ((TextView) usd.findViewById(R.id.transsaction_password)).setText("avatx123");
        usd.findViewById(R.id.submit).performClick();
        waitForReply("Insufficient balance.");
        assertEquals(5000, ava.usd, 1e-9);
        assertEquals(800, cara.usd, 1e-9);
    }

    @Test
    public void tradingMovesUsdToTheTradingBalanceAndBackWithTheAuthenticatorCode() throws Exception {
        // Signing in as the second member replaces the stored session, so the screen acts for that
        // member, whose code is a time-based one computed from its secret at the current time.
        State.Member ben = TestSupport.signIn("JV10002");
        Traders a = Robolectric.buildActivity(Traders.class).setup().get();
        View deposit = tab(a, 0);
        TestSupport.waitFor(() -> text(deposit, R.id.total_balance).equals("1500.00"), "the USD balance");
        ((TextView) deposit.findViewById(R.id.paid_amount)).setText("200");
        ((TextView) deposit.findViewById(R.id.transaction_password)).setText(State.totp(ben.gaSecret, System.currentTimeMillis()));
        deposit.findViewById(R.id.submit).performClick();
        waitForReply("200.00 USDT moved to your trading balance.");
        // The USD balance goes 1500 → 1300; the withdrawal tab then shows 200 − 50 = 150.00, and
        // the USD balance ends at 1300 + 50 = 1350.
        TestSupport.waitFor(() -> text(deposit, R.id.total_balance).equals("1300.00"), "the new USD balance");

        View withdraw = tab(a, 1);
        ((TextView) withdraw.findViewById(R.id.paid_amount)).setText("50");
        ((TextView) withdraw.findViewById(R.id.transaction_password)).setText(State.totp(ben.gaSecret, System.currentTimeMillis()));
        withdraw.findViewById(R.id.submit).performClick();
        waitForReply("50.00 USDT moved to your transaction wallet.");
        TestSupport.waitFor(() -> text(withdraw, R.id.total_balance).equals("150.00"), "the new trading balance");
        assertEquals(1350, ben.usd, 1e-9);
    }

    @Test
    public void tradingRefusesAWrongCodeAndMoreThanTheTradingBalance() {
        Traders a = Robolectric.buildActivity(Traders.class).setup().get();
        View withdraw = tab(a, 1);
        TestSupport.waitFor(() -> text(withdraw, R.id.total_balance).equals("1200.00"), "the trading balance");
        ((TextView) withdraw.findViewById(R.id.paid_amount)).setText("100");
        ((TextView) withdraw.findViewById(R.id.transaction_password)).setText("ava12345");
        withdraw.findViewById(R.id.submit).performClick();
        waitForReply("Invalid 2FA code.");
        ((TextView) withdraw.findViewById(R.id.paid_amount)).setText("1500");
        ((TextView) withdraw.findViewById(R.id.transaction_password)).setText("avatx123");
        withdraw.findViewById(R.id.submit).performClick();
        waitForReply("Insufficient trading balance.");
        // A balance reload follows the refusal; waiting for it keeps its loader from leaking past
        // the balance asserts.
        TestSupport.waitFor(() -> !loading(), "the balance reload");
        assertEquals(1200, ava.trading, 1e-9);
        assertEquals(5000, ava.usd, 1e-9);
    }

    @Test
    public void tradingMeetsAFailingServerWithoutCrashing() {
        // screen() waits for the start-up requests, so only the two trade endpoints, marked down
        // afterwards, fail when submitting.
        Traders a = screen(Traders.class);
        TestSupport.office().down("Trading/TradeDeposit");
        TestSupport.office().down("Trading/TradeWithdraw");
        for (View tab : fillTrades(a)) {
            submitAndSettle(tab);
            assertEquals("HTTP 500", TestSupport.newestReply());
        }
        // A new screen built with both balance endpoints down must show an empty trading balance
        // instead of crashing.
        TestSupport.office().down("CoinList/GetUSDBalance");
        TestSupport.office().down("Trading/bindTradeload");
        View withdraw = tab(screen(Traders.class), 1);
        assertEquals("", text(withdraw, R.id.total_balance));

        // The first screen's tabs are submitted again with the status check down; neither the USD
        // nor the trading balance may change.
        TestSupport.office().down("Values/UpdateSystem");
        for (View tab : fillTrades(a)) {
            submitAndSettle(tab);
        }
        assertEquals(5000, ava.usd, 1e-9);
        assertEquals(1200, ava.trading, 1e-9);
    }

    @Test
    public void leavingTradingBeforeTheStatusReplyStillTradesOrRestarts() {
        // The count is taken before the first run; a deposit and a withdrawal of 100 each add one
        // wallet row, hence rows + 2, even though the screen is destroyed before the replies.
        int rows = ava.walletLedger.size();
        ActivityController<Traders> controller = Robolectric.buildActivity(Traders.class).setup();
        submitAndLeave(controller, fillTrades(controller.get()));
        assertEquals(rows + 2, ava.walletLedger.size());

        controller = Robolectric.buildActivity(Traders.class).setup();
        View[] tabs = fillTrades(controller.get());
        // Waited for so that the ended session, set on the next line, is met by the submits rather
        // than by the start-up requests.
        TestSupport.waitFor(() -> !loading(), "the screen's own checks");
        ava.sessionEnded = true;
        submitAndLeave(controller, tabs);
        assertEquals(SplahActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingFundTransferBeforeTheStatusReplyStillTransfersOrRestarts() {
        double usd = cara.usd, btc = cara.qty("BTC"), jvz = cara.qty("JVZ");
        ActivityController<Fund_Transfer> controller = Robolectric.buildActivity(Fund_Transfer.class).setup();
        submitAndLeave(controller, fillTransfers(controller.get()));
        assertTrue(cara.usd > usd && cara.qty("BTC") > btc && cara.qty("JVZ") > jvz);

        controller = Robolectric.buildActivity(Fund_Transfer.class).setup();
        View[] tabs = fillTransfers(controller.get());
        // No wait is needed here because fillTransfers already waited for the screen's own checks
        // before returning.
        ava.sessionEnded = true;
        submitAndLeave(controller, tabs);
        assertEquals(SplahActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletTransactionsListTheThreeLedgersWithNewRows() throws Exception {
        // A synchronous Retrofit call made before the screen opens adds a trading deposit of 100
        // directly on the server, so the wallet list must show it as a fifth row.
        ApiClient.getClient().create(WebInterface.class)
                .call_trading_deposit("100", "avatx123", ava.psrno, App_tkn.TradeDeposit_Token).execute();
        Wallet_Transactions a = Robolectric.buildActivity(Wallet_Transactions.class).setup().get();
        View wallet = tab(a, 0);
        TestSupport.waitFor(() -> rows(wallet) == 5, "the wallet rows");
        // The new row is at position 4, the last of the five, so the list has to be laid out
        // before its holder exists.
        View last = laidOut(wallet.findViewById(R.id.transaction_wallet_deatil)).findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Transfer to the trading balance", text(last, R.id.remarks));
        assertEquals("100.00", text(last, R.id.out_usd));
        View crypto = tab(a, 1);
        TestSupport.waitFor(() -> rows(crypto) == 3, "the crypto rows");
        View token = tab(a, 2);
        TestSupport.waitFor(() -> rows(token) == 2, "the token rows");
    }

    @Test
    public void anEmptyLedgerShowsTheEmptyMessage() throws Exception {
        // The third member's three ledgers are empty in the fresh state.
        TestSupport.signIn("JV10003");
        Wallet_Transactions a = Robolectric.buildActivity(Wallet_Transactions.class).setup().get();
        for (int i = 0; i < 3; i++) {
            View ledger = tab(a, i);
            TestSupport.waitFor(() -> ledger.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE, "the empty message");
            // Each tab must hide the list and show only the message.
            assertEquals(View.GONE, ledger.findViewById(R.id.transaction_wallet_deatil).getVisibility());
        }
    }

    @Test
    public void withdrawalRequestWithTheOtpLowersTheBalanceAndCount() {
        Withdrawal_Request a = Robolectric.buildActivity(Withdrawal_Request.class).setup().get();
        // The fresh allowance is 3 withdrawals against 800 USDT; a request of 100 leaves 2 and
        // 700, and the reply quotes 100 − 2 % = 98 received.
        TestSupport.waitFor(() -> text(a, R.id.allow_count).equals("3"), "the allowance");
        assertEquals("USDT", text(a, R.id.coin_name));
        assertEquals("800", text(a, R.id.balance));
        String otp = requestOtp(a, "9876500001");
        ((TextView) a.findViewById(R.id.amount)).setText("100");
        ((TextView) a.findViewById(R.id.address)).setText("TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE");
        ((TextView) a.findViewById(R.id.otp)).setText(otp);
        a.findViewById(R.id.submit).performClick();
        waitForReply("Withdrawal request of 100 USDT submitted: you will receive 98 USDT after the 2 % fee.");
        TestSupport.waitFor(() -> text(a, R.id.allow_count).equals("2") && text(a, R.id.balance).equals("700"), "the new allowance");
    }

    @Test
    public void withdrawalRequestMeetsAFailingServer() {
        // All three withdrawal endpoints fail before the screen opens, so the allowance, the OTP
        // and the request are each met by a 500.
        TestSupport.office().down("WithdrawalRequest/WithdrawalAllow");
        TestSupport.office().down("Join/GetOTP");
        TestSupport.office().down("WithdrawalRequest/WithdrawalRequest");
        Withdrawal_Request a = Robolectric.buildActivity(Withdrawal_Request.class).setup().get();
        TestSupport.waitFor(() -> !loading(), "the allowance to fail");
        ((TextView) a.findViewById(R.id.mobile)).setText("9876500001");
        a.findViewById(R.id.get_otp).performClick();
        TestSupport.waitFor(() -> !loading(), "the OTP to fail");
        assertEquals("HTTP 500", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.amount)).setText("100");
        ((TextView) a.findViewById(R.id.address)).setText("TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE");
        // Any six digits will do here since the request endpoint answers 500 before the code could
        // matter.
        submitWithdrawal(a, "123456");
        TestSupport.waitFor(() -> !loading(), "the request to fail");
        assertEquals("HTTP 500", TestSupport.newestReply());
        // With the status check down too, the second submit must fail quietly, and the USDT
        // balance stays at 800.
        TestSupport.office().down("Values/UpdateSystem");
        submitWithdrawal(a, "123456");
        TestSupport.waitFor(() -> !loading(), "the status check to fail");
        assertEquals(800, ava.qty("USDT"), 1e-9);
    }

    @Test
    public void withdrawalRequestRefusesAWrongOtpAnOutOfRangeAmountAndNoWithdrawalsLeft() {
        Withdrawal_Request a = Robolectric.buildActivity(Withdrawal_Request.class).setup().get();
        TestSupport.waitFor(() -> text(a, R.id.allow_count).equals("3"), "the allowance");
        String otp = requestOtp(a, "9876500001");
        ((TextView) a.findViewById(R.id.amount)).setText("100");
        ((TextView) a.findViewById(R.id.address)).setText("TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE");
        submitWithdrawal(a, "12345");
        waitForReply("Invalid OTP.");
        ((TextView) a.findViewById(R.id.amount)).setText("5");
        submitWithdrawal(a, otp);
        waitForReply("The amount must be between 10 and 1000 USDT.");
        ava.withdrawalsLeft = 0;
        ((TextView) a.findViewById(R.id.amount)).setText("100");
        submitWithdrawal(a, otp);
        waitForReply("You have no withdrawals left.");
        assertEquals(800, ava.qty("USDT"), 1e-9);
    }

    /** Converts on each tab: 650 USDT to BTC, 100 USDT of ETH, 250 USDT of JVZ; waits for each reply or failure. */
    private static List<String> convertOnEachTab(Conversion a) {
        // Order i goes to tab i: the USD tab buys BTC, the crypto tab sells ETH, and the token tab
        // sells JVZ; each amount is in USDT.
        String[][] orders = {{"BTC", "650"}, {"ETH", "100"}, {"JVZ", "250"}};
        List<String> replies = new ArrayList<>();
        for (int i = 0; i < orders.length; i++) {
            View tab = tab(a, i);
            pick(tab, orders[i][0]);
            // An empty balance means the chosen currency's reply has not arrived yet, and the
            // amount typed before it could be overwritten.
            TestSupport.waitFor(() -> !text(tab, R.id.total_balance).isEmpty(), "the balance");
            ((TextView) tab.findViewById(R.id.paid_amount)).setText(orders[i][1]);
            submitAndSettle(tab);
            // Null is recorded when a loader was the last dialog, which is what happens when no
            // reply dialog follows.
            replies.add(TestSupport.newestReply());
        }
        return replies;
    }

    /** Both trading tabs with 100 USDT and the code, once their balances have loaded. */
    private static View[] fillTrades(Traders a) {
        View[] tabs = {tab(a, 0), tab(a, 1)};
        for (View tab : tabs) {
            // The amount and code are typed only after the balance arrives, so the balance reply
            // cannot reset the fields.
            TestSupport.waitFor(() -> !text(tab, R.id.total_balance).isEmpty(), "the balance");
            ((TextView) tab.findViewById(R.id.paid_amount)).setText("100");
            ((TextView) tab.findViewById(R.id.transaction_password)).setText("avatx123");
        }
        return tabs;
    }

    /** Presses submit (a request must go out) and waits until no loader shows. */
    private static void submitAndSettle(View root) {
        // The dialog count before the click; a click that sends a request shows a loader at once,
        // so a larger count proves a request went out.
        int shown = ShadowDialog.getShownDialogs().size();
        root.findViewById(R.id.submit).performClick();
        assertTrue("a request went out", ShadowDialog.getShownDialogs().size() > shown);
        TestSupport.waitFor(() -> !loading(), "the loader to close");
    }

    /** Presses submit on these tabs, leaves the screen before any reply is handled, then waits for the replies. */
    private static View[] fillTransfers(Fund_Transfer a) {
        // Tab 0 is USD with no spinner; tabs 1 and 2 need a coin. Each tab sends to the third
        // member with its code; BTC sends 0.01 and the others send 1, and the method returns once
        // the screen's own checks have finished.
        String[] coins = {null, "BTC", "JVZ"};
        View[] tabs = new View[3];
        for (int i = 0; i < 3; i++) {
            View tab = tabs[i] = tab(a, i);
            if (coins[i] != null) pick(tab, coins[i]);
            ((TextView) tab.findViewById(R.id.tarnsfer_to)).setText("JV10003");
            // Waiting for the receiver's name makes sure the lookup reply has landed before the
            // amount is typed.
            TestSupport.waitFor(() -> text(tab, R.id.reciver_name).equals("Cara Diaz"), "the receiver's name");
            ((TextView) tab.findViewById(R.id.paid_amount)).setText(i == 1 ? "0.01" : "1");
            ((TextView) tab.findViewById(R.id.transsaction_password)).setText("avatx123");
        }
        TestSupport.waitFor(() -> !loading(), "the screen's own checks");
        return tabs;
    }

    /**
     * Every tab's submit is pressed before the screen is paused, stopped and destroyed, and the
     * main looper only runs afterwards, so each reply is handled after the screen is gone.
     */
    private static void submitAndLeave(ActivityController<?> controller, View... tabs) {
        for (View tab : tabs) {
            tab.findViewById(R.id.submit).performClick();
        }
        controller.pause().stop().destroy();
        TestSupport.waitFor(() -> !loading(), "the replies");
    }

    /** Starts the screen and waits until its own requests are answered. */
    private static <T extends Activity> T screen(Class<T> type) {
        T a = Robolectric.buildActivity(type).setup().get();
        // Blocks until no loader is showing, so the down marks a test sets afterwards affect only
        // its later actions.
        TestSupport.waitFor(() -> !loading(), "the screen's requests");
        return a;
    }


    private static String requestOtp(Activity a, String mobile) {
        ((TextView) a.findViewById(R.id.mobile)).setText(mobile);
        a.findViewById(R.id.get_otp).performClick();
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("OTP sent"), "the OTP toast");
        return TestSupport.office().state().otps.get(mobile);
    }

    /**
     * Only the OTP changes here; the amount and address keep whatever the test typed last.
     */
    private static void submitWithdrawal(Activity a, String otp) {
        ((TextView) a.findViewById(R.id.otp)).setText(otp);
        a.findViewById(R.id.submit).performClick();
    }

    /** Selects the currency of that name once the spinner's list has loaded. */
    private static void pick(View root, String name) {
        // The spinner fills only after its list reply, so position() returns −1 until then and
        // waitFor keeps polling.
        Spinner spinner = root.findViewById(R.id.currency);
        TestSupport.waitFor(() -> position(spinner, name) >= 0, "the currency list");
        spinner.setSelection(position(spinner, name));
        // Running the looper delivers the selection to the screen's listener, which starts any
        // price or balance request for that currency.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(Spinner spinner, String name) {
        // Relies on each adapter item's string form being the currency name; a null adapter ends
        // the loop at once and gives −1.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(spinner.getAdapter().getItem(i)))) return i;
        }
        return -1;
    }

    /** Waits until the latest reply dialog (not a loader) shows this message. */
    private static void waitForReply(String message) {
        // Matches only reply dialogs, skipping loaders, via TestSupport.reply, which scans back
        // from the newest shown dialog.
        TestSupport.waitFor(() -> message.equals(reply()), "the reply \"" + message + "\" (last: " + reply() + ")");
    }

    private static int rows(View root) {
        RecyclerView list = root.findViewById(R.id.transaction_wallet_deatil);
        // Zero while the tab has not yet set an adapter, so the waits polling this count cannot
        // throw.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A fixed size of 1080 by 5000 px is tall enough for every row these small lists hold, so
        // each row gets a child view and a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    @Test
    public void historyTabsKeepToThePickedRangeAlsoWhenStartedOffline() {
        // Offline during start-up, so every tab's first load fails; the range picks below run once
        // the connection is back.
        TestSupport.connected(false);
        Wallet_Transactions a = Robolectric.buildActivity(Wallet_Transactions.class).setup().get();
        TestSupport.waitFor(() -> !loading(), "the start-up calls");
        TestSupport.connected(true);
        View wallet = tab(a, 0);
        pickRange(wallet, "1/3/2024", "20/3/2024");
        // Two wallet rows fall inside the first range and two crypto rows inside the second; the
        // token range holds none, so that tab switches to the empty message.
        assertEquals(2, rows(wallet));
        View crypto = tab(a, 1);
        pickRange(crypto, "7/1/2024", "31/1/2024");
        assertEquals(2, rows(crypto));
        View token = tab(a, 2);
        // This wait makes sure the token tab's own load has finished, so the range reply is what
        // decides the result.
        TestSupport.waitFor(() -> rows(token) == 2, "the token rows");
        pickRange(token, "1/1/2024", "8/1/2024");
        assertEquals(View.VISIBLE, token.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, token.findViewById(R.id.transaction_wallet_deatil).getVisibility());
    }

    @Test
    public void historyTabsShowTheEmptyMessageOnAServerError() {
        // All three history endpoints fail, and each tab must fall back to the empty message once
        // its loader closes.
        TestSupport.office().down("WalletTransactions/WalletTrasactionList");
        TestSupport.office().down("WalletTransactions/CointTrasactionList");
        TestSupport.office().down("WalletTransactions/TokenTrasactionList");
        Wallet_Transactions a = Robolectric.buildActivity(Wallet_Transactions.class).setup().get();
        for (int i = 0; i < 3; i++) {
            View ledger = tab(a, i);
            TestSupport.waitFor(() -> !loading() && ledger.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE, "the empty message");
        }
    }

    @Test
    public void aRefusedRangeEmptiesTheShownHistory() {
        Wallet_Transactions a = Robolectric.buildActivity(Wallet_Transactions.class).setup().get();
        for (int i = 0; i < 3; i++) {
            View ledger = tab(a, i);
            TestSupport.waitFor(() -> rows(ledger) >= 2, "the rows");
            RecyclerView list = laidOut(ledger.findViewById(R.id.transaction_wallet_deatil));
            // After layout every row has a child view, so the later count of 0 really means the
            // shown rows were cleared.
            assertEquals(rows(ledger), list.getChildCount());
            ((TextView) ledger.findViewById(R.id.from_date)).setText("1/1/2024");
            ledger.findViewById(R.id.done).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, laidOut(list).getChildCount());
        }
    }

    @Test
    public void historyRowsOpenOnlyReferencesThatAreLinks() {
        Wallet_Transactions a = Robolectric.buildActivity(Wallet_Transactions.class).setup().get();
        // The first row of each pair has a link reference and the second a plain reference id.
        String link = "https://explorer.example/tx/1";
        Transaction_wallet_History_dataPojo w1 = new Transaction_wallet_History_dataPojo(), w2 = new Transaction_wallet_History_dataPojo();
        w1.setTransRef(link);
        w2.setTransRef("TW1001-0002");
        tapRecycled(a, new Transaction_Wallet_History_list_Adapter(a, new ArrayList<>(Arrays.asList(w1, w2))));
        Transaction_Crypto_History_dataPojo c1 = new Transaction_Crypto_History_dataPojo(), c2 = new Transaction_Crypto_History_dataPojo();
        c1.setTransRef(link);
        c2.setTransRef("TC1001-0002");
        tapRecycled(a, new Crypto_Wallet_History_list_Adapter(a, new ArrayList<>(Arrays.asList(c1, c2))));
        Transaction_token_History_dataPojo t1 = new Transaction_token_History_dataPojo(), t2 = new Transaction_token_History_dataPojo();
        t1.setTransRef(link);
        t2.setTransRef("TT1001-0002");
        tapRecycled(a, new Transaction_Wallet_token_History_list_Adapter(a, new ArrayList<>(Arrays.asList(t1, t2))));
    }

    @Test
    public void fundTransferTabsMeetServerErrorsAndTellOfAFailedTransfer() {
        TestSupport.office().down("CoinList/GetUSDBalance");
        TestSupport.office().down("CoinList/GetFundCryptoList");
        TestSupport.office().down("CoinList/GetFundTranTokenList");
        // The first screen is built with the balance and both lists failing and is shown up to tab
        // 2, to prove it survives; it is not used further.
        tab(Robolectric.buildActivity(Fund_Transfer.class).setup().get(), 2);
        TestSupport.waitFor(() -> !loading(), "the failed balance and lists");

        TestSupport.reset();
        Fund_Transfer a = Robolectric.buildActivity(Fund_Transfer.class).setup().get();
        String[] coins = {null, "BTC", "JVZ"};
        String[] transfers = {"FundTransfer/TransactionFundTransfer", "FundTransfer/CoinFundTransfer", "FundTransfer/TokenFundTransfer"};
        for (int i = 0; i < 3; i++) {
            // Each tab starts from fresh state with only the name lookup failing, so typing the
            // receiver id meets a 500.
            TestSupport.reset().down("Values/GetMemberName");
            View tab = tab(a, i);
            if (coins[i] != null) pick(tab, coins[i]);
            TestSupport.waitFor(() -> !loading(), "the balance");
            ((TextView) tab.findViewById(R.id.tarnsfer_to)).setText("JV10003");
            TestSupport.waitFor(() -> !loading(), "the failed name lookup");
            ((TextView) tab.findViewById(R.id.paid_amount)).setText("1");
            ((TextView) tab.findViewById(R.id.transsaction_password)).setText("avatx123");
            // With the status check down the submit must end with a loader as the last dialog, so
            // newestReply gives null.
            TestSupport.office().down("Values/UpdateSystem");
            assertNull(submit(tab));
            // After a new reset only this tab's transfer endpoint is marked down, and its submit
            // is expected to show the 500 as the reply.
            TestSupport.reset().down(transfers[i]);
            assertEquals("HTTP 500", submit(tab));
        }
    }

    @Test
    public void fundTransferStartedOfflineSendsOnceOnline() {
        // The screen starts offline so its balance and lookups fail; once online, the USD transfer
        // of 100 must still go through, raising the receiver's 800 to 900.
        TestSupport.connected(false);
        Fund_Transfer a = Robolectric.buildActivity(Fund_Transfer.class).setup().get();
        TestSupport.waitFor(() -> !loading(), "the start-up calls");
        TestSupport.connected(true);
        View usd = tab(a, 0);
        ((TextView) usd.findViewById(R.id.tarnsfer_to)).setText("JV10003");
        ((TextView) usd.findViewById(R.id.paid_amount)).setText("100");
        ((TextView) usd.findViewById(R.id.transsaction_password)).setText("avatx123");
        usd.findViewById(R.id.submit).performClick();
        waitForReply("Fund transfer of 100.00 USDT to JV10003 is successful.");
        assertEquals(900, cara.usd, 1e-9);
    }

    /** Sets the range as the date pickers write it, presses done and waits for the reply. */

    /** Binds one holder to the link row, then to the plain row: only the link opens a page when tapped. */
    private static <H extends RecyclerView.ViewHolder> void tapRecycled(Activity a, RecyclerView.Adapter<H> adapter) {
        // The holder gets an empty FrameLayout as its parent only so that it can be inflated; view
        // type 0 is used for both rows.
        H holder = adapter.createViewHolder(new FrameLayout(a), 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.transaction_refrence).performClick();
        // getNextStartedActivity removes the intent it returns, so the null check after the second
        // tap sees only what that tap started.
        assertNotNull(shadowOf(a).getNextStartedActivity());
        adapter.bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.transaction_refrence).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Presses submit, waits until no loader shows and returns the reply shown last, or null when a loader was last. */
    private static String submit(View tab) {
        // No check is made that a request went out, so this also serves when the tab stops before
        // sending, as with the status check down.
        tab.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> !loading(), "the submit replies");
        return TestSupport.newestReply();
    }

}
