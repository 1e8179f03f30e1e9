/*
 * Shows a scrollable list of tappable rows in a PopupWindow dropped below an anchor view.
 * addPopupItem builds each row from a CustomPopupItem and appends it to one LinearLayout inside
 * the scroll view, in the order added, using the row type chosen at construction. show sizes the
 * window and sets the scroll view as its content. Each tap reports the item's id and title to the
 * listener and then dismisses the window.
 */
package com.priralio.csatoday.utils.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priralio.csatoday.R;

public class CustomPopupWindow {
	private Context mContext;
	private PopupWindow mPopupWindow;
	private LinearLayout mContainer;
	private ScrollView mContainerScroll;
	private LayoutInflater mInflater;
	private PopupType mPopupType;
	private OnPopupItemClickListener listenr;

	/**
	 * Picks the row layout: text only, or an icon beside the text.
	 */
	public enum PopupType{ TEXT_ITEM_ONLY, TEXT_WITH_IMAGE_ITEM }; 

	public CustomPopupWindow(Context context) {
		this.mContext = context;
		mPopupWindow = new PopupWindow(context);
		mInflater = LayoutInflater.from(context);
		// The inflated scroll view becomes the popup's content; rows go into the LinearLayout
		// found inside it.
		mContainerScroll = (ScrollView) mInflater.inflate(R.layout.popup_container, null, false);
		mContainer = (LinearLayout) mContainerScroll.findViewById(R.id.popup_container);
	}

	public CustomPopupWindow(Context context, PopupType type) {
		this(context);
		mPopupType = type;
	}

	public void addPopupItem(final CustomPopupItem popupItem) {
		// The one-argument constructor leaves the type null; a null type or TEXT_ITEM_ONLY gets the text-only layout.
		// TEXT_WITH_IMAGE_ITEM uses the image layout.
		if(mPopupType == null || mPopupType == PopupType.TEXT_ITEM_ONLY) {
			/*
			 * create and add PopupItems which shows only simple title and do title item
			 * click listener
			 */
			View view = mInflater.inflate(R.layout.popup_item_one_textview, mContainer, false);
			setupPopupItem(view, PopupType.TEXT_ITEM_ONLY, popupItem);
		} else {
			/*
			 * create and add PopupItems which shows image, title and do title and image
			 * click listener
			 */
			View view = mInflater.inflate(R.layout.popup_item_one_image_one_text_view, mContainer, false);
			setupPopupItem(view, PopupType.TEXT_WITH_IMAGE_ITEM, popupItem);
		}
	}

	private void setupPopupItem(final View view, PopupType type, final CustomPopupItem popupItem) {
		switch (type) {
		case TEXT_ITEM_ONLY:
		case TEXT_WITH_IMAGE_ITEM:
			// Both row types share this code; the icon view is only written for image rows whose
			// drawable id is nonzero, otherwise the layout's default stays.
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_popup_icon);
			if(type == PopupType.TEXT_WITH_IMAGE_ITEM) {
				if(popupItem.getDrawableId() != 0)
					imageView.setImageResource(popupItem.getDrawableId());
			} 

			TextView textView = (TextView) view.findViewById(R.id.tv_popup_item);
			textView.setText(popupItem.getTitleText());

			// Checked rows get a red background with white text; others get the gray row
			// background and keep the layout's text color.
			if(popupItem.isChecked()) {
				view.setBackgroundColor(mContext.getResources().getColor(R.color.iaa_red));
				textView.setTextColor(mContext.getResources().getColor(R.color.iaa_pure_white));
			} else {
				view.setBackgroundColor(mContext.getResources().getColor(R.color.iaa_gray_row));
			}
			
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener field is read at tap time, so it can be set after items are
					// added.
					listenr.onItemClick(popupItem.getItemId(), popupItem.getTitleText());
					mPopupWindow.dismiss();
				}
			});

			mContainer.addView(view);
			break;
		}
	}

	public void show(View anchorView) {
		DisplayMetrics metrices = mContext.getResources().getDisplayMetrics();

		// Width is three quarters of the screen width in whole pixels, multiplied before dividing:
		// 1080 px gives 3240 / 4 = 810.
		mPopupWindow.setWidth(metrices.widthPixels * 3/4);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(mContainerScroll);

		int loc[] = new int[2];
		anchorView.getLocationOnScreen(loc);

		mContainerScroll.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Positions the window below the anchor view.
		mPopupWindow.showAsDropDown(anchorView);
	}

	public void dismiss() {
		// Only dismisses when currently shown, so repeated calls do nothing more.
		if(mPopupWindow != null && isShowing())
			mPopupWindow.dismiss();
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	public interface OnPopupItemClickListener {
		void onItemClick(int id, String itemTitle);
	}

	public void setOnPopupItemClickListener(OnPopupItemClickListener itemClickListener) {
		listenr = itemClickListener;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		mPopupWindow.setOnDismissListener(dismissListener);
	}
}
