/*
 * Registers the help-centre routes on the BackOffice, which read and change the shared ticket,
 * category, announcement and FAQ lists in r.state. Ticket lookups through ticket() only match
 * tickets whose PsrNo is the calling member's. A new ticket takes the highest existing SupportID
 * plus one, and its first reply carries the attachment name. The ticket list is returned
 * newest-first, because each matching row is inserted at the front.
 */
package com.jalvizo.stub;

import static com.jalvizo.stub.BackOffice.map;

import com.jalvizo.etx.App_tkn;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The help centre: support tickets and their replies, announcements, the FAQ. */
final class Help {

    private static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private Help() {
    }

    static void register(BackOffice office) {
        office.route("HelpCenter/GetTicketList", r -> {
            State.Member m = r.member();
            List<Object> rows = new ArrayList<>();
            for (State.Ticket t : r.dated(r.state.tickets, each -> each.insertDate)) {
                if (t.PsrNo.equals(m.psrno)) rows.add(0, row(t));
            }
            return map("Status", rows.isEmpty() ? "0" : "1", "Data", rows);
        });

        office.route("HelpCenter/GetTicketDetails", r -> {
            State.Ticket t = ticket(r, r.param("SupportID"));
            return t == null ? map() : row(t);
        });

        // "0" is this call's success status (the app shows the list on "0")
        office.route("HelpCenter/GetOneTicketList", r -> {
            State.Ticket t = ticket(r, r.param("ticketid"));
            return t == null ? map("Status", "1", "Data", new ArrayList<>()) : map("Status", "0", "Data", t.replies);
        });

        office.route("HelpCenter/TicketReplySubmit", r -> {
            State.Member m = r.member();
            State.Ticket t = ticket(r, r.param("ticketid"));
            if (t == null) {
                return "Ticket not found.";
            }
            if (r.param("Message").trim().isEmpty()) {
                return "Please enter your reply.";
            }
            t.replies.add(reply(t, m, r.param("Message").trim()));
            return "Your reply has been submitted successfully.";
        });

        office.route("HelpCenter/GetSupportCategory", r -> {
            List<Map<String, String>> open = new ArrayList<>();
            for (Map<String, String> c : r.state.supportCategories) {
                if (!"true".equals(c.get("IsBlocked"))) open.add(c);
            }
            return open;
        });

        office.route("HelpCenter/TicketSubmit", r -> {
            State.Member m = r.member();
            Map<String, String> category = null;
            for (Map<String, String> c : r.state.supportCategories) {
                if (c.get("MsgTypeID").equals(r.param("catId"))) category = c;
            }
            if (category == null) {
                return "Please select a category.";
            }
            if (r.param("Msg").trim().isEmpty()) {
                return "Please enter your message.";
            }
            int id = 0;
            for (State.Ticket t : r.state.tickets) {
                id = Math.max(id, Integer.parseInt(t.SupportID));
            }
            State.Ticket t = new State.Ticket();
            t.SupportID = String.valueOf(id + 1);
            t.TicketNo = "TKT" + (1000 + id + 1);
            if (!r.param("imageBase").isEmpty()) {
                try {
                    Base64.getDecoder().decode(r.param("imageBase"));
                } catch (IllegalArgumentException e) {
                    return "The attached image could not be read.";
                }
                t.attachmentFile = t.TicketNo + ".png";
            }
            t.PsrNo = m.psrno;
            t.PromoterID = m.PromoterId;
            t.PromoterName = m.PromoterName + " " + m.PromoterLastName;
            t.AdminID = "";
            t.MsgTypeID = category.get("MsgTypeID");
            t.MsgType = category.get("MsgType");
            t.Msg = r.param("Msg").trim();
            t.SupportParentID = "0";
            t.IsOpened = "0";
            t.OpenStatus = "Open";
            t.insertDate = LocalDateTime.now().format(WHEN);
            Map<String, String> first = reply(t, m, t.Msg);
            first.put("attachmentFile", t.attachmentFile);
            t.replies.add(first);
            r.state.tickets.add(t);
            return "Your ticket " + t.TicketNo + " has been submitted successfully.";
        });

        // "0" is this call's success status (the app shows the list on "0")
        office.route("HelpCenter/GetAnnouncementsList",
                r -> map("Status", "0", "Data", r.dated(r.state.announcements, a -> a.get("AnnouncementDate"))));

        office.route(App_tkn.URL_FAQ.replace("?", ""), r -> {
            r.member();
            List<Object> menu = new ArrayList<>();
            for (State.Faq f : r.state.faq) {
                List<Object> answer = new ArrayList<>();
                answer.add(map("wname", f.answer));
                menu.add(map("uname", f.question, "Sub_status", 1, "SubMenu", answer));
            }
            return map("Status", "success", "MainMenu", menu);
        });
    }

    /** The member's ticket by SupportID, or null. */
    private static State.Ticket ticket(Req r, String supportId) {
        State.Member m = r.member();
        for (State.Ticket t : r.state.tickets) {
            if (t.SupportID.equals(supportId) && t.PsrNo.equals(m.psrno)) return t;
        }
        return null;
    }

    /** Ticket_Center_dataPojo / Ticket_Support_Detail fields (without the replies). */
    private static Map<String, Object> row(State.Ticket t) {
        return map("SupportID", t.SupportID, "TicketNo", t.TicketNo, "PsrNo", t.PsrNo, "PromoterID", t.PromoterID,
                "PromoterName", t.PromoterName, "AdminID", t.AdminID, "MsgTypeID", t.MsgTypeID, "MsgType", t.MsgType,
                "Msg", t.Msg, "attachmentFile", t.attachmentFile, "SupportParentID", t.SupportParentID,
                "IsOpened", t.IsOpened, "OpenStatus", t.OpenStatus, "insertDate", t.insertDate);
    }

    /** A Ticket_Detail_dataPojo row written by the member. */
    private static Map<String, String> reply(State.Ticket t, State.Member m, String msg) {
        String name = m.PromoterName + " " + m.PromoterLastName;
        Map<String, String> row = new LinkedHashMap<>();
        row.put("SupportID", t.SupportID);
        row.put("insertDate", LocalDateTime.now().format(WHEN));
        row.put("PromoterID", m.PromoterId);
        row.put("PromoterName", name);
        row.put("RepliedBy", name);
        row.put("Msg", msg);
        row.put("attachmentFile", "");
        return row;
    }
}
