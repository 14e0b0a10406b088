package MITI.util.config;

import java.util.Locale;

/**
 * The language of the messages: MIR_I18N_LANG when set, else the language of the default locale.
 */
public final class MitiLocale
{
	private MitiLocale()
	{
	}

	public static String getLang()
	{
		String lang = System.getenv("MIR_I18N_LANG");
		if (lang != null && !lang.isEmpty())
			return lang;
		return Locale.getDefault().getLanguage();
	}
}
