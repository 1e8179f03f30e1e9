/*
 * Declares one no-argument dispose method for implementing classes.
 */
package com.priralio.csatoday.utils.ui;

public interface IDisposable {
	public void dispose();
}
