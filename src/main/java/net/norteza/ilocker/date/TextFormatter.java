/*
 * Turns a Calendar into text with a replaceable SimpleDateFormat. setPattern builds a format in
 * the default locale. It hands the result to setFormat, or null when the pattern is empty or
 * rejected, and subclasses override setFormat to substitute their own default.
 */
package net.norteza.ilocker.date;

import iOS.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TextFormatter
{
	/**
	 * Exact language-code matches, so "ko" accepts a Korean locale whatever its country.
	 */
	private static String[] supportedLanguages = new String[] {
		"ko", "es"
	};
	
	protected SimpleDateFormat format;
	
	public TextFormatter(SimpleDateFormat format)
	{
		this.format = format;
	}
	
	public String format(Calendar c)
	{
		return format.format(c.getTime());
	}
	
	public void setFormat(SimpleDateFormat format)
	{
		this.format = format;
	}
	
	public void setPattern(String pattern)
	{
		SimpleDateFormat format = null;
		
		if( ! TextUtil.isEmpty(pattern) )
		{
			try {
				format = new SimpleDateFormat(pattern, Locale.getDefault());
			}
			catch( IllegalArgumentException e ) { }
		}
		
		setFormat(format);
	}
	
	protected static boolean isSupportedLanguage(String language)
	{
		for( String supported : supportedLanguages )
		{
			if( supported.equals(language) )
				return true;
		}
		
		return false;
	}
}
