/*
 * Runs each request manager against the local server and checks what its listener receives on
 * success, failure and cancellation. Every listener writes into a one-element box that starts as
 * NONE, and await idles the main looper until the box changes, because under Robolectric the
 * answers run only when that looper is idled. Error reports are found by polling the list the
 * server records them in, matched on a marker text.
 */
package cn.zenravex.sdkall.frame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.zenravex.sdkall.frame.config.AppConfig;
import cn.zenravex.sdkall.frame.eneity.OrderInfo;
import cn.zenravex.sdkall.frame.eneity.PlatformInfo;
import cn.zenravex.sdkall.frame.eneity.ResultInfo;
import cn.zenravex.sdkall.frame.eneity.Session;
import cn.zenravex.sdkall.frame.network.ExceptionReporter;
import cn.zenravex.sdkall.frame.util.PrefsHelper;
import standin.Route;
import standin.SdkallEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
  /**
   * A sentinel distinct from null, since several managers answer null on failure; a box still
   * holding NONE means the listener never ran.
   */
  static final Object NONE = new Object();

  Context context;
  String url;

  @Before
  public void setUp() throws Exception {
    // Called before every test; url is read from AppConfig, a shared instance.
    StandInServer.start();
    context = RuntimeEnvironment.getApplication();
    url = AppConfig.getInstance().getSdkUrl();
  }

  /** Idles the main looper until the box holds an answer (null included). */
  static Object await(Object[] box) throws InterruptedException {
    // At most 500 rounds with a 20 ms sleep each, about ten seconds, before assertNotSame fails
    // with "no answer".
    for (int i = 0; i < 500 && box[0] == NONE; i++) {
      shadowOf(getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertNotSame("no answer", NONE, box[0]);
    return box[0];
  }

  static JSONObject awaitReport(String marker) throws Exception {
    for (int i = 0; i < 500; i++) {
      shadowOf(getMainLooper()).idle();
      // Copies the list into an array before looping, so reports the server adds meanwhile don't
      // disturb the iteration.
      for (String report : SdkallEndpoints.reports.toArray(new String[0])) {
        if (report.contains(marker)) {
          return new JSONObject(report);
        }
      }
      Thread.sleep(20);
    }
    throw new AssertionError("no report with " + marker);
  }

  Object[] platformInfo(String data) throws InterruptedException {
    final Object[] box = {NONE};
    PlatformInfoManager.create().getPlatformInfo(context, url, data, info -> box[0] = info);
    await(box);
    return box;
  }

  @Test
  public void serverInfoGivesSession() throws Exception {
    final Object[] box = {NONE};
    ServerInfoManager.create().requestServerInfo(context, url, "{\"method\":\"serverInfo\",\"userId\":\"u1\"}",
        session -> box[0] = session);
    Session session = (Session) await(box);
    assertEquals("u1", session.json.getString("userId"));
    // The id is not in the request, so a non-empty one shows the server filled it in.
    assertFalse(session.json.getString("id").isEmpty());
  }

  @Test
  public void platformInfoGivesOrderInfo() throws Exception {
    OrderInfo info = (OrderInfo) platformInfo("{\"method\":\"platformInfo\",\"gameId\":7}")[0];
    assertEquals(7, info.json.getInt("gameId"));
  }

  @Test
  public void orderGivesPlatformInfoAndStoresFlag() throws Exception {
    final Object[] box = {NONE};
    OrderManager.create().requestOrder(context, url, "{\"method\":\"order\",\"resultExtra\":3,\"fee\":\"6.00\"}",
        info -> box[0] = info);
    PlatformInfo info = (PlatformInfo) await(box);
    assertEquals("6.00", info.json.getString("fee"));
    // The order's resultExtra value, 3, is expected back as text under exception_flag in the
    // exception preferences.
    assertEquals("3", PrefsHelper.getString(context, "exception", "exception_flag"));
  }

  @Test
  public void resultGivesResultInfo() throws Exception {
    final Object[] box = {NONE};
    ResultRequestManager.create().requestResult(context, url, "{\"method\":\"result\",\"resultCode\":5}",
        info -> box[0] = info);
    assertEquals(5, ((ResultInfo) await(box)).resultCode);
  }

  @Test
  public void roleUploadLogsAndReportsSuccess() throws Exception {
    // Logging is switched on only for this test and off again in finally, because AppConfig is
    // shared by every test in the run.
    AppConfig.getInstance().setLogEnabled(true);
    try {
      final Object[] box = {NONE};
      RoleUploadManager.create().uploadRoleInfo(context, url, "{\"method\":\"role\",\"roleId\":\"r1\"}",
          info -> box[0] = info);
      assertEquals(0, ((ResultInfo) await(box)).resultCode);
      assertTrue(logged("上传角色信息成功"));
    } finally {
      AppConfig.getInstance().setLogEnabled(false);
    }
  }

  static boolean logged(String msg) {
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      if (msg.equals(item.msg)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void listenerGetsNullWithoutModelOrServer() throws Exception {
    // A method the server doesn't know yields null, not a missing answer.
    assertNull(platformInfo("{\"method\":\"unknown\"}")[0]);
    // Non-200 answers are tried twice through the same client: a 500 for data the server can't read,
    // a 404 for a path it doesn't serve, and an empty result request.
    assertNull(platformInfo("not json")[0]);
    final Object[] box = {NONE};
    PlatformInfoManager.create().getPlatformInfo(context, url + "Missing", "{}", info -> box[0] = info);
    assertNull(await(box));
    final Object[] result = {NONE};
    ResultRequestManager.create().requestResult(context, url, "", info -> result[0] = info);
    assertNull(await(result));
    String server = System.getProperty(Route.PROPERTY);
    // Binding port 0 and then closing the socket gives a free port with nothing listening, so the
    // request is refused.
    ServerSocket closed = new ServerSocket(0);
    closed.close();
    System.setProperty(Route.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
    try {
      assertNull(platformInfo("{\"method\":\"platformInfo\"}")[0]);
    } finally {
      // Later requests depend on this property, so it is put back even when the assertion fails.
      System.setProperty(Route.PROPERTY, server);
    }
  }

  @Test
  public void cancelAndMissingInputSendNothing() throws Exception {
    final Object[] cancelled = {NONE};
    ResultRequestManager results = ResultRequestManager.create();
    results.requestResult(context, url, "{\"method\":\"result\"}", info -> cancelled[0] = info);
    // True because the result request was still pending.
    assertTrue(results.cancelRequest());
    // Tasks run one after another, so this answer comes after the cancelled one would have.
    assertNotNull(platformInfo("{\"method\":\"platformInfo\"}")[0]);
    assertEquals(NONE, cancelled[0]);

    OrderManager orders = OrderManager.create();
    // A null url, empty data or null data sends nothing, so cancelRequest has nothing to cancel
    // and returns false; a null listener is accepted too without error.
    orders.requestOrder(context, null, "{\"method\":\"order\"}", null);
    orders.requestOrder(context, url, "", null);
    assertFalse(orders.cancelRequest());
    PlatformInfoManager platforms = PlatformInfoManager.create();
    platforms.getPlatformInfo(context, null, "{}", null);
    platforms.getPlatformInfo(context, url, null, null);
    assertFalse(platforms.cancelRequest());
  }

  @Test
  public void exceptionReporterPostsReport() throws Exception {
    // The listener may be null here; the server records the posted body, which is found again by
    // its note.
    ExceptionReporter.create().send(context, AppConfig.getInstance().getErrorUrl(), "{\"note\":\"r-1\"}", null);
    assertEquals("r-1", awaitReport("r-1").getString("note"));
  }

  @Test
  public void failedEncodingIsReported() throws Exception {
    final Object[] box = {NONE};
    ResultRequestManager.create().requestResult(context, url, "{\"method\":\"result\",\"tag\":\"e-1\uD800\"}",
        info -> box[0] = info);
    assertNull(await(box));
    JSONObject report = awaitReport("e-1");
    // The report must name where the failure happened and carry the request data and url.
    for (String key : new String[] {"fileName", "lineNumber", "methodName", "errorMessage"}) {
      assertFalse(key, report.getString(key).isEmpty());
    }
    assertTrue(report.getString("requestData").contains("e-1"));
    assertEquals(url, report.getString("url"));
  }
}
