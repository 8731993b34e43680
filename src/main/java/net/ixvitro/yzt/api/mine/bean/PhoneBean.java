/*
 * Holds the two contact numbers as strings, so leading zeros, plus signs and separators are kept
 * as given; either one stays null if never set.
 */
package net.ixvitro.yzt.api.mine.bean;

/**
 * The two cooperation phone numbers: consultation and product cooperation.
 */
public class PhoneBean {

    private String consult_phone;
    private String cooperation_phone;

    public PhoneBean() {
    }

    public String getConsult_phone() {
        return consult_phone;
    }

    public void setConsult_phone(String consult_phone) {
        this.consult_phone = consult_phone;
    }

    public String getCooperation_phone() {
        return cooperation_phone;
    }

    public void setCooperation_phone(String cooperation_phone) {
        this.cooperation_phone = cooperation_phone;
    }
}
