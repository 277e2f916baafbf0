package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.CreateBrand;
import com.quatarel.moland.model.BaseData;

/**
 * @description：创建品牌
 */
public class CreateBrandBean extends BaseData<CreateBrand> {
}
