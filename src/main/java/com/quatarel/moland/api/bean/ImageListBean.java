package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.ImageList;
import com.quatarel.moland.model.BaseData;

/**
 * @description：图片列表data
 */
public class ImageListBean extends BaseData<ImageList> {

}
