/*
 * Specializes BaseData to carry an SmsErr payload and adds no members.
 */
package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.SmsErr;
import com.quatarel.moland.model.BaseData;

public class SmsErrBean extends BaseData<SmsErr> {
}
