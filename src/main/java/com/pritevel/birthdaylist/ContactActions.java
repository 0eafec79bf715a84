/*
 * Turns a text file of contact events into Contact objects. readContactsFromTextFile loads the
 * file from the app's private storage into a cached string. getContacts splits that cache into
 * entries, parses a name, a date and an optional photo from each, removes duplicates and sorts the
 * list. deleteOldTextFileContent clears the cache, so getContacts returns an empty list until the
 * next successful read. deleteTextfile removes the file itself and leaves the cache unchanged.
 */
package com.pritevel.birthdaylist;

import android.content.Context;

import com.pritevel.birthdaylist.util.Contact;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class ContactActions {

	private Context ctx = null;
    private SimpleDateFormat dateFormat = null;
    /**
     * Holds the raw text of the last successful read; while it is empty, getContacts returns an
     * empty list.
     */
    private String birthdayFileContent = "";
    /**
     * Passed unchanged into every Contact built from the file.
     */
    private String textFileContactID = "";

    
    public ContactActions(Context context, String textFileContactID) {
    	this.ctx = context;
	    dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	    this.textFileContactID = textFileContactID;
    }

    
    /**
     * Returns null for null or unparseable input, since every exception is swallowed; dates
     * without a year get 1900 so they can still be parsed.
     */
    private Date dateFromYYYYMMDDString(String source) {
    	Date result = null;
    	try {
    		if (source != null) {
	    		// Deal with e.g. "--12-31" first
	    		if (source.length() == 7) {
		    		if (source.startsWith("--")) {
			    		// Example: "--12-31" becomes "1900" + "-12-31" = "1900-12-31".
			    		source = "1900" + source.substring(1);
		    		}
	    		} else if (source.length() == 5) {
    				// Example: "12-31" becomes "1900-12-31".
    				source = "1900-" + source;
	    		}
		    	// Then handle the "imcomplete date" with year 0000
	    		if (source.contains("0000")) {
		    		source = source.replace("0000", "1900");
	    		}
		    	result = this.dateFormat.parse(source);
    		}
    	} catch (Exception e) {
    	}
    	return result;
    }

    
	/**
	 * Returns the SHA-256 digest of the input as lowercase hex, or null if the algorithm is
	 * unavailable; the input bytes use the platform default charset.
	 */
	private static String hashSHA(String input) {
		String result = null;
		byte[] bytes = null;

    	try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(input.getBytes());
			bytes = md.digest();
    	} catch (NoSuchAlgorithmException nsae) {
    		return result;
		}

    	StringBuffer sb1 = new StringBuffer();
    	for (int i = 0; i < bytes.length; i++) {
			int half = (bytes[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				sb1.append(Integer.toString(half, 16));
				half = bytes[i] & 0x0F;
			} while (two_halfs++ < 1);
    	}

    	result = sb1.toString();
    	
	    StringBuffer sb = new StringBuffer();
	    // Each byte becomes exactly two digits: 0x0A gives val 10, which is below 0x10, so "0" and
	    // then "a" are appended; the full result is 64 characters.
	    for (int i = 0; i < bytes.length; ++i) {
	        int val = bytes[i] & 0xff;
            if (val < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
	    }
		
	    result = sb.toString();

	    return result;
	}
    
    
    private List<Contact> makeUniqueList(List<Contact> src) {
    	if (src == null) {
    		return null;
    	}
    	
    	// Duplicates are judged by Contact's equals and hashCode; the HashSet drops the original
    	// order, so the list is sorted afterwards.
    	return new ArrayList<Contact>(new HashSet<Contact>(src));
    }
    

    public void deleteOldTextFileContent() {
		this.birthdayFileContent = "";
    }
    

    /**
     * Deletes the named file from the app's files directory and ignores any failure; the cached
     * content stays as it is.
     */
    public void deleteTextfile(String textFilename) {
		try {
			File dir = this.ctx.getFilesDir();
			File file = new File(dir, textFilename);
            file.delete();
		} catch (Exception e) {
		}
    }
    

	public List<Contact> getContacts(String sortorder) {
	    List<Contact> result;
	    List<Contact> resultBirthday = new ArrayList<Contact>(20);

        String[] birthdayFileContentArray;
	    
	    // Handle the birthday file
    	if (!this.birthdayFileContent.equals("")) {
    		// Entries are separated by '|'; an entry shorter than 3 characters is skipped.
    		birthdayFileContentArray = this.birthdayFileContent.split("\\|");
        	if (birthdayFileContentArray != null) {
	        	for (int i = 0; i < birthdayFileContentArray.length; i++) {
	        		if (birthdayFileContentArray[i].length() < 3) {
	        			continue;
	        		}
		        	// Limit 3 keeps any ';' inside the photo field. Field 0 is the name, 1 the
		        	// date, 2 the optional photo. Example: "BIRTH$$$Ann;--12-31;FILE$$$p.jpg"
		        	// gives name Ann, birthday type, date 1900-12-31, photo p.jpg.
		        	String[] singleContactArray = birthdayFileContentArray[i].trim().split(";", 3);
		        	if ((singleContactArray != null) && (singleContactArray.length >= 2) && (singleContactArray[0] != null) && (singleContactArray[1] != null)) {
			        	Date tmpDate = dateFromYYYYMMDDString(singleContactArray[1].trim());
		            	// If the date cannot be parsed, use today's date to be able to at least sort contacts by name
		            	if (tmpDate == null) {
		            		tmpDate = new Date();
		            	}
			        	if (tmpDate != null) {
				        	Contact tmpContact = null;
				        	String photoUri = "";
				        	if ((singleContactArray != null) && (singleContactArray.length == 3) && (singleContactArray[2] != null)) {
				        		if (singleContactArray[2].trim().startsWith("FILE$$$")) { 
				        			photoUri = singleContactArray[2].trim().substring("FILE$$$".length());
				        		}
				        	}
		        			// Setup the contact, to be able to potentially use the names
		            		String theName = singleContactArray[0].trim();
		            		// A name without a known prefix counts as a birthday.
		            		int eventType = Contact.TYPE_BIRTHDAY;
		            		if (theName.startsWith("BIRTH$$$")) {
			            		theName = theName.substring("BIRTH$$$".length());
			            		eventType = Contact.TYPE_BIRTHDAY;
		            		} else if (theName.startsWith("ANNIV$$$")) {
			            		theName = theName.substring("ANNIV$$$".length());
			            		eventType = Contact.TYPE_ANNIVERSARY;
		            		}
				        	// The ID is the hash of the untrimmed raw entry, so identical lines
				        	// get identical IDs.
				        	tmpContact = new Contact(hashSHA(birthdayFileContentArray[i]), theName, tmpDate, this.textFileContactID, photoUri, null, eventType, photoUri, null, null, true);
				        	// Add a result only if valid data found
				        	if (tmpContact != null) {
					        	resultBirthday.add(tmpContact);
				        	}
			        	}
		        	}
	        	}
			}
    	}

		// Make sure that "resultBirthday" does not contain duplicate entries
		result = makeUniqueList(resultBirthday);

    	// Sort the final result, if we have results
	    if ((result != null) && (sortorder != null)) {
	 		// A null or unrecognised sort order leaves the list in HashSet order.
	 		if (sortorder.equals("days_left")) {
		 		Collections.sort(result, Contact.sortByDaysLeft);
	 		} else if (sortorder.equals("name")) {
		 		Collections.sort(result, Contact.sortByName);
	 		} else if (sortorder.equals("age")) {
		 		Collections.sort(result, Contact.sortByAge);
	 		}
	    }

    	return result;

    }
    

    public String getTextfileContentRaw() {
		return this.birthdayFileContent;
    }
    

    public void readContactsFromTextFile(String fileName) {
		try {
    		// Reads from the app's private storage; a missing file ends in the catch and keeps the
    		// earlier cache.
    		FileInputStream fis = this.ctx.openFileInput(fileName);
    		InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
    		StringBuffer fileContent = new StringBuffer("");
	
    		char[] buffer = new char[1024];
    		int bytesRead;
	
    		// Reads in chunks of 1024 characters. On any error the previous content is kept.
    		while ((bytesRead = reader.read(buffer)) != -1) {
    			fileContent.append(buffer, 0, bytesRead);
    		}
	
    		fis.close();
    		
    		this.birthdayFileContent = fileContent.toString();
	    } catch (Exception e) {
		}
    }
    
}
