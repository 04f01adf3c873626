/*
 * Stand-in for the outside program that trains the models. It writes a small sample model set,
 * in the layout that MainFormModel and RoasComponent read, under <directory>/out_dir_hero/:
 * parameter.csv, campeign.csv and adgroup.csv, a word2vec.bin trained on a few keyword phrases,
 * and two Weka random forests (reg_rf-0.bin, reg_rf-1.bin) for each of traffic, conversion,
 * margin, revenue and aov, trained on rows that the project's own TrainingVec builds.
 *
 * The rows follow simple relations with about 2% noise, so that a result can be checked by hand:
 * traffic = 5 x spend, conversion = traffic / 100, margin = 10 x conversion,
 * revenue = 40 x conversion, aov = 20 + conversion; spend runs from 0 to 2000, so traffic covers
 * 0 to 10000 and conversion 0 to 100.
 *
 * Run against the built classes, as the README says: java -cp ... stubs/TrainModels.java stubs/models
 */

import com.medallia.word2vec.Word2VecModel;
import com.medallia.word2vec.neuralnetwork.NeuralNetworkType;
import com.welretia.bidoptimizer.structure.PaidKeyword;
import com.welretia.bidoptimizer.structure.TrainingVec;
import com.welretia.bidoptimizer.util.Encoder;
import com.welretia.bidoptimizer.util.Parameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import weka.classifiers.trees.RandomForest;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instances;
import weka.core.SerializationHelper;

public class TrainModels {

	static final String[] KEYWORDS = { "vegas hotel deals", "cheap vegas show tickets", "las vegas strip hotels",
			"www.vegas.com hotel deals", "cheap hotel deals near the las vegas strip", "grand canyon tours" };
	static final String[] CAMPAIGNS = { "vegas hotels", "vegas shows", "vegas tours" };
	static final String[] AD_GROUPS = { "hotel deals", "show tickets", "canyon tours" };
	static final int ROWS = 1000;

	public static void main(String[] args) throws Exception {
		File out = new File(args.length > 0 ? args[0] : "stubs/models", "out_dir_hero");
		File meta = new File(out, "traffic_dir/meta");
		meta.mkdirs();
		Parameter.pred_date = Parameter.df.parse("12-01-2026");
		Parameter.max_convert = 100;
		Parameter.save_parameters(new File(meta, "parameter.csv").getPath());
		List<String> campeignList = writeMeta(new File(meta, "campeign.csv"), "campeign", CAMPAIGNS);
		List<String> adGroupList = writeMeta(new File(meta, "adgroup.csv"), "adgroup", AD_GROUPS);

		List<List<String>> sentences = new ArrayList<>();
		for (int i = 0; i < 50; i++) {
			for (String phrase : KEYWORDS) {
				sentences.add(Arrays.asList(phrase.split(" ")));
			}
		}
		Word2VecModel word2vec = Word2VecModel.trainer().setMinVocabFrequency(1).useNumThreads(1).setWindowSize(3)
				.type(NeuralNetworkType.CBOW).setLayerSize(20).useNegativeSamples(5).setNumIterations(5)
				.train(sentences);
		File w2vFile = new File(out, "traffic_dir/word2vec/word2vec.bin");
		w2vFile.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(w2vFile)) {
			word2vec.toBinFile(os);
		}
		Encoder.loadModel(w2vFile);

		Random random = new Random(7);
		List<PaidKeyword> rows = new ArrayList<>();
		for (int i = 0; i < ROWS; i++) {
			PaidKeyword pkw = new PaidKeyword();
			pkw.kwordText = KEYWORDS[random.nextInt(KEYWORDS.length)];
			pkw.campaign = CAMPAIGNS[random.nextInt(CAMPAIGNS.length)];
			pkw.ad_group = AD_GROUPS[random.nextInt(AD_GROUPS.length)];
			pkw.date = new GregorianCalendar(2026, Calendar.JANUARY, 1 + random.nextInt(365)).getTime();
			pkw.spend = 2000.0 * i / (ROWS - 1);
			pkw.traffic = (int) Math.round(5 * pkw.spend * noise(random));
			pkw.conversion = pkw.traffic / 100.0 * noise(random);
			pkw.margin = 10 * pkw.conversion * noise(random);
			pkw.revenue = 40 * pkw.conversion * noise(random);
			pkw.aov = (20 + pkw.conversion) * noise(random);
			rows.add(pkw);
		}

		train(out, "traffic", TrainingVec.TARGET_TRAFFIC, rows, campeignList, adGroupList);
		train(out, "conversion", TrainingVec.TARGET_CONVERSION, rows, campeignList, adGroupList);
		train(out, "margin", TrainingVec.TARGET_MARGIN, rows, campeignList, adGroupList);
		train(out, "revenue", TrainingVec.TARGET_REVENUE, rows, campeignList, adGroupList);
		train(out, "aov", TrainingVec.TARGET_AOV, rows, campeignList, adGroupList);
	}

	static double noise(Random random) {
		return 1 + 0.02 * random.nextGaussian();
	}

	static List<String> writeMeta(File file, String header, String[] names) throws Exception {
		try (PrintWriter pw = new PrintWriter(file)) {
			pw.println(header);
			for (String name : names) {
				pw.println(name);
			}
		}
		return Arrays.asList(names);
	}

	static void train(File out, String target, int targetVarIndex, List<PaidKeyword> rows, List<String> campeignList,
			List<String> adGroupList) throws Exception {
		ArrayList<Attribute> atts = new ArrayList<>();
		for (String name : TrainingVec.getHeading(targetVarIndex).split(",")) {
			atts.add(new Attribute(name));
		}
		Instances data = new Instances(target, atts, rows.size());
		data.setClassIndex(data.numAttributes() - 1);
		for (PaidKeyword pkw : rows) {
			data.add(new DenseInstance(1.0, new TrainingVec(pkw, campeignList, adGroupList, targetVarIndex).vecValue));
		}
		File dir = new File(out, target + "_dir/model/reg_model");
		dir.mkdirs();
		for (int index = 0; index < 2; index++) {
			RandomForest forest = new RandomForest();
			forest.setNumIterations(10);
			forest.setNumFeatures(atts.size() - 1);
			forest.setSeed(index + 1);
			forest.buildClassifier(data);
			SerializationHelper.write(new File(dir, "reg_rf-" + index + ".bin").getPath(), forest);
		}
	}
}
