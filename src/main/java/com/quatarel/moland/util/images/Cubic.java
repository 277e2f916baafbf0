/*
 * Cubic easing curves. Each method scales time by duration and returns start plus end times the
 * curve, so at time equal to duration the result is start + end: end is the total change, not the
 * final value.
 */
package com.quatarel.moland.util.images;

public class Cubic implements Easing 
{
	@Override
	public double easeOut(double time, double start, double end, double duration)
	{
			time = (time/duration)-1;
			return end*(time*time*time + 1) + start;
	}

	@Override
	public double easeIn(double time, double start, double end, double duration)
	{
		time /= duration;
		return end*time*time*time + start;
	}

	/**
	 * E.g. time 1, start 0, end 10, duration 2: time becomes 1, is not below 1, shifts to -1, and
	 * 5 × (-1 + 2) gives 5, the midpoint.
	 */
	@Override
	public double easeInOut(double time, double start, double end,
			double duration)
	{
		time /= duration/2;

		if (time < 1)
		{
			return end/2 * time * time * time + start;
		}

		time -= 2;
		
		return end/2*(time * time * time + 2) + start;
	}
}
