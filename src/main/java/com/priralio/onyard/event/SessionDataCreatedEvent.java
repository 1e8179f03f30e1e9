package com.priralio.onyard.event;

/**
 * Posted by the session data once its image data is ready; stockno names the session's stock.
 */
public class SessionDataCreatedEvent {
    public String stockno;
}
