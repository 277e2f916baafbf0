/*
 * Single-method interface declaring a no-argument dispose with no result.
 */
package com.quatarel.moland.util.images;

public interface IDisposable 
{
	void dispose();
}
