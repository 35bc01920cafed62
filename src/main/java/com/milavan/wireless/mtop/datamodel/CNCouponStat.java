/*
 * Holds one coupon count, equityCount, from the user-info response.
 */
package com.milavan.wireless.mtop.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CNCouponStat implements IMTOPDataObject {
    public long equityCount;
}
