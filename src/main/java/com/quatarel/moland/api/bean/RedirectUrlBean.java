/*
 * Specializes BaseData to carry a RedirectUrl payload and adds no members.
 */
package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.RedirectUrl;
import com.quatarel.moland.model.BaseData;

public class RedirectUrlBean extends BaseData<RedirectUrl> {

}
