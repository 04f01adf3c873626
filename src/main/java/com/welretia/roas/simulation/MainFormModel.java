/*
 * Holds the simulation state: file paths derived from a working directory, campaign and ad group
 * lists, and five regressor lists, all filled from outside through public fields. Each apply
 * method scales its value where needed, then passes that state along with the ratio and date to
 * the keyword node.
 */
package com.welretia.roas.simulation;

import com.welretia.bidoptimizer.structure.node.KeyWordNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import weka.classifiers.Classifier;

public class MainFormModel {

	public static final String[] CHG_DESCR = new String[] { "spend", "traffic", "conversion", "margin", "revenue",
			"aov" };

	private String workingDirectory;

	public String term_fnameDB;
	public String term_fnameFile;

	public String out_dir_Path;

	public List<String> campeignList = new ArrayList<String>();
	public List<String> ad_groupList = new ArrayList<String>();

	public ReggressorSet regressorSet = new ReggressorSet();

	/**
	 * Paths are joined with a forward slash, so working directory /models gives out_dir_Path
	 * /models/out_dir_hero.
	 */
	public MainFormModel(String wDirectory) {
		this.workingDirectory = wDirectory;
		System.out.println("workingDirectory: " + this.workingDirectory);
		term_fnameDB = this.workingDirectory + "/data/" + "campeign_all.csv";
		term_fnameFile = this.workingDirectory + "/data/" + "term_for_fileBig.csv";
		out_dir_Path = this.workingDirectory + "/out_dir_hero";
	}

	/**
	 * Non-static inner class, so each set is created with its enclosing model and tied to it;
	 * clear empties all five lists.
	 */
	public class ReggressorSet {
		public List<Classifier> spend2Traffic = new ArrayList<Classifier>();
		public List<Classifier> traffic2Conversion = new ArrayList<Classifier>();
		public List<Classifier> conversion2Margin = new ArrayList<Classifier>();
		public List<Classifier> conversion2Revenue = new ArrayList<Classifier>();
		public List<Classifier> conversion2Aov = new ArrayList<Classifier>();

		public void clear() {
			conversion2Margin.clear();
			traffic2Conversion.clear();
			conversion2Aov.clear();
			conversion2Revenue.clear();
			spend2Traffic.clear();

		}

	}

	/**
	 * Scales by 1000, so newValue 2.5 is passed on as 2500; the traffic and margin methods scale
	 * the same way, while the conversion method passes its value unchanged.
	 */
	public void applySpendChange(Date date, KeyWordNode kwNode, double ratio, double newValue) {
		double newSpend = newValue * 1000;
		kwNode.applySpendChange(regressorSet, campeignList, ad_groupList, ratio, newSpend, date);
	}

	public void applyTrafficChange(Date date, KeyWordNode kwNode, double ratio, double newValue) {
		double newTraffic = newValue * 1000;
		kwNode.applyTrafficChange(regressorSet, campeignList, ad_groupList, ratio, newTraffic, date);
	}

	public void applyConversionChange(Date date, KeyWordNode kwNode, double ratio, double newValue) {
		kwNode.applyConversionChange(regressorSet, campeignList, ad_groupList, ratio, newValue, date);
	}

	/**
	 * Margin, revenue and AOV requests all end up in the node's margin change call.
	 */
	public void applyMarRevAovChange(Date date, KeyWordNode kwNode, double ratio, double newValue) {
		kwNode.applyMarginChange(regressorSet, campeignList, ad_groupList, ratio, newValue * 1000, date);
	}

}
