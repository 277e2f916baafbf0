/*
 * Specializes BaseData to carry an Init payload and adds no members.
 */
package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.model.BaseData;

public class InitBean extends BaseData<Init> {
}
