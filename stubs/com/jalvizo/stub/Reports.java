/*
 * Registers report routes that return the member's stored report rows, with Status "1" when there
 * are rows and "0" when there are none. Some routes first filter the rows by date through
 * Req.dated. Others add a total from reportTotals, which is "0.00" when none is stored.
 */
package com.jalvizo.stub;

import static com.jalvizo.stub.BackOffice.map;
import static com.jalvizo.stub.State.money;

import java.util.List;
import java.util.Map;

/** The member's commission reports (stored rows per report, see State.Member.reports) and the rank list. */
final class Reports {

    private Reports() {
    }

    static void register(BackOffice office) {
        office.route("BrokeragePlans/DRPViewList", r -> {
            // A DRP row dates from the day its member joined.
            List<Map<String, String>> rows = r.dated(r.member().report("DRP"), row -> r.state.memberByLogin(row.get("_PromoterId")).joinDate);
            double sum = 0;
            for (Map<String, String> row : rows) {
                sum += Double.parseDouble(row.get("_UniLevelIncome"));
            }
            return map("Status", status(rows), "_Sum", money(sum), "Data", rows);
        });

        datedRows(office, "BrokeragePlans/CommissionStatement", "CommissionStatement");
        rows(office, "MCPReview/CEReport", "MCP_CE");
        datedRows(office, "MCPReview/LMCalculation", "MCP_LM");
        office.route("MCPReview/CFCalculation", r -> {
            State.Member m = r.member();
            List<Map<String, String>> rows = m.report("MCP_CF");
            return map("Status", status(rows), "TotalMCP", total(m, "MCP_CF"), "Data", rows);
        });
        rows(office, "PCPReview/CEReport", "PCP_CE");
        rows(office, "PCPReview/LMCalculation", "PCP_LM");
        rows(office, "PCPReview/CFCalculation", "PCP_CF");
        rows(office, "ACPReview/CEReport", "ACP_CE");
        for (String side : new String[]{"Left", "Right"}) {
            office.route("ACPReview/LMCalculation" + side, r -> {
                State.Member m = r.member();
                List<Map<String, String>> rows = m.report("ACP_LM_" + side);
                return map("Status", status(rows), "TotalACP", total(m, "ACP_LM_" + side), "Data", rows);
            });
            rows(office, "ACPReview/CFCalculation" + side, "ACP_CF_" + side);
        }

        office.route("Extra/GetRank", r -> map("headMesage", r.state.rankHead, "Data", r.state.ranks));
    }

    /** {"Status","Data"} of one stored report. */
    private static void rows(BackOffice office, String path, String report) {
        office.route(path, r -> {
            List<Map<String, String>> rows = r.member().report(report);
            return map("Status", status(rows), "Data", rows);
        });
    }

    /** {"Status","Data"} of one stored report whose rows carry an insertDate: kept to the range sent. */
    private static void datedRows(BackOffice office, String path, String report) {
        office.route(path, r -> {
            List<Map<String, String>> rows = r.dated(r.member().report(report), row -> row.get("insertDate"));
            return map("Status", status(rows), "Data", rows);
        });
    }

    private static String status(List<Map<String, String>> rows) {
        return rows.isEmpty() ? "0" : "1";
    }

    private static String total(State.Member m, String report) {
        String t = m.reportTotals.get(report);
        return t == null ? "0.00" : t;
    }
}
