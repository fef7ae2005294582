package com.example.wespada.condorservicio.tools;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringTools {

    /**
     * Converts string into String array using the given separator,
     * trimming each token.
     *
     */
    public static String[] parseString(String input, char separator) {
        return parseString(input, String.valueOf(separator), true);
    }
    /**
     * Transfers the tokens from a StringTokenizer to tokens of a List,
     * optionally creating a new List if necessary. Returns the (possibly
     * passed-in) List.
     *
     */
    public static List<String> toList
            (StringTokenizer input, List<String> result) {

        if (result == null) {
            result = new Vector<String>();
        }
        if (input != null) {
            while (input.hasMoreTokens()) {
                result.add(input.nextToken());
            }
        }
        return result;
    }
//---------------------------------------------------------------------------
    /**
     * Converts string into String array given a (String) separator and a flag
     * indicating whether to trim the tokens. Empty tokens are retained.
     *
     */
    public static String[] parseString
            (String input, String separators, boolean trimTokens) {

        if (input == null) {
            return new String[]{};
        }
        boolean separatorIsNewline = separators.equals("\r\n");
        List<String> v = new Vector<String>();
        StringTokenizer tokenizer = new StringTokenizer(input, separators, true);
        toList(tokenizer, v);
        List<String> result = new Vector<String>();
        Iterator<String> it = v.iterator();
        boolean lastWasSeparator = true;
        boolean lastWasCR = false;
        while (it.hasNext()) {
            String token = it.next();
            if (token.length() == 1 && separators.indexOf(token) >= 0) { // Separator char?
                if (separatorIsNewline) { // Special handling for "\r\n"
                    char currentSeparator = token.charAt(0);
                    if (lastWasCR && currentSeparator == '\n') {
                        lastWasCR = false; // don't create empty token
                        continue; // skip 2nd half of "\r\n" pair
                    }
                    lastWasCR = (currentSeparator == '\r');
                    if (lastWasSeparator) {
                        // If last was a separator, create an empty token
                        result.add("");
                    }
                } else {
                    // Previous char was a separator, output empty token.
                    if (lastWasSeparator) {
                        result.add("");
                    }
                }
                lastWasSeparator = true;
            } else { // Not a separator, output string
                result.add(trimTokens ? token.trim() : token);
                lastWasSeparator = false;
                lastWasCR = false;
            }
        }
        if (lastWasSeparator) {
            result.add(""); // If ends with separator, terminate with "" token.
        }
        int size = result.size();
        String[] stringarray = result.toArray(new String[size]);
        return stringarray;
    }
 //----------------------------------------------------------------------------
}
