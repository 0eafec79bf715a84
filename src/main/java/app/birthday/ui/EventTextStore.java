/*
 * Reads one file from the app's private storage into memory as UTF-8 text and turns it into a list
 * of Birthday events. Records are split by '|' and then by ';', and dates are parsed leniently,
 * with years missing or given as 0000 mapped to 1900. Each event's id is the SHA-256 hex of its
 * raw record text, and its owner comes from the constructor. loadFile must run before
 * getSortedEvents, or the list is empty. clear empties the text, and deleteFile removes a named
 * file from the files directory.
 */
package app.birthday.ui;

import com.pritevel.birthdaylist.util.Birthday;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class EventTextStore {

    private Context context = null;
	private SimpleDateFormat dateFormat = null;
	private String text = "";
    private String ownerName = "";

	public EventTextStore(Context context, String ownerName)
	{
        this.context = context;
        // Strict yyyy-MM-dd pattern; every date string is normalised to this shape before parsing.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        this.ownerName = ownerName;
	}

	private Date parseDate(String date)
	{
		try
		{
			if(date != null)
			{
				// Dates without a year ("--MM-dd" or "MM-dd") get 1900 as the year.
				if(date.length() == 7 && date.startsWith("--"))
				{
					// "--03-15".substring(1) is "-03-15", giving "1900-03-15".
					date = "1900" + date.substring(1);
				}
				else if(date.length() == 5)
				{
					// "03-15" becomes "1900-03-15".
					date = "1900-" + date;
				}

				if(date.contains("0000"))
				{
					// "0000-03-15" becomes "1900-03-15"; every occurrence of 0000 is replaced.
					date = date.replace("0000", "1900");
				}

				return dateFormat.parse(date);
			}
		}
		catch(Exception e)
		{

		}
		// Reached for null input or any parse failure.
		return null;
	}

    private static String sha256Hex(String base)
    {
        MessageDigest digest = null;
        byte[] hash = null;
        try
        {
            digest = MessageDigest.getInstance("SHA-256");

            // getBytes uses the platform default charset, so the digest depends on it.
            digest.update(base.getBytes());

            hash = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++)
            {
                // Masking with 0xff drops the sign, so byte -1 gives "ff" rather than "ffffffff".
                String hex = Integer.toHexString(0xff & hash[i]);
                // Pads single digits, e.g. 0x0a gives "a", written as "0a", so the result is
                // always 64 characters.
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            return hexString.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            return null;
        }
    }

    private List distinctList(List list)
    {
        if(list == null)
            return null;

        // Duplicates are decided by Birthday's equals and hashCode, and the HashSet does not keep
        // the original order.
        List distinctList = new ArrayList(new HashSet(list));

        return distinctList;
    }

	public void clear()
	{
		text = "";
	}

	public void deleteFile( String file )
	{
		try
		{
			File fileObj = new File(context.getFilesDir(), file);
			// The boolean result of delete is ignored, and any exception is swallowed.
			fileObj.delete();
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Records are separated by '|' and take the form "name;date[;FILE$$$path]". Records shorter
	 * than 3 characters or without a ';' are skipped. An unknown or null sortOrder leaves the set
	 * order.
	 */
	public List getSortedEvents(String sortOrder)
	{
        List events = new ArrayList(20);

        // Nothing loaded, or cleared, yields an empty list.
        if(text.equals("")) { return events; }

		// The pipe is escaped because split takes a regular expression.
		String[] records = text.split("\\|");
		for(int i = 0; i < records.length; i++)
		{
            // The length check is on the untrimmed record, so surrounding spaces count.
            if(records[i].length() >= 3) {
                // A limit of 3 keeps any further ';' inside the path, e.g.
                // "Ann;1990-05-01;FILE$$$/a;b.jpg" gives "Ann", "1990-05-01" and
                // "FILE$$$/a;b.jpg".
                String[] data = records[i].trim().split(";", 3);
                if(data.length >= 2 && data[0] != null && data[1] != null)
                {
                    data[1] = data[1].trim();
                    Date dDate = parseDate(data[1]);
                    // An unparseable date falls back to the current time.
                    if (dDate == null)
                        dDate = new Date();

                    String imgPath = "";
                    if(data.length == 3 && data[2] != null && data[2].trim().startsWith("FILE$$$"))
                    {
                        // 7 is the length of "FILE$$$".
                        imgPath = data[2].trim().substring(7);
                    }

                    String name = data[0].trim();
                    // 1 = birthday, 2 = anniversary
                    int eventType = 1;
                    if(name.startsWith("BIRTH$$$")) {
                        // 8 is the length of both "BIRTH$$$" and "ANNIV$$$"; names without a
                        // prefix stay type 1.
                        name = name.substring(8);
                        eventType = 1;
                    } else if(name.startsWith("ANNIV$$$")) {
                        name = name.substring(8);
                        eventType = 2;
                    }

                    Birthday bd;
                    // Hashing the untrimmed record gives identical record text the same id.
                    bd = new Birthday(sha256Hex(records[i]), name, dDate, ownerName, imgPath, null, eventType, imgPath, null, null, true);
                    events.add(bd);
                }
            }
		}

        events = distinctList(events);

        if(events == null || sortOrder == null)
            return events;

		if(sortOrder.equals("days_left"))
        {
			Collections.sort(events, Birthday.byDaysUntil);
        }
        else if(sortOrder.equals("name"))
        {
			Collections.sort(events, Birthday.byName);
        }
        else if(sortOrder.equals("age"))
        {
			Collections.sort(events, Birthday.byDate);
        }
		
		return events;
	}

    public void loadFile(String file)
    {
        try
        {
            FileInputStream fileStream;
            fileStream = context.openFileInput(file);

            InputStream fromFile = fileStream;
            // Decoded once at the end, so a character split across two chunks stays whole.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int read;
            // Reads in 1 KB chunks until read returns -1 at end of file.
            while ((read = fromFile.read(buffer)) != -1)
                bytes.write(buffer, 0, read);

            fromFile.close();

            // On any failure this line is never reached, so the previously loaded text stays.
            text = bytes.toString("UTF-8");
        }
        catch(Exception e)
        {

        }
    }
}
