/*
 * Stand-in for the Google Mobile Ads SDK's ad request, which no registry here serves. There is no
 * ad network, so the request carries nothing: test devices are accepted and dropped.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static final class Builder {
		public Builder addTestDevice( String device_id_ ) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
