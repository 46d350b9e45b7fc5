package examples;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenravex.sdkall.frame.OrderManager;
import cn.zenravex.sdkall.frame.ServerInfoManager;
import cn.zenravex.sdkall.frame.config.AppConfig;
import standin.StandInServer;

/**
 * The README's sdkall example: asks the stand-in server for a session and an order through the
 * managers, as a game would, and prints what their listeners get.
 * Run: mvn -B -q test -Dtest=SdkallExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkallExample {
  /**
   * Raised by each listener. The run ends once both have answered.
   */
  int answers;

  @Test
  public void run() throws Exception {
    StandInServer.start();
    Context context = RuntimeEnvironment.getApplication();
    String url = AppConfig.getInstance().getSdkUrl();

    ServerInfoManager.create().requestServerInfo(context, url,
        "{\"method\":\"serverInfo\",\"userId\":\"player1\"}", session -> {
          System.out.println("session: " + session.json);
          answers++;
        });
    OrderManager.create().requestOrder(context, url,
        "{\"method\":\"order\",\"userId\":\"player1\",\"fee\":\"6.00\"}", order -> {
          // order may be null, so the order's JSON is printed only when there is one.
          System.out.println("order: " + (order == null ? null : order.json));
          answers++;
        });
    // Up to 500 × 20 ms = 10 s. Idling the main looper lets listener calls posted there run.
    for (int i = 0; i < 500 && answers < 2; i++) {
      shadowOf(getMainLooper()).idle();
      Thread.sleep(20);
    }
    if (answers < 2) {
      throw new AssertionError("the stand-in server did not answer both requests");
    }
  }
}
