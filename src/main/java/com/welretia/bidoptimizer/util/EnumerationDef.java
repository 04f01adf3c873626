/*
 * Labels and numeric codes that Encoder matches and returns; labels are compared case-sensitively,
 * and most fields are non-final, so any code can reassign them.
 */
package com.welretia.bidoptimizer.util;

public class EnumerationDef {
    
  public static String YES_DEF = "yes";
  public static double YES_ENCODE=1.0;
  public static String NO_DEF = "no";
  public static double NO_ENCODE=0.0;
  
  public static String MOBILE_DEF = "Mobile";
  public static String NON_MOBILE_DEF = "Non-Mobile";
  public static short MOBILE_ENCODE = 0;   
  public static short NON_MOBILE_ENCODE = 1; 
  
  
  public static final short DT_MORNING = 0;
  public static final short DT_AFTERNOON = 1;
  public static final short DT_EVENING = 2;
  public static final short DT_NIGHT = 3;
  
  public static final short DEV_MOBILE = 0;
  public static final short DEV_NONMOBILE = 1;
  

  public static String MORNING_DEF = "Morning";
  public static String AFTERNOON_DEF = "Afternoon",EVENING_DEF="Evening",NIGHT_DEF="night",NONE_DEF="none";
  /**
   * Time of day is spaced in steps of 0.25 from morning at 0.25 to night at 1.0, with "none" at
   * 0.0.
   */
  public static double NONE_ENCODE = 0.0,MORNING_ENCODE=0.25,AFTERNOON_ENCODE=0.5;
  public static double EVENING_ENCODE=0.75,NIGHT_ENCODE=1.0;

  
}
