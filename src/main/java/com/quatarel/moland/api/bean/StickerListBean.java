package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.StickerList;
import com.quatarel.moland.model.BaseData;

/**
 * @description：获取笔记贴纸data
 */
public class StickerListBean extends BaseData<StickerList> {
}
