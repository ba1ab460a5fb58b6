/*
 * Describes one coin entry as fourteen text fields. They cover identifiers and names, an image
 * reference, add and update dates, current price and change, status, exchange and currency type,
 * plus the update_isshowdate, MegDisplay and isshow values. Every accessor stores or returns its
 * value exactly as given, with no parsing or validation. toString returns only short_name, so the
 * object displays by that value.
 */
package com.jalvizo.pojo;

public class Coin_ListPojo {

   private String coin_id;
    private String short_name;
    private String fullname;
    private String image;
    /**
     * Dates are plain strings with no format enforced here, so comparing two of them compares
     * characters, not points in time.
     */
    private String add_date;
    private String update_date;
    /**
     * Price and change are text: a value such as "0.25" must be parsed by the caller before any
     * arithmetic, and a malformed string only fails there.
     */
    private String current_price;
    private String change_per;
    private String status;
    private String exchange_name;
    private String type_currency;
    private String update_isshowdate;
    private String MegDisplay;
    private String isshow;

    public String getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(String coin_id) {
        this.coin_id = coin_id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getChange_per() {
        return change_per;
    }

    public void setChange_per(String change_per) {
        this.change_per = change_per;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExchange_name() {
        return exchange_name;
    }

    public void setExchange_name(String exchange_name) {
        this.exchange_name = exchange_name;
    }

    public String getType_currency() {
        return type_currency;
    }

    public void setType_currency(String type_currency) {
        this.type_currency = type_currency;
    }

    public String getUpdate_isshowdate() {
        return update_isshowdate;
    }

    public void setUpdate_isshowdate(String update_isshowdate) {
        this.update_isshowdate = update_isshowdate;
    }

    public String getMegDisplay() {
        return MegDisplay;
    }

    public void setMegDisplay(String value) {
        this.MegDisplay = value;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    /**
     * Returns short_name as is, including null when it was never set, so a coin shown through
     * toString needs that field filled.
     */
    @Override
    public String toString() {
        return short_name;
    }
}
