/*
 * Holds one entry as six strings (ID, date, subject, category, details and OrderBy) with plain
 * accessors. The date and OrderBy are kept as text, so any sorting or date comparison needs the
 * caller to parse them.
 */
package com.jalvizo.pojo;

public class Announcements_dataPojo {

    private String ID;
    private String AnnouncementDate;
    private String AnnouncementSubject;
    private String AnnouncementCategory;
    private String AnnouncementDetails;
    private String OrderBy;


    public String getID() {
        return ID;
    }

    /**
     * Every setter here names its parameter after the field, so this. is needed for each
     * assignment. Dropping it would assign the parameter to itself and leave the field null.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAnnouncementDate() {
        return AnnouncementDate;
    }

    public void setAnnouncementDate(String AnnouncementDate) {
        this.AnnouncementDate = AnnouncementDate;
    }

    public String getAnnouncementSubject() {
        return AnnouncementSubject;
    }

    public void setAnnouncementSubject(String AnnouncementSubject) {
        this.AnnouncementSubject = AnnouncementSubject;
    }


    public String getAnnouncementCategory() {
        return AnnouncementCategory;
    }

    public void setAnnouncementCategory(String AnnouncementCategory) {
        this.AnnouncementCategory = AnnouncementCategory;
    }

    public String getAnnouncementDetails() {
        return AnnouncementDetails;
    }

    public void setAnnouncementDetails(String AnnouncementDetails) {
        this.AnnouncementDetails = AnnouncementDetails;
    }

    public String getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(String OrderBy) {
        this.OrderBy = OrderBy;
    }

}
