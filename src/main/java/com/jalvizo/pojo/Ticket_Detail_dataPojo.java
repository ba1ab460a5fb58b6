/*
 * Holds one entry of the list in Ticket_Detail_Pojo as seven String fields with plain accessors.
 * Nothing is validated, so each getter returns exactly the reference last set, or null if its
 * setter never ran.
 */
package com.jalvizo.pojo;

public class Ticket_Detail_dataPojo {

    private String SupportID;
    /**
     * insertDate is kept as plain text, and no format is checked when it is set.
     */
    private String insertDate;
    private String PromoterID;
    private String PromoterName;
    /**
     * RepliedBy appears only in this type among the ticket classes here; the others have no field
     * for it.
     */
    private String RepliedBy;
    private String Msg;
    private String attachmentFile;

    public String getSupportID() {
        return SupportID;
    }

    public void setSupportID(String supportID) {
        SupportID = supportID;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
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

    public String getRepliedBy() {
        return RepliedBy;
    }

    public void setRepliedBy(String repliedBy) {
        RepliedBy = repliedBy;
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
}
