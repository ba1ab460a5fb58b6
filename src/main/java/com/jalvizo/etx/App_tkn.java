/*
 * Shared constants for back-office calls. The file holds a token name for each call, relative
 * endpoint paths, full page addresses and notification channel strings. A screen passes a token
 * name alongside the session token; All_Charts, for example, sends CoinWALLETData_Token with its
 * coin data request. A few public static fields here are not final and can be reassigned at run
 * time.
 */
package com.jalvizo.etx;

public class App_tkn {

    // key parts of Validation
    public static String ke6 = "Lm5";
    /**
     * Like ke6, this is a mutable public static rather than a constant.
     */
    public static String ke8 = "r8";

    // one token per back-office call
    public static final String ACCOUNTTURNOVERData_Token = "ACCOUNTTURNOVERData";
    /**
     * The token names are sent exactly as written, spelling included, so renaming a value changes
     * the request while renaming the constant does not.
     */
    public static final String ACPReview_CEReport_Token = "ACPReview_CEReport";
    public static final String ACPReview_CFCalculationLeft_Token = "ACPReview_CFCalculationLeft";
    public static final String ACPReview_CFCalculationRight_Token = "ACPReview_CFCalculationRight";
    public static final String ACPReview_LMCalculationLeft_Token = "ACPReview_LMCalculationLeft";
    public static final String ACPReview_LMCalculationRight_Token = "ACPReview_LMCalculationRight";
    public static final String ChangeTokenClassOne_Token = "ChangeTokenClassOne";
    public static final String ChangeTokenClassTwo_Token = "ChangeTokenClassTwo";
    public static final String CoinConversion_Token = "CoinConversion";
    public static final String CoinFundTransfer_Token = "CoinFundTransfer";
    public static final String CoinWALLETData_Token = "CoinWALLETData";
    /**
     * The misspelling lives in the string itself, so it must stay as it is.
     */
    public static final String CointTrasactionList_Token = "CointTrasactionList";
    public static final String CommissionStatement_Token = "CommissionStatement";
    public static final String DRPViewList_Token = "DRPViewList";
    public static final String DashboardMainData_Token = "DashboardMainData";
    public static final String GetCoinTokenValue_Token = "GetCoinTokenValue";
    public static final String GetKycStatus_Token = "GetKycStatus";
    public static final String GetMemberName_Token = "GetMemberName";
    public static final String GetMemberPsrno_Token = "GetMemberPsrno";
    public static final String GetUSDBalance_Token = "GetUSDBalance";
    public static final String GetUSDValue_Token = "GetUSDValue";
    public static final String GetUserAddress_Token = "GetUserAddress";
    public static final String GettCancelJoining_Token = "GettCancelJoining";
    public static final String GovtIdKycUpload_Token = "GovtIdKycUpload";
    public static final String GroupGenealogy_Token = "GroupGenealogy";
    public static final String MCPReview_CEReport_Token = "MCPReview_CEReport";
    public static final String MCPReview_CFCalculation_Token = "MCPReview_CFCalculation";
    public static final String MCPReview_LMCalculation_Token = "MCPReview_LMCalculation";
    public static final String PCPReview_CEReport_Token = "PCPReview_CEReport";
    public static final String PCPReview_CFCalculation_Token = "PCPReview_CFCalculation";
    public static final String PCPReview_LMCalculation_Token = "PCPReview_LMCalculation";
    public static final String PackageCheckOut_Token = "PackageCheckOut";
    public static final String PackageList_Token = "PackageList";
    public static final String PassportKycUpload_Token = "PassportKycUpload";
    public static final String PersonalInfoGet_Token = "PersonalInfoGet";
    public static final String PersonalInfo_Token = "PersonalInfo";
    public static final String PlacementOne_Token = "PlacementOne";
    public static final String PlacementSettingsBindData_Token = "PlacementSettingsBindData";
    public static final String PlacementTwo_Token = "PlacementTwo";
    public static final String TokenConversion_Token = "TokenConversion";
    public static final String TokenDeposit_Token = "TokenDeposit";
    public static final String TokenFundTransfer_Token = "TokenFundTransfer";
    /**
     * Spelled this way inside the string value as well.
     */
    public static final String TokenTrasactionList_Token = "TokenTrasactionList";
    public static final String TradeDeposit_Token = "TradeDeposit";
    public static final String TradeWithdraw_Token = "TradeWithdraw";
    public static final String TransactionConversion_Token = "TransactionConversion";
    public static final String TransactionFundTransfer_Token = "TransactionFundTransfer";
    public static final String WalletTrasactionList_Token = "WalletTrasactionList";
    public static final String WithdrawalAllow_Token = "WithdrawalAllow";
    public static final String WithdrawalRequest_Token = "WithdrawalRequest";
    /**
     * Starts lower case, unlike most names here; callers send the string unchanged.
     */
    public static final String deactivateTwoFactorAuthentication_Token = "deactivateTwoFactorAuthentication";
    /**
     * The constant name is lower case, but the sent value is simply "login".
     */
    public static final String login_token = "login";
    public static final String oneLevelUp_Token = "oneLevelUp";
    public static final String system_update_Token = "system_update";

    // relative paths under ApiClient.BASE_URL, the query string follows
    public static final String URL_DRAWER = "Menu/GetMenu?";
    /**
     * Each path ends in "?" so that callers can append name=value pairs directly.
     */
    public static final String URL_FAQ = "HelpCenter/GetFaq?";
    public static final String URL_TABULER = "BrokeragePlans/TabularUnilevel?";

    // pages the back office serves
    public static final String URL_Commissions_PLANS = ApiClient.BASE_URL + "Pages/CommissionPlans";
    public static final String URL_agreement = ApiClient.BASE_URL + "Pages/Agreement";
    public static final String URL_privacy_policy = ApiClient.BASE_URL + "Pages/PrivacyPolicy";
    public static final String URL_termsof_service = ApiClient.BASE_URL + "Pages/TermsOfService";

    /**
     * The ID, name and description used when the notification channel is set up.
     */
    public static final String CHANNEL_ID = "jalvizo_channel";
    public static final String CHANNEL_NAME = "Jalvizo";
    public static final String CHANNEL_DESCRIPTION = "Back office notifications";

    /**
     * A public static that is not final and starts as "No"; any class can reassign it.
     */
    public static String fcm_call = "No";
}
