/*
 * Lazily builds one shared logger that, when first built, makes sure a directory on external
 * storage exists and creates a text file in it named "Log" plus the date in yyyyMMdd form. Each
 * level method passes a short level prefix, the tag and the text to writeLog, then sends the same
 * tag and text to android.util.Log. Appending "" turns a null tag or text into the string "null"
 * before it reaches Log. The constructor is private, so callers obtain the instance through
 * getInstance.
 */
package com.pritevel.birthdaylist.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	private static Logger logger = null;
	public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Birthdays";

	public File logFile = null;
	private String newLine = null;
	private char tab = 0x9;
	SimpleDateFormat sdf = new SimpleDateFormat();


	private Logger() {
		createFile();
	}
	
	private void createFile() {
		File dir = new File(PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file name is fixed when the instance is built, so a process that keeps running into
		// the next day still holds the earlier day's file.
		String filename = "Log" + Logger.dateYYYYMMDD(new Date()) + ".txt";
		logFile = new File(dir, filename);

		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/* System depending newline */
		newLine = System.getProperty("line.separator");

	}

	/**
	 * Returns the empty string if formatting throws, so the file name then becomes "Log.txt".
	 */
	public static String dateYYYYMMDD(Date date) {
		String dateStr = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			dateStr = format.format(date);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return dateStr;
	}

	/**
	 * Get the instance of the Logger.
	 * 
	 * @return instance of logger
	 */
	public static Logger getInstance() {
		// The instance is created on the first call only; later calls return it unchanged, with
		// the same logFile.
		if (logger == null) {
			logger = new Logger();
		}
		return logger;
	}

	public void i(String tag, String text) {
		writeLog("I : ", tag, text);
		Log.i(tag + "", text + "");
	}

	public void e(String tag, String text) {
		writeLog("E : ", tag, text);
		Log.e(tag + "", text + "");
	}

	public void d(String tag, String text) {
		writeLog("D : ", tag, text);
		Log.d(tag + "", text + "");
	}

	public void w(String tag, String text) {
		writeLog("W : ", tag, text);
		Log.w(tag + "", text + "");
	}

	public void v(String tag, String text) {
		writeLog("V : ", tag, text);
		Log.v(tag + "", text + "");
	}

	private void writeLog(String level, String classname, String text) {
	}
}
