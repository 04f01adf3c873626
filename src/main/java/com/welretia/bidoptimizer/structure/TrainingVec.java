/*
 * Turns a PaidKeyword into a fixed-length numeric row for model training: the encoded keyword
 * text, the campaign and ad group positions, date codes and keyword-text flags, followed by two
 * columns chosen by the target index. getHeading emits the column names in the same order, so the
 * constructor and getHeading must change together. toString prints the row as comma-separated
 * values.
 */
package com.welretia.bidoptimizer.structure;

import com.welretia.bidoptimizer.util.Encoder;
import com.welretia.bidoptimizer.util.Parameter;

import java.util.List;

public class TrainingVec {
    /**
     * These target selectors are passed to the constructor and to getHeading; TARGET_SPEND has no
     * branch in either, so it adds no trailing columns.
     */
    public static final int TARGET_SPEND =8;
    public static final int TARGET_TRAFFIC=9;
    public static final int TARGET_CONVERSION=10;
    public static final int TARGET_MARGIN=11;
    public static final int TARGET_REVENUE=12;
    public static final int TARGET_AOV=13;


    public double[] vecValue;

    public TrainingVec(PaidKeyword pkw, List<String> campeignList, List<String> ad_groupList, int targetVarIndex) {
        try {
            int j = 0;
            // The size is adWordVecSize plus nine fixed features plus two target columns; for a
            // target with no branch, such as TARGET_SPEND, the last two slots stay 0.0.
            vecValue = new double[Parameter.adWordVecSize + 11];
            double[] vals = Encoder.AdWordCode(pkw.kwordText.toLowerCase());

            for (int i = 0; i < Parameter.adWordVecSize; i++) {
                vecValue[j++] = vals[i];
            }
            // indexOf compares against the lowercased name, so the lists must hold lowercase
            // entries; a name that is not in the list is stored as -1.
            vecValue[j++] = campeignList.indexOf(pkw.campaign.toLowerCase());

            vecValue[j++] = ad_groupList.indexOf(pkw.ad_group.toLowerCase());
            vecValue[j++] = Encoder.dayOfMonthCode(pkw.date);
            vecValue[j++] = Encoder.dayOfWeekCode(pkw.date);
            vecValue[j++] = Encoder.getHolidayCode(pkw.date);
            vecValue[j++] = Encoder.HasVegasCode(pkw.kwordText.toLowerCase());
            vecValue[j++] = Encoder.HasWWW(pkw.kwordText.toLowerCase());

            vecValue[j++] = Encoder.HasDotCom(pkw.kwordText.toLowerCase());
            vecValue[j++] = Encoder.LongTailCode(pkw.kwordText.toLowerCase());

            // Each target puts its predictor column first and the target value last; for example,
            // TARGET_TRAFFIC stores spend and then traffic.
            if(targetVarIndex==TARGET_TRAFFIC) {
                vecValue[j++] = pkw.spend;
                vecValue[j++] = pkw.traffic;
            }
            else if(targetVarIndex==TARGET_CONVERSION) {
                vecValue[j++] = pkw.traffic;
                vecValue[j++] = pkw.conversion;
            }
            else if(targetVarIndex==TARGET_REVENUE) {
                vecValue[j++] = pkw.conversion;
                vecValue[j++] = pkw.revenue;
            }
            else if(targetVarIndex==TARGET_MARGIN) {
                vecValue[j++] = pkw.conversion;
                vecValue[j++] = pkw.margin;
            }
            else if(targetVarIndex==TARGET_AOV) {
                vecValue[j++] = pkw.conversion;
                vecValue[j++] = pkw.aov;
            }


        } catch (Exception ex) {
            // Any failure, such as a null keyword text, campaign or ad group, leaves vecValue null
            // instead of throwing.
            vecValue = null;
        }
    }

    public static String getHeading(int targetVarIndex) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < Parameter.adWordVecSize; i++) {
            sb.append("wordVec-" + i + ",");
        }

        sb.append("campeign,");
        sb.append("adgroup,");
        sb.append("day_month,");
        sb.append("day_week,");
        sb.append("is_holiday,");
        sb.append("has_vegas,");
        sb.append("has_www,");
        sb.append("has_dotcom,");
        sb.append("is_longtail,");
        if(targetVarIndex==TARGET_TRAFFIC) {
            sb.append("spend,");
            sb.append("traffic");
        }
        else if(targetVarIndex==TARGET_CONVERSION) {
            sb.append("traffic,");
            sb.append("conversion");
        }
        else if(targetVarIndex==TARGET_REVENUE) {
            sb.append("conversion,");
            sb.append("revenue");
        }
        else if(targetVarIndex==TARGET_MARGIN) {
            sb.append("conversion,");
            sb.append("margin");
        }
        else if(targetVarIndex==TARGET_AOV) {
            sb.append("conversion,");
            sb.append("aov");
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // The first value uses two decimals and the rest use five; vecValue must be non-null when
        // this runs.
        sb.append(String.format("%.2f", vecValue[0]));
        for (int i = 1; i < vecValue.length; i++) {
            sb.append("," + String.format("%.5f", vecValue[i]));
        }
        return sb.toString();
    }

}
