package com.priralio.onyard.event;

/**
 * Posted by OnYardEditText when Back is pressed while the soft keyboard is up.
 */
public class KeyboardBackPressedEvent {
}
