package com.priralio.onyard.event;

/**
 * Posted when the user confirms discarding the data collected for the current stock.
 */
public class CancelStockEvent {
}
