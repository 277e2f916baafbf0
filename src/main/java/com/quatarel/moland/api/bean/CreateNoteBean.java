package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.CreateNote;
import com.quatarel.moland.model.BaseData;

/**
 * @description：创建笔记
 */
public class CreateNoteBean extends BaseData<CreateNote> {
}
