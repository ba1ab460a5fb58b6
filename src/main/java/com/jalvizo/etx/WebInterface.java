/*
 * Declares the Retrofit contract for the backend: each method maps to one HTTP request whose path
 * resolves against the base URL of the Retrofit instance that builds the proxy. Each method
 * returns a Call, and nothing is sent until the caller executes or enqueues it. Most
 * account-scoped calls send the same tokenOth and token pair as query parameters, so callers need
 * both values first. Only methods marked @FormUrlEncoded put data in a form body; every other POST
 * carries all of its values in the URL query string. Replies are decoded into the declared pojo,
 * list or raw String.
 */
package com.jalvizo.etx;

import com.jalvizo.pojo.Acp_Carry_Forworard_ClaculationPojo;
import com.jalvizo.pojo.Acp_Carry_Forworard_Claculation_RightPojo;
import com.jalvizo.pojo.Acp_Commission_Earned_Report_pojo;
import com.jalvizo.pojo.Acp_Month_ClaculationPojo;
import com.jalvizo.pojo.Acp_Month_Claculation_RightPojo;
import com.jalvizo.pojo.AnnouncementsPojo;
import com.jalvizo.pojo.Carry_Forword_Calculation_pojo;
import com.jalvizo.pojo.CategoryPojo;
import com.jalvizo.pojo.Coin_ListPojo;
import com.jalvizo.pojo.Commission_Earned_Report_pojo;
import com.jalvizo.pojo.Commission_StatementPojo;
import com.jalvizo.pojo.Company_Investment_ReportPojo;
import com.jalvizo.pojo.CountryPojo;
import com.jalvizo.pojo.CountryRegisterPojo;
import com.jalvizo.pojo.Currency_Pojo;
import com.jalvizo.pojo.Dashboard_Coin_DetailPojo;
import com.jalvizo.pojo.Dashboard_Detail_Pojo;
import com.jalvizo.pojo.Dashboard_Turnover_Detail_Pojo;
import com.jalvizo.pojo.Drp_ReviewPojo;
import com.jalvizo.pojo.Get_Otp_Pojo;
import com.jalvizo.pojo.Last_Month_Calculation_pojo;
import com.jalvizo.pojo.Login_Main_Pojo;
import com.jalvizo.pojo.Package_cancle_one_Pojo;
import com.jalvizo.pojo.Package_listPojo;
import com.jalvizo.pojo.Palacement_Pojo;
import com.jalvizo.pojo.Pcp_Carry_Forworard_ClaculationPojo;
import com.jalvizo.pojo.Pcp_Commission_Earned_Report_pojo;
import com.jalvizo.pojo.Pcp_Month_ClaculationPojo;
import com.jalvizo.pojo.Profile_Pojo;
import com.jalvizo.pojo.Purchaged_PackagePojo;
import com.jalvizo.pojo.Rank_DetailPojo;
import com.jalvizo.pojo.Register_Pojo;
import com.jalvizo.pojo.SignupPojo;
import com.jalvizo.pojo.Ticket_CenterPojo;
import com.jalvizo.pojo.Ticket_Detail_Pojo;
import com.jalvizo.pojo.Ticket_Support_Detail;
import com.jalvizo.pojo.Transaction_Crypto_HistoryPojo;
import com.jalvizo.pojo.Transaction_Token_HistoryPojo;
import com.jalvizo.pojo.Transaction_wallet_HistoryPojo;
import com.jalvizo.pojo.Withdraw_Reqest_Allow_Detail_Pojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit.create builds a runtime proxy for this interface from its annotations.
 */
public interface WebInterface {


    /**
     * Sends nine form fields to Login.aspx, where the method field selects the server-side action;
     * getCounty uses the same mechanism on this path.
     */
    @FormUrlEncoded
    @POST("Login.aspx?")
    Call<SignupPojo> sign_up(
            @Field("method") String key,
            @Field("user_email") String user_email,
            @Field("password") String password,
            @Field("refer_id") String refer_id,
            @Field("username") String username,
            @Field("lastname") String lastname,
            @Field("mobile_number") String mobile_number,
            @Field("country_id") String country_id,
            @Field("companyname") String companyname
    );



