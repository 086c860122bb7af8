/*
 * Turns one comma-separated record of eight fields into six long limits and counters, an ad type
 * and a unit id, with all spaces removed from each field. A record with fewer than eight fields,
 * or whose first six fields do not all parse as longs, leaves every number at 0 and both strings
 * empty.
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

public class PlacementSetting{

    /**
     * Record indexes 0 to 7 fill these eight fields in declaration order.
     */
    long dailyShowLimit;
    long authentic;
    long dailyClickLimit;
    long impressionOffset;
    long impressionInterval;
    long impressionMax;
    String adType;
    String unitId;

    /**
     * True only when Long.parseLong accepts the text, so "12" and "-3" pass while "", "1.5" and
     * values beyond the long range fail.
     */
    public boolean isNumeric(String str)
    {
        try
        {
            Long.parseLong(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }
    
    /**
     * For example, "1, 2, 3, 0, 4, 10, AdMob, x1" gives dailyShowLimit 1, impressionInterval 4,
     * impressionMax 10 and adType "admob".
     */
    public PlacementSetting(String record) {


       // split drops trailing empty fields, so a record ending in "," loses its last field and may
       // fall below eight.
       String[] fields =  record.split(",");
        if (fields.length> 7) {

            // Fields 0 to 5 must parse as long values.
            if(isNumeric(fields[0].replace(" ","")) & isNumeric(fields[1].replace(" ","")) & isNumeric(fields[2].replace(" ","")) & isNumeric(fields[3].replace(" ","")) & isNumeric(fields[4].replace(" ","")) & isNumeric(fields[5].replace(" ","")))
            {

                dailyShowLimit = Long.parseLong(fields[0].replace(" ",""));
                authentic = Long.parseLong(fields[1].replace(" ",""));
                dailyClickLimit = Long.parseLong(fields[2].replace(" ",""));
                impressionOffset = Long.parseLong(fields[3].replace(" ",""));
                impressionInterval = Long.parseLong(fields[4].replace(" ", ""));

                // Keeps impressionInterval at least 1 for accepted records: "0" or "-5" becomes 1.
                if (impressionInterval < 1){

                    impressionInterval = 1;

                }

                impressionMax = Long.parseLong(fields[5].replace(" ",""));
                // Only adType is lowercased. Fields after index 7 are ignored.
                adType = fields[6].replace(" ","").toLowerCase();
                unitId = fields[7].replace(" ","");


            }
            else{

                // Rejected records keep impressionInterval at 0, below the minimum of 1 that
                // accepted records get.
                dailyShowLimit = 0;
                authentic = 0;
                dailyClickLimit= 0;
                impressionOffset = 0;
                impressionInterval =0;
                impressionMax =0;
                adType= "";
                unitId = "";


            }


        }else{

            dailyShowLimit = 0;
            authentic = 0;
            dailyClickLimit= 0;
            impressionOffset = 0;
            impressionInterval =0;
            impressionMax =0;
            adType= "";
            unitId = "";


        }




    }











}
