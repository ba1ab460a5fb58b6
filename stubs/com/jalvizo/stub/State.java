package com.jalvizo.stub;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in's in-memory state, loaded from seed.json. Rows served as they are (ledgers, packages bought,
 * reports, countries, ...) keep the Gson field names of the app's pojos.
 */
public class State {

    public List<Member> members = new ArrayList<>();
    public List<Coin> coins = new ArrayList<>();
    /** PackageList/GettblMasterJoinings: index 0 unused, then Basic ... Corporate. */
    public List<Package> packages = new ArrayList<>();
    /** CountryRegisterPojo rows. */
    public List<Map<String, String>> countries = new ArrayList<>();
    /** CategoryPojo rows. */
    public List<Map<String, String>> supportCategories = new ArrayList<>();
    public List<Ticket> tickets = new ArrayList<>();
    /** Announcements_dataPojo rows. */
    public List<Map<String, String>> announcements = new ArrayList<>();
    public List<Faq> faq = new ArrayList<>();
    public String rankHead;
    /** RankDeatil_dataPojo rows. */
    public List<Map<String, String>> ranks = new ArrayList<>();
    /** Withdrawal allowance: coinName, admincommision, minnye, maxnye. */
    public Map<String, String> withdrawal = new HashMap<>();
    /** The last OTP sent per phone (Join/GetOTP). */
    public Map<String, String> otps = new HashMap<>();

    public static class Member {
        public String psrno;
        /** The login id, e.g. JV10001. */
        public String PromoterId;
        public String Email;
        public String password;
        public String txnPassword;
        /** The member's key for tokenOth (Use_h.Encrypt(psrno, APIMeg)). */
        public String APIMeg;
        /** "1" when Google Auth is on; then gaSecret (Base32) gives the codes. */
        public String googleAuth = "0";
        public String gaSecret = "";
        public String PromoterName;
        public String PromoterLastName;
        public String Sex;
        public String dobday, dobmonth, dobyear;
        /** "+CC-number" */
        public String Mobile;
        /** a CountryId */
        public String Country;
        public String IDCardNumber;
        /** psrnos; side "L"/"R" under parent; parent "" at the root (no sponsor) and while awaiting placement. */
        public String sponsor = "";
        public String parent = "";
        public String side = "";
        /** The saved placement setting (PlacementOne): PlacementType, PromoterId, Side, insertDate; null until saved. */
        public Map<String, String> placement;
        public String rank = "";
        /** "" when active */
        public String IsBlocked = "";
        public String joinDate;
        /** the USD (transaction) wallet */
        public double usd;
        public double trading;
        public double psdEarned;
        /** quantity per coin short_name */
        public Map<String, Double> coins = new LinkedHashMap<>();
        /** deposit address per coin short_name */
        public Map<String, String> addresses = new LinkedHashMap<>();
        /** Transaction_wallet_History_dataPojo rows */
        public List<Map<String, String>> walletLedger = new ArrayList<>();
        /** Transaction_Crypto_History_dataPojo rows */
        public List<Map<String, String>> cryptoLedger = new ArrayList<>();
        /** Transaction_token_History_dataPojo rows */
        public List<Map<String, String>> tokenLedger = new ArrayList<>();
        /** Purchaged_package_dataPojo rows */
        public List<Map<String, String>> packages = new ArrayList<>();
        public String kycStatus = "";
        public int withdrawalsLeft;
        /**
         * Report rows by report: DRP, CommissionStatement, MCP_CE, MCP_LM, MCP_CF, PCP_CE, PCP_LM, PCP_CF,
         * ACP_CE, ACP_LM_Left, ACP_LM_Right, ACP_CF_Left, ACP_CF_Right (pojo field names).
         */
        public Map<String, List<Map<String, String>>> reports = new HashMap<>();
        /** Totals sent beside some reports: MCP_CF (TotalMCP), ACP_LM_Left / ACP_LM_Right (TotalACP). */
        public Map<String, String> reportTotals = new HashMap<>();
        /** Set when the back office ended the session (Values/UpdateSystem then says "1"); a sign-in clears it. */
        public boolean sessionEnded;

        public double qty(String coin) {
            Double q = coins.get(coin);
            return q == null ? 0 : q;
        }

        public List<Map<String, String>> report(String name) {
            List<Map<String, String>> rows = reports.get(name);
            return rows == null ? new ArrayList<>() : rows;
        }
    }

    /** Coin_ListPojo fields; type_currency "C" crypto, "T" token. */
    public static class Coin {
        public String coin_id;
        public String short_name;
        public String fullname;
        public String image = "";
        public String add_date;
        public String update_date;
        public String current_price;
        public String change_per;
        public String status;
        public String exchange_name;
        public String type_currency;
        public String update_isshowdate;
        public String MegDisplay;
        public String isshow = "false";

