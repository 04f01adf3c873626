/*
 * Simulates one keyword's ad metrics by running chains of Weka regressor ensembles taken from a
 * MainFormModel.ReggressorSet. Each apply*Change method first fixes one metric as the keyword's
 * share (ratio) of a total, then fills a PaidKeyword step by step. Forward steps predict the next
 * metric from the current PaidKeyword. Inverse steps scan a grid of candidate inputs and keep the
 * one whose prediction lands closest to the target. Each step writes its result both to this
 * node's public fields and to the shared PaidKeyword, so later steps read what earlier ones
 * produced and the call order inside each apply method matters.
 */
package com.welretia.bidoptimizer.structure.node;

import com.welretia.bidoptimizer.structure.PaidKeyword;
import com.welretia.bidoptimizer.structure.TrainingVec;
import com.welretia.roas.simulation.MainFormModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weka.classifiers.Classifier;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;

public class KeyWordNode {

    /**
     * Target selectors handed to TrainingVec so the feature vector is built for predicting that
     * metric; only the last five are used in this class.
     */
    public static final int TARGET_SPEND=8;
    public static final int TARGET_TRAFFIC=9;
    public static final int TARGET_CONVERSION=10;
    public static final int TARGET_MARGIN=11;
    public static final int TARGET_REVENUE=12;
    public static final int TARGET_AOV=13;

    /**
     * Shared by all nodes; every prediction step and every swallowed regressor failure is logged
     * at info level.
     */
    static Logger logger = LoggerFactory.getLogger(KeyWordNode.class);
    public Long id;

    public String text;
    private String campaignName;
    private String adGroupName;
    /**
     * Simulated metrics below are overwritten by each apply*Change call; traffic is an int, so
     * fractional predictions are truncated when stored.
     */
    public int traffic;
    public double conversionPct;
    public double margin;
    public double revenue;
    public double aov;
    public double spend;

    public KeyWordNode(){

    }

    public KeyWordNode(String text){
        this.text = text;
    }

    /**
     * Forward simulation starting from spend, e.g. totalSpend 500 and ratio 0.2 give spend 100,
     * and traffic, conversion, margin, revenue and AOV are then predicted in turn. date must be
     * non-null because its toString is logged first.
     */
    public void applySpendChange(MainFormModel.ReggressorSet regressorSet,  List<String> campeignList, List<String> ad_groupList, double ratio, double totalSpend,  Date date){
        logger.info("=>Simulated for date : "+date.toString());
        this.spend = totalSpend * ratio;

        PaidKeyword pkw = new PaidKeyword();
        pkw.kwordText = this.text;
        pkw.campaign = this.campaignName;
        pkw.ad_group = this.adGroupName;
        pkw.spend = this.spend;
        pkw.date = date;
        // Traffic is zeroed so the spend-to-traffic vector is not built from a leftover value.
        pkw.traffic = 0;

        // Conversion needs the traffic written here, and margin, revenue and AOV all read the
        // conversion written next, so this order cannot be shuffled.
        spendToTraffic(pkw, regressorSet.spend2Traffic, campeignList, ad_groupList);
        trafficToConversion(pkw,regressorSet.traffic2Conversion,  campeignList, ad_groupList);
        conversionToMargin(pkw,regressorSet.conversion2Margin,  campeignList, ad_groupList);
        conversionToRevenue(pkw,regressorSet.conversion2Revenue,  campeignList, ad_groupList);
        conversionToAov(pkw,regressorSet.conversion2Aov,  campeignList, ad_groupList);

    }

