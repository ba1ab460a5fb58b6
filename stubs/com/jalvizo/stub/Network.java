/*
 * Registers the network routes over r.state.members, where parent and side form the placement tree
 * and sponsor forms the sponsor tree. inTeam climbs parent links from a member towards the top,
 * and the genealogy, one-level-up and placement routes rely on it to stay inside the viewer's
 * downline. Genealogy returns the root and up to two levels below it, with empty nodes for missing
 * positions and trailing empty positions dropped. PlacementTwo only fills a side that child()
 * finds free.
 */
package com.jalvizo.stub;

import static com.jalvizo.stub.BackOffice.map;
import static com.jalvizo.stub.State.money;

import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.Validation;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The member network: the placement tree (binary, parent and side "L"/"R"; a member with a sponsor and parent ""
 * awaits placement) for the genealogy and the placement tools, and the sponsor tree for the tabular unilevel.
 */
final class Network {

    private Network() {
    }

    static void register(BackOffice office) {
        // tokenOth names the tree's root, encrypted with the viewer's key; the viewer comes in the tokenOth header
        office.route("BrokeragePlans/GroupGenealogy", r -> {
            State.Member viewer = viewer(r);
            State.Member root = root(r, viewer);
            if (root == null) {
                return "Invalid member id.";
            }
            if (!inTeam(r.state, viewer, root)) {
                return "This member is not in your downline.";
            }
            State.Member l = child(r.state, root, "L"), rt = child(r.state, root, "R");
            List<Object> nodes = new ArrayList<>();
            State.Member[] tree = {root, l, rt, child(r.state, l, "L"), child(r.state, l, "R"),
                    child(r.state, rt, "L"), child(r.state, rt, "R")};
            int filled = tree.length;
            while (tree[filled - 1] == null) filled--; // the positions after the last member are left out
            for (int i = 0; i < filled; i++) {
                nodes.add(node(r.state, tree[i]));
            }
            return map("nodes", nodes);
        });

        // tokenString is the member id encrypted with Validation.app_kwey_log
        office.route("Values/GetMemberPsrno", r -> {
            String id = BackOffice.decrypt(r.param("tokenString").trim().replace(' ', '+'), Validation.app_kwey_log);
            State.Member m = id == null ? null : r.state.memberByLogin(id);
            return m == null ? "Invalid member id." : m.psrno;
        });

        // never above the viewer's own node
        office.route("BrokeragePlans/oneLevelUp", r -> {
            State.Member viewer = viewer(r);
            State.Member root = root(r, viewer);
            if (root == null || root == viewer || !inTeam(r.state, viewer, root)) {
                return viewer.psrno;
            }
            return root.parent;
        });

        office.route(App_tkn.URL_TABULER.replace("?", ""), r -> {
            State.Member me = r.member();
            List<Object> menu = new ArrayList<>();
            for (State.Member d : sponsored(r.state, me)) {
                List<Object> sub = new ArrayList<>();
                for (State.Member c : sponsored(r.state, d)) {
                    sub.add(map("wname", label(r.state, c)));
                }
                menu.add(sub.isEmpty()
                        ? map("uname", label(r.state, d), "Sub_status", 0)
                        : map("uname", label(r.state, d), "Sub_status", 1, "SubMenu", sub));
            }
            return map("Status", "success", "MainMenu", menu);
        });

        office.route("BrokeragePlans/PlacementSettingsBindData", r -> {
            State.Member me = r.member();
            List<Object> rows = new ArrayList<>();
            for (State.Member a : r.state.members) {
                if (a.sponsor.equals(me.psrno) && a.parent.isEmpty()) {
                    String expiry = LocalDate.parse(a.joinDate).plusDays(30).toString();
                    rows.add(map("PlacementType", "", "PromoterId", me.PromoterId, "PromoterIdList", a.PromoterId,
                            "PromoterNameList", a.PromoterName, "PromoterLastNameList", a.PromoterLastName,
                            "insertDate", a.joinDate, "insertDateO", a.joinDate + " 00:00:00",
                            "Position", me.PromoterId, "LR", "Awaiting placement",
                            "ExpiryDate", expiry, "ExpiryDateO", expiry + " 00:00:00"));
                }
            }
            if (!rows.isEmpty()) {
                return map("Status", "1", "Data", rows);
            }
            Map<String, String> p = me.placement;
            if (p != null) {
                rows.add(map("PlacementType", p.get("PlacementType"), "PromoterId", p.get("PromoterId"),
                        "PromoterIdList", "", "PromoterNameList", "", "PromoterLastNameList", "",
                        "insertDate", p.get("insertDate"), "insertDateO", p.get("insertDate") + " 00:00:00",
                        "Position", "", "LR", p.get("Side"), "ExpiryDate", "", "ExpiryDateO", ""));
                return map("Status", "2", "Data", rows);
            }
            return map("Status", "0", "Data", rows);
        });

        // the preference for placing new members: "0" left/right, "1" push development, under a member on a side
        office.route("BrokeragePlans/PlacementOne", r -> {
            State.Member me = r.member();
            String type = r.param("PlacementType");
            State.Member m = r.state.memberByLogin(r.param("PromoterID").trim());
            if (!type.equals("0") && !type.equals("1")) {
                return "Please select a placement type.";
            }
            if (m == null) {
                return "Invalid member id.";
            }
            if (!inTeam(r.state, me, m)) {
                return m.PromoterId + " is not in your downline.";
            }
            if (!isSide(r.param("Side"))) {
                return "Please select a side.";
            }
            Map<String, String> p = new HashMap<>();
            p.put("PlacementType", type);
            p.put("PromoterId", m.PromoterId);
            p.put("Side", r.param("Side"));
            p.put("insertDate", LocalDate.now().toString());
            me.placement = p;
            return "Placement setting saved.";
        });

        // places a member awaiting placement under an upline of the member's downline on a free side
        office.route("BrokeragePlans/PlacementTwo", r -> {
            State.Member me = r.member();
            State.Member m = r.state.memberByLogin(r.param("memberid").trim());
            State.Member upline = r.state.memberByLogin(r.param("Upline").trim());
            String side = r.param("Position");
            if (m == null || !m.sponsor.equals(me.psrno) || !m.parent.isEmpty()) {
                return r.param("memberid").trim() + " is not awaiting placement in your team.";
            }
            if (upline == null) {
                return "Invalid upline member id.";
            }
            if (!inTeam(r.state, me, upline)) {
                return upline.PromoterId + " is not in your downline.";
            }
            if (!isSide(side)) {
                return "Please select a position.";
            }
            String sideName = side.equals("L") ? "Left" : "Right";
            if (child(r.state, upline, side) != null) {
                return "The " + sideName + " position under " + upline.PromoterId + " is already taken.";
            }
            m.parent = upline.psrno;
            m.side = side;
            return m.PromoterId + " placed on the " + sideName + " of " + upline.PromoterId + ".";
        });
    }

