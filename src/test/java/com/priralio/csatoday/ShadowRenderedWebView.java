package com.priralio.csatoday;

import android.graphics.Color;
import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Test host: the page a device's WebView renders (Robolectric's WebView draws nothing), as a plain white page. */
@Implements(WebView.class)
public class ShadowRenderedWebView extends ShadowWebView {

    @Implementation
    protected Picture capturePicture() {
        Picture page = new Picture();
        page.beginRecording(600, 800).drawColor(Color.WHITE);
        page.endRecording();
        return page;
    }
}