    /**
     * Posts only the method field, so the value passed in alone decides what Login.aspx returns;
     * the reply is parsed as CountryPojo.
     */
    @FormUrlEncoded
    @POST("Login.aspx?")
    Call<CountryPojo> getCounty(@Field("method") String get_country);

    /**
     * The "." path resolves to the base URL's own directory. A single form field named abc is
     * posted there, and the body comes back unparsed.
     */
    @FormUrlEncoded
    @POST(".")
    Call<String> payEmi(@Field("abc") String emi);


    /**
     * The trailing "." segment resolves to the Join/GetOTP/ directory, and Retrofit appends phone
     * as the query parameter.
     */
    @GET("Join/GetOTP/.?")
    Call<Get_Otp_Pojo> moobile_call(@Query("phone") String mobile
    );

    /**
     * Requests Join/GetPassword/ with the email as a query parameter and returns the raw response
     * text, leaving any parsing to the caller.
     */
    @GET("Join/GetPassword/.?")
    Call<String> fp(@Query("email") String email
    );

    /**
     * The form keys are token1, token2 and token3 rather than descriptive names, so the argument
     * order matters: id goes first, password second, token third.
     */
    @FormUrlEncoded
    @POST("Oauth/GetNewUser/.?")
    Call<Login_Main_Pojo> login(
            @Field("token1") String id,
            @Field("token2") String password,
            @Field("token3") String token
            );

    /**
     * Mixes two encodings: OTP goes in the URL query string, while every other argument is a form
     * field in the body. All fifty-plus parameters are Strings in a fixed order, so a shifted
     * argument compiles and silently lands in the wrong field. Retrofit omits any field whose
     * argument is null.
     */
    @FormUrlEncoded
    @POST("Join/PostData/.?")
    Call<Register_Pojo> sign(
            @Query("OTP") String OTP,
            @Field("PromoterId") String PromoterId,
            @Field("LoginID") String LoginID,
            @Field("PsrNo") String PsrNo,
            @Field("RefferPsrno") String RefferPsrno,
            @Field("ParentPsrno") String ParentPsrno,
            @Field("RefferOnPosition") String RefferOnPosition,
            @Field("Title") String Title,
            @Field("PromoterName") String PromoterName,
            @Field("PromoterLastName") String PromoterLastName,
            @Field("PromoterPassword1") String PromoterPassword1,
            @Field("PromoterPassword2") String PromoterPassword2,
            @Field("Side") String Side,
            @Field("UpgradeTimes") String UpgradeTimes,
            @Field("JoiningItem") String JoiningItem,
            @Field("JoiningAmount") String JoiningAmount,
            @Field("insertDate") String insertDate,
            @Field("Care_Title") String Care_Title,
            @Field("Care_Name") String Care_Name,
            @Field("DOB") String DOB,
            @Field("Sex") String Sex,
            @Field("Mobile") String Mobile,
            @Field("Email") String Email,
            @Field("Phone") String Phone,
            @Field("PromoterAddress") String PromoterAddress,
            @Field("City") String City,
            @Field("State") String State,
            @Field("Country") String Country,
            @Field("PinNo") String PinNo,
            @Field("PanNo") String PanNo,
            @Field("Bank_Name") String Bank_Name,
            @Field("Branch_Name") String Branch_Name,
            @Field("Ac_Holder_Name") String Ac_Holder_Name,
            @Field("Ac_No") String Ac_No,
            @Field("IFS_Code") String IFS_Code,
            @Field("BTCaddress") String BTCaddress,
            @Field("UserType") String UserType,
            @Field("IsBlocked") String IsBlocked,
            @Field("IsBlockedDownline") String IsBlockedDownline,
            @Field("ServerIP") String ServerIP,
            @Field("SessionId") String SessionId,
            @Field("registerByAdminID") String registerByAdminID,
            @Field("topupByAdminID") String topupByAdminID,
            @Field("IDProofType1") String IDProofType1,
            @Field("IDProof1") String IDProof1,
            @Field("IDProofType2") String IDProofType2,
            @Field("IDProof2") String IDProof2,
            @Field("IDProofType3") String IDProofType3,
            @Field("IDProof3") String IDProof3,
            @Field("IDCardNumber") String IDCardNumber,
            @Field("IsTenDays") String IsTenDays,
            @Field("tradeUserID") String tradeUserID,
            @Field("tradeUserWalletAddress") String tradeUserWalletAddress,
            @Field("tradePassword") String tradePassword
    );

