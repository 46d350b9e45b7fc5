/*
 * Loads the user's stored prepaid cards and hands the ones of the requested type to a
 * LoadListener. query signals onLoadStart, then reads the cards cached per user through
 * JsonSerializeProcess. If that cache is empty or MzwPayChargeCardFlag holds 0, it removes the
 * flag and asks the balance endpoint; the ResponsHandler then caches the returned rows and filters
 * them. Otherwise the cache is cleared, rewritten from the loaded list and filtered at once.
 * checkType does the filtering for both paths by splitting cards on frpid.
 */
package com.jaldara.sdk.pay.query;

import android.app.Activity;
import android.content.Context;

import com.jaldara.jsonserialize.JsonSerializeProcess;
import com.jaldara.lib.datainterface.domain.ResponseResult;
import com.jaldara.lib.datainterface.parser.DataParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jaldara.sdk.pay.common.LoadListener;
import com.jaldara.sdk.utils.GeneralUtils;
import com.jaldara.sdk.utils.MzwPayChargeCardFlag;
import com.jaldara.sdk.utils.MzwSDKUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PetCardBlanceQuery {

    private static void serverQuery(Activity activity, int cardType, LoadListener loadListener) {
        StringBuilder sb = new StringBuilder();
        // Builds appkey=...&uid=... with each value URL-encoded; generateURL joins it with the
        // endpoint.
        sb.append("appkey").append("=").append(URLEncoder.encode(MzwSDKUtils.getAppkey(activity))).append("&");
        sb.append("uid").append("=").append(URLEncoder.encode(MzwSDKUtils.getMzwUserId(activity)));
        String finalUrl = GeneralUtils.generateURL("https://sdk.vendor.example/pay/yeepay_card/check_balance.php", sb.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(standin.Route.url(finalUrl), new ResponsHandler(activity, cardType, client, loadListener));
    }

    public static void query(Activity activity, int cardType, LoadListener loadListener) {
        loadListener.onLoadStart();
        List<PetCardInfoBean> lists = JsonSerializeProcess.getInstance().loadAllDatas(PetCardInfoBean.class, MzwSDKUtils.getMzwUserId(activity), null);
        long time = MzwPayChargeCardFlag.loadFlag(activity);
        // A zero flag time forces a server fetch even when cards are cached, and the flag is
        // removed first.
        if (lists == null || lists.size() == 0 || time == 0L) {
            MzwPayChargeCardFlag.removeFlag(activity);
            serverQuery(activity, cardType, loadListener);
        } else {
            // Clearing and then saving rewrites the user's cache from the list just read. The
            // result then goes to the listener on the caller's thread, not posted to the UI
            // thread.
            clean(activity);
            save(lists);
            loadListener.onLoadEnd(checkType(cardType, lists));
        }
    }

    /**
     * Cards whose frpid is SZX, UNICOM or TELECOM count as charge cards and all others as game
     * cards. For a list [SZX card, other card], type 3 returns [SZX card] and type 5 returns
     * [other card]. Each card must have a non-null frpid, or equals throws.
     */
    public static List<PetCardInfoBean> checkType(int type, List<PetCardInfoBean> list) {
        List<PetCardInfoBean> chargeCards = new ArrayList<PetCardInfoBean>();
        List<PetCardInfoBean> gameCards = new ArrayList<PetCardInfoBean>();
        for (PetCardInfoBean bean : list) {
            if (bean.getFrpid().equals("SZX")) {
                chargeCards.add(bean);
            } else if (bean.getFrpid().equals("UNICOM")) {
                chargeCards.add(bean);
            } else if (bean.getFrpid().equals("TELECOM")) {
                chargeCards.add(bean);
            } else {
                gameCards.add(bean);
            }
        }
        // Type 5 selects game cards; every other type, including unknown ones, selects charge
        // cards.
        if (type != 5) {
            return chargeCards;
        } else {
            return gameCards;
        }
    }

    public static void save(List<PetCardInfoBean> list) {
        for (PetCardInfoBean bean : list) {
            // Each card is saved with its card number and uid as arguments; clean removes the
            // cache by user id.
            JsonSerializeProcess.getInstance().saveProcess(bean, bean.getCardno(), bean.getUid());
        }
    }

    public static void clean(Context context) {
        JsonSerializeProcess.getInstance().cleanAll(MzwSDKUtils.getMzwUserId(context), null);
    }

    public static class ResponsHandler extends AsyncHttpResponseHandler {
        AsyncHttpClient client;
        LoadListener loadListener;
        int cardType;
        Activity activity;

        public ResponsHandler(Activity activity, int cardType, AsyncHttpClient client, LoadListener loadListener) {
            this.client = client;
            this.loadListener = loadListener;
            this.cardType = cardType;
            this.activity = activity;
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            DataParser dataParser = DataParser.DataParserFactory.getParser("application/json");
            try {
                ResponseResult<PetCardInfoBean> result = dataParser.parse(content, PetCardInfoBean.class, null, null);
                if (result.getCode() == 1) {//成功
                    // All returned rows are cached before filtering, so cards of the other type
                    // are kept for later calls.
                    save(result.getRows());
                    final List<PetCardInfoBean> lists = checkType(cardType, result.getRows());
                    if (lists == null || lists.size() == 0) {
                        // An empty filtered list counts as an error, reported directly on the
                        // callback thread rather than posted to the UI thread.
                        loadListener.onLoadError();
                    } else {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                loadListener.onLoadEnd(lists);
                            }
                        });
                    }
                } else {//没有数据或出错
                    // Any code other than 1, including no data, is posted as an error to the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            loadListener.onLoadError();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure, or a card with a null frpid in checkType, ends here with
                // onLoadError on the callback thread.
                loadListener.onLoadError();
            }
        }

        @Override
        public void onFailure(Throwable fail, String result) {
            super.onFailure(fail, result);
            // Request failures are reported once and never retried.
            loadListener.onLoadError();
        }
    }
}
