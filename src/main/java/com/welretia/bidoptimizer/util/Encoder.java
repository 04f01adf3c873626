/*
 * Turns raw keyword text, device, time-of-day, holiday and date fields into double features.
 * Keyword text goes through AdWordCode, which scores each word against Parameter.referenceKeyword
 * with the word2vec searcher, so loadModel must run first; if it has not, every lookup fails,
 * every word lands in missingWords and the vector stays all zero. This class never clears
 * missingWords, so it grows across calls. Categorical codes match EnumerationDef labels exactly
 * and, on any other label, print it and throw CodeNotFoundException.
 */
package com.welretia.bidoptimizer.util;

import com.medallia.word2vec.Searcher;
import com.medallia.word2vec.Word2VecModel;
import com.medallia.word2vec.util.AutoLog;
import com.medallia.word2vec.util.ProfilingTimer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.thrift.TException;

public class Encoder {
    private static final Log LOG = AutoLog.getLog();
	static Calendar cal = Calendar.getInstance();
	public static Searcher searcher;
	public static List<String> missingWords=new ArrayList<>();

   public static double[] AdWordCode(String term){
        double[] vecResult = new double[Parameter.adWordVecSize];
        int [] vecItemCount = new int[Parameter.adWordVecSize];
        
        /* Each vector slot holds the average similarity to the reference
           keyword of the term words whose position maps to that slot;
           words unknown to the model are collected in missingWords. */
        
        for (int i=0;i<vecResult.length;i++){
        	vecItemCount[i] =0;
        	vecResult[i] = 0.0;
        }
		StringTokenizer st = new StringTokenizer(term);
		// Positions start at 1 because iPos is raised before the modulo: with size 4, the words of
		// "a b c d e" go to slots 1, 2, 3, 0 and 1, so slot 1 averages a and e.
		int iPos=0;
		while (st.hasMoreTokens()) {
			iPos++;
			int index = iPos % Parameter.adWordVecSize;
			String str = st.nextToken();
			str = str.trim();
			// Plus signs are removed anywhere in the word, so "+hotel" becomes "hotel";
			// lowercasing is applied only to the lookup, so missingWords keeps the original case.
			str = str.replace("+", "");
		      try {
		    	  double sim = searcher.cosineDistance(Parameter.referenceKeyword, str.toLowerCase());
		    	  vecResult[index] += sim;
		    	  vecItemCount[index]++;
		      } catch (Exception ex) {
		    	  missingWords.add(str);
		      }
			
		}
		for (int i=0;i<vecResult.length;i++){
			// Slots that received no word keep 0.0 instead of dividing by zero.
			if (vecItemCount[i]>0) vecResult[i] /=(1.0*vecItemCount[i]);
		}
		
		return vecResult;
    }
	
    /**
     * Substring test on the lowercased text, so the word also matches inside a longer token and in
     * any letter case.
     */
    public static double HasVegasCode(String kw) throws CodeNotFoundException{
    	kw=kw.toLowerCase();
        if (kw.contains("vegas"))
           return 1.0;
        else
           return 0.0;
    }
    
    public static double HasDotCom(String kw) throws CodeNotFoundException{
    	kw=kw.toLowerCase();
        if (kw.contains(".com"))
           return 1.0;
        else
           return 0.0;
    }

    public static double HasWWW(String kw) throws CodeNotFoundException{
    	kw=kw.toLowerCase();
        if (kw.contains("www"))
           return 1.0;
        else
           return 0.0;
    }
    
    
    public static double LongTailCode(String kw) throws CodeNotFoundException{
    	
        // Counts characters of the whole keyword, spaces included, and needs strictly more than
        // LongTermSize: with 25, a 26-character keyword gives 1.0 and a 25-character one 0.0.
        if (kw.length() > Parameter.LongTermSize)
           return  1.0;
        else
        	return 0.0;
    }