    /**
     * Fixes traffic at totalTraffic × ratio, solves backwards for the spend that yields it, then
     * predicts forward from traffic.
     */
    public void applyTrafficChange(MainFormModel.ReggressorSet regressorSet,  List<String> campeignList, List<String> ad_groupList, double ratio, double totalTraffic, Date date){
        PaidKeyword pkw = new PaidKeyword();
        logger.info("=>Simulated for date : "+date.toString());
        pkw.kwordText = this.text;
        pkw.campaign = this.campaignName;
        pkw.ad_group = this.adGroupName;
        pkw.spend = this.spend;
        pkw.date = date;
        // A non-negative totalTraffic makes spendFromTraffic set the traffic target itself before
        // searching for spend.
        spendFromTraffic(pkw, regressorSet.spend2Traffic, ratio, totalTraffic, campeignList, ad_groupList);//here spend is found from traffic
        this.spend = pkw.spend;
        trafficToConversion(pkw, regressorSet.traffic2Conversion,campeignList, ad_groupList);
        conversionToMargin(pkw,regressorSet.conversion2Margin,  campeignList, ad_groupList);
        conversionToRevenue(pkw,regressorSet.conversion2Revenue,  campeignList, ad_groupList);
        conversionToAov(pkw,regressorSet.conversion2Aov,  campeignList, ad_groupList);
    }

    /**
     * Fixes conversion at totalConversion × ratio, then walks backwards to traffic and spend
     * before predicting margin, revenue and AOV.
     */
    public void applyConversionChange(MainFormModel.ReggressorSet regressorSet,  List<String> campeignList, List<String> ad_groupList, double ratio, double totalConversion, Date date){
        PaidKeyword pkw = new PaidKeyword();
        pkw.kwordText = this.text;
        pkw.campaign = this.campaignName;
        pkw.ad_group = this.adGroupName;
        pkw.spend = this.spend;
        pkw.date = date;

        trafficFromConversion(pkw, regressorSet.traffic2Conversion, ratio, totalConversion, campeignList, ad_groupList); //found traffic
        // Passing -1 skips spendFromTraffic's own target step, so it searches against the traffic
        // just found by trafficFromConversion.
        spendFromTraffic(pkw, regressorSet.spend2Traffic, ratio, -1, campeignList, ad_groupList);//found spend
        conversionToMargin(pkw,regressorSet.conversion2Margin,  campeignList, ad_groupList);
        conversionToRevenue(pkw,regressorSet.conversion2Revenue,  campeignList, ad_groupList);
        conversionToAov(pkw,regressorSet.conversion2Aov,  campeignList, ad_groupList);
    }

    /**
     * Fixes margin at totalMargin × ratio and solves backwards through conversion, traffic and
     * spend; margin is not predicted again, so it stays at the target.
     */
    public void applyMarginChange(MainFormModel.ReggressorSet regressorSet,  List<String> campeignList, List<String> ad_groupList, double ratio, double totalMargin, Date date){
        PaidKeyword pkw = new PaidKeyword();
        pkw.kwordText = this.text;
        pkw.campaign = this.campaignName;
        pkw.ad_group = this.adGroupName;
        pkw.spend = this.spend;
        pkw.date = date;

        conversionFromMargin(pkw, regressorSet.conversion2Margin, ratio, totalMargin, campeignList, ad_groupList); //found conversion
        // Both -1 totals keep the previous step's result as the target instead of a new share of a
        // total.
        trafficFromConversion(pkw, regressorSet.traffic2Conversion, ratio, -1, campeignList, ad_groupList); //found traffic
        spendFromTraffic(pkw, regressorSet.spend2Traffic, ratio, -1, campeignList, ad_groupList);//found spend
        conversionToRevenue(pkw,regressorSet.conversion2Revenue,  campeignList, ad_groupList);
        conversionToAov(pkw,regressorSet.conversion2Aov,  campeignList, ad_groupList);
    }


    /**
     * Predicts traffic from the spend and other fields already on pkw and casts the ensemble
     * average down to an int, e.g. 12.9 becomes 12.
     */
    public void spendToTraffic(PaidKeyword pkw, List<Classifier>regressors, List<String> campeignList, List<String> ad_groupList){
        logger.info("Spend to traffic generating for term "+text);
        TrainingVec vec = new TrainingVec(pkw, campeignList, ad_groupList, TARGET_TRAFFIC);

        // A one-attribute header named "yy" whose single attribute is the class; the instance is
        // attached to it so the classifiers see a dataset with a class index.
        ArrayList<Attribute> attsReg = new ArrayList<Attribute>();
        Attribute attrReg = new Attribute("yy");
        attsReg.add(attrReg);
        Instances regDataset = new Instances("TestData", attsReg, 0);
        // Weight 1.0; the attribute values come straight from the TrainingVec built for the
        // traffic target.
        Instance newRegInst = new DenseInstance(1.0, vec.vecValue);
        newRegInst.setDataset(regDataset);
        regDataset.setClassIndex(regDataset.numAttributes() - 1);

        this.traffic = (int) getEstimatedValue(newRegInst, regressors);
        pkw.traffic = this.traffic;
    }