        public double price() {
            return Double.parseDouble(current_price);
        }
    }

    /** Package_listPojo fields. */
    public static class Package {
        public String JoiningId;
        public String JoiningName;
        public String FromAmount;
        public String ToAmount;
        public String minROI;
        public String maxROI;
        public boolean isBlocked;
        public String DisplayOrder;
        public String cssclass;
    }

    /** Ticket_Center_dataPojo fields, with the replies (Ticket_Detail_dataPojo rows). */
    public static class Ticket {
        public String SupportID;
        public String TicketNo;
        public String PsrNo;
        public String PromoterID;
        public String PromoterName;
        public String AdminID;
        public String MsgTypeID;
        public String MsgType;
        public String Msg;
        public String attachmentFile = "";
        public String SupportParentID;
        public String IsOpened;
        public String OpenStatus;
        public String insertDate;
        public List<Map<String, String>> replies = new ArrayList<>();
    }

    public static class Faq {
        public String question;
        /** HTML */
        public String answer;
    }

    static State load() {
        try (Reader in = new InputStreamReader(BackOffice.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return BackOffice.GSON.fromJson(in, State.class);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in seed.json cannot be read", e);
        }
    }

    public Member member(String psrno) {
        for (Member m : members) {
            if (m.psrno.equals(psrno)) return m;
        }
        return null;
    }

    /** By login id (PromoterId) or email, any case. */
    public Member memberByLogin(String idOrEmail) {
        for (Member m : members) {
            if (m.PromoterId.equalsIgnoreCase(idOrEmail) || m.Email.equalsIgnoreCase(idOrEmail)) return m;
        }
        return null;
    }

    /** tokenOth = Use_h.Encrypt(psrno, APIMeg), or a plain psrno; a '+' sent unencoded arrives as a space. */
    public Member memberByToken(String token) {
        if (token == null) {
            return null;
        }
        token = token.trim().replace(' ', '+');
        Member m = member(token);
        if (m != null) {
            return m;
        }
        for (Member each : members) {
            if (each.psrno.equals(BackOffice.decrypt(token, each.APIMeg))) return each;
        }
        return null;
    }

    public Coin coin(String shortName) {
        for (Coin c : coins) {
            if (c.short_name.equalsIgnoreCase(shortName)) return c;
        }
        return null;
    }

    /** USD worth of the member's coins of one type ("C" or "T"). */
    public double holdings(Member m, String type) {
        double sum = 0;
        for (Coin c : coins) {
            if (c.type_currency.equals(type)) sum += m.qty(c.short_name) * c.price();
        }
        return sum;
    }

    /** The member's deposit address for a coin; stable (made once from psrno and coin when not seeded). */
    public String address(Member m, String coin) {
        String a = m.addresses.get(coin);
        if (a == null) {
            try {
                StringBuilder sb = new StringBuilder("0x");
                for (byte b : MessageDigest.getInstance("SHA-1").digest((coin + ":" + m.psrno).getBytes(StandardCharsets.UTF_8))) {
                    sb.append(String.format("%02x", b));
                }
                a = sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            m.addresses.put(coin, a);
        }
        return a;
    }

    /** The 2FA code the wallet calls check: the current TOTP code when Google Auth is on, else the transaction password. */
    public boolean pwtokenOk(Member m, String pwtoken) {
        if ("1".equals(m.googleAuth)) {
            long now = System.currentTimeMillis();
            return pwtoken.equals(totp(m.gaSecret, now)) || pwtoken.equals(totp(m.gaSecret, now - 30000));
        }
        return pwtoken.equals(m.txnPassword);
    }

    /** RFC 6238: 30 s steps, HMAC-SHA1, 6 digits. */
    public static String totp(String base32Secret, long timeMillis) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(base32(base32Secret), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(timeMillis / 1000 / 30).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format(Locale.US, "%06d", bin % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] base32(String s) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        s = s.toUpperCase(Locale.US).replace("=", "").replace(" ", "");
        ByteBuffer out = ByteBuffer.allocate(s.length() * 5 / 8);
        int buffer = 0, bits = 0;
        for (char ch : s.toCharArray()) {
            int v = alphabet.indexOf(ch);
            if (v < 0) throw new IllegalArgumentException("not Base32: " + ch);
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) {
                out.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        return out.array();
    }

    /** Money as a plain decimal with 2 places, e.g. "1250.00". */
    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** A quantity as a plain decimal without trailing zeros, e.g. "0.05". */
    public static String plain(double v) {
        return new BigDecimal(Double.toString(v)).stripTrailingZeros().toPlainString();
    }
}
