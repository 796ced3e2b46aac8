/*
 * Formats dates with the pattern from the date_format string resource. It uses the device locale
 * when that locale's language code is supported, and the US locale otherwise. A null passed to
 * setFormat, which setPattern does when it builds no format, rebuilds this default.
 */
package net.norteza.ilocker.date;

import android.content.Context;
import android.content.res.Configuration;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.norteza.ilocker.R;

public class LocalizedDateFormat extends TextFormatter
{
	/**
	 * Application context, not the caller's context, kept so that a null setFormat can rebuild the
	 * default.
	 */
	private Context appContext;
	
	public LocalizedDateFormat(Context context)
	{
		super(createFormat(context));
		appContext = context.getApplicationContext();
	}

	@Override
	public void setFormat(SimpleDateFormat format)
	{
		if( format == null )
			super.setFormat(createFormat(appContext));
		else super.setFormat(format);
	}
	
	private static SimpleDateFormat createFormat(Context context)
	{
		final Locale locale;
		final Configuration config = context.getResources().getConfiguration();
		final String language = config.locale.getLanguage();
		if( isSupportedLanguage(language) )
			locale = config.locale;
		else locale = Locale.US;
		return new SimpleDateFormat(context.getString(R.string.date_format), locale);
	}
}
