package com.priralio.csatoday.utils;

/**
 * Command Pattern Interface (AKA Function Object pattern).
 * 
 */
public interface ICommand<T> {
	/**
	 * Executes a command
	 */
	void execute(T v);
}
