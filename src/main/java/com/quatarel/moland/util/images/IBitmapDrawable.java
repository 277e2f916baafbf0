/*
 * Exposes the Bitmap behind an implementing object through one getter.
 */
package com.quatarel.moland.util.images;

import android.graphics.Bitmap;

public interface IBitmapDrawable
{
	Bitmap getBitmap();
}
