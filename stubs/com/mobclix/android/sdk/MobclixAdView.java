/*
 * Stand-in for the Mobclix ad SDK's banner view (an ad service, not rebuilt): it keeps its
 * listeners and never loads an ad.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MobclixAdView extends View
{
	private final List<MobclixAdViewListener> _listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public boolean addMobclixAdViewListener(MobclixAdViewListener listener)
	{
		return _listeners.add(listener);
	}

	public List<MobclixAdViewListener> getMobclixAdViewListeners()
	{
		return _listeners;
	}
}
