package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

/**
 * Parses one comma-separated record of at least eight fields. Any rejected record leaves every
 * number at 0 and both strings empty.
 */
public class releasing{

    long copiers;
    long authentic;
    long attack;
    long optional;
    long tasmania;
    long bankim;
    String loft;
    String laptop;

    /**
     * Spaces are stripped by callers, not here. Null, empty or out-of-range text returns false.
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
    
    public releasing(String obj) {


       String[] tempImageData =  obj.split(",");
        if (tempImageData.length> 7) {

            // Fields 0 to 5 must parse as long values.
            if(isNumeric(tempImageData[0].replace(" ","")) & isNumeric(tempImageData[1].replace(" ","")) & isNumeric(tempImageData[2].replace(" ","")) & isNumeric(tempImageData[3].replace(" ","")) & isNumeric(tempImageData[4].replace(" ","")) & isNumeric(tempImageData[5].replace(" ","")))
            {

                copiers = Long.parseLong(tempImageData[0].replace(" ",""));
                authentic = Long.parseLong(tempImageData[1].replace(" ",""));
                attack = Long.parseLong(tempImageData[2].replace(" ",""));
                optional = Long.parseLong(tempImageData[3].replace(" ",""));
                tasmania = Long.parseLong(tempImageData[4].replace(" ", ""));

                // Keeps tasmania at least 1 for accepted records: "0" or "-5" becomes 1.
                if (tasmania < 1){

                    tasmania = 1;

                }

                bankim = Long.parseLong(tempImageData[5].replace(" ",""));
                // Only loft is lowercased. Fields after index 7 are ignored.
                loft = tempImageData[6].replace(" ","").toLowerCase();
                laptop = tempImageData[7].replace(" ","");


            }
            else{

                copiers = 0;
                authentic = 0;
                attack= 0;
                optional = 0;
                tasmania =0;
                bankim =0;
                loft= "";
                laptop = "";


            }


        }else{

            copiers = 0;
            authentic = 0;
            attack= 0;
            optional = 0;
            tasmania =0;
            bankim =0;
            loft= "";
            laptop = "";


        }




    }











}
