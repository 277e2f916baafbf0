/*
 * Easing curves mapping elapsed time within a duration to an interpolated value, as Cubic
 * implements.
 */
package com.quatarel.moland.util.images;

public interface Easing
{
	double easeOut(double time, double start, double end, double duration);
	double easeIn(double time, double start, double end, double duration);
	double easeInOut(double time, double start, double end, double duration);
}
