package com.priralio.onyard.application;

/**
 * Enums shared by the OnYard screens, tasks and sessions.
 */
public final class OnYard {

    private OnYard() {
    }

    /**
     * The image set a grid, camera or review screen works on. Passed between screens as a
     * Serializable extra.
     */
    public enum ImageMode {
        STANDARD
    }

    /**
     * How much LogHelper writes: DEBUG writes debug lines, warnings and errors; RELEASE writes
     * warnings and errors only.
     */
    public enum LogMode {
        DEBUG,
        RELEASE
    }

    /**
     * How a check-in field takes its value: LIST and CHECKBOX pick an option, the others are typed.
     */
    public enum OnYardFieldInputType {
        LIST,
        CHECKBOX,
        NUMERIC,
        ALPHANUMERIC,
        TEXT
    }

    /**
     * The type of a check-in field's value, which decides how it is stored for the upload.
     */
    public enum OnYardFieldType {
        BOOLEAN,
        INTEGER,
        DOUBLE,
        STRING
    }
}
