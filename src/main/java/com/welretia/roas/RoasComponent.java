/*
 * Spring component that builds the simulation model after injection, fills it with serialized Weka
 * regressors and metadata, and then runs simulation requests against it. The isLocalFiles property
 * decides whether every input comes from an S3 bucket or from a folder under the model's output
 * directory. Startup runs init, then loadModels, which calls loadSpecificRegressor once per
 * regressor list and then load_all. startSimulation depends on that loaded state, because the
 * model passes its lists on to the keyword node.
 */
package com.welretia.roas;

import com.amazonaws.services.s3.model.S3Object;
import com.welretia.aws.S3Component;
import com.welretia.bidoptimizer.structure.node.KeyWordNode;
import com.welretia.bidoptimizer.util.Encoder;
import com.welretia.bidoptimizer.util.Parameter;
import com.welretia.roas.constants.Constants;
import com.welretia.roas.request.SimulationRequest;
import com.welretia.roas.simulation.MainFormModel;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import weka.classifiers.Classifier;
import weka.core.SerializationHelper;

@Component
public class RoasComponent {

	private final Logger log = LoggerFactory.getLogger(RoasComponent.class);

	@Inject
	private RoasProperties roasProperties;

	@Inject
	private S3Component s3Component;

	private MainFormModel mainModel;

	/**
	 * Runs after injection, so roasProperties is already set; an exception while loading
	 * regressors escapes and stops the bean from starting.
	 */
	@PostConstruct
	private void init() throws Exception {
		this.mainModel = new MainFormModel(this.roasProperties.getModels().getDirectory());
		loadModels();
	}

	private void loadModels() throws Exception {
		log.info("Starting model init");

		// Empties all five lists first so new models are not appended to earlier ones.
		mainModel.regressorSet.clear();

		String model_dir = Parameter.MODEL_DIR;
		String reg_model_dir = Parameter.REG_MODEL_DIR;

		// Folder names use CHG_DESCR entries 1 to 5, so the spend-to-traffic models come from
		// traffic_dir, then MODEL_DIR, then REG_MODEL_DIR, joined by the platform separator with a
		// trailing one.
		String modelFolder = MainFormModel.CHG_DESCR[1] + "_dir" + File.separator + model_dir + File.separator
				+ reg_model_dir + File.separator;
		loadSpecificRegressor(modelFolder, mainModel.regressorSet.spend2Traffic);

		modelFolder = MainFormModel.CHG_DESCR[2] + "_dir" + File.separator + model_dir + File.separator + reg_model_dir
				+ File.separator;
		loadSpecificRegressor(modelFolder, mainModel.regressorSet.traffic2Conversion);

		modelFolder = MainFormModel.CHG_DESCR[3] + "_dir" + File.separator + model_dir + File.separator + reg_model_dir
				+ File.separator;
		loadSpecificRegressor(modelFolder, mainModel.regressorSet.conversion2Margin);

		modelFolder = MainFormModel.CHG_DESCR[4] + "_dir" + File.separator + model_dir + File.separator + reg_model_dir
				+ File.separator;
		loadSpecificRegressor(modelFolder, mainModel.regressorSet.conversion2Revenue);

		modelFolder = MainFormModel.CHG_DESCR[5] + "_dir" + File.separator + model_dir + File.separator + reg_model_dir
				+ File.separator;
		loadSpecificRegressor(modelFolder, mainModel.regressorSet.conversion2Aov);

		// A metadata failure is printed and empties the campaign list, while the regressors
		// already loaded stay in place.
		try {
			load_all();
		} catch (Exception ex) {
			ex.printStackTrace();
			mainModel.campeignList.clear();
		}
	}

	/**
	 * Reads four files under traffic_dir: the parameters go to Parameter, the word2vec data goes
	 * to Encoder through a temporary file because loadModel takes a File, and the campaign and ad
	 * group files fill the model's lists.
	 */
	public void load_all() throws Exception {

		String path = MainFormModel.CHG_DESCR[1] + "_dir";

		String w2vecFile = path + File.separator + Parameter.WORD2VEC_DIR + File.separator + Parameter.WORD2VEC_FILE;
		String paraFile = path + File.separator + Parameter.META_DIR + File.separator + Parameter.PARAMETER_FILE;
		String campeignFile = path + File.separator + Parameter.META_DIR + File.separator + Parameter.CAMPEIGN_FILE;
		String adgroupFile = path + File.separator + Parameter.META_DIR + File.separator + Parameter.ADGROUP_FILE;

		Parameter.load_parameters(getInputFromS3File(paraFile));
		Encoder.loadModel(createTmpFile(getInputFromS3File(w2vecFile)));
		load_meta(getInputFromS3File(campeignFile), mainModel.campeignList);
		load_meta(getInputFromS3File(adgroupFile), mainModel.ad_groupList);
	}

	/**
	 * The temp file is deleted when the JVM exits, and try-with-resources closes both streams even
	 * if copying fails.
	 */
	private File createTmpFile(InputStream in) throws IOException {
		File tempFile = File.createTempFile("word2vecfile", ".tmp");
		tempFile.deleteOnExit();
		try (in; FileOutputStream out = new FileOutputStream(tempFile)) {
			IOUtils.copy(in, out);
			in.close();
		}
		return tempFile;
	}

