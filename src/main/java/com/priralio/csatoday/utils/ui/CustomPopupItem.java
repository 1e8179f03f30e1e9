/*
 * Holds one popup row's data: an id, a title given as text or as a string resource id, a drawable
 * id and a checked flag.
 */
package com.priralio.csatoday.utils.ui;

import android.content.Context;

public class CustomPopupItem {
	private String titleText;
	private int drawableId;
	private int itemId;
	private int titleTextId;
	private boolean isChecked;
	private Context mContext;
	
	public CustomPopupItem(Context context) {
		mContext = context;
	}
	
	public int getItemId() {
		return itemId;
	}
	public String getTitleText() {
		// Zero means no resource id was set; any nonzero id wins over text from the other setter.
		if(titleTextId == 0)
			return titleText;
		// The resource is looked up through the stored Context on every call.
		return mContext.getString(titleTextId);
	}
	public int getDrawableId() {
		return drawableId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public void setTitleText(int titleResId) {
		this.titleTextId = titleResId;
	}
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public boolean isChecked() {
		return isChecked;
	}
}
