/*
 * Specializes BaseData to carry an ApiToken payload and adds no members.
 */
package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.ApiToken;
import com.quatarel.moland.model.BaseData;

public class ApiTokenBean extends BaseData<ApiToken> {

}