    public void trafficToConversion(PaidKeyword pkw, List<Classifier>regressors,  List<String> campeignList, List<String> ad_groupList){
        logger.info("Traffic to conversion generating for term "+this.text);
        TrainingVec vec = new TrainingVec(pkw, campeignList, ad_groupList, TARGET_CONVERSION);

        ArrayList<Attribute> attsReg = new ArrayList<Attribute>();
        Attribute attrReg = new Attribute("yy");
        attsReg.add(attrReg);
        Instances regDataset = new Instances("TestData", attsReg, 0);
        Instance newRegInst = new DenseInstance(1.0, vec.vecValue);
        newRegInst.setDataset(regDataset);
        regDataset.setClassIndex(regDataset.numAttributes() - 1);

        // Conversion is kept as a double, unlike traffic.
        this.conversionPct = getEstimatedValue(newRegInst, regressors);
        pkw.conversion = this.conversionPct;
    }

    public void conversionToMargin(PaidKeyword pkw, List<Classifier>regressors,   List<String> campeignList, List<String> ad_groupList){
        logger.info("Conversion to margin generating for term "+this.text);
        TrainingVec vec = new TrainingVec(pkw, campeignList, ad_groupList, TARGET_MARGIN);

        ArrayList<Attribute> attsReg = new ArrayList<Attribute>();
        Attribute attrReg = new Attribute("yy");
        attsReg.add(attrReg);
        Instances regDataset = new Instances("TestData", attsReg, 0);
        Instance newRegInst = new DenseInstance(1.0, vec.vecValue);
        newRegInst.setDataset(regDataset);
        regDataset.setClassIndex(regDataset.numAttributes() - 1);

        // Margin, revenue and AOV are each predicted from the same pkw state, so their mutual
        // order does not matter as long as conversion is set first.
        this.margin = getEstimatedValue(newRegInst, regressors);
        pkw.margin = this.margin;
    }

    public void conversionToRevenue(PaidKeyword pkw, List<Classifier>regressors, List<String> campeignList, List<String> ad_groupList){
        logger.info("Conversion to revenue generating for term "+this.text);
        TrainingVec vec = new TrainingVec(pkw, campeignList, ad_groupList, TARGET_REVENUE);

        ArrayList<Attribute> attsReg = new ArrayList<Attribute>();
        Attribute attrReg = new Attribute("yy");
        attsReg.add(attrReg);
        Instances regDataset = new Instances("TestData", attsReg, 0);
        Instance newRegInst = new DenseInstance(1.0, vec.vecValue);
        newRegInst.setDataset(regDataset);
        regDataset.setClassIndex(regDataset.numAttributes() - 1);

        this.revenue = getEstimatedValue(newRegInst, regressors);
        pkw.revenue = this.revenue;
    }

    public void conversionToAov(PaidKeyword pkw, List<Classifier>regressors,  List<String> campeignList, List<String> ad_groupList){
        logger.info("Conversion to aov generating for term "+this.text);
        TrainingVec vec = new TrainingVec(pkw, campeignList, ad_groupList, TARGET_AOV);

        ArrayList<Attribute> attsReg = new ArrayList<Attribute>();
        Attribute attrReg = new Attribute("yy");
        attsReg.add(attrReg);
        Instances regDataset = new Instances("TestData", attsReg, 0);
        Instance newRegInst = new DenseInstance(1.0, vec.vecValue);
        newRegInst.setDataset(regDataset);
        regDataset.setClassIndex(regDataset.numAttributes() - 1);

        this.aov = getEstimatedValue(newRegInst, regressors);
        pkw.aov = this.aov;
    }

