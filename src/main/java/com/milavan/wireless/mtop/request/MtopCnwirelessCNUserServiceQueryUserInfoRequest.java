/*
 * Empty request body for the user-info call; API_NAME carries the mtop api name, the same key the
 * tests use in mtop.json.
 */
package com.milavan.wireless.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNUserServiceQueryUserInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.cnwireless.CNUserService.queryUserInfo";

    public String getAPI_NAME() {
        return API_NAME;
    }
}
