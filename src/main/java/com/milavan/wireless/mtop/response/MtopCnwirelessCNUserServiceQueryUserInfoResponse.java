/*
 * Typed reply to the user-info call; getData returns the CNUserDTO that
 * PersonalCenterPresenterImpl passes on to the view.
 */
package com.milavan.wireless.mtop.response;

import com.milavan.wireless.mtop.datamodel.CNUserDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNUserServiceQueryUserInfoResponse extends BaseOutDo {

    @Override
    public CNUserDTO getData() {
        return data;
    }

    public void setData(CNUserDTO data) {
        this.data = data;
    }

    private CNUserDTO data;
}
