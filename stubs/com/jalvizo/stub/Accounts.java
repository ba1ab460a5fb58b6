/*
 * Registers the account routes on a BackOffice, all reading and changing the shared State held per
 * request. Sign-in compares the login token, then the password decrypted with the app's login key,
 * against the member found by login id. Registration needs the OTP that Join/GetOTP stored for
 * that mobile number, an existing sponsor and an unused email, and numbers the new member one past
 * the highest psrno, dropping the OTP afterwards. The drawer menu comes from MENU, where groups
 * with children get Sub_status 1, and the page routes are added through later because their paths
 * come from URLs built on ApiClient.BASE_URL.
 */
package com.jalvizo.stub;

import static com.jalvizo.stub.BackOffice.map;

import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.Validation;

import java.net.URI;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

/** Sign-in, registration, the drawer menu, the session check, the profile and the served pages. */
final class Accounts {

    /** The drawer: group, then its children. */
    private static final String[][] MENU = {
            {"Dashboard"},
            {"Deposit", "Wallet Deposit"},
            {"Participation", "Profit Sharing Options", "Purchased Packages"},
            {"Asset Portfolio", "Wallet Transactions", "Conversion", "Fund Transfer", "Traders", "Withdrawal Request"},
            {"Brokerage Plans", "Commission Plans", "Rank Description", "Group Genealogy", "Tabular Unilevel",
                    "Placement Tools", "DRP Review", "Company Investment Report", "MCP Review", "PCP Review",
                    "ACP Review", "Commission Statement", "Chart"},
            {"Personal Settings", "Personal Info", "Security Settings", "KYC Details"},
            {"Help Center", "Ticket Center", "Announcements", "FAQ"},
            {"Share"},
            {"Logout"}};

    private Accounts() {
    }

