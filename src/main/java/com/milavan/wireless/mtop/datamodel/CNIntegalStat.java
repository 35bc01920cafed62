/*
 * Points section of the user-info response: a count and a label, both kept as strings, plus a sign
 * flag. In the tests a true sign shows as already signed with the red dot hidden, and a count of
 * "0" hides the number.
 */
package com.milavan.wireless.mtop.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CNIntegalStat implements IMTOPDataObject {
    private String integalCnt;
    private boolean sign;
    private String integalText;

    public String getIntegalCnt() {
        return integalCnt;
    }

    public void setIntegalCnt(String integalCnt) {
        this.integalCnt = integalCnt;
    }

    public boolean getSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getIntegalText() {
        return integalText;
    }

    public void setIntegalText(String integalText) {
        this.integalText = integalText;
    }
}
