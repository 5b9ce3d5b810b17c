package com.evdelor.orgenerator;

/**
 * The panel of a generator (a JPanel with a public constructor taking the generator's class).
 */
public interface GeneratorPanelInterface {

    /**
     * Refreshes the controls from the generator.
     */
    void updateData();
}