    static void register(BackOffice office) {
        office.route("Oauth/GetNewUser/", r -> {
            State.Member m = r.state.memberByLogin(r.param("token1"));
            String password = BackOffice.decrypt(r.param("token2"), Validation.app_kwey_log);
            if (!App_tkn.login_token.equals(r.param("token3"))) {
                return map("loginPsrno", "0", "googleAuth", "0", "codeMeg", "Invalid request.", "APIMeg", "");
            }
            if (m == null || !m.password.equals(password)) {
                return map("loginPsrno", "0", "googleAuth", "0", "codeMeg", "Invalid login id or password.", "APIMeg", "");
            }
            if (!m.IsBlocked.isEmpty()) {
                return map("loginPsrno", "0", "googleAuth", "0", "codeMeg", "Your account is blocked.", "APIMeg", "");
            }
            m.sessionEnded = false;
            return map("loginPsrno", m.psrno, "googleAuth", m.googleAuth, "codeMeg", "Login successful.", "APIMeg", m.APIMeg);
        });

        office.route("Country/GetCountryMasters", r -> r.state.countries);

        office.route("Join/GetOTP/", r -> {
            String phone = r.param("phone");
            int cut = phone.indexOf('$');
            if (cut >= 0) {
                phone = phone.substring(0, cut);
            }
            if (phone.isEmpty()) {
                return map("OTP", "", "Meg", "Please enter your mobile number.");
            }
            String otp = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            r.state.otps.put(phone, otp);
            return map("OTP", otp, "Meg", "OTP sent to " + phone + ". Your OTP is " + otp + ".");
        });

        office.route("Join/PostData/", r -> {
            State s = r.state;
            String otp = s.otps.get(r.param("Mobile"));
            State.Member sponsor = s.memberByLogin(r.param("PromoterId"));
            if (otp == null || !otp.equals(r.param("OTP"))) {
                return map("pid", "0", "Lid", "", "Meg", "Invalid OTP.");
            }
            if (sponsor == null) {
                return map("pid", "0", "Lid", "", "Meg", "Invalid Referral Member Id.");
            }
            if (r.param("PromoterName").isEmpty() || r.param("Email").isEmpty() || r.param("PromoterPassword1").isEmpty()) {
                return map("pid", "0", "Lid", "", "Meg", "Please fill in all the required fields.");
            }
            if (s.memberByLogin(r.param("Email")) != null) {
                return map("pid", "0", "Lid", "", "Meg", "This email is already registered.");
            }
            LocalDate dob;
            try {
                dob = LocalDate.parse(r.param("DOB"), DateTimeFormatter.ofPattern("yyyy-M-d"));
            } catch (DateTimeParseException e) {
                return map("pid", "0", "Lid", "", "Meg", "Please enter a valid date of birth.");
            }
            int psrno = 0;
            for (State.Member each : s.members) {
                psrno = Math.max(psrno, Integer.parseInt(each.psrno));
            }
            State.Member m = new State.Member();
            m.psrno = String.valueOf(psrno + 1);
            m.PromoterId = "JV" + (psrno + 1 + 9000);
            m.Email = r.param("Email");
            m.password = r.param("PromoterPassword1");
            m.txnPassword = m.password;
            m.APIMeg = key();
            m.PromoterName = r.param("PromoterName");
            m.PromoterLastName = r.param("PromoterLastName");
            m.Sex = r.param("Sex");
            m.dobyear = String.valueOf(dob.getYear());
            m.dobmonth = dob.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            m.dobday = String.valueOf(dob.getDayOfMonth());
            m.Mobile = r.param("IFS_Code") + "-" + r.param("Phone");
            m.Country = r.param("Country");
            m.IDCardNumber = r.param("IDCardNumber");
            m.sponsor = sponsor.psrno;
            m.joinDate = LocalDate.now().toString();
            m.kycStatus = "Not Uploaded";
            s.members.add(m);
            s.otps.remove(r.param("Mobile"));
            return map("pid", m.psrno, "Lid", m.PromoterId, "Meg", "Registration successful.");
        });

        office.route("Join/GetPassword/", r -> r.state.memberByLogin(r.param("email")) == null
                ? "Invalid user id."
                : "Your password has been sent to your registered email address.");

        office.route(App_tkn.URL_DRAWER.replace("?", ""), r -> {
            r.member();
            List<Object> menu = new ArrayList<>();
            for (String[] group : MENU) {
                List<Object> sub = new ArrayList<>();
                for (int i = 1; i < group.length; i++) {
                    sub.add(map("wname", group[i]));
                }
                menu.add(group.length > 1
                        ? map("uname", group[0], "Sub_status", 1, "SubMenu", sub)
                        : map("uname", group[0], "Sub_status", 0));
            }
            return map("Status", "success", "MainMenu", menu);
        });

        office.route("Values/UpdateSystem", r -> {
            State.Member m = r.state.memberByToken(r.token());
            return m == null || m.sessionEnded ? "1" : "0";
        });

        office.route("Values/PersonalInfoGet", r -> {
            State.Member m = r.member();
            State.Member sponsor = r.state.member(m.sponsor);
            return map("PromoterId", m.PromoterId, "PromoterName", m.PromoterName,
                    "PromoterLastName", m.PromoterLastName, "PsrNo", m.psrno, "Mobile", m.Mobile, "Email", m.Email,
                    "Sex", m.Sex, "DOB", m.dobyear + "-" + m.dobmonth + "-" + m.dobday, "dobday", m.dobday,
                    "dobmonth", m.dobmonth, "dobyear", m.dobyear, "IDCardNumber", m.IDCardNumber, "Country", m.Country,
                    "Side", m.side, "insertDate", m.joinDate, "IsBlocked", m.IsBlocked, "Bank_Name", m.rank,
                    "RefferID", sponsor == null ? "" : sponsor.PromoterId);
        });

        // the page URLs are built from ApiClient.BASE_URL: read them only once the app has set it
        office.later(() -> {
            office.route(path(App_tkn.URL_Commissions_PLANS), r -> plans(r.state));
            office.route(path(App_tkn.URL_agreement), r -> page("Agreement",
                    "<p>By joining you agree to take part in the profit-sharing packages on the terms shown in the"
                            + " back office, and to keep your login and transaction passwords private.</p>"));
            office.route(path(App_tkn.URL_privacy_policy), r -> page("Privacy Policy",
                    "<p>Your name, email, mobile number and identity documents are used only to run your account"
                            + " and are not shared with third parties.</p>"));
            office.route(path(App_tkn.URL_termsof_service), r -> page("Terms of Service",
                    "<p>Deposits, conversions, transfers and withdrawals are final once confirmed. Package returns"
                            + " vary between the minimum and maximum rates shown for each package.</p>"));
        });
    }

    private static String path(String url) {
        return URI.create(url).getPath();
    }

    private static String plans(State s) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i < s.packages.size(); i++) {
            State.Package p = s.packages.get(i);
            rows.append("<tr><td>").append(p.JoiningName).append("</td><td>").append(p.FromAmount)
                    .append(" USDT</td><td>").append(p.minROI).append(" - ").append(p.maxROI).append(" %</td></tr>");
        }
        return page("Commission Plans", "<table border=\"1\" cellpadding=\"4\"><tr><th>Package</th><th>From</th>"
                + "<th>Monthly PSD</th></tr>" + rows + "</table>"
                + "<p>MCP: matching commission on the weaker leg. PCP: personal commission on your direct"
                + " members' business. ACP: achievement commission on both legs' carried-forward volume.</p>");
    }

    private static String page(String title, String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    /** A new member's APIMeg: 24 printable characters. */
    private static String key() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            sb.append(chars.charAt(ThreadLocalRandom.current().nextInt(chars.length())));
        }
        return sb.toString();
    }
}
