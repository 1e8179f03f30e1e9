/*
 * Declares one validateUIFields callback for classes that check their UI fields.
 */
package com.priralio.csatoday.Fragments.Eva;

public interface EvaValidationInterface {
    void validateUIFields();
}
