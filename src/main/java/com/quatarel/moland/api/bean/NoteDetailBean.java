package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.NoteDetail;
import com.quatarel.moland.model.BaseData;

/**
 * @description：笔记详情
 */
public class NoteDetailBean extends BaseData<NoteDetail> {
}
