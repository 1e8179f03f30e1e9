/*
 * Pairs a selected value with its text; plain fields, no JSON annotations.
 */
package com.priralio.csatoday.model.EVA;

public class SelectedData {
    public String selected_value;
    public String selected_text;
}
