/*
 * Stand-in for the MaterialIntroView library (not served by any registry): focus position option.
 */
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER
}
