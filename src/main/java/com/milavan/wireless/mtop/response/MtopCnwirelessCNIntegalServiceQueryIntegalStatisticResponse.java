/*
 * Wraps the reply to the queryIntegalStatistic call. getData overrides the BaseOutDo accessor to
 * return the typed IntegralInfo payload.
 */
package com.milavan.wireless.mtop.response;

import com.milavan.wireless.mtop.response.data.IntegralInfo;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNIntegalServiceQueryIntegalStatisticResponse extends BaseOutDo {

    @Override
    public IntegralInfo getData() {
        return data;
    }

    public void setData(IntegralInfo data) {
        this.data = data;
    }

    /**
     * Stays null until setData is called.
     */
    private IntegralInfo data;
}
