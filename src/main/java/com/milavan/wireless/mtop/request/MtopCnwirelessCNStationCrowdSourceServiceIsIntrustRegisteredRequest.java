/*
 * Describes one call to the mtop.cnwireless.CNStationCrowdSourceService.isIntrustRegistered API at
 * version 1.0. The four fields only hold starting values, and any setter can replace them before
 * the object is used.
 */
package com.milavan.wireless.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNStationCrowdSourceServiceIsIntrustRegisteredRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.cnwireless.CNStationCrowdSourceService.isIntrustRegistered";
    private String VERSION = "1.0";
    /**
     * Starts true here, while the queryIntegalStatistic request starts it false. Both requests
     * start NEED_SESSION as true.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
