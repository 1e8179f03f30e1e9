package com.priralio.onyard.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.priralio.onyard.activities.BaseActivity;
import com.priralio.onyard.event.KeyboardBackPressedEvent;

public class OnYardEditText extends EditText {

    public OnYardEditText(Context context) {
        super(context);
    }

    /**
     * The context must be a BaseActivity, or the cast fails when Back is pressed.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the up event of a press posts an event, so one press posts once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
            ((BaseActivity) this.getContext()).getEventBus().post(new KeyboardBackPressedEvent());
        }
        // Returning false lets the keyboard and the view still handle the Back key as usual.
        return false;
    }
}
