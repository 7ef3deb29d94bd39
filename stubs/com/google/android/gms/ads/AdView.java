package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view: a plain View that shows no ads.
 * The ad service is not rebuilt here; this only lets the app's layout code run.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}
}
