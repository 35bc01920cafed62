/*
 * User-info payload carried by the queryUserInfo response: nick, phone and login days as strings,
 * plus nested points and coupon sections. PersonalCenterPresenterImpl passes the whole object to
 * renderUIWithUserInfo. Fields that are never set stay null, as loginDays and couponStat do in the
 * fallback test, which sends only a nick and a points section.
 */
package com.milavan.wireless.mtop.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CNUserDTO implements IMTOPDataObject {
    private String nick;
    private String mobilePhone;
    private String loginDays;
    private CNIntegalStat integalStat;
    private CNCouponStat couponStat;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getLoginDays() {
        return loginDays;
    }

    public void setLoginDays(String loginDays) {
        this.loginDays = loginDays;
    }

    public CNIntegalStat getIntegalStat() {
        return integalStat;
    }

    public void setIntegalStat(CNIntegalStat integalStat) {
        this.integalStat = integalStat;
    }

    public CNCouponStat getCouponStat() {
        return couponStat;
    }

    public void setCouponStat(CNCouponStat couponStat) {
        this.couponStat = couponStat;
    }
}