    /**
     * Takes no parameters and no token; the reply is read as a list of Coin_ListPojo.
     */
    @GET("CoinList/Gettbl_coin_list")
    Call<List<Coin_ListPojo>> coin_list();

    /**
     * One of several CoinList endpoints whose list elements are all read into Currency_Pojo; only
     * the path decides which set the server returns.
     */
    @GET("CoinList/GetConvertUSDtoCrypto")
    Call<List<Currency_Pojo>> currency();

    /**
     * This call reads the conversion crypto list; crypto_currency_list reads the fund crypto list
     * into the same type.
     */
    @GET("CoinList/GetConvesiontoCryptoList")
    Call<List<Currency_Pojo>> crypto_currency();


 /**
  * Differs from token_currency further down only in its path: this one reads GetFundTranTokenList,
  * that one reads GetConvesiontoTokenList.
  */
 @GET("CoinList/GetFundTranTokenList")
    Call<List<Currency_Pojo>> token_currency1();

    /**
     * Reads GetFundCryptoList into the shared Currency_Pojo element type.
     */
    @GET("CoinList/GetFundCryptoList")
    Call<List<Currency_Pojo>> crypto_currency_list();





    /**
     * The coin_name argument is sent under the query key sname, so the URL key differs from the
     * Java name; the reply is raw text.
     */
    @GET("CoinList/GetUSDValue?")
    Call<String> getamount(@Query("tokenOth") String tokenOth,@Query("sname") String coin_name,@Query("token") String token
    );

    /**
     * Sends only the token pair; the balance arrives as an unparsed String, and any numeric
     * conversion is left to the caller.
     */
    @GET("CoinList/GetUSDBalance?")
    Call<String> get_userbalance(@Query("tokenOth") String tokenOth, @Query("token") String token);

    /**
     * Here the coin name goes out as cname, whereas getamount and get_user_address send it as
     * sname.
     */
    @GET("CoinList/GetCoinTokenValue?")
    Call<String> getcoin_value(@Query("cname") String coin_name,@Query("tokenOth") String tokenOth,@Query("token") String token
    );

    /**
     * Needs only token, not the tokenOth/token pair that most account calls carry.
     */
    @GET("Values/UpdateLiveRate?")
    Call<String> get_updated_live_rate(@Query("token") String token
    );

    /**
     * Sends the coin name as sname along with the token pair; the body is returned as a raw
     * String.
     */
    @GET("CoinList/GetUserAddress?")
    Call<String> get_user_address(@Query("sname") String coin_name,@Query("tokenOth") String tokenOth,@Query("token") String token
    );

    /**
     * Uses the same path and the same six query keys as call_deposit_token_wallet below. At the
     * HTTP level the two requests are identical, and only the arguments a caller passes tell them
     * apart.
     */
    @POST("Deposit/TokenDeposit?")
    Call<String> call_deposit_crypto_wallet(
            @Query("market_price") String market_price,
            @Query("qty") String qty,
            @Query("value_usd") String value_usd,
            @Query("cname") String c_name,
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );

    /**
     * Issues the same request as call_deposit_crypto_wallet but is a separate method, so any
     * change to this endpoint has to be made in both.
     */
    @POST("Deposit/TokenDeposit?")
    Call<String> call_deposit_token_wallet(
            @Query("market_price") String market_price,
            @Query("qty") String qty,
            @Query("value_usd") String value_usd,
            @Query("cname") String c_name,
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );

    @POST("Values/CreateWallet?")
    Call<String> call_create_wallet(@Query("tokenOth") String tokenOth, @Query("token") String token);


    /**
     * Unlike the Coin and Token transfer variants below, this one has no cname parameter; all six
     * values go into the query string.
     */
    @POST("FundTransfer/TransactionFundTransfer?")
    Call<String> call_fund_transfer_wallet(
            @Query("transferto") String transferto,
            @Query("TransferAmount") String TransferAmount,
            @Query("TransactionRemarks") String TransactionRemarks,
            @Query("pwtoken") String pwtoken,
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );

