/*
 * Specializes BaseData to carry a PurchasePlaceList payload and adds no members.
 */
package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.PurchasePlaceList;
import com.quatarel.moland.model.BaseData;

public class PurchasePlaceBean extends BaseData<PurchasePlaceList> {

}
