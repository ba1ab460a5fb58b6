package com.jalvizo.stub;

import static com.jalvizo.stub.BackOffice.map;
import static com.jalvizo.stub.State.money;
import static com.jalvizo.stub.State.plain;

import com.jalvizo.etx.Validation;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The member's wallets: USD (transaction) wallet, coins (crypto "C" and token "T"), trading balance, the three
 * ledgers and withdrawals. Every write adds ledger rows; refusals are message text and change nothing.
 */
final class Wallets {

    private Wallets() {
    }

    static void register(BackOffice office) {
        office.route("Values/DashboardMainData", r -> {
            State.Member m = r.member();
            return map("tokenwalletbalance", money(r.state.holdings(m, "T")),
                    "cryptowalletbalance", money(r.state.holdings(m, "C")),
                    "trasactionwalletbalance", money(m.usd));
        });

        office.route("Values/ACCOUNTTURNOVERData", r -> {
            State.Member m = r.member();
            double packages = 0;
            for (Map<String, String> p : m.packages) {
                if ("Active".equals(p.get("PackageStatus"))) packages += Double.parseDouble(p.get("Value"));
            }
            double commission = 0;
            for (Map<String, String> row : m.report("CommissionStatement")) {
                commission += Double.parseDouble(row.get("ValueUSD"));
            }
            return map("TotalPackagesValue", money(packages), "TotalCommissionEarned", money(commission),
                    "TotalPSDEarned", money(m.psdEarned), "TotalRevenue", money(commission + m.psdEarned));
        });

        office.route("Values/CoinWALLETData", r -> {
            State.Member m = r.member();
            List<Object> rows = new ArrayList<>();
            for (State.Coin c : r.state.coins) {
                double qty = m.qty(c.short_name);
                rows.add(map("coinname", c.short_name, "coinimageURL", c.image, "coinqty", plain(qty),
                        "coincurrentrate", c.current_price, "coinchange", c.change_per,
                        "coinusdbalance", money(qty * c.price())));
            }
            return map("Status", rows.isEmpty() ? "0" : "1", "Data", rows);
        });

        office.route("CoinList/Gettbl_coin_list", r -> r.state.coins);

        office.route("CoinList/GetUSDBalance", r -> money(r.member().usd));

        office.route("CoinList/GetUSDValue", r -> {
            State.Member m = r.member();
            return money(m.qty(r.param("sname")) * r.state.coin(r.param("sname")).price());
        });

        office.route("CoinList/GetCoinTokenValue", r -> plain(r.member().qty(r.param("cname"))));

        office.route("CoinList/GetUserAddress", r -> {
            State.Member m = r.member();
            State.Coin c = r.state.coin(r.param("sname"));
            return c == null ? "Invalid currency." : r.state.address(m, c.short_name);
        });

        office.route("CoinList/GetConvertUSDtoCrypto", r -> currencies(r.state, null));
        office.route("CoinList/GetConvesiontoCryptoList", r -> currencies(r.state, "C"));
        office.route("CoinList/GetConvesiontoTokenList", r -> currencies(r.state, "T"));
        office.route("CoinList/GetFundCryptoList", r -> currencies(r.state, "C"));
        office.route("CoinList/GetFundTranTokenList", r -> currencies(r.state, "T"));

        office.route("Conversion/TransactionConversion", r -> {
            State.Member m = r.member();
            State.Coin c = r.state.coin(r.param("cname"));
            double amount = amount(r.param("amount_to_convert"));
            if (c == null) return "Please select a currency.";
            if (amount <= 0) return "Please enter a valid amount.";
            if (amount > m.usd + 1e-9) return "Insufficient balance in your transaction wallet.";
            double qty = amount / c.price();
            m.usd -= amount;
            m.coins.put(c.short_name, round(m.qty(c.short_name) + qty));
            walletRow(m, 0, amount, "Conversion to " + c.short_name, "Conversion");
            coinRow(m, c, qty, 0, "Conversion from the transaction wallet", "Conversion");
            return "Converted " + money(amount) + " USDT to " + plain(round(qty)) + " " + c.short_name + ".";
        });

        office.route("Conversion/CoinConversion", r -> toUsd(r, "C"));
        office.route("Conversion/TokenConversion", r -> toUsd(r, "T"));

        office.route("Values/GetMemberName", r -> {
            String id = BackOffice.decrypt(r.param("tokenString"), Validation.app_kwey_log);
            State.Member m = byId(r.state, id);
            return m == null ? "" : m.PromoterName + " " + m.PromoterLastName;
        });

        office.route("FundTransfer/TransactionFundTransfer", r -> {
            State.Member m = r.member();
            State.Member to = byId(r.state, r.param("transferto"));
            double amount = amount(r.param("TransferAmount"));
            String refused = transferRefused(r, m, to, amount, m.usd);
            if (refused != null) return refused;
            m.usd -= amount;
            to.usd += amount;
            walletRow(m, 0, amount, "Fund transfer to " + to.PromoterId + note(r), "Fund Transfer");
            walletRow(to, amount, 0, "Fund transfer from " + m.PromoterId + note(r), "Fund Transfer");
            return "Fund transfer of " + money(amount) + " USDT to " + to.PromoterId + " is successful.";
        });

        office.route("FundTransfer/CoinFundTransfer", r -> coinTransfer(r, "C"));
        office.route("FundTransfer/TokenFundTransfer", r -> coinTransfer(r, "T"));

        office.route("Trading/bindTradeload", r -> money(r.member().trading));

        office.route("Trading/TradeDeposit", r -> {
            State.Member m = r.member();
            double amount = amount(r.param("Deposit"));
            if (!r.state.pwtokenOk(m, r.param("pwtoken"))) return "Invalid 2FA code.";
            if (amount <= 0) return "Please enter a valid amount.";
            if (amount > m.usd + 1e-9) return "Insufficient balance in your transaction wallet.";
            m.usd -= amount;
            m.trading += amount;
            walletRow(m, 0, amount, "Transfer to the trading balance", "Trading");
            return money(amount) + " USDT moved to your trading balance.";
        });

        office.route("Trading/TradeWithdraw", r -> {
            State.Member m = r.member();
            double amount = amount(r.param("Withdraw"));
            if (!r.state.pwtokenOk(m, r.param("pwtoken"))) return "Invalid 2FA code.";
            if (amount <= 0) return "Please enter a valid amount.";
            if (amount > m.trading + 1e-9) return "Insufficient trading balance.";
            m.trading -= amount;
            m.usd += amount;
            walletRow(m, amount, 0, "Transfer from the trading balance", "Trading");
            return money(amount) + " USDT moved to your transaction wallet.";
        });

        office.route("WalletTransactions/WalletTrasactionList", r -> ledger(r.dated(r.member().walletLedger, row -> row.get("insertDate"))));
        office.route("WalletTransactions/CointTrasactionList", r -> ledger(r.dated(r.member().cryptoLedger, row -> row.get("insertDate"))));
        office.route("WalletTransactions/TokenTrasactionList", r -> ledger(r.dated(r.member().tokenLedger, row -> row.get("insertDate"))));

        office.route("WithdrawalRequest/WithdrawalAllow", r -> {
            State.Member m = r.member();
            Map<String, String> w = r.state.withdrawal;
            State.Coin c = r.state.coin(w.get("coinName"));
            return map("allowcount", String.valueOf(m.withdrawalsLeft), "nyebalance", plain(m.qty(c.short_name)),
                    "nyecurrentrate", c.current_price, "admincommision", w.get("admincommision"),
                    "minnye", w.get("minnye"), "maxnye", w.get("maxnye"), "coinName", c.short_name);
        });

        office.route("WithdrawalRequest/WithdrawalRequest", r -> {
            State.Member m = r.member();
            Map<String, String> w = r.state.withdrawal;
            State.Coin c = r.state.coin(w.get("coinName"));
            double amount = amount(r.param("amount_to_with"));
            double min = Double.parseDouble(w.get("minnye")), max = Double.parseDouble(w.get("maxnye"));
            String otp = r.state.otps.get(r.param("Mobile"));
            if (m.withdrawalsLeft <= 0) return "You have no withdrawals left.";
            if (otp == null || !otp.equals(r.param("OTP"))) return "Invalid OTP.";
            if (amount < min || amount > max) {
                return "The amount must be between " + w.get("minnye") + " and " + w.get("maxnye") + " " + c.short_name + ".";
            }
            if (amount > m.qty(c.short_name) + 1e-9) return "Insufficient " + c.short_name + " balance.";
            if (r.param("Address").isEmpty()) return "Please enter the wallet address.";
            double fee = amount * Double.parseDouble(w.get("admincommision")) / 100;
            m.coins.put(c.short_name, round(m.qty(c.short_name) - amount));
            m.withdrawalsLeft--;
            r.state.otps.remove(r.param("Mobile"));
            coinRow(m, c, 0, amount, "Withdrawal to " + r.param("Address"), "Withdrawal");
            return "Withdrawal request of " + plain(amount) + " " + c.short_name + " submitted: you will receive "
                    + plain(round(amount - fee)) + " " + c.short_name + " after the " + w.get("admincommision") + " % fee.";
        });
    }

