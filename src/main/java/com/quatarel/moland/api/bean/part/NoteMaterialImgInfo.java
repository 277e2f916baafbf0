package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Image info of a note material; nothing is read.
 */
public class NoteMaterialImgInfo implements Serializable {
}