	/**
	 * With isLocalFiles the relative name is opened under out_dir_Path; otherwise the same name is
	 * used as the S3 key, and a missing object raises FileNotFoundException.
	 */
	private InputStream getInputFromS3File(String fileName) throws FileNotFoundException {
		if (!roasProperties.isLocalFiles()) {
			S3Object obj = s3Component.getObject(fileName);
			if (obj != null) {
				return obj.getObjectContent();
			} else {
				throw new FileNotFoundException("Cannot find models on bucket for: " + fileName);
			}
		} else {
			return new FileInputStream(mainModel.out_dir_Path + File.separator + fileName);
		}
	}

	/**
	 * Replaces the list contents with every line after the first, kept as read; a header followed
	 * by campA and campB yields [campA, campB], and an empty or header-only file yields an empty
	 * list. Errors are printed to stderr and not rethrown, so the list keeps only the lines read
	 * before the failure.
	 */
	public void load_meta(InputStream fileI, List<String> list) {
		list.clear();
		try (fileI) {
			DataInputStream in = new DataInputStream(fileI);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			int iLine = 0;
			while ((line = br.readLine()) != null) {
				// skip the header line
				if (iLine == 0) {
					iLine++;
					continue;
				}
				iLine++;
				list.add(line);
			}
			in.close();
			fileI.close();
		} catch (Exception ex) {
			System.err.println("Error: " + ex.getMessage());
		}
	}

	/**
	 * On S3 one key is built by replacing ${index} in MODEL_NAME_REGEX with the configured index
	 * (index 3 substitutes 3), and that single model is added; a read failure is logged and
	 * skipped, and the object is closed either way. Locally the index is ignored: every
	 * non-directory file in the folder is deserialized and added, and any failure propagates.
	 */
	public void loadSpecificRegressor(String folderName, List<Classifier> regressors) throws Exception {
		String fileName = folderName + Parameter.MODEL_NAME_REGEX.replace("${index}",
				String.valueOf(roasProperties.getModelIndex()));
		if (!roasProperties.isLocalFiles()) {
			S3Object obj = s3Component.getObject(fileName);
			if (obj != null) {
				try {
					regressors.add((Classifier) SerializationHelper.read(obj.getObjectContent()));
				} catch (Exception e) {
					e.printStackTrace();
					log.info("Cannot load model: " + obj.getKey());
				} finally {
					obj.close();
				}

			} else {
				throw new FileNotFoundException("Cannot find models on bucket for: " + folderName);
			}
		} else {
			File folder = new File(mainModel.out_dir_Path + File.separator + folderName);
			File[] listOfFiles = folder.listFiles();
			for (File file : listOfFiles) {
				if (file.isDirectory())
					continue;
				regressors.add((Classifier) SerializationHelper.read(file.getAbsolutePath()));
			}

		}

	}

	public MainFormModel getMainModel() {
		return mainModel;
	}

	public void setMainModel(MainFormModel mainModel) {
		this.mainModel = mainModel;
	}

	/**
	 * The type string is matched against ROAS_TYPES names, with MARGIN, REVENUE and AOV sharing
	 * one path; an unmatched type changes nothing. The node returned is the same object from the
	 * request that was handed to the model.
	 */
	public KeyWordNode startSimulation(SimulationRequest dto) {
		log.info("Building simulation...");
		if (dto.getType().equals(Constants.ROAS_TYPES.SPEND.name())) {
			mainModel.applySpendChange(dto.getDate(), dto.getKeyWordNode(), dto.getRatio(), dto.getNewValue());
			log.info("Simulation finished.\r\nSpend change applied to all.");
		} else if (dto.getType().equals(Constants.ROAS_TYPES.DATE.name())) {
			mainModel.applySpendChange(dto.getDate(), dto.getKeyWordNode(), dto.getRatio(), dto.getNewValue());
			log.info("Simulation finished.\r\nDate change applied to all.");
		} else if (dto.getType().equals(Constants.ROAS_TYPES.TRAFFIC.name())) {
			log.info("Simulation started to adjust traffic change. Please wait...");
			mainModel.applyTrafficChange(dto.getDate(), dto.getKeyWordNode(), dto.getRatio(), dto.getNewValue());
			log.info("Simulation finished.\r\nTraffic change applied to all.");
		} else if (dto.getType().equals(Constants.ROAS_TYPES.CONVERSION.name())) {
			log.info("Simulation strated to adjust traffic change. Please wait...");
			mainModel.applyConversionChange(dto.getDate(), dto.getKeyWordNode(), dto.getRatio(), dto.getNewValue());
			log.info("Simulation finished.\r\nConversion change applied to all.");
		} else if (dto.getType().equals(Constants.ROAS_TYPES.MARGIN.name())
				|| dto.getType().equals(Constants.ROAS_TYPES.REVENUE.name())
				|| dto.getType().equals(Constants.ROAS_TYPES.AOV.name())) {
			log.info("Simulation started to adjust traffic change. Please wait...");
			mainModel.applyMarRevAovChange(dto.getDate(), dto.getKeyWordNode(), dto.getRatio(), dto.getNewValue());
		}
		return dto.getKeyWordNode();
	}

}
