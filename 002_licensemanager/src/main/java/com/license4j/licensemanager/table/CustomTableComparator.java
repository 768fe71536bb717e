package com.license4j.licensemanager.table;

import java.util.Comparator;

/**
 * Compares cell strings of the form "n / m" or time values containing ':'. The format is chosen
 * from the first string only, so both strings must share it.
 */
public class CustomTableComparator implements Comparator {
  public int compare(Object o1, Object o2)
  {

  	// If either string is empty, the plain comparison below is used, so an empty string sorts
  	// before any non-empty one.
  	if(((String)o1).length()>0 && ((String)o2).length()>0)
  	{
    // Both strings need the exact " / " separator: the first number ends one character before the
    // slash and the second starts two after it. Other text throws NumberFormatException.
    String str1 = (String) o1;
    String str2 = (String) o2;

    //Without ':' the value is a pair of numbers such as "2 / 5"
    if(str1.indexOf(":")==-1)
    {
      //Compare the numbers before the slash first
      int solution = Integer.parseInt(str1.substring(0,str1.indexOf("/")-1)) -
          Integer.parseInt(str2.substring(0,str2.indexOf("/")-1));
      //Then the numbers after the slash
      if(solution==0)
      {
        solution = Integer.parseInt(str1.substring(str1.indexOf("/")+2,str1.length())) -
            Integer.parseInt(str2.substring(str1.indexOf("/")+2,str2.length()));
      }
      return solution;

    }else //Time values, compared as zero-padded strings
    {
      if(str1.indexOf("/")==-1)
      {
        //No slash: a single value, padded with leading zeros to equal length before comparing
        int tmpRC=str1.compareTo(str2);
        // Padding makes lexical order follow numeric order: "9:05:00" against "10:00:00" becomes
        // "09:05:00", which sorts first.
        if(str1.length()!=str2.length())
        {
          String newStr1=str1;
          String newStr2=str2;

          while(newStr1.length()>newStr2.length())
          {
            newStr2="0"+newStr2;
          }
          while(newStr2.length()>newStr1.length())
          {
            newStr1="0"+newStr1;
          }

          tmpRC=newStr1.compareTo(newStr2);

        }

        return tmpRC;
      }

      // Keeps only the part before " / ", dropping the space and everything after it.
      str1 = str1.substring(0,str1.indexOf("/")-1);
      str2 = str2.substring(0,str2.indexOf("/")-1);

      //Pad with leading zeros so strings of different length compare correctly
      if(str1.length()!=str2.length())
      {
        while(str1.length()>str2.length())
        {
          str2="0"+str2;
        }
        while(str2.length()>str1.length())
        {
          str1="0"+str1;
        }
      }

      int returnCode=-1;
      returnCode=str1.compareTo(str2);

      if(returnCode==0)
      {
        //First parts are equal: compare the parts after the slash
        str1 = (String) o1;
        str2 = (String) o2;

        str1 = str1.substring(str1.indexOf("/")+2,str1.length());
        str2 = str2.substring(str2.indexOf("/")+2,str2.length());

        //Pad with leading zeros so strings of different length compare correctly
        if(str1.length()!=str2.length())
        {
          while(str1.length()>str2.length())
          {
            str2="0"+str2;
          }
          while(str2.length()>str1.length())
          {
            str1="0"+str1;
          }
        }

        returnCode=str1.compareTo(str2);

      }

      return returnCode;


    }

  	}else
  	{
  		//Plain comparison when one of the strings is empty
  		return ((String)o1).compareTo((String)o2);
  	}

  }

}
