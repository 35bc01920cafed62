/*
 * Typed reply to the verification-status call; getData is overridden to return the parsed
 * RPVerifyStatus, which RPVerifyManager checks for null before use.
 */
package com.milavan.wireless.mtop.response;

import com.milavan.wireless.components.rpverify.RPVerifyStatus;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNRPVerifyServiceQueryStatusResponse extends BaseOutDo {

    @Override
    public RPVerifyStatus getData() {
        return data;
    }

    public void setData(RPVerifyStatus data) {
        this.data = data;
    }

    private RPVerifyStatus data;
}
