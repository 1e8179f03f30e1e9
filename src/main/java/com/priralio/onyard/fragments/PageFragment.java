/*
 * Base for page fragments: each one turns on its options menu when created, names a fragment to
 * receive activity results, and can hide the soft keyboard.
 */
package com.priralio.onyard.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class PageFragment extends BaseFragment {

	abstract public Fragment getOnActivityResultFragment();

	public void hideSoftKeyboard() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();

		// With no activity or no support action bar, it returns early and leaves the keyboard
		// alone.
		if (activity == null || activity.getSupportActionBar() == null) {
			return;
		}

		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getView().getApplicationWindowToken(), 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
}