    /** Currency_Pojo rows (id, value = short_name) of the listed coins of one type, or of all when type is null. */
    private static List<Object> currencies(State state, String type) {
        List<Object> rows = new ArrayList<>();
        for (State.Coin c : state.coins) {
            if ("false".equals(c.isshow) && (type == null || type.equals(c.type_currency))) {
                rows.add(map("id", c.coin_id, "value", c.short_name));
            }
        }
        return rows;
    }

    /** Coin (of the given type) to USD: amount_to_convert is in USD; the coin goes down by amount / price. */
    private static String toUsd(Req r, String type) {
        State.Member m = r.member();
        State.Coin c = r.state.coin(r.param("cname"));
        double amount = amount(r.param("amount_to_convert"));
        if (c == null || !c.type_currency.equals(type)) return "Please select a currency.";
        if (amount <= 0) return "Please enter a valid amount.";
        double qty = amount / c.price();
        if (qty > m.qty(c.short_name) + 1e-9) return "Insufficient " + c.short_name + " balance.";
        m.coins.put(c.short_name, Math.max(0, round(m.qty(c.short_name) - qty)));
        m.usd += amount;
        coinRow(m, c, 0, qty, "Conversion to the transaction wallet", "Conversion");
        walletRow(m, amount, 0, "Conversion from " + c.short_name, "Conversion");
        return "Converted " + plain(round(qty)) + " " + c.short_name + " to " + money(amount) + " USDT.";
    }

