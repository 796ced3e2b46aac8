/*
 * Formats times with the pattern from the time_format string resource, in the device locale when
 * its language code is supported and the US locale otherwise. setFormat(null), which setPattern
 * passes when it cannot build a format, rebuilds this default through the stored application
 * context.
 */
package net.norteza.ilocker.date;

import android.content.Context;
import android.content.res.Configuration;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.norteza.ilocker.R;

public class LocalizedTimeFormat extends TextFormatter
{
	private Context appContext;
	
	public LocalizedTimeFormat(Context context)
	{
		super(createFormat(context));
		appContext = context.getApplicationContext();
	}

	private static SimpleDateFormat createFormat(Context context)
	{
		final Locale locale;
		final Configuration config = context.getResources().getConfiguration();
		final String language = config.locale.getLanguage();
		if( isSupportedLanguage(language) )
			locale = config.locale;
		else locale = Locale.US;
		return new SimpleDateFormat(context.getString(R.string.time_format), locale);
	}

	@Override
	public void setFormat(SimpleDateFormat format)
	{
		if( format == null )
			super.setFormat(createFormat(appContext));
		else super.setFormat(format);
	}
}
