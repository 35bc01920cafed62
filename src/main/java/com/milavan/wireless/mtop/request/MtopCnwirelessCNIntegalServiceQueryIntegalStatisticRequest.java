/*
 * Describes one call to the mtop.cnwireless.CNIntegalService.queryIntegalStatistic API at version
 * 1.0 as a mutable object that carries no request parameters of its own. Every field has a getter
 * and setter, so a caller can replace the name, version or either flag before the object is used.
 */
package com.milavan.wireless.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNIntegalServiceQueryIntegalStatisticRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.cnwireless.CNIntegalService.queryIntegalStatistic";
    private String VERSION = "1.0";
    /**
     * Starts false here, while the isIntrustRegistered request starts it true.
     */
    private boolean NEED_ECODE = false;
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