    /** Coin (of the given type) to another member: the receiver gets the amount less 0.1 %. */
    private static String coinTransfer(Req r, String type) {
        State.Member m = r.member();
        State.Member to = byId(r.state, r.param("transferto"));
        State.Coin c = r.state.coin(r.param("cname"));
        if (c == null || !c.type_currency.equals(type)) return "Please select a currency.";
        double amount = amount(r.param("TransferAmount"));
        String refused = transferRefused(r, m, to, amount, m.qty(c.short_name));
        if (refused != null) return refused;
        double received = round(amount - amount * 0.1 / 100);
        m.coins.put(c.short_name, round(m.qty(c.short_name) - amount));
        to.coins.put(c.short_name, round(to.qty(c.short_name) + received));
        coinRow(m, c, 0, amount, "Fund transfer to " + to.PromoterId + note(r), "Fund Transfer");
        coinRow(to, c, received, 0, "Fund transfer from " + m.PromoterId + note(r), "Fund Transfer");
        return "Fund transfer of " + plain(amount) + " " + c.short_name + " to " + to.PromoterId + " is successful: the receiver gets "
                + plain(received) + " " + c.short_name + ".";
    }

    private static String transferRefused(Req r, State.Member m, State.Member to, double amount, double balance) {
        if (!r.state.pwtokenOk(m, r.param("pwtoken"))) return "Invalid 2FA code.";
        if (to == null) return "Participant ID invaild.";
        if (to == m) return "You cannot transfer to yourself.";
        if (amount <= 0) return "Please enter a valid amount.";
        if (amount > balance + 1e-9) return "Insufficient balance.";
        return null;
    }

    private static String note(Req r) {
        return r.param("TransactionRemarks").isEmpty() ? "" : " - " + r.param("TransactionRemarks");
    }

    /** By login id (PromoterId) only. */
    private static State.Member byId(State state, String id) {
        for (State.Member m : state.members) {
            if (m.PromoterId.equalsIgnoreCase(id == null ? "" : id.trim())) return m;
        }
        return null;
    }

    private static Map<String, Object> ledger(List<Map<String, String>> rows) {
        return map("Status", rows.isEmpty() ? "0" : "1", "Data", rows);
    }

    /** The amount typed, or -1 when it is not a number. */
    private static double amount(String text) {
        try {
            double v = Double.parseDouble(text.trim());
            return Double.isNaN(v) || Double.isInfinite(v) ? -1 : v;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Quantities kept to 8 decimals. */
    private static double round(double v) {
        return Math.round(v * 1e8) / 1e8;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US));
    }

    private static String grouped(double v) {
        return String.format(Locale.US, "%,.2f", v);
    }

    /** Adds a Transaction_wallet_History_dataPojo row (after the balance changed). */
    static void walletRow(State.Member m, double cr, double dr, String description, String type) {
        m.walletLedger.add(row("TransRef", ref("TW", m, m.walletLedger), "CR", plain(cr), "DR", plain(dr),
                "CRO", grouped(cr), "DRO", grouped(dr), "insertDate", now(), "Description", description,
                "TType", type, "Balance", grouped(m.usd)));
    }

    /** Adds a crypto or token ledger row, by the coin's type. */
    static void coinRow(State.Member m, State.Coin c, double in, double out, String remarks, String type) {
        if ("T".equals(c.type_currency)) {
            m.tokenLedger.add(row("TransRef", ref("TT", m, m.tokenLedger), "remarks", remarks,
                    "REMARK", type, "IN", plain(round(in)), "OUT", plain(round(out)), "INO", plain(round(in)),
                    "OUTO", plain(round(out)), "CURRENCY", c.short_name, "TType", type, "insertDate", now()));
        } else {
            m.cryptoLedger.add(row("TransRef", ref("TC", m, m.cryptoLedger), "remarks", remarks,
                    "REMARK", type, "CR", plain(round(in)), "DR", plain(round(out)), "CRO", plain(round(in)),
                    "DRO", plain(round(out)), "CURRENCY", c.short_name, "TType", type, "insertDate", now()));
        }
    }

    private static Map<String, String> row(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static String ref(String prefix, State.Member m, List<Map<String, String>> ledger) {
        return String.format(Locale.US, "%s%s-%04d", prefix, m.psrno, ledger.size() + 1);
    }
}
