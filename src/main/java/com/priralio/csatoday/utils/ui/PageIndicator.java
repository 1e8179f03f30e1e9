package com.priralio.csatoday.utils.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * This class is used for binding custom defined views
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Binds the indicator to the pager, starting at the pager's current page.
	 */
	public void setViewPager(ViewPager view);

	/**
	 * initialPosition sets which page the indicator starts on.
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * Call after the pager's adapter content changes, so the indicator redraws.
	 */
	public void notifyDataSetChanged();

	/**
	 * <p>Set the current page of both the ViewPager and indicator.</p>
	 *
	 * <p>This <strong>must</strong> be used if you need to set the page before
	 * the views are drawn on screen (e.g., default start page).</p>
	 *
	 * @param item
	 */
	public void setCurrentItem(int item);

	/**
	 * Registers an outside listener for page change events.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
