/*
 * Shows the audio order layout; it finds no views and handles no clicks.
 */
package com.talrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrivel.application.BaseFragment;
import com.talrivel.jcyikao.R;

public class MyAudioPrderFragment extends BaseFragment{
	private View view;
	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root gets no layout params from a container.
		view = inflater.inflate(R.layout.fragment_audio_order, null);
		return view;
	}

	@Override
	public void addOnClick() {
		
	}

	@Override
	public void initView() {
		
	}

}
