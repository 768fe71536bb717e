/*
 * Comparator for version strings in three shapes, chosen by the first argument only. The first
 * shape is two integers around a slash with one character on each side, such as "3 / 12". The
 * second is colon-separated segments. The third is text containing a colon that also has such a
 * slash. Numeric parts are compared either as integers or as strings left-padded with zeros to
 * equal length, which orders digit strings by value. If either string is empty, plain string order
 * is used.
 */
package com.license4j.licensemanager.table;

public final class VersionStringComparator implements java.util.Comparator
{
	
    public final int compare(Object o1, Object o2)
    {
        String versionString_1 = (String) o1;
        String versionString_2 = (String) o2;
        
        String version1 = versionString_1;
        String version2 = versionString_2;
        
        int result = 0;
        
        // If either side is empty, plain String order applies, which puts the empty string first.
        if (version1.length() > 0 && version2.length() > 0)
        {
            if (version1.indexOf(":") == -1)
            {
                // indexOf("/") - 1 drops the character just before the slash, and + 2 below skips
                // the slash and the character after it. For "3 / 12" against "3 / 4", the first
                // parts give 3 - 3 = 0, then 12 - 4 = 8, so the first string sorts later.
                result = Integer.parseInt(version1.substring(0, version1.indexOf("/") - 1)) - Integer.parseInt(versionString_2.substring(0, versionString_2.indexOf("/") - 1));
                if (result == 0)
                {
                    result = Integer.parseInt(version1.substring(version1.indexOf("/") + 2, version1.length())) - Integer.parseInt(versionString_2.substring(versionString_2.indexOf("/") + 2, versionString_2.length()));
                }
            }
            else
            {
                if (version1.indexOf("/") == -1)
                {
                    String[] parts1 = version1.split(":");
                    String[] parts2 = version2.split(":");
                    // Stops at the first differing segment, or after the shorter list runs out.
                    for (int i = 0; result == 0 && i < Math.min(parts1.length, parts2.length); i++)
                    {
                        String part1 = parts1[i];
                        String part2 = parts2[i];
                        // Left-pads the shorter segment with zeros so string order equals numeric
                        // order. For "1:10" against "1:9", the second segments become "10" and
                        // "09", and "10" sorts later.
                        while (part1.length() > part2.length())
                            part2 = "0" + part2;
                        while (part2.length() > part1.length())
                            part1 = "0" + part1;
                        result = part1.compareTo(part2);
                    }
                    // With an equal common prefix, the version with fewer segments comes first, so
                    // "1:2" sorts before "1:2:0".
                    if (result == 0)
                        result = parts1.length - parts2.length;
                }
                else
                {
                    // Same slash split as the first shape, but each half is compared as a
                    // zero-padded string, so any colons inside a half are compared as ordinary
                    // characters.
                    String part1 = version1.substring(0, version1.indexOf("/") - 1);
                    String part2 = versionString_2.substring(0, versionString_2.indexOf("/") - 1);
                    if (part1.length() != part2.length())
                    {
                        while (part1.length() > part2.length())
                            part2 = "0" + part2;
                        while (part2.length() > part1.length())
                            part1 = "0" + part1;
                    }
                    
                    result = part1.compareTo(part2);
                    if (result == 0)
                    {
                        part1 = version1.substring(version1.indexOf("/") + 2, version1.length());
                        part2 = versionString_2.substring(versionString_2.indexOf("/") + 2, versionString_2.length());
                        if (part1.length() != part2.length())
                        {
                            while (part1.length() > part2.length())
                                part2 = "0" + part2;
                            while (part2.length() > part1.length())
                                part1 = "0" + part1;
                        }
                        
                        result = part1.compareTo(part2);
                    } 
                }
            }
        }
        else
        {
            result = version1.compareTo(version2);
        }
        return result;
    }
}
