package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.DeleteNote;
import com.quatarel.moland.model.BaseData;

/**
 * @description：删除笔记
 */
public class DeleteNoteBean extends BaseData<DeleteNote> {
}
