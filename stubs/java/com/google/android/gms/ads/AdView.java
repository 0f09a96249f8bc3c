/*
 * Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves. There is
 * no ad network: it is an empty View that can be laid out, shown and hidden; it loads and shows
 * nothing, so the unit id, size and request are not kept.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView( Context context_ ) {
		super( context_ );
	}

	public void setAdUnitId( String ad_unit_id_ ) {
	}

	public void setAdSize( AdSize ad_size_ ) {
	}

	public void loadAd( AdRequest ad_request_ ) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
