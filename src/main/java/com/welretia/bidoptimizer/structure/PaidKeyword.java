/*
 * Holds one keyword's paid-search metrics for a campaign, ad group and date, and renders them as a
 * comma-separated row whose columns line up with getHeading. toString works out the conversion
 * percentage and the average order value as it builds the row, and it writes the latter back into
 * aov, which TrainingVec reads when AOV is the target.
 */
package com.welretia.bidoptimizer.structure;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PaidKeyword {
    public String kwordText;
    public String campaign;
    public String ad_group;
    public int count = 0;
    public double spend;
    public int traffic=0;
    public int clickCount;
    public double conversion;

    public double margin;
    public double revenue;
    public double aov;
    public Date date;
    static SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");

    public static String getHeading() {

        StringBuilder sb = new StringBuilder();
        sb.append("kwords,");
        sb.append("campeign,");
        sb.append("adgroup,");
        sb.append("date,");
        sb.append("spend,");
        sb.append("traffic,");
        sb.append("conversion_pct,");
        sb.append("margin,");
        sb.append("revenue,");
        sb.append("aov");

        return sb.toString();
    }

    public double orderRevenue = 0;
    public int orderItemCount = 0;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(kwordText + ",");
        sb.append(campaign + ",");
        sb.append(ad_group + ",");
        // date must be non-null here, because it is formatted with the shared MM-dd-yyyy
        // formatter.
        sb.append(df.format(date) + ",");

        sb.append(String.format("%.3f", spend) + ",");
        sb.append(traffic + ",");
        // Checking clickCount first avoids dividing by zero; for example, conversion 5 over 200
        // clicks gives 5*100/200 = 2.500.
        if (clickCount > 0) {
            double convPCT = conversion * 100 / clickCount;
            sb.append(String.format("%.3f", convPCT) + ",");
        } else {
            sb.append(String.format("%.3f", 0.0) + ",");
        }

        sb.append(String.format("%.3f",margin) + ",");
        sb.append(String.format("%.3f",revenue) + ",");

        // This step overwrites the aov field as a side effect; for example, orderRevenue 300 over
        // 4 items gives 75.000, and with no items aov is reset to 0.
        if (orderItemCount > 0) {
            aov = orderRevenue / orderItemCount;
            sb.append(String.format("%.3f",aov));
        } else {
            aov = 0;
            sb.append(String.format("%.3f",aov));
        }

        return sb.toString();
    }

}
