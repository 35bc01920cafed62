/*
 * Payload of the integral statistic reply, held in two public string fields.
 */
package com.milavan.wireless.mtop.response.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IntegralInfo implements IMTOPDataObject{
    public String integalCnt;
    public String url;
}
