/*
 * Polls the order-result endpoint until a payment outcome is known and reports it to an
 * ISafetyPayCallback. queryUntreatedOrder sends one async request for the order id and uid of the
 * bean given to the constructor. queryLoseOrder sends one blocking request per file name in the
 * app's mzw folder, each on a pool thread. Every request is answered by a ResponsHandler, which
 * parses the result, fills the shared bean and calls onPaySuccess or onPayFailed, or hands off to
 * reTry, which resends after a pause until that handler's retry budget is spent.
 */
package com.jaldara.sdk.pay.query;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jaldara.lib.datainterface.domain.ResponseResult;
import com.jaldara.lib.datainterface.parser.DataParser;
import com.jaldara.lib.utils.ThreadPoolFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 不停的查询订单结果对象
 *
 */
public class OrderQueryLooper {
    private Context context;
    private ISafetyPayCallback listener;
    private OrderBean bean;
    /**
     * Starting retry budget copied into each ResponsHandler; this outer value is never
     * decremented.
     */
    private int redocount = 10;//重试次数
    /**
     * Pause in milliseconds that reTry sleeps before each resend.
     */
    private int time = 500;//时间间隔


    /**
     * 查询正常订单的构造函数
     *
     * @param context
     * @param bean
     * @param listener
     */
    public OrderQueryLooper(Context context, OrderBean bean, ISafetyPayCallback listener) {
        this.context = context;
        this.bean = bean;
        this.listener = listener;
    }

    /**
     * 对本地保存的、没有获取到订单结果的订单重新查询
     */
    public void queryLoseOrder() {
        ThreadPoolFactory threadPool = ThreadPoolFactory.createInstance();
        // Each file name under files/mzw is taken as an order number; a missing or empty folder
        // gives null or an empty array and the method returns without querying.
        File dir = new File(context.getFilesDir().getAbsolutePath() + "/mzw");
        File files[] = dir.listFiles();
        if (files == null || files.length == 0)
            return;
        for (final File file : files) {
            // One task per file, so the queries can run in parallel, and all their handlers read
            // and write the same bean field.
            threadPool.execute(new Runnable() {

                @Override
                public void run() {
                    RequestParams params = new RequestParams();
                    params.put("order_no", file.getName());
                    // A blocking client fits here because the call already runs on a pool thread.
                    SyncHttpClient client = new SyncHttpClient() {
                        @Override
                        public String onRequestFailed(Throwable fail, String result) {
                            return null;// 不使用该方式进行处理失败请求
                        }
                    };
                    client.get(standin.Route.url("https://sdk.vendor.example/pay/check_order_result.php"), params, new ResponsHandler(client, params));
                }
            });
        }
    }

    /**
     * 将订单结果转发到个用户
     * 查询正常订单
     */
    public void queryUntreatedOrder() {
        RequestParams params = new RequestParams();
        // A null order id or uid makes URLEncoder.encode throw before any request is sent.
        params.put("order_no", URLEncoder.encode(bean.getOrderid()));
        params.put("uid", URLEncoder.encode(bean.getUid()));
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(standin.Route.url("https://sdk.vendor.example/pay/check_order_result.php"), params, new ResponsHandler(client, params));
    }

    /**
     * Each call spends one unit of the handler's own budget and resends on a new thread after
     * sleeping time ms. With the defaults (10, 500) an order gets one first request plus up to 10
     * resends, at least 5 seconds of waiting, before the eleventh unusable answer marks it failed.
     */
    private void reTry(final AsyncHttpClient client, final RequestParams params, final ResponsHandler handler) {
        if (handler.redocount > 0) {
            handler.redocount--;
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    client.get(standin.Route.url("https://sdk.vendor.example/pay/check_order_result.php"), params, handler);
                }
            }.start();
            return;
        }
        // The bean gets status 1999 before failure is reported, once the budget is used up.
        bean.setOrderStatus(1999);
        listener.onPayFailed(bean);
    }


    public class ResponsHandler extends AsyncHttpResponseHandler {
        AsyncHttpClient client;
        RequestParams params;
        /**
         * Copied per handler, so each order or file query keeps its own count instead of sharing
         * one.
         */
        int redocount = OrderQueryLooper.this.redocount;//每个订单各自的重试次数

        public ResponsHandler(AsyncHttpClient client, RequestParams params) {
            this.client = client;
            this.params = params;
            // Creates an empty OrderBean when none was given, so the callbacks below always have a
            // bean to fill and report.
            if (bean == null)
                bean = new OrderBean();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            Log.i("mzw_looper_content", "content:" + content);
            DataParser dataParser = DataParser.DataParserFactory.getParser("application/json");
            try {
                // Code 1 carries the result, 0 means the order is no longer valid, and 2 means the
                // result is not ready yet; any other code calls no listener.
                ResponseResult<ResponseBean> result = dataParser.parse(content, ResponseBean.class, null, null);
                //成功
                if (result.getCode() == 1) {
                    ResponseBean responseBean = result.getRows().get(0);
                    if (responseBean.getExtra() != null) {
                        String destExtra = "{\"bean\":" + responseBean.getExtra() + "}";
                        // payment_type decides how extra is decoded into extraBean: 3 holds one
                        // card object, wrapped in a single-item list, and 5 holds an array of card
                        // entries. Other types keep only the raw extra string.
                        switch (responseBean.getPayment_type()) {
                            //卡类支付方式
                            case 3:
                                YeePayCardBean yeePayCardBean = JSON.parseObject(responseBean.getExtra(), YeePayCardBean.class);
                                List<YeePayCardBean> yeePayCardBeans = new ArrayList<YeePayCardBean>();
                                yeePayCardBeans.add(yeePayCardBean);
                                responseBean.setExtraBean(yeePayCardBeans);
                                break;
                            //多张卡信息
                            case 5:
                                List<PetCardInfoBean> beans = JSON.parseArray(responseBean.getExtra(), PetCardInfoBean.class);
                                responseBean.setExtraBean(beans);
                                break;
                            default:
                                //未知支付类型
                                break;
                        }
                    }
                    // The whole ResponseBean reaches the listener as the bean's tag.
                    bean.setTag(responseBean);
                    listener.onPaySuccess(bean);
                } else if (result.getCode() == 0) {
                    //订单失效
                    listener.onPayFailed(bean);
                } else if (result.getCode() == 2) {
                    //数据不可得到,继续
                    reTry(client, params, this);
                }
            } catch (Exception e) {
                // Any parse error, including an empty row list at get(0), ends the query as failed
                // without retrying.
                listener.onPayFailed(bean);
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable fail, String result) {
            // Network or HTTP failures always retry and use the same budget as code 2 answers.
            super.onFailure(fail, result);
            //请求失败,重新请求
            reTry(client, params, this);
        }
    }
}
