package com.jalvizo.stub;

import static com.jalvizo.stub.BackOffice.map;
import static com.jalvizo.stub.State.money;
import static com.jalvizo.stub.State.plain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The member's wallets: USD (transaction) wallet, coins (crypto "C" and token "T"), trading balance. */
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
    }
}
