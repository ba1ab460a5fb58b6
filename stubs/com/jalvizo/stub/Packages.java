/*
 * Registers the package routes: checkout takes half the price from a crypto coin and half from a
 * token coin at their prices, and appends a row whose PackageHistory is the highest across all
 * members plus one. Cancelling takes two calls: PackageCancelOne stores the chosen active row in
 * quoted under the member's psrno, and PackageCancelTwo prefers that row, marks it Canceled and
 * adds its Value to usd.
 */
package com.jalvizo.stub;

import static com.jalvizo.stub.BackOffice.map;
import static com.jalvizo.stub.State.money;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Profit-sharing packages: the tier list, checkout (half the price in USD worth from a crypto wallet, half from a
 * token wallet, at the coins' prices), the member's purchased packages, and the two-step cancel that refunds the
 * package value to the USD (transaction) wallet.
 */
final class Packages {

    private Packages() {
    }

    static void register(BackOffice office) {
        /* The row each member was last quoted at PackageCancelOne, by psrno. */
        Map<String, Map<String, String>> quoted = new HashMap<>();

        office.route("PackageList/GettblMasterJoinings", r -> r.state.packages);

        office.route("CheckOut/PackageCheckOut", r -> {
            State.Member m = r.state.memberByToken(r.param("PsrNo"));
            if (m == null) {
                return "Invalid session. Please sign in again.";
            }
            State.Package p = null;
            for (State.Package each : r.state.packages) {
                if (each.JoiningId.equals(r.param("pacid")) && !"0".equals(each.JoiningId)) p = each;
            }
            if (p == null) {
                return "No such package.";
            }
            if (p.isBlocked) {
                return "The " + p.JoiningName + " package is sold out.";
            }
            State.Coin crypto = r.state.coin(r.param("cname"));
            State.Coin token = r.state.coin(r.param("tname"));
            if (crypto == null || !"C".equals(crypto.type_currency) || token == null || !"T".equals(token.type_currency)) {
                return "Please select a crypto asset and a token asset.";
            }
            double half = Double.parseDouble(p.FromAmount) / 2;
            if (m.qty(crypto.short_name) * crypto.price() < half - 0.005 || m.qty(token.short_name) * token.price() < half - 0.005) {
                return "Insufficient funds.";
            }
            double cryptoQty = half / crypto.price();
            double tokenQty = half / token.price();
            m.coins.put(crypto.short_name, m.qty(crypto.short_name) - cryptoQty);
            m.coins.put(token.short_name, m.qty(token.short_name) - tokenQty);

            int id = 0;
            for (State.Member each : r.state.members) {
                for (Map<String, String> row : each.packages) {
                    id = Math.max(id, Integer.parseInt(row.get("PackageHistory")));
                }
            }
            id++;
            Calendar now = Calendar.getInstance();
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now.getTime());
            now.add(Calendar.YEAR, 1);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("PackageHistory", String.valueOf(id));
            row.put("PurchasedDate", date);
            row.put("PackageType", p.JoiningName);
            row.put("Value", p.FromAmount);
            row.put("ValueO", String.format(Locale.US, "%,.2f", Double.parseDouble(p.FromAmount)));
            row.put("ExpiryDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime()));
            row.put("Hash", "JVP" + id);
            row.put("JCode", p.JoiningId);
            row.put("sclass", "active");
            row.put("PackageStatus", "Active");
            m.packages.add(row);

            return "Your " + p.JoiningName + " package is purchased: " + money(half) + " USD paid in " + crypto.short_name
                    + " and " + money(half) + " USD in " + token.short_name + ".";
        });

        office.route("CheckOut/PackageList", r -> {
            State.Member m = r.member();
            List<Map<String, String>> rows = r.dated(m.packages, p -> p.get("PurchasedDate"));
            return map("Status", rows.isEmpty() ? "0" : "1", "Data", rows);
        });

        office.route("PackageList/PackageCancelOne", r -> {
            State.Member m = r.member();
            Map<String, String> row = null;
            for (Map<String, String> each : m.packages) {
                if (each.get("PurchasedDate").trim().equals(r.param("date").trim()) && each.get("JCode").equals(r.param("JCode"))) row = each;
            }
            if (row == null) {
                return map("Status", "0", "Meg", "No such package.");
            }
            if ("Canceled".equals(row.get("PackageStatus"))) {
                return map("Status", "0", "Meg", "This package is already canceled.");
            }
            if (!"Active".equals(row.get("PackageStatus"))) {
                return map("Status", "0", "Meg", "This package is " + row.get("PackageStatus") + " and cannot be canceled.");
            }
            quoted.put(m.psrno, row);
            return map("Status", "1", "Meg", "Cancel your " + row.get("PackageType") + " package of " + row.get("ValueO")
                    + " USDT? " + money(Double.parseDouble(row.get("Value"))) + " USD will be credited to your transaction wallet.");
        });

        office.route("PackageList/PackageCancelTwo", r -> {
            State.Member m = r.member();
            Map<String, String> row = null;
            for (Map<String, String> each : m.packages) {
                if (each.get("PurchasedDate").trim().equals(r.param("date").trim()) && "Active".equals(each.get("PackageStatus"))
                        && (row == null || each == quoted.get(m.psrno))) row = each;
            }
            if (row == null) {
                return "No active package to cancel for this date.";
            }
            quoted.remove(m.psrno);
            double refund = Double.parseDouble(row.get("Value"));
            row.put("PackageStatus", "Canceled");
            row.put("sclass", "canceled");
            m.usd += refund;
            return "Your " + row.get("PackageType") + " package is canceled. " + money(refund) + " USD is credited to your transaction wallet.";
        });
    }
}
