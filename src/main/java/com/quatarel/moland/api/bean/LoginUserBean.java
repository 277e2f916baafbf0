package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.LoginUser;
import com.quatarel.moland.model.BaseData;

/**
 * @description：用户登录
 */
public class LoginUserBean extends BaseData<LoginUser> {
}
