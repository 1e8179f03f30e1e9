/*
 * Single callback, taking no arguments, for reacting to an image click.
 */
package com.priralio.csatoday.activities;

public interface ImageClickListener {
    void onImageClick();
}
