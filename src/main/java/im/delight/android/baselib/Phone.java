package im.delight.android.baselib;

import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

public class Phone {

	/**
	 * Private constructor which should not be called as this class only provides static methods
	 */
	private Phone() {}
	
	/**
	 * Returns the ISO 3166-1 alpha-2 code for the country of the mobile operator SIM card
	 * 
	 * @param contextWrapper the current Activity, Application, or similar
	 * @return the two-digit country identifier, or <code>null</code>
	 */
	public static String getCountry(final ContextWrapper contextWrapper) {
		return getCountry(contextWrapper, null);
	}
	
	/**
	 * Returns the ISO 3166-1 alpha-2 code for the country of the mobile operator SIM card
	 * 
	 * @param contextWrapper the current Activity, Application, or similar
	 * @param fallback value to return if no country can be detected
	 * @return the two-digit country identifier, or <code>fallback</code>
	 */
	public static String getCountry(final ContextWrapper contextWrapper, final String fallback) {
		
		String country = fallback;
		
		// Any exception while reading the SIM leaves the fallback in place.
		try {
			final String simCountry = ((TelephonyManager) contextWrapper.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
			// Only a two-character code replaces the fallback.
			if (simCountry != null && simCountry.length() == 2) {
				country = simCountry;
			}
		}
		catch (Exception e) {}
		
		return country;
		
	}
	
	/**
	 * Retrieves this device's phone number
	 * 
	 * @param contextWrapper the current Activity, Application, or similar
	 * @return the phone number or <code>null</code>
	 */
	public static String getNumber(final ContextWrapper contextWrapper) {
		
		String number = null;
		
		// Any exception leaves the result null; the returned number may still be null or empty.
		try {
			number = ((TelephonyManager) contextWrapper.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		}
		catch (Exception e) {}
		
		return number;
		
	}
	
}
