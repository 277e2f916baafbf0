package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Model info of the init resource; nothing is read.
 */
public class InitResourceModel implements Serializable {
}
