/*
 * Loads a birthday list stored as a text file in the app's private files directory and turns it
 * into Contact objects. readContactsFromTextFile fills birthdayFileContent, which getContacts then
 * parses, so the read must come first. deleteOldTextFileContent clears that buffer, and
 * deleteTextfile removes the file itself. The text holds records separated by '|', each shaped
 * name;date;extra, where the name may carry a BIRTH$$$ or ANNIV$$$ prefix and the extra field a
 * FILE$$$ picture name. Each Contact is tagged with the textFileContactID given at construction
 * and keyed by a SHA-256 hex of its record text.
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
import java.util.Set;

public class ContactManager
{
	// Variables
	private Context ctx = null;
	/**
	 * The one pattern every date is fitted to before parsing; dateFromYYYYMMDDString rewrites
	 * year-less forms to match it.
	 */
	private SimpleDateFormat dateFormat = null;
	/**
	 * Raw text of the last file read; an empty string makes getContacts return an empty list.
	 */
	public String birthdayFileContent = "";
	private String textFileContactID = "";
		
	public ContactManager(Context parentCtx, String textFileContactID)
	{
		ctx = parentCtx;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		
		this.textFileContactID = textFileContactID;
	}// end constructor
	
	public void deleteOldTextFileContent()
	{
		birthdayFileContent = "";
	}
	
	public String getTextfileContentRaw()
	{
		return birthdayFileContent;
	}
	
	public void deleteTextfile(String textfileName)
	{
		try 
        {
        	// Same directory that openFileInput reads from, so the name must be a plain file name;
        	// a failed delete is ignored.
        	File fileDir = ctx.getFilesDir();
            File birthdayFile = new File(fileDir, textfileName);
            birthdayFile.delete();
       	} 
        catch (Exception e)
        {
        	// do nothing
        }// end try
	}
	
	// Read in the contacts from the text file
    public void readContactsFromTextFile(String textfileName)
    {
        try 
        {       	
        	// Read in birthday file from context
            FileInputStream in = ctx.openFileInput(textfileName);
            // Decodes as UTF-8 in 1024-char chunks; any failure, such as a missing file, leaves
            // the previous content untouched.
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer fileContent = new StringBuffer("");
            char[] bs = new char[1024];
            int bytesRead;
           
            while ((bytesRead = reader.read(bs)) != -1)
            {
            	fileContent.append(bs, 0, bytesRead);
            }
            
            in.close();
            
            birthdayFileContent = fileContent.toString();
        } 
        catch (Exception e)
        {
        	// do nothing
        }// end try
    }// end function

    private static String hashSHA(String input) 
	{
	        MessageDigest md;
	        byte[] buffer, digest;
	        String hash = "";
	        
	        try {
	            // A missing algorithm returns null, which then becomes the Contact's key.
	            md = MessageDigest.getInstance("SHA-256");
	            // getBytes uses the platform default charset, so the digest of non-ASCII text
	            // depends on that charset.
	            buffer = input.getBytes();
	            md.update(buffer);
	            digest = md.digest();

	            for (byte aux : digest) 
	            {
	                int b = aux & 0xff;
	                if (Integer.toHexString(b).length() == 1) hash += "0";
	                hash += Integer.toHexString(b);
	            }
	        }
	        catch (NoSuchAlgorithmException e) {
	            return null;
	        }
	        
	        // Each byte becomes two lowercase hex digits, padding single digits with '0' (for
	        // example, 0x0A gives "0a"), so the result is 64 characters.
	        StringBuffer hexString = new StringBuffer();
	    	for (int i=0;i<digest.length;i++) {
	    		String temp = Integer.toHexString(0xFF & digest[i]);
	    		if (temp.length() == 1)
	    		{
	    			hexString.append('0');
	    		}
	    		hexString.append(temp);
	    	}//end for loop
	        
	        return hexString.toString();
	    }
	
    private List<Contact> makeUniqueList(List<Contact> myList)
    {
    	if(myList == null) 
    		return null;
    	// Duplicates are decided by Contact's equals and hashCode, and the HashSet also drops the
    	// file order, so an unsorted result has no defined order.
    	Set<Contact> tempSet = new HashSet<Contact>(myList);
    	return new ArrayList<Contact>(tempSet);
    }
    
    // Get the contacts based on file content that was previously read in
    @SuppressWarnings("unchecked")
	public List<Contact> getContacts(String sortOrder)
	{
		List<Contact> mStandardContactList = new ArrayList<Contact>(20);
		
		if(birthdayFileContent.equals("") == true)
    	{
    		return mStandardContactList;
    	}
		
		// The regex escapes the pipe so it splits on a literal '|'; trailing empty pieces are
		// dropped.
		String[] contactsStrArr = birthdayFileContent.split( "\\|");
		
		if(contactsStrArr != null && contactsStrArr.length > 0)
		{
	        for(int i=0; i<contactsStrArr.length; i++)
	        {		  	        	
	        	// Pieces shorter than three characters, such as stray whitespace between
	        	// separators, are skipped.
	        	if(contactsStrArr[i]!= null && contactsStrArr[i].length() >=3)
	        	{
	        		// A limit of 3 keeps any further semicolons inside the third field.
	        		String[] eventRecordStr = contactsStrArr[i].trim().split(";", 3);
	        		
	        		if(eventRecordStr.length >= 2 && eventRecordStr[0] != null && eventRecordStr[1] != null)
	        		{
	        			Date birthValue = null;
        				
	        			if(eventRecordStr[1] != null)
	        			{
	        				birthValue = dateFromYYYYMMDDString(eventRecordStr[1].trim());        				
	        			}
        				
	        			if(birthValue == null)
	        			{
	        				// A missing or unparseable date falls back to the current moment, so
	        				// the record is still listed.
	        				birthValue = new Date(); // Todays Date
	        			}
        				
	        			String firstPicFileName = "";
	                	if(eventRecordStr != null && eventRecordStr.length == 3 && eventRecordStr[2] != null && eventRecordStr[2].trim().startsWith("FILE$$$"))
	                	{
	                		// Strips the seven-character "FILE$$$" marker; for example,
	                		// "FILE$$$ann.jpg" gives "ann.jpg".
	                		firstPicFileName = eventRecordStr[2].trim().substring(7);
	                	}
	                	
	                	if(birthValue != null)
	                	{
	                		String firstName = "";
	                		if(eventRecordStr[0].trim() != null)
	                		{
		                		firstName +=(eventRecordStr[0].trim());
	                		}
	                		
	                		// 1 = birthday, 2 = anniversary
	                		int iEventType = Contact.TYPE_BIRTHDAY;
	                		
	                		// Both markers are eight characters long; "ANNIV$$$Bob" becomes "Bob"
	                		// with the anniversary type, and an unmarked name stays a birthday.
	                		if (firstName.startsWith("BIRTH$$$"))
	                		{
	                			firstName = firstName.substring(8);
	                			iEventType = Contact.TYPE_BIRTHDAY;
	                		}
	                		else if (firstName.startsWith("ANNIV$$$"))
	                		{
	                			firstName = firstName.substring(8);
	                			iEventType = Contact.TYPE_ANNIVERSARY;
	                		}
	            			
	            			// The hash uses the untrimmed record text, so identical records get
	            			// the same key and whitespace changes produce a different one.
	            			mStandardContactList.add(new Contact(hashSHA(contactsStrArr[i]), firstName, birthValue, textFileContactID, firstPicFileName, null, iEventType,firstPicFileName,null,null,"",true,0,"A","",0,0));	                		
	                	}// end if
	        		}// end if	        		
	        	}// end if	        
	       }// end for	       
		}// end if
		
        
    	List<Contact> toReturn = makeUniqueList(mStandardContactList);
    	if(toReturn != null && sortOrder != null)
    	{
    		// A null or unrecognised sort order returns the list in the set's order.
    		if(sortOrder.equals("days_left"))
    		{
    			Collections.sort(toReturn, Contact.sortByDaysLeft);
    		}
    		else if (sortOrder.equals("name"))
    		{
    			Collections.sort(toReturn, Contact.sortByName);
    		}
    		else if (sortOrder.equals("age"))
    		{
    			Collections.sort(toReturn, Contact.sortByAge);
    		}
    	}    	
    	
    	return toReturn;		
	}// end function     
    
    private Date dateFromYYYYMMDDString(String yyyymmdd)
    {
    	Date myDate = null;
    	if(yyyymmdd != null)
    	{
			try
			{
				// Make sure the Java will be able to parse the date
				
				// Year-month-day requires year
				if(yyyymmdd.length() == 7 && yyyymmdd.startsWith("--"))
				{
					// "--05-17" has length 7; dropping one dash gives "-05-17", and the prefix
					// yields "1900-05-17".
					yyyymmdd = "1900" + yyyymmdd.substring(1); // Pre-pend with year 1900
				}
				else if(yyyymmdd.length() == 5)
				{
					// A bare month-day such as "05-17" becomes "1900-05-17".
					yyyymmdd = "1900-" + yyyymmdd; // Pre-pend with year 1900
				}
				
				// Replace year 0000 with 1900
				if(yyyymmdd.contains("0000"))
				{
					// Replaces "0000" anywhere in the text, so "0000-05-17" becomes "1900-05-17".
					yyyymmdd = yyyymmdd.replace("0000", "1900");
				}// end if
				
				// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead
				// of failing; a parse failure leaves null.
				myDate = dateFormat.parse(yyyymmdd);
			}
			catch(Exception e)
			{
				// Do Nothing
			}// end try			
		}// end if
    	
    	return myDate;
    }// end function
}// end class
