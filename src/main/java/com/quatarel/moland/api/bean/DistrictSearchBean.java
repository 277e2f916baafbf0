package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.DistrictSearchList;
import com.quatarel.moland.model.BaseData;

/**
 * @description：区域查询
 */
public class DistrictSearchBean extends BaseData<DistrictSearchList> {

}
