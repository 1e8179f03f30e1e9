/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.priralio.csatoday.utils.ui;

public class NavigationDrawerHelper {
}
