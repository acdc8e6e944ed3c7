/*
 * Holds a constant array of two resource ids and nothing else.
 */
package app.prefs;

public final class ThemeColors {

    // Resource ids.
    public static final int[] fontAttributeIds = {2130903400, 2130903826};

}