    public static double DeviceCode(String dev) throws CodeNotFoundException {
    	// Case-sensitive match; the short codes are widened, so "Mobile" gives 0.0 and
    	// "Non-Mobile" 1.0.
    	if (dev.equals(EnumerationDef.MOBILE_DEF))
           return EnumerationDef.MOBILE_ENCODE;
    	else if (dev.equals(EnumerationDef.NON_MOBILE_DEF))
           return EnumerationDef.NON_MOBILE_ENCODE;
    	else{
    		System.out.println(dev);
            throw new CodeNotFoundException();
    	}
        
    }

    /*
     * The time of day is encoded as a fraction between 0 and 1.
     */

    public static double DayTimeCode(String daytime) throws CodeNotFoundException {

        // Labels must match exactly, so "morning" throws while "Morning" gives 0.25, and night
        // uses the lowercase label "night".
        if (daytime.equals(EnumerationDef.MORNING_DEF))
           return EnumerationDef.MORNING_ENCODE;
        else if (daytime.equals(EnumerationDef.AFTERNOON_DEF))
                return EnumerationDef.AFTERNOON_ENCODE;
        else if (daytime.equals(EnumerationDef.EVENING_DEF))
                return EnumerationDef.EVENING_ENCODE;
        else if (daytime.equals(EnumerationDef.NIGHT_DEF))
                return EnumerationDef.NIGHT_ENCODE;
        else if (daytime.equals(EnumerationDef.NONE_DEF))
            return EnumerationDef.NONE_ENCODE;
        else{
        	System.out.println(daytime);
            throw new CodeNotFoundException();
        }
    }
    
    public static String DayTimeReverseCode(short daytime) throws CodeNotFoundException {

        // Only the four DT_ codes 0 to 3 map back; "none" has no short code, so any other value
        // throws.
        if (daytime==EnumerationDef.DT_MORNING)
           return EnumerationDef.MORNING_DEF;
        else if (daytime==EnumerationDef.DT_AFTERNOON)
            return EnumerationDef.AFTERNOON_DEF;
        else if (daytime==EnumerationDef.DT_EVENING)
            return EnumerationDef.EVENING_DEF;
         else if (daytime==EnumerationDef.DT_NIGHT)
            return EnumerationDef.NIGHT_DEF;
        else{
        	System.out.println(daytime);
            throw new CodeNotFoundException();
        }
    }    

    
    public static double getHolidayCode(Date date) {
        // Each date method sets the shared calendar before reading it, so their call order does
        // not matter.
        cal.setTime(date);
        return Holidays.isPublicHoliday(cal) ? 1.0 : 0.0;
    }
    
    public static double IsHoliday(String holiday) throws CodeNotFoundException {
        if (holiday.equals(EnumerationDef.YES_DEF))
           return EnumerationDef.YES_ENCODE;
        else if (holiday.equals(EnumerationDef.NO_DEF))
            return EnumerationDef.NO_ENCODE;
        else{
        	System.out.println(holiday);
            throw new CodeNotFoundException();
        }

    }

    public static double dayOfMonthCode(Date date) {
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }
    
    public static double dayOfWeekCode(Date date){
        cal.setTime(date);
        // Calendar numbers the days of the week from 1 for Sunday to 7 for Saturday.
        return cal.get(Calendar.DAY_OF_WEEK);
   }
    
   public static void loadModel(File f) throws IOException, TException,
      Searcher.UnknownWordException {
	   // The model loads at most once; a later call returns at once even when given a different
	   // file.
	   if (searcher!=null) return;
	   Word2VecModel model;
	   try (ProfilingTimer timer = ProfilingTimer.create(LOG, "Loading bin file")) {
		   // A missing file throws IllegalStateException, so searcher stays null.
		   if (!f.exists())
	            throw new IllegalStateException("Missing word2vec training file");
		    model = Word2VecModel.fromBinFile(f);
		}
	   searcher = model.forSearch();

   }

   public static class CodeNotFoundException extends Exception {

        private static final long serialVersionUID = 1L;

        public CodeNotFoundException() {
            super("code not found!");
        }
   }

}
