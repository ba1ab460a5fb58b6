/*
 * Holds one row of three strings, a left value, a description and a right value, with plain
 * getters and setters. Each setter's parameter shares its field's name, so the this. prefix is
 * what stores the value.
 */
package com.jalvizo.pojo;

public class Carry_Forword_Calculation_dataPojo {

    private String LeftGroup;
    private String Descriptions;
    private String RightGroup;

    public String getLeftGroup() {
        return LeftGroup;
    }

    public void setLeftGroup(String LeftGroup) {
        this.LeftGroup = LeftGroup;
    }

    public String getDescriptions() {
        return Descriptions;
    }

    public void setDescriptions(String Descriptions) {
        this.Descriptions = Descriptions;
    }

    public String getRightGroup() {
        return RightGroup;
    }

    public void setRightGroup(String RightGroup) {
        this.RightGroup = RightGroup;
    }
}
