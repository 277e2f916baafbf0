package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.CreateArea;
import com.quatarel.moland.model.BaseData;

/**
 * @description：创建区域
 */
public class CreateAreaBean extends BaseData<CreateArea> {

}
