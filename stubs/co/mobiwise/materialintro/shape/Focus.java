/*
 * Stand-in for the MaterialIntroView library (not served by any registry): focus size option.
 */
package co.mobiwise.materialintro.shape;

public enum Focus {
    MINIMUM
}
