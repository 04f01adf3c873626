/*
 * Groups the fixed roas value kinds in one nested enum.
 */
package com.welretia.roas.constants;

public final class Constants {

    public enum ROAS_TYPES {
        SPEND,
        CONVERSION,
        TRAFFIC,
        MARGIN,
        REVENUE,
        AOV,
        DATE
    }

}
