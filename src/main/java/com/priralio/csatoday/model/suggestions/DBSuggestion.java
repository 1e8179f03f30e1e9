/*
 * A plain holder for a row, filled through its setters without any checks.
 */
package com.priralio.csatoday.model.suggestions;

/**
 * One row of the local suggestions table.
 */
public class DBSuggestion {

    /**
     * The id stays 0 until it is set.
     */
    private long id;
    private String suggestion;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
