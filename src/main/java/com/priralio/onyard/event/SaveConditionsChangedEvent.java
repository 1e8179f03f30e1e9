package com.priralio.onyard.event;

/**
 * Posted when something that decides whether the page may be saved has changed.
 */
public class SaveConditionsChangedEvent {
}
