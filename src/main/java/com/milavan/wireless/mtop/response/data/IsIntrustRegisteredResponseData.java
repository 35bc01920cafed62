/*
 * Payload of the isIntrustRegistered reply, a single boolean that is false unless set.
 */
package com.milavan.wireless.mtop.response.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IsIntrustRegisteredResponseData implements IMTOPDataObject{
    public boolean result;
}
