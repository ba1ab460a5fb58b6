package com.jalvizo.stub;

import java.security.SecureRandom;
import java.util.Base64;

/** Personal settings: the profile update, login and transaction passwords, Google Authenticator and KYC. */
final class Settings {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Settings() {
    }

    static void register(BackOffice office) {
        office.route("Values/PersonalInfo", r -> {
            State.Member m = r.member();
            String email = r.param("Email").trim();
            String mobile = r.param("Mobile").trim();
            if (!r.state.pwtokenOk(m, r.param("pwtoken"))) {
                return "Invalid 2FA code.";
            }
            if (!email.contains("@") || !mobile.matches("\\+\\d+-\\d+")) {
                return "Please enter a valid email and mobile number.";
            }
            State.Member other = r.state.memberByLogin(email);
            if (other != null && other != m) {
                return "This email is already registered.";
            }
            m.Email = email;
            m.Mobile = mobile;
            return "Personal info updated successfully.";
        });

        office.route("Values/ChangeTokenClassOne", r -> {
            State.Member m = r.member();
            if (!m.password.equals(r.param("tokenonld"))) {
                return "Current password is incorrect.";
            }
            if (r.param("tokennew").isEmpty()) {
                return "Please enter the new password.";
            }
            m.password = r.param("tokennew");
            m.sessionEnded = true;
            return "Your password has been changed successfully. Please sign in again.";
        });

        // tokenOth is the plain psrno here (State.memberByToken accepts both)
        office.route("Values/ChangeTokenClassTwo", r -> {
            State.Member m = r.member();
            if (!m.txnPassword.equals(r.param("tokenonld"))) {
                return "Current transaction password is incorrect.";
            }
            if (r.param("tokennew").isEmpty()) {
                return "Please enter the new transaction password.";
            }
            m.txnPassword = r.param("tokennew");
            return "Your transaction password has been changed successfully.";
        });

        // a status check only: "0" while 2FA is off; it never switches 2FA off
        office.route("Values/DeactiveTwoFactorAuthentication",
                r -> "1".equals(r.member().googleAuth) ? "Google Authentication is active." : "0");

        // a new Base32 secret, kept until the activation checks a code made from it
        office.route("Values/GenerateTwoFactorAuthentication", r -> {
            State.Member m = r.member();
            if ("1".equals(m.googleAuth)) {
                return "0";
            }
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
            StringBuilder secret = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                secret.append(alphabet.charAt(RANDOM.nextInt(32)));
            }
            m.gaSecret = secret.toString();
            return m.gaSecret;
        });

        office.route("Values/ActiveTwoFactorAuthentication", r -> {
            State.Member m = r.member();
            if ("1".equals(m.googleAuth)) {
                return "Google Authentication is already active.";
            }
            if (m.gaSecret.isEmpty()) {
                return "Please generate a backup key first.";
            }
            String code = r.param("token");
            long now = System.currentTimeMillis();
            if (!code.equals(State.totp(m.gaSecret, now)) && !code.equals(State.totp(m.gaSecret, now - 30000))) {
                return "Invalid Google Authentication code.";
            }
            m.googleAuth = "1";
            return "Google Authentication has been activated successfully.";
        });

        office.route("Values/GetKycStatus", r -> r.member().kycStatus);

        office.route("Values/PassportKycUpload",
                r -> upload(r, "Passport", "passport_mainpage", "passport_yourself"));

        office.route("Values/GovtIdKycUpload",
                r -> upload(r, "Government ID", "fileID_front", "fileID_back", "fileID_yourself"));
    }

    /** Each named form field must hold a Base64 image; the status then waits for review. */
    private static String upload(Req r, String document, String... images) {
        State.Member m = r.member();
        if ("Approved".equals(m.kycStatus)) {
            return "Your KYC is already approved.";
        }
        for (String name : images) {
            if (!isImage(r.param(name))) {
                return "Please upload all the " + document + " images.";
            }
        }
        m.kycStatus = "Pending";
        return document + " uploaded successfully. Your KYC is pending review.";
    }

    private static boolean isImage(String base64) {
        try {
            return Base64.getDecoder().decode(base64).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