    /**
     * Inverse of spendToTraffic: tries spends 0, 1, …, 1000 (1001 candidates) and keeps the one
     * whose predicted traffic is nearest to this.traffic. A negative totalTraffic leaves the
     * target as the traffic already held.
     */
    public void spendFromTraffic(PaidKeyword pkw, List<Classifier>regressors, double ratio, double totalTraffic, List<String> campeignList, List<String> ad_groupList){
        if(totalTraffic>=0){
            // For example, totalTraffic 3000 and ratio 0.25 give a target of 750 visits.
            this.traffic = (int) (totalTraffic * ratio);
            pkw.traffic = this.traffic;

        }

            ArrayList<Attribute> attsReg = new ArrayList<Attribute>();
            Attribute attrReg = new Attribute("yy");
            attsReg.add(attrReg);
            Instances regDataset = new Instances("TestData", attsReg, 0);

            logger.info("Spend generating... Simulation for term " + this.text);
            double closestSpend = 0;
            // Starting sentinel larger than any realistic difference, so the first candidate
            // always becomes the current best.
            int closestDiff = 10000000;
            try {

                int max_loop = 1000;
                // scan spend values and keep the one whose estimated traffic is closest to the target
                for (int i = 0; i <= max_loop; i++) {
                    pkw.spend = i * 1.0;

                    TrainingVec vec = new TrainingVec(pkw, campeignList, ad_groupList, TARGET_TRAFFIC);
                    Instance newRegInst = new DenseInstance(1.0, vec.vecValue);
                    newRegInst.setDataset(regDataset);
                    regDataset.setClassIndex(regDataset.numAttributes() - 1);

                    int estTraffic = (int) getEstimatedValue(newRegInst, regressors);
                    int estTrafficdiff =  Math.abs(estTraffic - this.traffic);
                    // Strict less-than keeps the first candidate on ties, so equal fits resolve to
                    // the lowest spend.
                    if (estTrafficdiff<closestDiff){
                        closestDiff = estTrafficdiff;
                        closestSpend = pkw.spend;
                    }
                }
                this.spend = closestSpend;
            }
            catch (Exception ex){
                logger.info(ex.getMessage());
                // If anything in the scan throws, spend is flagged as -1 and the rest of the chain
                // runs with that value.
                this.spend = -1;
            }
        // pkw.spend is left at 1000 after the loop, so it must be reset to the chosen value before
        // later steps read it.
        pkw.spend = this.spend;
    }

    /**
     * Inverse of trafficToConversion: tries traffic 0, 10, …, 10000 and keeps the value whose
     * predicted conversion is nearest to this.conversionPct. Results therefore come in steps of 10
     * visits.
     */
    public void trafficFromConversion(PaidKeyword pkw, List<Classifier>regressors, double ratio, double totalConversion, List<String> campeignList, List<String> ad_groupList){
        // A negative totalConversion leaves the target as the conversion already stored on this
        // node.
        if(totalConversion>=0){
            this.conversionPct = totalConversion * ratio;
            pkw.conversion = this.conversionPct;
        }

            ArrayList<Attribute> attsReg = new ArrayList<Attribute>();
            Attribute attrReg = new Attribute("yy");
            attsReg.add(attrReg);
            Instances regDataset = new Instances("TestData", attsReg, 0);

            logger.info("Traffic generating... Simulation for adgroup " + this.text);
            int closestTraffic = 0;
            double closestDiff = 10000000;
            try {

                int max_loop = 1000;
                // scan traffic values and keep the one whose estimated conversion is closest to the target
                for (int i = 0; i<=max_loop; i++) {
                    pkw.traffic = 10*i;

                    TrainingVec vec = new TrainingVec(pkw, campeignList, ad_groupList, TARGET_CONVERSION);
                    Instance newRegInst = new DenseInstance(1.0, vec.vecValue);
                    newRegInst.setDataset(regDataset);
                    regDataset.setClassIndex(regDataset.numAttributes() - 1);

                    double estConversion = getEstimatedValue(newRegInst, regressors);
                    double estConversiondiff = Math.abs(estConversion - this.conversionPct);
                    if (estConversiondiff < closestDiff) {
                        closestDiff = estConversiondiff;
                        closestTraffic = pkw.traffic;
                    }
                }
                // On an exception this line is skipped, so this.traffic keeps its earlier value
                // and pkw.traffic is restored to it below.
                this.traffic = closestTraffic;

            } catch (Exception ex) {
                logger.info(ex.getMessage());
                this.spend = -1;
            }
        pkw.traffic = this.traffic;
    }

