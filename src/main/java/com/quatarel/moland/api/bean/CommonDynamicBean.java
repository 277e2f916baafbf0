/*
 * Specializes BaseData to carry a CommonDynamic payload and adds no members.
 */
package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.CommonDynamic;
import com.quatarel.moland.model.BaseData;

public class CommonDynamicBean extends BaseData<CommonDynamic> {
}
