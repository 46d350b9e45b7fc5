/*
 * Stand-in for the QQ and Weibo sign-in services (their SDKs and servers), which these machines
 * don't have. Signing in on a device always succeeds and gives that device's account on the
 * platform: a stable openid made from the platform's from id ("1" QQ, "2" Weibo) and the app.
 */
package standin;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class SocialSignIn {
	private SocialSignIn() {
	}

	/** Signs the player in on the platform and returns its openid. */
	public static String signIn(Context context, String fromId) {
		String account = fromId + ":" + context.getPackageName();
		return UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}
}
