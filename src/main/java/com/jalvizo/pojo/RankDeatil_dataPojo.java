/*
 * Holds one rank entry as five String fields with plain accessors. Nothing here ties RankStatus to
 * the other fields or checks RankImage.
 */
package com.jalvizo.pojo;

public class RankDeatil_dataPojo {

    private String RankID;
    private String RankHead;
    private String RankDesc;
    private String RankImage;
    /**
     * RankStatus is text, so code that branches on it must compare string values and treat null as
     * unset.
     */
    private String RankStatus;

    public String getRankID() {
        return RankID;
    }

    public void setRankID(String value) {
        this.RankID = value;
    }

    public String getRankHead() {
        return RankHead;
    }

    public void setRankHead(String value) {
        this.RankHead = value;
    }

    public String getRankDesc() {
        return RankDesc;
    }

    public void setRankDesc(String value) {
        this.RankDesc = value;
    }

    public String getRankImage() {
        return RankImage;
    }

    public void setRankImage(String value) {
        this.RankImage = value;
    }

    public String getRankStatus() {
        return RankStatus;
    }

    public void setRankStatus(String value) {
        this.RankStatus = value;
    }

}
