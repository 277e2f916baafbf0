package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.BrandList;
import com.quatarel.moland.model.BaseData;

/**
 * @description： 笔记品牌data
 */
public class BrandListBean extends BaseData<BrandList> {
}
