/*
 * Colors each number in a text yellow, with an optional leading currency sign and decimal part; in
 * "￥12.5 for 3", both "￥12.5" and "3" are colored.
 */
package com.baidu.dianjinlockscreen.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.baidu.dianjinlockscreen.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PriceHighlighter {

	public static SpannableStringBuilder highlightPrices(String source, Context context) {
	    Pattern pattern = Pattern.compile("(\uffe5)?\\d+(\\.\\d+)?");
	    Matcher matcher = pattern.matcher(source);
	    
	    SpannableStringBuilder style = new SpannableStringBuilder(source);
	    while (matcher.find()) {
	    	// Each match needs its own span object, because setting the same object again would
	    	// move it rather than add a second range.
	    	style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_color)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }
	    return style;
	 }
	
}
