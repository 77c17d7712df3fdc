/*
 * Chooses a unit system from the default locale's country code.
 */
package fred.raingraph.tools;

import java.util.Locale;

/**
 * The unit system of the device's locale: imperial in the US, Liberia and Myanmar, metric
 * elsewhere.
 */
public enum UnitLocale {
    Imperial, Metric;

    public static UnitLocale getDefault() {
        // A locale with no country gives an empty code, which falls through to Metric.
        String country = Locale.getDefault().getCountry();
        if ("US".equals(country) || "LR".equals(country) || "MM".equals(country)) {
            return Imperial;
        }
        return Metric;
    }
}
