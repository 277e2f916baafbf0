package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.CategoryList;
import com.quatarel.moland.model.BaseData;

/**
 * @description：笔记商品类别
 */
public class CategoryListBean extends BaseData<CategoryList> {
}
