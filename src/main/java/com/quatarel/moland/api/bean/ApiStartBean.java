/*
 * Specializes BaseData to carry an ApiStart payload and adds no members.
 */
package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.ApiStart;
import com.quatarel.moland.model.BaseData;

public class ApiStartBean extends BaseData<ApiStart> {
}
