package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad SDK's AdView, which no registry serves: a plain view that
 * layout main inflates. It fetches no ads; a request is only logged.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Asks for a new ad. The stand-in has no ad service to ask.
	 */
	public void requestFreshAd() {
		Log.v("AdView", "requestFreshAd");
	}
}
