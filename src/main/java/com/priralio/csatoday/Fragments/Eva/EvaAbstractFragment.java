/*
 * Base fragment that requires each subclass to supply a validateUI method.
 */
package com.priralio.csatoday.Fragments.Eva;

import com.priralio.csatoday.Fragments.AbstractFragment;

public abstract class EvaAbstractFragment extends AbstractFragment {
    public abstract void validateUI();
}