    /**
     * Has the same parameter list as call_fund_transfer_token_wallet and differs only in the
     * CoinFundTransfer path. Arguments must follow the order transferto, TransferAmount,
     * TransactionRemarks, cname, pwtoken, tokenOth, token.
     */
    @POST("FundTransfer/CoinFundTransfer?")
    Call<String> call_fund_transfer_crypto_wallet(
            @Query("transferto") String transferto,
            @Query("TransferAmount") String TransferAmount,
            @Query("TransactionRemarks") String TransactionRemarks,
            @Query("cname") String cname,
            @Query("pwtoken") String pwtoken,
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );

    /**
     * Shares its signature with the Coin variant above; only the TokenFundTransfer path tells the
     * server which handler runs.
     */
    @POST("FundTransfer/TokenFundTransfer?")
    Call<String> call_fund_transfer_token_wallet(
            @Query("transferto") String transferto,
            @Query("TransferAmount") String TransferAmount,
            @Query("TransactionRemarks") String TransactionRemarks,
            @Query("cname") String cname,
            @Query("pwtoken") String pwtoken,
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );

    /**
     * First of three conversion calls with identical signatures. The path segment (CoinConversion,
     * TokenConversion or TransactionConversion) is the only difference in the request.
     */
    @POST("Conversion/CoinConversion?")
    Call<String> call_crypto_wallet_conversion(
            @Query("amount_to_convert") String amount_to_convert,
            @Query("cname") String cname,
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );

    /**
     * Differs from call_crypto_wallet_conversion only in the TokenConversion path.
     */
    @POST("Conversion/TokenConversion?")
    Call<String> call_token_wallet_conversion(
            @Query("amount_to_convert") String amount_to_convert,
            @Query("cname") String cname,
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );

    /**
     * TransactionConversion variant; it still takes cname, like the other two.
     */
    @POST("Conversion/TransactionConversion?")
    Call<String> call_transaction_wallet_conversion(
            @Query("amount_to_convert") String amount_to_convert,
            @Query("cname") String cname,
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );

    /**
     * Old and new values go as tokenonld and tokennew, with the client address in IP.
     * change_transaction_pin below sends the same five keys to ChangeTokenClassTwo.
     */
    @POST("Values/ChangeTokenClassOne?")
    Call<String> change_password(
            @Query("tokenOth") String tokenOth,
            @Query("tokenonld") String tokenonld,
            @Query("tokennew") String tokennew,
            @Query("IP") String IP,
            @Query("token") String token
    );

    /**
     * Sends mobile and email in one POST with pwtoken beside them; every value, including IP, is
     * placed in the query string.
     */
    @POST("Values/PersonalInfo?")
    Call<String> call_profile_update(
            @Query("tokenOth") String tokenOth,
            @Query("Mobile") String Mobile,
            @Query("pwtoken") String pwtoken,
            @Query("Email") String Email,
            @Query("IP") String IP,
            @Query("token") String token
    );

    /**
     * All six parameters are Strings, so the compiler cannot catch a swap. The order must stay
     * OTP, Mobile, amount_to_with, Address, tokenOth, token.
     */
    @POST("WithdrawalRequest/WithdrawalRequest?")
    Call<String> call_withdraw_request(
            @Query("OTP") String OTP,
            @Query("Mobile") String Mobile,
            @Query("amount_to_with") String amount_to_with,
            @Query("Address") String Address,
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );

    /**
     * Uses tokenString rather than tokenOth as the first query key, as get_user_name below does.
     */
    @GET("Values/GetMemberPsrno?")
    Call<String> get_psr_no(@Query("tokenString") String tokenString, @Query("token") String token);

    /**
     * Sends the same two query keys as get_psr_no, tokenString and token, but to the GetMemberName
     * path.
     */
    @GET("Values/GetMemberName?")
    Call<String> get_user_name(@Query("tokenString") String tokenString, @Query("token") String token);

    /**
     * Sends no token parameter, only tokenOth and a date. The reply is raw text, whereas
     * call_PackageCancelOne returns a parsed Package_cancle_one_Pojo.
     */
    @POST("PackageList/PackageCancelTwo?")
    Call<String> call_PackageCancelTwo(
            @Query("tokenOth") String tokenOth,
            @Query("date") String date
    );

