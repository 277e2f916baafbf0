package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Share info for one platform; nothing is read.
 */
public class ThirdShare implements Serializable {
}
