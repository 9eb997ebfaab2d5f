/*
 * Formats a date with Android's DateFormat, then replaces each run of the 'f' character left in
 * the formatted text with the millisecond value, zero-padded to the run's length. A Spanned
 * template gives back a SpannedString, any other a plain String.
 */
package cn.uc.gamesdk.sa.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateFormatter {
    public static final char MILLIS_PATTERN_CHAR = 'f';

    public static final CharSequence format(CharSequence template, Date date) {
        Calendar now = new GregorianCalendar();
        now.setTime(date);

        CharSequence raw = DateFormat.format(template,now);        

        SpannableStringBuilder s = new SpannableStringBuilder(raw);
        int count = 1;

        int c_count = s.length();
        // i steps by count, which is either the run length or the length of the inserted text, so
        // inserted digits are never rescanned.
        for (int i = 0; i < c_count; i += count) {
            count = 1;
            String text = null;
            char c = s.charAt(i);
            while (i + count < c_count && s.charAt(i + count) == c) {
                count++;
            }

            switch (c) {
            	case MILLIS_PATTERN_CHAR:
                    text = zeroPad(now.get(Calendar.MILLISECOND),count);
            		break;
            }

            if (text != null) {
                s.replace(i, i + count, text);

                // Example: millisecond 7 in run "fff" becomes "007"; millisecond 123 in run "f"
                // gives "123", which is longer than the run, so length and step are refreshed.
                c_count = s.length();
                count = text.length();
            }
        }

        if (template instanceof Spanned)
            return new SpannedString(s);
        else
            return s.toString();
    }
    
    private static final String zeroPad(int inValue, int length) {
        String ret = String.valueOf(inValue);
        if( ret.length() < length) {
        	char[]  cs = new char[length];
            for(int i=0; i< length; i++) 
            	cs[i]='0';
        	ret.getChars(0, ret.length(),cs,length-ret.length());
        	ret = new String(cs);
        }
    
        return ret;
    }
}
