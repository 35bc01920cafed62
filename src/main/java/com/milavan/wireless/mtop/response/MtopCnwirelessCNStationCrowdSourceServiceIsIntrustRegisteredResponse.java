/*
 * Wraps the reply to the isIntrustRegistered call. The overridden getData returns
 * IsIntrustRegisteredResponseData, and the field stays null until setData stores a payload.
 */
package com.milavan.wireless.mtop.response;

import com.milavan.wireless.mtop.response.data.IsIntrustRegisteredResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNStationCrowdSourceServiceIsIntrustRegisteredResponse extends BaseOutDo {

    @Override
    public IsIntrustRegisteredResponseData getData() {
        return data;
    }

    public void setData(IsIntrustRegisteredResponseData data) {
        this.data = data;
    }

    private IsIntrustRegisteredResponseData data;
}
