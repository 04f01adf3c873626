/*
 * Keeps the program's settings as mutable static fields with built-in defaults and persists some
 * of them as a two-column CSV. save_parameters writes a "Parameter,Value" header and then one row
 * per persisted setting, and load_parameters skips the first line and assigns each row whose key
 * matches one of its branches, so a setting needs both a write and a read branch to round-trip.
 * Other classes read these fields directly, so Encoder picks up adWordVecSize, LongTermSize and
 * referenceKeyword when it is called; referenceKeyword is not in the file and keeps its default.
 */
package com.welretia.bidoptimizer.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Parameter {
	
	/**
	 * These three form major.minor.build in both version strings, 1.1.12 with the values shown.
	 */
	public final static int version_major=1;
	public final static int version_minor=1;
	public final static int build_no=12;
	
	/**
	 * Prediction date, defaulting to the moment the class is loaded; it is written and read in the
	 * MM-dd-yyyy format of df.
	 */
	public static Date pred_date = new Date();
	public static int kernel_type=1;
	public static int no_data_set = 10;
	public static int  default_quality_score = 6;
	public static double cutOfProb = 0.015;
	public static double level_conf = 0.9;
	
	public static String MAX_CPA_STR = "max_cpa";
	public static String MIN_CPA_STR = "min_cpa";
	public static double max_convert=0;
	public static String MAX_CONVERT_STR= "max_convert";
	public static double min_bid = 0.05;
	public static double bid_incr_step = 0.05;

	public static double inSignificantTarget=0;
	public static String target_name= "Margin";
	public static String TARGET_NAME_STR= "TARGET_NAME";
	public static int target_index= 7;
	public static String TARGET_INDEX_STR= "TARGET_INDEX";

	

	public static SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
	public static String  referenceKeyword="vegas";
	/**
	 * Width of the AdWordCode vector; words are spread over its slots by position modulo this
	 * size.
	 */
	public static int  adWordVecSize = 4;
	/**
	 * LongTailCode flags keywords with more characters than this.
	 */
	public static int LongTermSize =25;
	
    
	
	public static String OUT_DIR = "output";
	public final static String TERM_DIR = "term_data";
	public final static String TRN_DIR = "training_data";
	public final static String DIR_CPA = "cpa";
	public final static String DIR_CONVERT = "convert";
	public final static String MODEL_DIR = "model";
	public final static String WORD2VEC_DIR = "word2vec";
	public final static String META_DIR = "meta";
	public final static String REG_MODEL_DIR = "reg_model";
	
	public final static String MODEL_NAME_REGEX = "reg_rf-${index}.bin";
	

    public static String YES_CLASS="y",NO_CLASS = "n";
    
	public final static String REG_DATA_FILE_PREFIX = "reg_model_data";
	public final static String REG_RF_MODEL_FILE_PREFIX = "reg_rf";
	public final static String WORD2VEC_FILE = "word2vec.bin";
	public final static String PARAMETER_FILE = "parameter.csv";
	public final static String CAMPEIGN_FILE = "campeign.csv";
	public final static String ADGROUP_FILE = "adgroup.csv";
	public final static String DEVCAT_FILE = "devcat.csv";
	public final static String MATCH_TYPE_FILE = "match_type.csv";
	public final static String STAT_FILE = "stat.csv";
	public final static String REG_PERFORMANCE_FILE = "reg_model_performance.csv";
	public static String RESULT_FILE = "result.csv";
	public static String M4_RESULT_FILE = "result.csv";
	public final static String MISSING_VOCABULARY_FILE = "missing_vocabulary.csv";

	public static String BID_MIN_STR = "BID_MIN";
	public static String BID_INCR_STEP_STR = "BID_INCR_STEP";
	public static String PRED_DATE_STR = "PRED_DATE";
	public static String TERM_VEC_SIZE_STR = "TERM_VEC_SIZE";
	public static String TERM_TAIL_SIZE_STR = "TERM_TAIL_SIZE";
	public static String NO_DATA_SET_STR = "NO_DATA_SET";
	public static String DEFAULT_QUALITY_SCORE_STR = "DEFAULT_QUALITY";
	public static String RF_CUT_PROB_STR = "RF_CUT_PROB";
	public static String LEVEL_CONF_STR = "LEVEL_CONF";
	public static String NORMALIZE_CODE_STR = "NORMALIZE_CODE";
	
	public static String db_user_name = "<DB_USER>";
	public static String DB_USER_NAME_STR = "DB_USER_NAME";
	public static String db_password_name = "<DB_PASSWORD>";
	public static String DB_PASSWORD_NAME_STR = "DB_PASSWORD_NAME";
	public static String db_url_name = "jdbc:sqlserver://203.0.113.10;responseBuffering=adaptive";
	public static String DB_URL_NAME_STR = "DB_URL_NAME";
	public static String db_table_name = "tmpp2";
	
	public static String DB_TABLE_NAME_STR = "DB_TABLE_NAME";
	

	
    /**
     * Overwrites fileOut completely, since FileWriter without append truncates; the last row,
     * max_convert, is written without a trailing newline.
     */
    public static void save_parameters(String fileOut){
    	int iRow = 0;
		try {

			File file = new File(fileOut);
		
			// if file doesnt exists, then create it
			if (!file.exists()) {
				file.createNewFile();
			}

			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);

			// write header into file
			bw.write("Parameter,Value");
			bw.newLine();
			// iRow counts the header and each row that is followed by a newline, which is the
			// figure in the closing message.
			iRow++;
			
			bw.write(BID_MIN_STR+","+min_bid );
			bw.newLine();
			iRow++;
			bw.write(BID_INCR_STEP_STR+","+bid_incr_step);
			bw.newLine();
			iRow++;
			bw.write(PRED_DATE_STR+","+df.format(pred_date));
			bw.newLine();
			iRow++;
			bw.write(TERM_VEC_SIZE_STR+","+adWordVecSize);
			bw.newLine();
			iRow++;
			bw.write(TERM_TAIL_SIZE_STR+","+LongTermSize);
			bw.newLine();
			iRow++;
			bw.write(NO_DATA_SET_STR+","+no_data_set);
			bw.newLine();
			iRow++;
			bw.write(DEFAULT_QUALITY_SCORE_STR+","+default_quality_score);
			bw.newLine();
			iRow++;
			bw.write(RF_CUT_PROB_STR+","+cutOfProb);
			bw.newLine();
			iRow++;
			bw.write(LEVEL_CONF_STR+","+ level_conf);
			bw.newLine();
			iRow++;
			bw.write(TARGET_NAME_STR+","+ target_name);
			bw.newLine();
			iRow++;
			bw.write(TARGET_INDEX_STR+","+ target_index);
			bw.newLine();
			iRow++;
			bw.write(DB_USER_NAME_STR+","+ db_user_name);
			bw.newLine();
			iRow++;
			bw.write(DB_PASSWORD_NAME_STR+","+ db_password_name);
			bw.newLine();
			iRow++;
			bw.write(DB_URL_NAME_STR+","+ db_url_name);
			bw.newLine();
			iRow++;
			bw.write(DB_TABLE_NAME_STR+","+ db_table_name);
			bw.newLine();
			iRow++;
			bw.write(MAX_CONVERT_STR+","+max_convert);
	
	
			bw.close();

		} catch (IOException e) {
			System.out.println("Failed to create: "+fileOut);
			e.printStackTrace();
			return;
		}
		
		System.out.println("Successfully wriiten "+iRow+" lines into "+fileOut);
		
    }
    
    /**
     * Reads rows written by save_parameters; the first line is skipped whatever it holds, rows
     * with unknown keys are ignored, and a later row for the same key overwrites an earlier one.
     */
    public static void load_parameters(InputStream fileI){
    	int iLine=0;
		try (fileI) {
			/* Open the file */
	        DataInputStream in = new DataInputStream(fileI);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			//Read File Line By Line

			while ((line = br.readLine()) != null){
				
				// skip the header line
				if (iLine==0){
					iLine++;
					continue;
				}
				
				iLine++;
				
				// The limit -1 keeps trailing empty fields, so "TARGET_NAME," sets target_name to
				// the empty string; a matching key with no comma has no strs[1] and throws.
				String [] strs=line.split(",", -1);
				
				// A parse failure here ends the whole read through the outer catch; settings
				// assigned from earlier rows keep their new values and later rows are not read.
				if (strs[0].equals(BID_MIN_STR)) 
					min_bid = Double.parseDouble(strs[1]);
				else if (strs[0].equals(BID_INCR_STEP_STR)) 
					bid_incr_step = Double.parseDouble(strs[1]);
				else if (strs[0].equals(PRED_DATE_STR)) {
                   // An unparseable date falls back to the current time instead of ending the
                   // read.
                   try{
					  pred_date = df.parse(strs[1]);
				   }
                   catch(Exception ex){
                	   pred_date=new Date();
                     }
				}
				else if (strs[0].equals(TERM_VEC_SIZE_STR)) 
					adWordVecSize = Integer.parseInt(strs[1]);
				else if (strs[0].equals(TERM_TAIL_SIZE_STR)) 
					LongTermSize = Integer.parseInt(strs[1]);
				else if (strs[0].equals(NO_DATA_SET_STR)) 
					no_data_set = Integer.parseInt(strs[1]);
				else if (strs[0].equals(DEFAULT_QUALITY_SCORE_STR)) 
					default_quality_score = Integer.parseInt(strs[1]);
				else if (strs[0].equals(RF_CUT_PROB_STR)) 
					cutOfProb = Double.parseDouble(strs[1]);
				else if (strs[0].equals(LEVEL_CONF_STR)) 
					level_conf = Double.parseDouble(strs[1]);
				else if (strs[0].equals(TARGET_NAME_STR)) 
					target_name = strs[1];
				else if (strs[0].equals(TARGET_INDEX_STR)) 
					target_index = Integer.parseInt(strs[1]);
				else if (strs[0].equals(DB_USER_NAME_STR)) 
					db_user_name = strs[1];
				else if (strs[0].equals(DB_PASSWORD_NAME_STR)) 
					db_password_name = strs[1];
				else if (strs[0].equals(DB_URL_NAME_STR)) 
					db_url_name = strs[1];
				else if (strs[0].equals(DB_TABLE_NAME_STR)) 
					db_table_name = strs[1];
				else if (strs[0].equals(MAX_CONVERT_STR)) 
					max_convert = Double.parseDouble(strs[1]);

			}
			
			// Close the input stream
			in.close();
			// This method closes the caller's stream, so the stream cannot be reused afterwards.
			fileI.close();
		}catch (Exception ex) {//Catch exception if any
			// Only the message is printed, with no stack trace, and the caller is not told that
			// the load stopped early.
			System.err.println("Error: " + ex.getMessage());
		}

		
    }
	
	public static String getBidProductVersion(){
		 return "Vegas Bid Generator: "+version_major+"."+version_minor+"."+build_no;

	}

 	public static String getCPAProductVersion(){
	   return "Vegas CPA Calculator: "+version_major+"."+version_minor+"."+build_no;

	 }
    
}