    /**
     * Inverse of conversionToMargin: tries conversion 0.0, 0.1, …, 100.0 and keeps the value whose
     * predicted margin is nearest to the target. Unlike the other inverse steps it has no
     * negative-total check, so the margin target is always reset to totalMargin × ratio.
     */
    public void conversionFromMargin(PaidKeyword pkw, List<Classifier>regressors,  double ratio, double totalMargin, List<String> campeignList, List<String> ad_groupList){
            this.margin = totalMargin * ratio;
            pkw.margin = this.margin;

            ArrayList<Attribute> attsReg = new ArrayList<Attribute>();
            Attribute attrReg = new Attribute("yy");
            attsReg.add(attrReg);
            Instances regDataset = new Instances("TestData", attsReg, 0);

            logger.info("Conversion generating... Simulation for tern " + this.text);
            double closestConversion = 0;
            double closestDiff = 10000000;
            try {
                int max_loop = 1000;
                // scan conversion values and keep the one whose estimated margin is closest to the target
                for (int i = 0; i<=max_loop; i++) {
                    // Multiplying rather than accumulating 0.1 avoids compounding floating-point
                    // drift across 1001 steps.
                    pkw.conversion = 0.1 * i;

                    TrainingVec vec = new TrainingVec(pkw, campeignList, ad_groupList, TARGET_MARGIN);
                    Instance newRegInst = new DenseInstance(1.0, vec.vecValue);
                    newRegInst.setDataset(regDataset);
                    regDataset.setClassIndex(regDataset.numAttributes() - 1);

                    double estMargin = getEstimatedValue(newRegInst, regressors);
                    double estMargindiff = Math.abs(estMargin - this.margin);
                    if ( estMargindiff < closestDiff) {
                        closestDiff = estMargindiff;
                        closestConversion = pkw.conversion;
                    }
                }
                this.conversionPct = closestConversion;

            } catch (Exception ex) {
                logger.info(ex.getMessage());
                // A failed scan flags conversion as -1, and the later inverse steps search against
                // that value.
                this.conversionPct = -1;
            }
            pkw.conversion = this.conversionPct;
    }

    /**
     * Averages the predictions of every regressor that succeeds and skips those that throw, e.g.
     * predictions 10 and 14 plus one failure give 12. With an empty list or only failures it
     * returns -1000, which callers use as an ordinary prediction.
     */
    public double getEstimatedValue(Instance newRegInst, List<Classifier> regressors){
        double sum = 0;
        int iCount = 0;

        for(Classifier regressor:regressors) {
            try {
                sum += regressor.classifyInstance(newRegInst);
                iCount += 1;
            }
            catch (Exception ex){
                logger.info(ex.getMessage());
            }
        }
        if(iCount>0) sum = sum/iCount;
        else sum=-1000;
        return sum;
    }

    /**
     * Three decimals for money and conversion values, with a literal percent sign after
     * conversion; String.format uses the default locale, so the decimal separator may vary.
     */
    public String toSummaryString() {
        return "Keyword="+text +
                "  revenue="+String.format("%.3f",revenue) +
                "  AOV=" + String.format("%.3f",aov)+
                " margin="+String.format("%.3f",margin)+
                " traffic=" + traffic+
                " conversionPct="+String.format("%.3f",conversionPct)+"%";
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Campaign and ad-group names are copied into every PaidKeyword built by the apply methods, so
     * they should be set before simulating.
     */
    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getAdGroupName() {
        return adGroupName;
    }

    public void setAdGroupName(String adGroupName) {
        this.adGroupName = adGroupName;
    }
}
