/*
 * Holds two private strings, color and color_id, with no methods to read or set them.
 */
package com.quatarel.moland.model;

public class ReturnStyle {
	
	
	private String color;
	private String color_id;

}
