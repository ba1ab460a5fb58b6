/*
 * Holds one investment report row in nine text fields: _PsrNo, a promoter id, first and last name,
 * a joining amount, a level percentage and income, and two more fields whose names end in O. Every
 * accessor stores or returns its value unchanged.
 */
package com.jalvizo.pojo;

public class Company_Investment_Report_dataPojo {
    private String _PsrNo;
    private String _PromoterId;
    private String _PromoterName;
    private String _PromoterLastName;
    private String _JoiningAmount;
    /**
     * Amounts and the percentage are text: the class accepts "5" and "5%" alike, and any parsing
     * or arithmetic is left to the caller.
     */
    private String _UnilevelPer;
    private String _UniLevelIncome;
    /**
     * _JoiningAmountO and _UniLevelIncomeO are fields apart from _JoiningAmount and
     * _UniLevelIncome. Setting one never updates its counterpart.
     */
    private String _JoiningAmountO;
    private String _UniLevelIncomeO;

    public String get_PsrNo() {
        return _PsrNo;
    }

    public void set_PsrNo(String value) {
        this._PsrNo = value;
    }

    public String get_PromoterId() {
        return _PromoterId;
    }

    public void set_PromoterId(String value) {
        this._PromoterId = value;
    }

    public String get_PromoterName() {
        return _PromoterName;
    }

    public void set_PromoterName(String value) {
        this._PromoterName = value;
    }

    public String get_PromoterLastName() {
        return _PromoterLastName;
    }

    public void set_PromoterLastName(String value) {
        this._PromoterLastName = value;
    }

    public String get_JoiningAmount() {
        return _JoiningAmount;
    }

    public void set_JoiningAmount(String value) {
        this._JoiningAmount = value;
    }

    public String get_UnilevelPer() {
        return _UnilevelPer;
    }

    public void set_UnilevelPer(String value) {
        this._UnilevelPer = value;
    }

    public String get_UniLevelIncome() {
        return _UniLevelIncome;
    }

    public void set_UniLevelIncome(String value) {
        this._UniLevelIncome = value;
    }

    public String get_JoiningAmountO() {
        return _JoiningAmountO;
    }

    public void set_JoiningAmountO(String value) {
        this._JoiningAmountO = value;
    }

    public String get_UniLevelIncomeO() {
        return _UniLevelIncomeO;
    }

    public void set_UniLevelIncomeO(String value) {
        this._UniLevelIncomeO = value;
    }
}
