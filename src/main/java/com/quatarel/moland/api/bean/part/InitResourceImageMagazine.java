package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Magazine image resource; nothing is read.
 */
public class InitResourceImageMagazine implements Serializable {
}
