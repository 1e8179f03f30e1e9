/*
 * Six error categories: general, server, login, credentials, permissions, connection.
 */
package com.priralio.csatoday.utils.constants;

public enum ErrorType {
	GENERAL,
	SERVER_ERROR,
	LOGIN_REQUIRED,
	INVALID_CREDENTIAL,
	INSUFFICIENT_PERMISSIONS,
	CONNECTION_ERROR;
}
