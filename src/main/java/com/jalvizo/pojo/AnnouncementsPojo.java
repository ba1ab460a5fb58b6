/*
 * Adds a list of Announcements_dataPojo entries to the BasePojo fields; the list is null until
 * setData is called.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class AnnouncementsPojo extends BasePojo {

    private ArrayList<Announcements_dataPojo> Data;

    public ArrayList<Announcements_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Announcements_dataPojo> data) {
        this.Data = data;
    }
}
