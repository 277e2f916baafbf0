package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.model.BaseData;

/**
 * @description：退出data
 */
public class LogOutBean extends BaseData<TFUser> {
}
