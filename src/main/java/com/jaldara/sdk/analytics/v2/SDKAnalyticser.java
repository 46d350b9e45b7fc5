/*
 * Appends analytics records to one file in the app's files directory. Each public method builds an
 * Event subclass whose annotated fields hold the values. write turns that object into text with
 * the shared CsvLogParser and appends it in UTF-8. Indexes 0 to 3 are shared by all events, and
 * each subclass numbers its own fields from 4. Failures inside write are printed and dropped.
 */
package com.jaldara.sdk.analytics.v2;

import android.content.Context;

import com.jaldara.sdk.analytics.v2.domain.LogEvent;
import com.jaldara.sdk.analytics.v2.parser.LogParser;
import com.jaldara.sdk.analytics.v2.parser.impl.CsvLogParser;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Records the SDK's events: each one is a record of @LogEvent fields, written by the CsvLogParser
 * as one line of the log file in the app's files.
 */
public class SDKAnalyticser {
	public static final String LOG_FILE = "mzw_analytics.log";
	/**
	 * One parser instance serves every write; the synchronized write keeps its use to one thread
	 * at a time.
	 */
	private static final LogParser PARSER = new CsvLogParser();

	static class Event {
		/**
		 * The annotation's number is the field's position in the record, found through reflection,
		 * so field names don't set the order.
		 */
		@LogEvent(0)
		int eventid;
		@LogEvent(1)
		String session;
		@LogEvent(2)
		long timestamp = System.currentTimeMillis();
		@LogEvent(3)
		String packagename;

		Event(Context context, int eventid, String session) {
			this.eventid = eventid;
			this.session = session;
			this.packagename = context.getPackageName();
		}
	}

	static class OperationEvent extends Event {
		/**
		 * Numbering continues after the base fields 0 to 3, and each subclass starts again at 4.
		 */
		@LogEvent(4)
		long time;
		@LogEvent(5)
		int isinstall;

		OperationEvent(Context context, int eventid, String session, long time, int isinstall) {
			super(context, eventid, session);
			this.time = time;
			this.isinstall = isinstall;
		}
	}

	static class UserActionEvent extends Event {
		@LogEvent(4)
		int fromid;
		@LogEvent(5)
		int fromtype;

		UserActionEvent(Context context, int eventid, String session, int fromid, int fromtype) {
			super(context, eventid, session);
			this.fromid = fromid;
			this.fromtype = fromtype;
		}
	}

	static class PayEvent extends Event {
		@LogEvent(4)
		String productname;
		@LogEvent(5)
		String productdesc;
		@LogEvent(6)
		String productfee;
		@LogEvent(7)
		String orderid;
		@LogEvent(8)
		int paytype;
		@LogEvent(9)
		int errorcode;

		PayEvent(Context context, int eventid, String session, String productname, String productdesc,
				String productfee, String orderid, int paytype, int errorcode) {
			super(context, eventid, session);
			this.productname = productname;
			this.productdesc = productdesc;
			this.productfee = productfee;
			this.orderid = orderid;
			this.paytype = paytype;
			this.errorcode = errorcode;
		}
	}

	/**
	 * The eventid is expected from EventIDS; nothing here checks that it matches the event's
	 * shape.
	 */
	public static void operation(Context context, int eventid, String session, long time, int isinstall) {
		write(context, new OperationEvent(context, eventid, session, time, isinstall));
	}

	public static void click(Context context, int eventid, String session) {
		write(context, new Event(context, eventid, session));
	}

	public static void useraction(Context context, int eventid, String session, int fromid, int fromtype) {
		write(context, new UserActionEvent(context, eventid, session, fromid, fromtype));
	}

	public static void pay(Context context, int eventid, String session, String productname, String productdesc,
			String productfee, String orderid, int paytype, int errorcode) {
		write(context, new PayEvent(context, eventid, session, productname, productdesc, productfee, orderid,
				paytype, errorcode));
	}

	/**
	 * synchronized, so two threads' records don't interleave within this class's writes. The true
	 * flag opens the file for appending, which keeps earlier records.
	 */
	private static synchronized void write(Context context, Object event) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(context.getFilesDir(), LOG_FILE), true);
			out.write(PARSER.parse(event).getBytes("UTF-8"));
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					// Closing in finally releases the file even when the parse or the write
					// failed.
					out.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
