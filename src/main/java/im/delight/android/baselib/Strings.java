package im.delight.android.baselib;

public class Strings {

	/**
	 * Private constructor which should not be called as this class only provides static methods
	 */
	private Strings() {}

	/**
	 * Returns whether <code>search</code> occurs within <code>subject</code>
	 * 
	 * @param subject the string in which to search
	 * @param search the string to look for
	 * @return whether the string has been found
	 */
	public static boolean containsIgnoreCase(final String subject, final String search) {
		
		// Either argument null gives false.
		if (search == null || subject == null) {
			return false;
		}
		
		final int length = search.length();
		// A longer search makes max negative, so the loop is skipped; an empty search matches any
		// non-null subject.
		final int max = subject.length() - length;
		
		for (int i = 0; i <= max; i++) {
			if (subject.regionMatches(true, i, search, 0, length)) {
				return true;
			}
		}
		
		return false;
		
	}

	/**
	 * Left-pads the given string to the desired <code>length</code>
	 * 
	 * @param string the string to convert
	 * @param length the desired target length of the new string
	 * @return the padded string
	 */
	public static String padLeft(final String string, final int length) {
		// Width goes into the format pattern, e.g. padLeft("7", 3) gives "  7"; a string already
		// that long is returned unchanged.
		return String.format("%1$" + length + "s", string);
	}

	/**
	 * Repeats the given <code>string</code> as often as desired
	 * 
	 * @param string the string to repeat
	 * @param count the desired number of repetitions
	 * @return the repeated string
	 */
	public static String repeat(final String string, final int count) {
		// Each of count NUL characters becomes one copy; count 0 gives "", a negative count throws
		// NegativeArraySizeException.
		return new String(new char[count]).replace("\0", string);
	}
	
	/**
	 * Applies the rot13 algorithm to the given string
	 *
	 * @param string the string to convert
	 * @return the converted string
	 */
	public static String rot13(final String string) {
		
		final StringBuilder stringBuilder = new StringBuilder();
		
		// Only ASCII letters shift; applying rot13 twice gives back the input.
		for (int i=0; i<string.length(); i++) {
			
			char character = string.charAt(i);
			
			if (character >= 'a' && character <= 'm') {
				character += 13;
			}
			else if (character >= 'A' && character <= 'M') {
				character += 13;
			}
			else if (character >= 'n' && character <= 'z') {
				character -= 13;
			}
			else if (character >= 'N' && character <= 'Z') {
				character -= 13;
			}
			
			stringBuilder.append(character);
			
		}
		
		return stringBuilder.toString();
		
	}
	
	/**
	 * Splits the given <code>string</code> into chunks with each having a length of <code>chunkSize</code>
	 * 
	 * @param string the string from which to create chunks
	 * @param chunkSize the desired length of each individual chunk
	 * @return the array of chunks
	 */
	public static String[] splitToChunks(final String string, final int chunkSize) {
		
		// Integer division rounded up, e.g. length 5 and chunkSize 2 give 3 chunks: "ab", "cd", "e",
		// and length 4 gives 2; an empty string gives no chunk, and chunkSize 0 throws ArithmeticException.
		final int size = (string.length() + chunkSize - 1) / chunkSize;
		
		final String[] chunks = new String[size];
	    
		int start;
		int end;
		
	    for (int i=0; i<size; i++) {
	    	
	    	start = i * chunkSize;
	    	end = start + chunkSize;
	    	
	    	if (end <= string.length()) {
	    		chunks[i] = string.substring(start, end);
	    	}
	    	else {
	    		chunks[i] = string.substring(start);
	    	}
	    	
	    }
	    
	    return chunks;
	    
	}

}
