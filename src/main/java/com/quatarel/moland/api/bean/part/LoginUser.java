package com.quatarel.moland.api.bean.part;

/**
 * SMS code payload; nothing is read.
 */
public class LoginUser {
}
