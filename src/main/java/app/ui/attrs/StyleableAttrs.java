/*
 * Holds a fixed array of six attribute resource identifiers as a public static constant.
 */
package app.ui.attrs;

public final class StyleableAttrs {
    public static final int [] styleableAttrs = new int[] {
            2130903445,
            2130903449,
            2130903606,
            2130903610,
            2130903613,
            2130903617
    };
}