    /**
     * Authenticates with a query key named key instead of token and sends PsrNo and ip explicitly;
     * the other query keys are cname, tname and pacid.
     */
    @POST("CheckOut/PackageCheckOut?")
    Call<String> purchage_pack(
            @Query("cname") String cname,
            @Query("tname") String tname,
            @Query("pacid") String pacid,
            @Query("PsrNo") String PsrNo,
            @Query("ip") String ip,
            @Query("key") String key
    );

    /**
     * Takes a date range only, with no tokens; fromDate and toDate are passed through untouched,
     * so their format is whatever the server expects.
     */
    @GET("HelpCenter/GetAnnouncementsList")
    Call<AnnouncementsPojo> get_announcements(@Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Parameterless GET whose body is parsed as Rank_DetailPojo.
     */
    @GET("Extra/GetRank")
    Call<Rank_DetailPojo> get_rank_detail();

    /**
     * A POST carrying only tokenOth in the query string; Retrofit sends an empty body, and the
     * reply is raw text.
     */
    @POST("Trading/bindTradeload?")
    Call<String> get_trade_balance(@Query("tokenOth") String tokenOth);

    /**
     * Sends the amount under the query key Deposit, together with pwtoken and the token pair;
     * call_trading_withdraw mirrors this with the key Withdraw.
     */
    @POST("Trading/TradeDeposit?")
    Call<String> call_trading_deposit(
            @Query("Deposit") String deposit,
            @Query("pwtoken") String pwtoken,
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );

    /**
     * Mirrors call_trading_deposit; only the path and the amount key Withdraw differ.
     */
    @POST("Trading/TradeWithdraw?")
    Call<String> call_trading_withdraw(
            @Query("Withdraw") String withdraw,
            @Query("pwtoken") String pwtoken,
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );
    /**
     * Unlike most calls here, tokenOth and token are form fields in the body, together with the
     * two passport values.
     */
    @FormUrlEncoded
    @POST("Values/PassportKycUpload?")
    Call<String> upload_passport(
            @Field("tokenOth") String tokenOth, @Field("passport_mainpage") String passport_mainpage, @Field("passport_yourself") String passport_yourself,@Field("token") String token);

    /**
     * Uses the same body encoding as upload_passport, with three ID values instead of two.
     */
    @FormUrlEncoded
    @POST("Values/GovtIdKycUpload?")
    Call<String> upload_govt_id(
            @Field("tokenOth") String tokenOth, @Field("fileID_front") String fileID_front, @Field("fileID_back") String fileID_back, @Field("fileID_yourself") String fileID_yourself,@Field("token") String token);


    /**
     * Returns the KYC status as raw text, so callers interpret the string themselves.
     */
    @GET("Values/GetKycStatus?")
    Call<String> call_kyc_status(@Query("tokenOth") String tokenOth, @Query("token") String token);

    /**
     * Query order is tokenOth, token, fromDate, toDate, the same order the other history calls and
     * the review reports below use.
     */
    @GET("WalletTransactions/WalletTrasactionList?")
    Call<Transaction_wallet_HistoryPojo> get_transaction_wallet_history(
            @Query("tokenOth") String tokenOth,
            @Query("token") String token,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate
    );

    /**
     * Coin counterpart of the wallet history call; the body maps to
     * Transaction_Crypto_HistoryPojo.
     */
    @GET("WalletTransactions/CointTrasactionList?")
    Call<Transaction_Crypto_HistoryPojo> get_transaction_crypto_history(
            @Query("tokenOth") String tokenOth,
            @Query("token") String token,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate
    );

    /**
     * Token history call, with the same four query keys as the two calls above.
     */
    @GET("WalletTransactions/TokenTrasactionList?")
    Call<Transaction_Token_HistoryPojo> get_transaction_token_history(
            @Query("tokenOth") String tokenOth,
            @Query("token") String token,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate
    );

    /**
     * Sends the same five query keys as change_password, but to ChangeTokenClassTwo. Its path has
     * no trailing "?", which changes nothing because Retrofit appends the query pairs either way.
     */
    @POST("Values/ChangeTokenClassTwo")
    Call<String> change_transaction_pin(
            @Query("tokenOth") String tokenOth,
            @Query("tokenonld") String tokenonld,
            @Query("tokennew") String tokennew,
            @Query("IP") String IP,
            @Query("token") String token
    );

    /**
     * Posts only tokenOth to WithdrawalRequest/DepositRequest and returns the raw reply.
     */
    @POST("WithdrawalRequest/DepositRequest?")
    Call<String> get_dashboard_status(@Query("tokenOth") String tokenOth);

    /**
     * get_dashboard_detail4 below issues exactly the same request and parses into the same type,
     * so the two are interchangeable.
     */
    @GET("Values/DashboardMainData?")
    Call<Dashboard_Detail_Pojo> get_dashboard_detail(@Query("tokenOth") String tokenOth, @Query("token") String token);

    /**
     * Same path, query keys and Dashboard_Detail_Pojo result as get_dashboard_detail.
     */
    @GET("Values/DashboardMainData?")
    Call<Dashboard_Detail_Pojo> get_dashboard_detail4(@Query("tokenOth") String tokenOth, @Query("token") String token);

    /**
     * Reads account turnover figures into Dashboard_Turnover_Detail_Pojo using the token pair.
     */
    @GET("Values/ACCOUNTTURNOVERData?")
    Call<Dashboard_Turnover_Detail_Pojo> get_dashboard_turnover_detail(@Query("tokenOth") String tokenOth, @Query("token") String token);

    /**
     * Reads coin wallet figures into Dashboard_Coin_DetailPojo using the same token pair.
     */
    @GET("Values/CoinWALLETData?")
    Call<Dashboard_Coin_DetailPojo> get_dashboard_coin_detail(@Query("tokenOth") String tokenOth, @Query("token") String token);

    /**
     * Cancels by packID along with the token pair; the reply is raw text.
     */
    @POST("PackageList/GettCancelJoining?")
    Call<String> cancle_package(@Query("packID") String packID,@Query("tokenOth") String tokenOth, @Query("token") String token);

    /**
     * Adds a third query key, system, after the token pair; update_system sends the same key
     * alongside tokenOth and tokenK.
     */
    @GET("BrokeragePlans/GroupGenealogy?")
    Call<String> get_geology(
            @Query("tokenOth") String tokenOth,
            @Query("token") String token,
            @Query("system") String system
    );

    /**
     * The psystem argument is sent as system, and this call authenticates with tokenK instead of
     * token.
     */
    @GET("Values/UpdateSystem?")
    Call<String> update_system(
            @Query("system") String psystem,
            @Query("tokenOth") String tokenOth,
            @Query("tokenK") String tokenK
    );

    /**
     * Sends only the token pair, and the response comes back as raw text.
     */
    @GET("BrokeragePlans/oneLevelUp?")
    Call<String> call_one_level_up(
            @Query("tokenOth") String tokenOth,
            @Query("token") String token
    );


    /**
     * Reads the profile into Profile_Pojo; call_profile_update is the write side and takes
     * different fields.
     */
    @GET("Values/PersonalInfoGet?")
    Call<Profile_Pojo> get_profile_detail(@Query("tokenOth") String tokenOth, @Query("token") String token);

    /**
     * MCP commission report; like the other review reports below, the date strings bound the
     * period and are sent verbatim.
     */
    @GET("MCPReview/CEReport?")
    Call<Commission_Earned_Report_pojo> get_commission_report(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * MCP carry-forward calculation, using the same four query keys.
     */
    @GET("MCPReview/CFCalculation?")
    Call<Carry_Forword_Calculation_pojo> get_carry_forword_Calculation(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * MCP last-month calculation, read into Last_Month_Calculation_pojo.
     */
    @GET("MCPReview/LMCalculation?")
    Call<Last_Month_Calculation_pojo> get_last_months_calculatin(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * ACP reports are split by side: the last-month and carry-forward calculations each have a
     * Left and a Right endpoint with separate pojos.
     */
    @GET("ACPReview/CEReport?")
    Call<Acp_Commission_Earned_Report_pojo> get_acp_commission_report(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Left-side last-month calculation, sent as GET; its Right counterpart below is a POST.
     */
    @GET("ACPReview/LMCalculationLeft?")
    Call<Acp_Month_ClaculationPojo> get_acp_last_month_calculation(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Uses POST, unlike its Left counterpart, yet still puts all four values in the query string
     * and sends an empty body.
     */
    @POST("ACPReview/LMCalculationRight?")
    Call<Acp_Month_Claculation_RightPojo> get_acp_last_month_calculation_right(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Left-side carry-forward calculation, read into Acp_Carry_Forworard_ClaculationPojo.
     */
    @GET("ACPReview/CFCalculationLeft?")
    Call<Acp_Carry_Forworard_ClaculationPojo> get_acp_carry_forword_calculation(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Right-side carry-forward calculation, a GET like its Left counterpart.
     */
    @GET("ACPReview/CFCalculationRight?")
    Call<Acp_Carry_Forworard_Claculation_RightPojo> get_acp_carry_forword_calculation_right(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Reads the purchased package history over a date range into Purchaged_PackagePojo.
     */
    @GET("CheckOut/PackageList?")
    Call<Purchaged_PackagePojo> get_purchage_package(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * PCP report family; unlike ACP, it has a single endpoint per calculation kind with no
     * Left/Right split.
     */
    @GET("PCPReview/CEReport?")
    Call<Pcp_Commission_Earned_Report_pojo> get_pcp_commission_report(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * PCP last-month calculation, using the same four query keys.
     */
    @GET("PCPReview/LMCalculation?")
    Call<Pcp_Month_ClaculationPojo> get_pcp_last_month_calculation(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * PCP carry-forward calculation, read into Pcp_Carry_Forworard_ClaculationPojo.
     */
    @GET("PCPReview/CFCalculation?")
    Call<Pcp_Carry_Forworard_ClaculationPojo> get_pcp_carry_forword_calculation(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Reads the commission statement for the given period into Commission_StatementPojo.
     */
    @GET("BrokeragePlans/CommissionStatement?")
    Call<Commission_StatementPojo> get_commission_statement(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Shares its exact URL and parameters with get_company_investment_report; only the target type
     * differs, so the same response body is decoded into Drp_ReviewPojo here.
     */
    @GET("BrokeragePlans/DRPViewList?")
    Call<Drp_ReviewPojo> get_Drp_Review(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Sends the same request as get_Drp_Review, but the body is decoded into
     * Company_Investment_ReportPojo.
     */
    @GET("BrokeragePlans/DRPViewList?")
    Call<Company_Investment_ReportPojo> get_company_investment_report(@Query("tokenOth") String tokenOth, @Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Loads the placement settings data into Palacement_Pojo using the token pair.
     */
    @GET("BrokeragePlans/PlacementSettingsBindData?")
    Call<Palacement_Pojo> get_palacement_tool(@Query("tokenOth") String tokenOth, @Query("token") String token);

    /**
     * Authenticates with key instead of token; PlacementType, PromoterID and Side go in the query,
     * and the body is empty.
     */
    @POST("BrokeragePlans/PlacementOne?")
    Call<String> call_Placement_One(
            @Query("PlacementType") String PlacementType,
            @Query("PromoterID") String PromoterID,
            @Query("Side") String Side,
            @Query("tokenOth") String tokenOth,
            @Query("key") String key
    );

    /**
     * Adds JCode to the tokenOth and date that call_PackageCancelTwo sends, and returns a parsed
     * Package_cancle_one_Pojo.
     */
    @POST("PackageList/PackageCancelOne?")
    Call<Package_cancle_one_Pojo> call_PackageCancelOne(
            @Query("tokenOth") String tokenOth,
            @Query("date") String date,
            @Query("JCode") String JCode
    );

    /**
     * Takes Upline, memberid and Position plus tokenOth and key; like PlacementOne, it posts an
     * empty body.
     */
    @POST("BrokeragePlans/PlacementTwo?")
    Call<String> call_Placement_two(
            @Query("Upline") String Upline,
            @Query("memberid") String memberid,
            @Query("Position") String Position,
            @Query("tokenOth") String tokenOth,
            @Query("key") String key
    );

    /**
     * Sends pwtoken and tokenOth only, with no token, to the Oauth GoogleOuth path.
     */
    @POST("Oauth/GoogleOuth?")
    Call<String> call_check_google_auth(@Query("pwtoken") String pwtoken, @Query("tokenOth") String tokenOth
    );

    /**
     * Two-factor calls come as generate, validate, activate and deactivate: the first two are
     * GETs, the last two are POSTs.
     */
    @GET("Values/GenerateTwoFactorAuthentication?")
    Call<String> get_GenerateTwoFactorAuthentication(@Query("tokenOth") String tokenOth, @Query("token") String token
    );

    /**
     * Adds tokenK to the usual token pair.
     */
    @GET("Values/ValidateTwoFactorAuthentication?")
    Call<String> validate_two_factor_auth(@Query("tokenOth") String tokenOth, @Query("token") String token,@Query("tokenK") String tokenK
    );

    /**
     * Activation sends the token pair in the query string with an empty body.
     */
    @POST("Values/ActiveTwoFactorAuthentication?")
    Call<String> call_ActiveTwoFactorAuthentication(@Query("tokenOth") String tokenOth, @Query("token") String token
    );

    /**
     * Deactivation sends tokenOth with tokenK and no token, whereas activation sends the token
     * pair.
     */
    @POST("Values/DeactiveTwoFactorAuthentication?")
    Call<String> call_DeactiveTwoFactorAuthentication(@Query("tokenOth") String tokenOth, @Query("tokenK") String tokenK
    );

    /**
     * Parameterless GET that reads the package catalogue as a list of Package_listPojo.
     */
    @GET("PackageList/GettblMasterJoinings")
    Call<List<Package_listPojo>> package_list();


    /**
     * Reads the withdrawal allowance details into Withdraw_Reqest_Allow_Detail_Pojo using the
     * token pair.
     */
    @GET("WithdrawalRequest/WithdrawalAllow?")
    Call<Withdraw_Reqest_Allow_Detail_Pojo> get_withdraw_allow(@Query("tokenOth") String tokenOth, @Query("token") String token);


    /**
     * Reads countries into CountryRegisterPojo; getCounty earlier fetches countries through
     * Login.aspx into a different type.
     */
    @GET("Country/GetCountryMasters")
    Call<List<CountryRegisterPojo>> country();

    /**
     * Reads the conversion token list, unlike token_currency1 above, which reads the fund-transfer
     * token list.
     */
    @GET("CoinList/GetConvesiontoTokenList")
    Call<List<Currency_Pojo>> token_currency();

    /**
     * Parameterless GET that returns the support category list.
     */
    @GET("HelpCenter/GetSupportCategory")
    Call<List<CategoryPojo>> getcategory();

    /**
     * Takes a date range keyed by tokenOth alone, without token.
     */
    @GET("HelpCenter/GetTicketList?")
    Call<Ticket_CenterPojo> get_ticket_center(@Query("tokenOth") String tokenOth, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Looks up one ticket by ticketid, with no token parameter at all.
     */
    @GET("HelpCenter/GetOneTicketList?")
    Call<Ticket_Detail_Pojo> get_ticket_detail(@Query("ticketid") String ticketid);

    /**
     * Message, Status and ticketid all go in the query string, so the message text is URL-encoded
     * into the URL rather than sent as a body.
     */
    @POST("HelpCenter/TicketReplySubmit?")
    Call<String> call_ticket_reply_submit(
            @Query("Message") String Message,
            @Query("Status") String Status,
            @Query("ticketid") String ticketid
    );

    /**
     * Fetches details keyed by SupportID; no token is sent.
     */
    @GET("HelpCenter/GetTicketDetails?")
    Call<Ticket_Support_Detail> get_ticket_support(@Query("SupportID") String SupportID);

    /**
     * Form-encoded, so the message and image value travel in the body; the fileupload argument is
     * sent under the field name imageBase.
     */
    @FormUrlEncoded
    @POST("HelpCenter/TicketSubmit?")

    Call<String> call_new_ticket(
            @Field("catId") String catId,
            @Field("Msg") String Msg,
            @Field("imageBase") String fileupload,
            @Field("tokenOth") String tokenOth
    );

}
