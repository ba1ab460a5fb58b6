/*
 * Holds one promoter profile as a flat set of String fields covering identity, contact, address,
 * bank details, block flags, passwords and three proof slots. Every accessor only reads or writes
 * its own field, so there is no validation, formatting or derivation anywhere. Fields that relate
 * to each other, such as the full birth date and its split parts, are kept in step only if callers
 * set both. Unset fields read as null.
 */
package com.jalvizo.pojo;

public class Profile_Pojo {

    private String PromoterId;
    private String PromoterName;
    private String PromoterLastName;
    /**
     * PsrNo is a plain String with no link to PromoterId; the class never generates or checks
     * either.
     */
    private String PsrNo;
    /**
     * Care_Title and Care_Name form a pair, but each has its own setter and neither is required
     * when the other is set.
     */
    private String Care_Title;
    private String Care_Name;
    private String Mobile;
    private String Email;
    /**
     * JoiningItem and JoiningName are held separately, so a caller that changes the item must also
     * update the name for the two to match.
     */
    private String JoiningItem;
    private String Side;
    private String JoiningName;
    private String insertDate;
    /**
     * DOB is stored as one String alongside dobday, dobmonth and dobyear. No setter splits DOB
     * into the parts or joins the parts back into DOB, so the two forms can disagree.
     */
    private String DOB;
    private String Sex;
    private String Phone;
    private String PromoterAddress;
    private String City;
    private String State;
    private String Country;
    private String PinNo;
    /**
     * Bank fields and BTCaddress are independent Strings with no format checks, so an empty or
     * partial set of account details is accepted as given.
     */
    private String Bank_Name;
    private String Branch_Name;
    private String Ac_Holder_Name;
    private String Ac_No;
    private String IFS_Code;
    private String BTCaddress;
    /**
     * IsBlocked and IsBlockedDownline are Strings here, unlike the boolean blocked flag in the
     * package class. Callers must compare text values, and null means the flag was never set.
     */
    private String IsBlocked;
    private String IsBlockedDownline;
    private String IDCardNumber;
    /**
     * PromoterPassword1 and PromoterPassword2 are held and returned as given, with no
     * transformation in this class.
     */
    private String PromoterPassword2;
    private String PromoterPassword1;
    /**
     * The proof data comes as three numbered pairs of IDProof and IDProofType. Each slot is filled
     * on its own, so a proof can be present without its type or the reverse.
     */
    private String IDProof1;
    private String IDProofType1;
    private String IDProof2;
    private String IDProofType2;
    private String IDProof3;
    private String IDProofType3;
    private String Title;
    private String RefferID;
    /**
     * Declared together on one line but each part has its own accessor pair, and none of them
     * touches DOB.
     */
    private String dobday, dobmonth, dobyear;

    /**
     * Accessors are listed in a different order from the fields, so find members by name rather
     * than by position when adding a field.
     */
    public String getPsrNo() {
        return PsrNo;
    }

    public void setPsrNo(String value) {
        this.PsrNo = value;
    }

    public String getPromoterId() {
        return PromoterId;
    }

    public void setPromoterId(String value) {
        this.PromoterId = value;
    }

    public String getRefferID() {
        return RefferID;
    }

    public void setRefferID(String value) {
        this.RefferID = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String value) {
        this.PromoterName = value;
    }

    public String getPromoterLastName() {
        return PromoterLastName;
    }

    public void setPromoterLastName(String value) {
        this.PromoterLastName = value;
    }

    public String getSide() {
        return Side;
    }

    public void setSide(String value) {
        this.Side = value;
    }

    public String getJoiningItem() {
        return JoiningItem;
    }

    public void setJoiningItem(String value) {
        this.JoiningItem = value;
    }

    public String getJoiningName() {
        return JoiningName;
    }

    public void setJoiningName(String value) {
        this.JoiningName = value;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public String getCare_Title() {
        return Care_Title;
    }

    public void setCare_Title(String value) {
        this.Care_Title = value;
    }

    public String getCare_Name() {
        return Care_Name;
    }

    public void setCare_Name(String value) {
        this.Care_Name = value;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String value) {
        this.Email = value;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String value) {
        this.DOB = value;
    }

    public String getDobday() {
        return dobday;
    }

    public void setDobday(String dobday) {
        this.dobday = dobday;
    }

    public String getDobmonth() {
        return dobmonth;
    }

    public void setDobmonth(String dobmonth) {
        this.dobmonth = dobmonth;
    }

    public String getDobyear() {
        return dobyear;
    }

    public void setDobyear(String dobyear) {
        this.dobyear = dobyear;
    }

    public String getIDCardNumber() {
        return IDCardNumber;
    }

    public void setIDCardNumber(String value) {
        this.IDCardNumber = value;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String value) {
        this.Sex = value;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String value) {
        this.Phone = value;
    }

    public String getPromoterAddress() {
        return PromoterAddress;
    }

    public void setPromoterAddress(String value) {
        this.PromoterAddress = value;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String value) {
        this.City = value;
    }

    public String getState() {
        return State;
    }

    public void setState(String value) {
        this.State = value;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String value) {
        this.Country = value;
    }

    public String getPinNo() {
        return PinNo;
    }

    public void setPinNo(String value) {
        this.PinNo = value;
    }

    public String getBank_Name() {
        return Bank_Name;
    }

    public void setBank_Name(String value) {
        this.Bank_Name = value;
    }

    public String getBranch_Name() {
        return Branch_Name;
    }

    public void setBranch_Name(String value) {
        this.Branch_Name = value;
    }

    public String getAc_Holder_Name() {
        return Ac_Holder_Name;
    }

    public void setAc_Holder_Name(String value) {
        this.Ac_Holder_Name = value;
    }

    public String getAc_No() {
        return Ac_No;
    }

    public void setAc_No(String value) {
        this.Ac_No = value;
    }

    public String getIFS_Code() {
        return IFS_Code;
    }

    public void setIFS_Code(String value) {
        this.IFS_Code = value;
    }

    public String getBTCaddress() {
        return BTCaddress;
    }

    public void setBTCaddress(String value) {
        this.BTCaddress = value;
    }

    public String getIsBlocked() {
        return IsBlocked;
    }

    public void setIsBlocked(String value) {
        this.IsBlocked = value;
    }

    public String getIsBlockedDownline() {
        return IsBlockedDownline;
    }

    public void setIsBlockedDownline(String value) {
        this.IsBlockedDownline = value;
    }

    public String getPromoterPassword1() {
        return PromoterPassword1;
    }

    public void setPromoterPassword1(String value) {
        this.PromoterPassword1 = value;
    }

    public String getPromoterPassword2() {
        return PromoterPassword2;
    }

    public void setPromoterPassword2(String value) {
        this.PromoterPassword2 = value;
    }

    public String getIDProofType1() {
        return IDProofType1;
    }

    public void setIDProofType1(String value) {
        this.IDProofType1 = value;
    }

    public String getIDProof1() {
        return IDProof1;
    }

    public void setIDProof1(String value) {
        this.IDProof1 = value;
    }

    public String getIDProofType2() {
        return IDProofType2;
    }

    public void setIDProofType2(String value) {
        this.IDProofType2 = value;
    }

    public String getIDProof2() {
        return IDProof2;
    }

    public void setIDProof2(String value) {
        this.IDProof2 = value;
    }

    public String getIDProofType3() {
        return IDProofType3;
    }

    public void setIDProofType3(String value) {
        this.IDProofType3 = value;
    }

    public String getIDProof3() {
        return IDProof3;
    }

    public void setIDProof3(String value) {
        this.IDProof3 = value;
    }

}
