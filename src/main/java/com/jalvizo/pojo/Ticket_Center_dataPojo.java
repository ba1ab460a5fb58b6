/*
 * Holds one ticket record as fourteen String fields, each with a plain getter and setter and no
 * other logic. Nothing is checked or converted: a setter stores whatever reference it is given,
 * null included, and the matching getter returns that same reference. No constructor is declared,
 * so every field of a new instance is null until its setter runs. The type holds no list or parent
 * object, so links between records rest only on the ID strings they carry.
 */
package com.jalvizo.pojo;

public class Ticket_Center_dataPojo {

   /**
    * Field names start with a capital letter while accessor names such as getSupportID follow bean
    * style, so code that maps by field name and code that maps by accessor see different
    * spellings.
    */
   private String SupportID;
   private String TicketNo;
   /**
    * Ticket_Support_Detail has no counterpart to this field or to MsgTypeID.
    */
   private String PsrNo;
    private String PromoterID;
    private String PromoterName;
    private String AdminID;
    private String MsgTypeID;
    private String MsgType;
    private String Msg;
    private String attachmentFile;
    private String SupportParentID;
    /**
     * IsOpened and OpenStatus are separate strings, and setting one never updates the other.
     */
    private String IsOpened;
    private String OpenStatus;
    private String insertDate;

    public String getSupportID() {
        return SupportID;
    }

    public void setSupportID(String supportID) {
        SupportID = supportID;
    }

    public String getTicketNo() {
        return TicketNo;
    }

    public void setTicketNo(String ticketNo) {
        TicketNo = ticketNo;
    }

    public String getPsrNo() {
        return PsrNo;
    }

    public void setPsrNo(String psrNo) {
        PsrNo = psrNo;
    }

    public String getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(String promoterID) {
        PromoterID = promoterID;
    }

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String promoterName) {
        PromoterName = promoterName;
    }

    public String getAdminID() {
        return AdminID;
    }

    public void setAdminID(String adminID) {
        AdminID = adminID;
    }

    public String getMsgTypeID() {
        return MsgTypeID;
    }

    public void setMsgTypeID(String msgTypeID) {
        MsgTypeID = msgTypeID;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getAttachmentFile() {
        return attachmentFile;
    }

    public void setAttachmentFile(String attachmentFile) {
        this.attachmentFile = attachmentFile;
    }

    public String getSupportParentID() {
        return SupportParentID;
    }

    public void setSupportParentID(String supportParentID) {
        SupportParentID = supportParentID;
    }

    public String getIsOpened() {
        return IsOpened;
    }

    public void setIsOpened(String isOpened) {
        IsOpened = isOpened;
    }

    public String getOpenStatus() {
        return OpenStatus;
    }

    public void setOpenStatus(String openStatus) {
        OpenStatus = openStatus;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }
}
