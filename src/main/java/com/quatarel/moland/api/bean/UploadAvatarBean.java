/*
 * Specializes BaseData to carry an UploadAvatar payload and adds no members.
 */
package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.UploadAvatar;
import com.quatarel.moland.model.BaseData;

public class UploadAvatarBean extends BaseData<UploadAvatar> {

}
