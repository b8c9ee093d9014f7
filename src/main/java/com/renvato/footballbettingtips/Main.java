/*
 * Shows the main layout, which holds the tip lists, and answers whether a network is up by asking
 * the connectivity service of any given Context.
 */
package com.renvato.footballbettingtips;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows the free tips (FragmentOnPrem) above the expert history (FragmentC).
 */
public class Main extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	public boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, which reads as offline; a network that is still connecting
		// also counts as unavailable.
		return info != null && info.isConnected();
	}
}
