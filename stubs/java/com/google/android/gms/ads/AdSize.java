/*
 * Stand-in for the Google Mobile Ads SDK's banner size, which no registry here serves. Only the
 * smart banner is used: its height follows the screen's height, 32 dp on screens up to 400 dp
 * high, 50 dp up to 720 dp and 90 dp above, in the context's pixels.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}

	public int getHeightInPixels( Context context_ ) {
		DisplayMetrics metrics = context_.getResources().getDisplayMetrics();
		float screen_height_dp = metrics.heightPixels / metrics.density;
		int banner_height_dp = screen_height_dp <= 400 ? 32 : screen_height_dp <= 720 ? 50 : 90;
		return Math.round( banner_height_dp * metrics.density );
	}
}
