package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for AdMob's banner view: an empty view, since no ad server can fill it here. */
public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}
}
