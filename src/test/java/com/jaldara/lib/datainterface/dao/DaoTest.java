/*
 * Runs the library's DAOs against a local HTTP server from StandInServer, whose URL is put in the
 * Route property before each test. UserRecordDao saves a user and returns it with an id, and
 * UserDao fetches it back. VerificationDao reports a status number through onLoaded. Calls records
 * each callback as a label followed by its argument, and await runs the main looper until
 * something arrives. Server errors must reach onError with the server's code, and a failed
 * request's stored reply must be read for that code. A cancelled load must report only onCancel.
 */
package com.jaldara.lib.datainterface.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldara.lib.config.MzwConfig;
import com.jaldara.lib.datainterface.domain.Error;
import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.lib.network.ExecuteRequest;
import com.jaldara.lib.utils.DataListener;
import com.jaldara.lib.utils.OnLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Route;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private static final String HOST = "http://sdk.example/";

	/** What a listener was told: "complete", "error <code>" or "cancel", and its argument. */
	static class Calls extends DataListener.GeneralDataListener implements OnLoadListener {
		final List<Object> got = new ArrayList<Object>();

		@Override
		public void onComplete(Object result) {
			got.add("complete");
			got.add(result);
		}

		@Override
		public void onError(int type, Throwable t, Object arg) {
			got.add("error " + type);
			got.add(arg);
		}

		@Override
		public void onCancel() {
			got.add("cancel");
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onLoaded(Object result, int isCompleted) {
			got.add("loaded " + result);
		}

		@Override
		public void onError(int what) {
			got.add("error " + what);
		}

		List<Object> await() throws InterruptedException {
			// Polls every 20 ms for up to 10 seconds, idling the main looper each time so
			// callbacks posted from background threads run. It returns as soon as anything is
			// recorded, or an empty list on timeout. onComplete adds its label and result
			// together.
			for (long end = System.currentTimeMillis() + 10000; got.isEmpty() && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			return got;
		}
	}

	@Before
	public void setUp() throws Exception {
		// The server's URL is set before the config is initialised with the application context,
		// so the DAOs built in each test find both in place.
		System.setProperty(Route.PROPERTY, StandInServer.start().url());
		MzwConfig.getInstance().init(RuntimeEnvironment.getApplication(), "onlinesdk");
	}

	private User record(String name) throws Exception {
		UserRecordDao dao = new UserRecordDao(null, HOST + "user/record.php");
		User user = new User();
		user.setUsername(name);
		user.setSex(1);
		dao.setUser(user);
		dao.setType(1);
		Calls calls = new Calls();
		dao.setListener(calls);
		dao.startLoad();
		// Entry 0 is the label and entry 1 the argument, so the saved User, with the id the server
		// assigned, is the second entry.
		assertEquals("complete", calls.await().get(0));
		return (User) calls.got.get(1);
	}

	/**
	 * Returns the raw callback list. Its first entry is "loaded <status>" from onLoaded, or an
	 * error label.
	 */
	private List<Object> verify(int type, String phone, String code) throws Exception {
		VerificationDao dao = new VerificationDao(null, HOST + "user/verification.php");
		dao.setType(type);
		dao.setUid(7);
		dao.setPhonenum(phone);
		dao.setCode(code);
		Calls calls = new Calls();
		dao.setLoadListener(calls);
		dao.startLoad();
		return calls.await();
	}

	@Test
	public void daosGetTheirBeansFromTheServer() throws Exception {
		User recorded = record("alice");
		assertTrue(recorded.getUserid() > 0);

		UserDao dao = new UserDao(null, HOST + "user/info.php");
		dao.setUserId(recorded.getUserid());
		Calls calls = new Calls();
		dao.setListener(calls);
		dao.startLoad();
		assertEquals("complete", calls.await().get(0));
		User user = (User) calls.got.get(1);
		assertEquals("alice", user.getUsername());
		// getSex returns an Integer, so the expected value is boxed for assertEquals to compare
		// two objects.
		assertEquals(Integer.valueOf(1), user.getSex());

		assertEquals("loaded 0", verify(1, "13800138000", null).get(0));
	}

	@Test
	public void errorsReachTheListeners() throws Exception {
		UserDao dao = new UserDao(null, HOST + "user/info.php");
		// No user with this id exists, and the server answers error 1004. onError gets that number
		// as its label and an Error bean as its argument.
		dao.setUserId(999999L);
		Calls calls = new Calls();
		dao.setListener(calls);
		dao.startLoad();
		assertEquals("error 1004", calls.await().get(0));
		assertEquals(1004, ((Error) calls.got.get(1)).getErrorcode());

		// Type 2 with code 000000 reports status 1, and type 1 for the phone "abc" reports 3. A
		// valid phone with type 1 gave 0 in the previous test.
		assertEquals("loaded 1", verify(2, "13800138000", "000000").get(0));
		assertEquals("loaded 3", verify(1, "abc", null).get(0));

		UserRecordDao missing = new UserRecordDao(null, HOST + "user/none.php");
		calls = new Calls();
		missing.setListener(calls);
		missing.startLoad();
		// An unknown path gives HTTP 404, which arrives as onError type 404 rather than as a
		// server error code.
		assertEquals("error 404", calls.await().get(0));
	}

	/** Hands the DAO a failed request whose reply holds the server's error; returns its code. */
	private static int errorcode(AbstractItemDao<User> dao, Calls calls) {
		ExecuteRequest req = new ExecuteRequest(HOST);
		// The reply is stored under the xml key, and onError is called directly with type 1, so no
		// network is involved. The DAO must pull errorcode 1003 out of the reply into the Error it
		// passes on.
		req.putOutExtends("xml", "<response><code>1</code><error><errorcode>1003</errorcode></error></response>");
		dao.onError(1, new Exception(), req);
		return ((Error) calls.got.get(1)).getErrorcode();
	}

	@Test
	public void userDaoPassesTheServersErrorOnFailure() {
		UserDao dao = new UserDao(null, HOST + "user/info.php");
		Calls calls = new Calls();
		dao.setListener(calls);
		assertEquals(1003, errorcode(dao, calls));
	}

	@Test
	public void userRecordDaoPassesTheServersErrorOnFailure() {
		UserRecordDao dao = new UserRecordDao(null, HOST + "user/record.php");
		Calls calls = new Calls();
		dao.setListener(calls);
		assertEquals(1003, errorcode(dao, calls));
	}

	@Test
	public void cancelledLoadOnlyCancels() throws Exception {
		UserDao dao = new UserDao(null, HOST + "user/info.php");
		dao.setUserId(1L);
		Calls calls = new Calls();
		dao.setListener(calls);
		dao.startLoad();
		// Cancelling right after starting, then sleeping 500 ms and idling, gives any reply time
		// to arrive; the list must still hold only "cancel".
		dao.cancelLoad();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("cancel"), calls.got);
	}
}