    private static State.Member viewer(Req r) {
        State.Member m = r.state.memberByToken(r.headers.getFirst("tokenOth"));
        if (m == null) {
            throw new IllegalArgumentException("Invalid session. Please sign in again.");
        }
        return m;
    }

    /** tokenOth = Use_h.Encrypt(psrno, the viewer's APIMeg), or a plain psrno. */
    private static State.Member root(Req r, State.Member viewer) {
        String t = r.param("tokenOth").trim().replace(' ', '+');
        State.Member m = r.state.member(t);
        return m != null ? m : r.state.member(BackOffice.decrypt(t, viewer.APIMeg));
    }

    private static boolean isSide(String s) {
        return s.equals("L") || s.equals("R");
    }

    /** m is the member or placed below it. */
    private static boolean inTeam(State s, State.Member top, State.Member m) {
        for (State.Member at = m; at != null; at = at.parent.isEmpty() ? null : s.member(at.parent)) {
            if (at == top) return true;
        }
        return false;
    }

    private static State.Member child(State s, State.Member parent, String side) {
        if (parent == null) {
            return null;
        }
        for (State.Member m : s.members) {
            if (m.parent.equals(parent.psrno) && m.side.equals(side)) return m;
        }
        return null;
    }

    private static List<State.Member> below(State s, State.Member m) {
        List<State.Member> all = new ArrayList<>();
        if (m != null) {
            all.add(m);
            all.addAll(below(s, child(s, m, "L")));
            all.addAll(below(s, child(s, m, "R")));
        }
        return all;
    }

    private static List<State.Member> sponsored(State s, State.Member m) {
        List<State.Member> list = new ArrayList<>();
        for (State.Member each : s.members) {
            if (each.sponsor.equals(m.psrno)) list.add(each);
        }
        return list;
    }

    private static double packages(State.Member m, String day) {
        double sum = 0;
        for (Map<String, String> p : m.packages) {
            if ("Active".equals(p.get("PackageStatus")) && p.get("PurchasedDate").startsWith(day)) {
                sum += Double.parseDouble(p.get("Value"));
            }
        }
        return sum;
    }

    private static Map<String, Object> node(State s, State.Member m) {
        if (m == null) {
            return map("MemberID", "", "Rank", "", "TodayLeftMember", "0", "TodayRightMember", "0",
                    "TotalLeftMember", "0", "TotalRightMember", "0", "TodaySalesOnLeft", "0", "TodaySalesOnRight", "0",
                    "TotalSalesOnLeft", "0", "TotalSalesOnRight", "0", "TotalPackagesValue", "0", "img", "");
        }
        String today = LocalDate.now().toString();
        List<State.Member> left = below(s, child(s, m, "L")), right = below(s, child(s, m, "R"));
        return map("MemberID", m.PromoterId, "Rank", m.rank,
                "TodayLeftMember", String.valueOf(joined(left, today)), "TodayRightMember", String.valueOf(joined(right, today)),
                "TotalLeftMember", String.valueOf(left.size()), "TotalRightMember", String.valueOf(right.size()),
                "TodaySalesOnLeft", money(sales(left, today)), "TodaySalesOnRight", money(sales(right, today)),
                "TotalSalesOnLeft", money(sales(left, "")), "TotalSalesOnRight", money(sales(right, "")),
                "TotalPackagesValue", money(packages(m, "")), "img", "");
    }

    private static int joined(List<State.Member> team, String day) {
        int n = 0;
        for (State.Member m : team) {
            if (day.equals(m.joinDate)) n++;
        }
        return n;
    }

    private static double sales(List<State.Member> team, String day) {
        double sum = 0;
        for (State.Member m : team) {
            sum += packages(m, day);
        }
        return sum;
    }

    /** "JV10002 ( own packages || the team's packages )", as the screen's header reads. */
    private static String label(State s, State.Member m) {
        double team = 0;
        List<State.Member> todo = new ArrayList<>(sponsored(s, m));
        while (!todo.isEmpty()) {
            State.Member t = todo.remove(0);
            team += packages(t, "");
            todo.addAll(sponsored(s, t));
        }
        return String.format(Locale.US, "%s ( %,.2f || %,.2f )", m.PromoterId, packages(m, ""), team);
    }
}
