package com.priralio.csatoday.utils.ui.tabpageindicator;

/**
 * A pager adapter whose pages each carry an icon, drawn by TitlePageIndicator beside the page
 * title. An id of 0 or less means no icon.
 */
public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}
