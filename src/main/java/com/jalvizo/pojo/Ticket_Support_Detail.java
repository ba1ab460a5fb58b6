/*
 * Holds a ticket record as twelve String fields, each with a getter and setter and no other
 * behavior. Its fields match those of Ticket_Center_dataPojo except that PsrNo and MsgTypeID are
 * absent. Neither type offers a copy, so moving data between them goes field by field and drops
 * those two values. A new instance starts with every field null, and setters accept null or empty
 * text without complaint.
 */
package com.jalvizo.pojo;

public class Ticket_Support_Detail {

   private String SupportID;
   private String TicketNo;
    private String PromoterID;
    private String PromoterName;
    private String AdminID;
    /**
     * Only the type text is kept here; unlike Ticket_Center_dataPojo, there is no MsgTypeID beside
     * it.
     */
    private String MsgType;
    private String Msg;
    private String attachmentFile;
    /**
     * SupportParentID is a bare string, and nothing here checks that it matches another record's
     * SupportID.
     */
    private String SupportParentID;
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
