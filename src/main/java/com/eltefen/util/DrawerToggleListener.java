/*
 * Drawer listener that passes each drawer event on to an optional ActionBarDrawerToggle. It also
 * hides the soft keyboard while the drawer slides and when it closes, and runs one queued Runnable
 * after the drawer has closed. The activity must not be null, because the slide and close handlers
 * read its current focus.
 */
package com.eltefen.util;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerToggleListener implements DrawerLayout.DrawerListener {
	private Runnable pendingRunnable;
	private ActionBarDrawerToggle toggle;
	private Activity activity;
	
	public DrawerToggleListener(Activity activity, ActionBarDrawerToggle toggle) {
		this.toggle = toggle;
		this.activity = activity;
	}
	
	@Override
	public void onDrawerOpened(View drawerView) {
		if (toggle != null) {
			toggle.onDrawerOpened(drawerView);
		}
	}
	
	@Override
	public void onDrawerClosed(View drawerView) {
		if (toggle != null) {
			toggle.onDrawerClosed(drawerView);
		}
		
		View currentFocus = activity.getCurrentFocus();
		if (currentFocus != null) {
			AppUtils.hideKeyboardFromView(currentFocus);
		}
		
		// The pending Runnable is posted rather than run directly, and it is cleared so that it
		// runs once for each setPendingRunnable call.
		if (pendingRunnable != null) {
			AppUtils.post(pendingRunnable);
			pendingRunnable = null;
		}
	}
	
	@Override
	public void onDrawerStateChanged(int newState) {
		if (toggle != null) {
			toggle.onDrawerStateChanged(newState);
		}
	}
	
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		if (toggle != null) {
			toggle.onDrawerSlide(drawerView, slideOffset);
		}
		View currentFocus = activity.getCurrentFocus();
		if (currentFocus != null) {
			AppUtils.hideKeyboardFromView(currentFocus);
		}
	}
	
	public void setPendingRunnable(Runnable pendingRunnable) {
		this.pendingRunnable = pendingRunnable;
	}
	
	/**
	 * The toggle may be replaced or set to null; with null, drawer events only drive keyboard
	 * hiding and pending work.
	 */
	public void setToggle(ActionBarDrawerToggle toggle) {
		this.toggle = toggle;
	}
	
}
