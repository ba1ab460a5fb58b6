/*
 * Carries four text values for a message type entry: its name, id, show order and blocked flag.
 * Each is stored and returned unchanged, with no parsing.
 */
package com.jalvizo.pojo;

public class CategoryPojo {
    private String MsgType;
    private String MsgTypeID;
    /**
     * Kept as text, so sorting on this field compares characters: "10" sorts before "9" unless a
     * caller parses it first.
     */
    private String ShowOrder;
    private String IsBlocked;

    public String getMsgTypeID() {
        return MsgTypeID;
    }

    public void setMsgTypeID(String value) {
        this.MsgTypeID = value;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String value) {
        this.MsgType = value;
    }

    public String getShowOrder() {
        return ShowOrder;
    }

    public void setShowOrder(String value) {
        this.ShowOrder = value;
    }

    public String getIsBlocked() {
        return IsBlocked;
    }

    public void setIsBlocked(String value) {
        this.IsBlocked = value;
    }


    /**
     * Shows only MsgType, and returns null if it was never set.
     */
    @Override
    public String toString() {
        return MsgType;
    }
}
