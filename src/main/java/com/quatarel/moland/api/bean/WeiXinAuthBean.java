/*
 * Specializes BaseData to carry a WeiXinAuth payload and adds no members.
 */
package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.WeiXinAuth;
import com.quatarel.moland.model.BaseData;

public class WeiXinAuthBean extends BaseData<WeiXinAuth> {

}
