/*
 * Runs a card payment screen where an order is paid either with a newly typed prepaid card or with
 * stored balance cards. onCreate reads the order and card kind, inflates the layout for the
 * configured orientation, builds the channel buttons and dialogs, then asks PetCardBlanceQuery for
 * stored cards; a non-empty result switches the screen into balance mode. State shared by the
 * handlers is currentPrice, isBalancePayType and the two frp ids, and each price change goes
 * through payMoneyChangeListener, which shows what is still owed or what will be returned. pay()
 * packs the chosen cards into an OrderBean for MzwYeepayListener, passing the activity itself,
 * whose ISafetyPayCallback methods then show dialogs or finish with result 30.
 */
package com.jaldara.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;
import com.jaldara.sdk.pay.common.LoadListener;
import com.jaldara.sdk.pay.common.MzwPayDialog;
import com.jaldara.sdk.pay.common.MzwPayLoadingDialog;
import com.jaldara.sdk.pay.common.MzwYeepayListener;
import com.jaldara.sdk.pay.domain.Order;
import com.jaldara.sdk.pay.domain.YeePayPetCardOrderInfo;
import com.jaldara.sdk.pay.query.PetCardBlanceQuery;
import com.jaldara.sdk.pay.query.PetCardInfoBean;
import com.jaldara.sdk.pay.query.ResponseBean;
import com.jaldara.sdk.pay.yeepaypetcard.interfaces.OnPayMoneyChangeListener;
import com.jaldara.sdk.utils.GeneralUtils;
import com.jaldara.sdk.utils.MzwPayChargeCardFlag;
import com.jaldara.sdk.utils.MzwSDKUtils;
import com.jaldara.lib.utils.ResourceUtils;
import com.jaldara.sdk.widget.MzwPayListView;
import com.jaldara.sdk.widget.MzwPayMoneyPopup;
import com.jaldara.sdk.widget.MzwPopImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 充值卡支付activity(信用卡/点卡支付都走这里)
 */
public class MzwCardPayDetail extends Activity 
implements View.OnClickListener , AdapterView.OnItemClickListener, ISafetyPayCallback  , MzwPopImpl{
	
	/**
	 * Alias of the outer instance so anonymous listeners and the inner adapter can pass the
	 * activity without qualifying this.
	 */
	private MzwCardPayDetail activity = MzwCardPayDetail.this;
	/**
	 * Card kind read from the intent's "paytype" extra; initCardFrpBtns handles only 2 and 5 when
	 * choosing channel arrays.
	 */
	private int cardPayKind;
	/**
	 * Button to frp code, filled in initCardFrpBtns; it is scanned to move the selection and gives
	 * the default code of the first button.
	 */
	private HashMap<Button, String> cardFrpBtnsMap;
	/**
	 * Frp code to display name, used by the adapter to label stored cards by their frp.
	 */
	private HashMap<String, String> cardNameMap;
	/**
	 * Pay type written into the OrderBean, derived from cardPayKind (2 gives 5, 5 gives 7); it
	 * differs from the intent extra of the same name.
	 */
	private int paytype;
	private OrderBean orderBean;
	private Button payButton;
	/**
	 * When true, pay() collects the ticked stored cards; when false it builds one card from the
	 * number and password fields.
	 */
	private boolean isBalancePayType;
	private View chargeLayout;
	private View balanceLayout;
	private View balanceCardLayout;
	private View balanceCardTitle;
	private TextView chargeCardPriceSelector;
	private EditText chargeCardNoEditText;
	private EditText chargeCardpwdEditText;
	private Button fakePayButton;
	private MzwPayListView balanceListView;
	/**
	 * Order money copied once at start; every price change is compared against it.
	 */
	private int orderPrice;
	/**
	 * Frp code shared by the ticked stored cards; an empty string means nothing is ticked and any
	 * card may be ticked.
	 */
	private String currentBalanceFrpId = "";
	private String currentChargeFrpId = "";
	private MzwPayMoneyPopup chargeCardPricewindow;
	/**
	 * Amount the current selection covers: the selector's price in typed-card mode, the sum of
	 * ticked cards in balance mode, 0 when a section is collapsed.
	 */
	private int currentPrice = 0;
	private Order order;
	private MzwPayDialog successDialog;
	private MzwPayDialog errorDialog;
	private MzwPayDialog waitingDialog;
	private MzwPayDialog messageDialog;
	private View contentView;
	private MzwYeepayListener listener;
	private TextView orderPriceTextView;
	private MzwPayLoadingDialog payLoadingDialog;
	private MzwPayLoadingDialog loadingDialog;
	private TextView titleOrderMoney;
	private TextView titleOrderMoneyStart;
	private TextView titleOrderMoneyEnd;
	private Button cardFrpBtn1;
	
	private View.OnClickListener frpBtnCheckedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the frp code set in initCardFrpBtns; the loop selects only the matching
			// button, records its code, and leaves the price untouched.
			String frpId = (String)v.getTag();
			Set<Button> set = cardFrpBtnsMap.keySet();
			for(Button b : set){
				// 如果找到了点击的, 就选中它并记录当前frpid
				String fId = cardFrpBtnsMap.get(b);
				if(fId.equals(frpId)){
					b.setSelected(true);
					currentChargeFrpId = fId;
				}else{
					// 其余的都取消选中
					b.setSelected(false);
				}
			}
		}
	}; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: intent data sets cardPayKind before initViews builds the frp buttons,
		// judgeOrientation must set the content view before any findViewById, and dialogs must
		// exist before initBalanceCards shows loadingDialog.
		getIntentDatas();
		judgeOrientation();
		initViews();
		initDialogs();
		initViewDatas();
		initBalanceCards();
	}
	
	/**
	 * 获取表示卡类型的标识: 2--信用卡，5--点卡
	 * 扣款订单信息: order（订单原价，订单号，扣款金额和商品类型等）
	 */
	private void getIntentDatas() {
		Intent intent = getIntent();
		// Defaults to 2 when the extra is absent.
		cardPayKind = intent.getIntExtra("paytype", 2);
		// The ORDER extra is required: a missing one leaves order null and getMoney throws a
		// NullPointerException.
		order = (Order) intent.getSerializableExtra("ORDER");
		orderPrice = order.getMoney();
	}


	private void initViewDatas() {
		orderPriceTextView.setText(orderPrice + "");
		// Starts on the first button's code, matching the button that initViews marks selected.
		currentChargeFrpId = cardFrpBtnsMap.get(cardFrpBtn1);
		// For example a selector text of "50元" becomes "50" and then 50; text that is not a plain
		// integer once 元 is removed makes Integer.valueOf throw NumberFormatException.
		String currentPriceStr = chargeCardPriceSelector.getText().toString().replace("元", "");
		currentPrice = Integer.valueOf(currentPriceStr);
		// The summary starts from the selector's price; balance mode restarts it at 0.
		payMoneyChangeListener.onPriceChange(currentPrice);
	}

	private void initViews() {
		// The two title checkboxes are kept as tags on their layouts so titleClick can find them
		// from the layout alone.
		CheckBox chargeCardTitleCheckbox =  (CheckBox) findViewById(ResourceUtils.getID(this, "seletedImage_1"));
		CheckBox balanceCardTitleCheckbox = (CheckBox) findViewById(ResourceUtils.getID(this, "seletedImage_2"));
		chargeLayout = findViewById(ResourceUtils.getID(this, "chargeLayout"));
		balanceLayout = findViewById(ResourceUtils.getID(this, "balanceCardLayout"));
		balanceCardLayout = findViewById(ResourceUtils.getID(this, "remainMoneyContent"));
		View chargeCardTitle = findViewById(ResourceUtils.getID(this, "chargeCardTitle"));
		balanceCardTitle = findViewById(ResourceUtils.getID(this, "balanceCardTitle"));
		View moneyPopLayout = findViewById(ResourceUtils.getID(this, "moneyPopLayout"));
		LinearLayout cardFrpSecondRow = (LinearLayout) findViewById(ResourceUtils.getID(this, "cardFrpSecondRow"));
		
		// 充值卡支付相关
		chargeCardPriceSelector = (TextView) findViewById(ResourceUtils.getID(activity, "selectMoneyET"));
		orderPriceTextView = (TextView) findViewById(ResourceUtils.getID(activity, "sumPay"));
		// 支付中订单信息金额
		titleOrderMoney = (TextView) findViewById(ResourceUtils.getID(activity, "payMoneyV2")); 
		// 支付中订单金额前
		titleOrderMoneyStart = (TextView) findViewById(ResourceUtils.getID(activity, "payMoneyV2Start"));
		// 支付中订单金额后, eg:"元"
		titleOrderMoneyEnd = (TextView) findViewById(ResourceUtils.getID(activity, "payMoneyV2End"));
		
		// 余额卡支付相关
		balanceListView = (MzwPayListView) findViewById(ResourceUtils.getID(this, "mzwPayListView"));
		cardFrpBtn1 = (Button) findViewById(ResourceUtils.getID(this, "petButton_1"));
		Button cardFrpBtn2 = (Button) findViewById(ResourceUtils.getID(this, "petButton_2"));
		Button cardFrpBtn3 = (Button) findViewById(ResourceUtils.getID(this, "petButton_3"));
		Button cardFrpBtn4 = (Button) findViewById(ResourceUtils.getID(this, "petButton_4"));
		Button cardFrpBtn5 = (Button) findViewById(ResourceUtils.getID(this, "petButton_5"));
		Button cardFrpBtn6 = (Button) findViewById(ResourceUtils.getID(this, "petButton_6"));
		
		payButton = (Button) findViewById(ResourceUtils.getID(this, "cardPayButton"));
		fakePayButton = (Button) findViewById(ResourceUtils.getID(this, "fake_cardPayButton"));
		chargeCardNoEditText = (EditText) findViewById(ResourceUtils.getID(this, "cardNum"));
		chargeCardpwdEditText = (EditText) findViewById(ResourceUtils.getID(this, "pwdNum"));
		
		// 充值卡的那些frp
		List<Button> cardFrpBtnList = new ArrayList<Button>();
		cardFrpBtnList.add(cardFrpBtn1);
		cardFrpBtnList.add(cardFrpBtn2);
		cardFrpBtnList.add(cardFrpBtn3);
		cardFrpBtnList.add(cardFrpBtn4);
		cardFrpBtnList.add(cardFrpBtn5);
		cardFrpBtnList.add(cardFrpBtn6);
		// Must run before initViewDatas, which reads cardFrpBtnsMap for the default code.
		initCardFrpBtns(cardFrpSecondRow, cardFrpBtnList);
		
		RelativeLayout backImage = (RelativeLayout) findViewById(ResourceUtils.getID(this, "backImage"));
		
		// 更多充值金额popWindow
		chargeCardPricewindow = new MzwPayMoneyPopup(activity);
		// The popup reports a chosen amount back through onChange, since this activity implements
		// MzwPopImpl.
		chargeCardPricewindow.onPopInitView(activity);
		
		// 默认选中第一个frp
		cardFrpBtn1.setSelected(true);
		
		balanceListView.setOnItemClickListener(activity);
		chargeLayout.setTag(chargeCardTitleCheckbox);
		balanceLayout.setTag(balanceCardTitleCheckbox);
		
		// title点击相关
		backImage.setOnClickListener(activity);
		payButton.setOnClickListener(activity);
		chargeCardTitle.setOnClickListener(activity);
		balanceCardTitle.setOnClickListener(activity);
		moneyPopLayout.setOnClickListener(activity);
	}
	
	/**
	 * 显示充值卡frp
	 * 
	 * @param dianka_frp
	 * @param list
	 */
	private void initCardFrpBtns(View dianka_frp,List<Button> list){
		String[] frpIds = null;
		String[] frpIdsFromArray = null;
		cardFrpBtnsMap = new HashMap<Button, String>();
		cardNameMap = new HashMap<String, String>();
		// Kind 2 uses the credit card arrays and hides the second button row; kind 5 uses the
		// dianka arrays and shows it.
		if(cardPayKind == 2){
			paytype = 5;
			dianka_frp.setVisibility(View.GONE);
			frpIds = getResources().getStringArray(ResourceUtils.getArrayID(this, "frpId_creditCard"));
			frpIdsFromArray = getResources().getStringArray(ResourceUtils.getArrayID(this, "frpId_creditCard_code"));
		}else if(cardPayKind == 5){
			paytype = 7;
			dianka_frp.setVisibility(View.VISIBLE);
			frpIds = getResources().getStringArray(ResourceUtils.getArrayID(this, "frpId_dianka"));
			frpIdsFromArray  =  getResources().getStringArray(ResourceUtils.getArrayID(this, "frpId_dianka_code"));
		}

		// Name and code arrays are read in parallel: there must be no more than six names, and the
		// code array must be at least as long as the name array, or get or the index throws.
		for(int i = 0; i < frpIds.length; i++){
			list.get(i).setText(frpIds[i]);
			list.get(i).setTag(frpIdsFromArray[i]);
			list.get(i).setOnClickListener(frpBtnCheckedListener);
			cardFrpBtnsMap.put(list.get(i), frpIdsFromArray[i]);
			cardNameMap.put(frpIdsFromArray[i], frpIds[i]);
		}
	}
	
	private void judgeOrientation() {
		// The same orientation check chooses the row layout in BalanceCardsAdapter.
		int orientation = MzwApiFactory.getInstance().getConfig(this).getOrientation();
		if(orientation == MzwApiFactory.ORIENTATION_HORIZONTAL){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
			contentView = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutID(this, "mzw_sdk_pay_cardpay_land"), null);
			// contentView is kept as the anchor for the price popup.
			setContentView(contentView);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			contentView = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutID(this, "mzw_sdk_pay_cardpay"), null);
			setContentView(contentView);
		}
	}
	
	/**
	 * 初始化储存卡, 查询结果为空时将其隐藏
	 */
	private void initBalanceCards(){
		// Results arrive through LoadListener; loadingDialog must already exist, which is why
		// initDialogs runs first.
		PetCardBlanceQuery.query(activity, cardPayKind, new LoadListener() {
			
			@Override
			public void onLoadStart() {
				loadingDialog.show();
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onLoadEnd(Object obj) {
				loadingDialog.dismiss();
				List<PetCardInfoBean> balanceList = (List<PetCardInfoBean>) obj;
				// No stored cards: the balance title and list are hidden and the screen stays in
				// typed-card mode.
				if(balanceList == null || balanceList.size() == 0){
					balanceCardTitle.setVisibility(View.GONE);
					balanceCardLayout.setVisibility(View.GONE);
				}else{
					// Stored cards found: the price restarts at 0 because nothing is ticked yet,
					// balance mode is set and the typed-card section is collapsed.
					currentPrice = 0;
					payMoneyChangeListener.onPriceChange(currentPrice);
					isBalancePayType = true;
					MzwPayChargeCardFlag.saveFlag(activity);
					balanceCardLayout.setVisibility(View.VISIBLE);
					chargeLayout.setVisibility(View.GONE);
					BalanceCardsAdapter adapter = new BalanceCardsAdapter(balanceList);
					balanceListView.setAdapter(adapter);
				}
			}
			
			@Override
			public void onLoadError() {
				// A failed query only dismisses the loader and leaves typed-card mode as it was.
				loadingDialog.dismiss();
			}
		});
	}
	
	private void initDialogs() {
		// Each dialog is built once with its text and button here and then only shown or dismissed
		// by later calls.
		payLoadingDialog = new MzwPayLoadingDialog(this, ResourceUtils.getLayoutID(this, "mzw_sdk_pay_loading_dialog"));
		payLoadingDialog.setCanceledOnTouchOutside(false);
		
		loadingDialog = new MzwPayLoadingDialog(this, ResourceUtils.getLayoutID(this, "mzw_sdk_loading_dialog"));
		loadingDialog.setCanceledOnTouchOutside(false);

		messageDialog = new MzwPayDialog(this, ResourceUtils.getLayoutID(this, "mzw_sdk_pay_dialog2"));
		messageDialog.showMessage(getResources().getString(ResourceUtils.getStringID(activity, "cardprocessing_wait")), "18");
		messageDialog.showNativeBtn(getResources().getString(ResourceUtils.getStringID(activity, "mzw_pay_know")), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				// Result code 30 is the same one onPaySuccess returns before finishing.
				activity.setResult(30);
				activity.finish();
			}
		});
		
		errorDialog = new MzwPayDialog(this, ResourceUtils.getLayoutID(this, "mzw_sdk_pay_dialog2"));
		errorDialog.showMessage(getResources().getString(ResourceUtils.getStringID(activity, "mzw_pay_fail")), "18");
		errorDialog.showNativeBtn(getResources().getString(ResourceUtils.getStringID(activity, "mzw_pay_know")), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
			}
		});
		
		successDialog = new MzwPayDialog(this, ResourceUtils.getLayoutID(this, "mzw_sdk_pay_dialog2"));
		successDialog.showMessage(getResources().getString(ResourceUtils.getStringID(activity, "mzw_pay_success")), "18");
		successDialog.showNativeBtn(getResources().getString(ResourceUtils.getStringID(activity, "mzw_pay_dialog_title")), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				successDialog.dismiss();
			}
		});
		
		waitingDialog = new MzwPayDialog(this, ResourceUtils.getLayoutID(this, "mzw_sdk_pay_petcard_waitting"));
		waitingDialog.showNativeBtn(getResources().getString(ResourceUtils.getStringID(activity, "mzw_pay_know")), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				waitingDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are looked up by name through ResourceUtils at runtime, so they are compared in an
		// if chain rather than a switch on constants.
		if(id == ResourceUtils.getID(this, "chargeCardTitle")){
			// After the toggle, an open typed-card section takes over: stored ticks are cleared
			// and the price comes from the selector text; a collapsed one leaves the price at 0.
			titleClick(chargeLayout, balanceLayout);
			currentPrice = 0;
			if(chargeLayout.isShown()){
				isBalancePayType = false;
				cleanBalanceItemSelect();
				String currentPriceStr = chargeCardPriceSelector.getText().toString().replace("元", "");
				currentPrice = Integer.valueOf(currentPriceStr);
			}
			payMoneyChangeListener.onPriceChange(currentPrice);
		}else if( id == ResourceUtils.getID(this, "balanceCardTitle")){
			titleClick(balanceLayout, chargeLayout);
			currentPrice = 0;
			// isShown is read after titleClick has toggled the layout: an opened balance section
			// pays with the checked balance cards, a collapsed one clears the selection.
			if(balanceLayout.isShown()){
				isBalancePayType = true;
			}else{
				cleanBalanceItemSelect();
			}
			// The redraw refreshes the overlays after the selection was kept or cleared.
			BalanceCardsAdapter adapter = (BalanceCardsAdapter) balanceListView.getAdapter();
			adapter.notifyDataSetChanged();
			payMoneyChangeListener.onPriceChange(currentPrice);
		}else if(id == ResourceUtils.getID(this, "moneyPopLayout")){
			// The popup is centred over the whole screen; the value picked there comes back in
			// onChange.
			chargeCardPricewindow.onPopShowAtLocation(contentView, Gravity.CENTER, 0, 0);
		}else if(id == (ResourceUtils.getID(this, "backImage"))){
			finish();
		}else if(id == (ResourceUtils.getID(this, "cardPayButton"))){
			pay();
		}
	}

	private void pay() {
		orderBean = new OrderBean();
		orderBean.setProductid(order.getProductid());
		orderBean.setExtern(order.getExtern());
		orderBean.setAppKey(MzwSDKUtils.getAppkey(this));
		orderBean.setUid(MzwSDKUtils.getMzwUserId(this));
		orderBean.setPayType(paytype);
		YeePayPetCardOrderInfo chargeCardInfo = new YeePayPetCardOrderInfo();
		// The amount sent is always the full order money, whatever the chosen cards cover.
		chargeCardInfo.setAmount(order.getMoney() + "");
		chargeCardInfo.setProductdesc(order.getProductdesc());
		chargeCardInfo.setProductid(order.getProductid());
		chargeCardInfo.setProductname(order.getProductname());
		ArrayList<PetCardInfoBean> payCards = new ArrayList<PetCardInfoBean>();
		// Typed-card checks run in order channel, number, password; each empty value shows a toast
		// and returns before any order is built further or sent.
		if(!isBalancePayType){
			String chargeCardNo = chargeCardNoEditText.getText().toString();
			String chargeCardPwd = chargeCardpwdEditText.getText().toString();
			if(currentChargeFrpId.equals("")){
				Toast.makeText(activity, "选择渠道号", Toast.LENGTH_SHORT).show();
				return ;
			}
			if(chargeCardNo.equals("")){
				Toast.makeText(activity, "输入卡号", Toast.LENGTH_SHORT).show();
				return ;
			}
			if(chargeCardPwd.equals("")){
				Toast.makeText(activity, "输入密码", Toast.LENGTH_SHORT).show();
				return ;
			}
			chargeCardInfo.setFrpid(currentChargeFrpId);
			PetCardInfoBean infoBean = new PetCardInfoBean();
			// The card amount is the selector price held in currentPrice, not the order money.
			infoBean.setCardamt( currentPrice + "");
			infoBean.setCardno(chargeCardNo);
			infoBean.setCardpwd(chargeCardPwd);
			payCards.add(infoBean);
		}else{
			// Every ticked stored card is added and the frpid is overwritten by each; onItemClick
			// refuses to tick a card of another frp while currentBalanceFrpId is set, so the
			// ticked cards share one code.
			Adapter balanceAdapter = balanceListView.getAdapter();
			for(int i = 0; i < balanceAdapter.getCount(); i++){
				PetCardInfoBean bean = (PetCardInfoBean) balanceAdapter.getItem(i);
				if(bean.isSelected()){
					payCards.add(bean);
					chargeCardInfo.setFrpid(bean.getFrpid());
				}
			}
		}
		
		chargeCardInfo.setCardBean(payCards);
		orderBean.setPayOrderInfo(chargeCardInfo);
		// The order id is built by GeneralUtils from the user id on each press.
		orderBean.setOrderid(GeneralUtils.getOrderNo(MzwSDKUtils.getMzwUserId(this)));
		// A new listener is made per press and receives this activity as its payment callback.
		listener = new MzwYeepayListener(order, activity,orderBean,this);
		listener.onClick();
	}

	// 切换title方法
	private void titleClick(View currentLayout, View anotherLayout){
		CheckBox currentTitleCheckbox = (CheckBox) currentLayout.getTag();
		CheckBox anotherTitleCheckbox = (CheckBox) anotherLayout.getTag();
		if(currentLayout.isShown()){
			currentLayout.setVisibility(View.GONE);
			currentTitleCheckbox.setSelected(false);
			anotherTitleCheckbox.setSelected(true);
		}else{
			currentLayout.setVisibility(View.VISIBLE);
			anotherLayout.setVisibility(View.GONE);
			currentTitleCheckbox.setSelected(true);
			anotherTitleCheckbox.setSelected(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
		// The holder comes from the row's tag and the bean from the checkbox tag, both set in
		// getView.
		ViewHolder holder = (ViewHolder) itemView.getTag();
		PetCardInfoBean bean = (PetCardInfoBean) holder.cardCheckbox.getTag();
		// A ticked card is unticked; an unticked card of a different frp than the active one stays
		// unticked; otherwise it is ticked and its frp becomes active. For example, with frp A
		// active, tapping a card of frp B leaves it clear.
		if(bean.isSelected() || (!currentBalanceFrpId.equals("") && !bean.getFrpid().equals(currentBalanceFrpId))){
			bean.setSelected(false);
			holder.cardCheckbox.setImageResource(ResourceUtils.getDrawableID(activity, "mzw_sdk_pay_yue_uncheck"));
		}else{
			currentBalanceFrpId  = bean.getFrpid();
			bean.setSelected(true);
			holder.cardCheckbox.setImageResource(ResourceUtils.getDrawableID(activity, "mzw_sdk_pay_yue_check"));
		}
		
		BalanceCardsAdapter adapter = (BalanceCardsAdapter) balanceListView.getAdapter();
		currentPrice = 0;
		for(int i = 0; i < adapter.getCount(); i++){
			PetCardInfoBean b  = (PetCardInfoBean) adapter.getItem(i);
			if(b.isSelected()){
				// Compound assignment narrows the float sum to int: ticked amounts "10" and "15.5"
				// give 10, then (int) 25.5, which is 25.
				currentPrice += Float.valueOf(b.getCardamt());
			}
		}
		// A zero total releases the frp lock so a card of any frp can be ticked next.
		if(currentPrice == 0){
			currentBalanceFrpId = "";
		}
		// Redraws rows so overlays follow the new selection and total.
		adapter.notifyDataSetChanged();
		payMoneyChangeListener.onPriceChange(currentPrice);
	}
	
	/**
	 * Unticks every stored card, resets the price and frp lock, and redraws; any exception is
	 * printed and swallowed so the calling click handler goes on.
	 */
	private void cleanBalanceItemSelect(){
		try {
			BalanceCardsAdapter adapter = (BalanceCardsAdapter) balanceListView.getAdapter();
			currentPrice = 0;
			for(int i = 0; i < adapter.getCount(); i++){
				PetCardInfoBean b  = (PetCardInfoBean) adapter.getItem(i);
				if(b.isSelected()){
					b.setSelected(false);
				}
			}
			if(currentPrice == 0){
				currentBalanceFrpId = "";
			}
			adapter.notifyDataSetChanged();
			payMoneyChangeListener.onPriceChange(currentPrice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/* 只为得到currentPrice */
	@Override
	public void onChange(String text) {
		// The popup's text must be an integer; it is written back with 元 so the later parse in
		// onClick and initViewDatas yields the same number.
		currentPrice = Integer.valueOf(text);
		chargeCardPriceSelector.setText(currentPrice + "元");
		chargeCardPricewindow.onPopDismiss();
		payMoneyChangeListener.onPriceChange(currentPrice);
	}
	
	OnPayMoneyChangeListener payMoneyChangeListener = new OnPayMoneyChangeListener() {
		@Override
		public void onPriceChange(int price) {
			// With orderPrice 30, a price of 50 shows 20 to be returned, while a price of 20 shows
			// 10 still to pay; fakePayButton is visible only in the short case.
			if(price >= orderPrice){
				int differ =  price - orderPrice;
				payButton.setFocusable(false);
				fakePayButton.setVisibility(View.GONE);
				titleOrderMoneyStart.setText("，将返还");
				titleOrderMoney.setText(differ + "");
				titleOrderMoneyEnd.setText("元余额");
			}else{
				int differ = orderPrice - price;
				payButton.setFocusable(true);
				fakePayButton.setVisibility(View.VISIBLE);
				titleOrderMoneyStart.setText("，还需支付");
				titleOrderMoney.setText(differ + "");
				titleOrderMoneyEnd.setText("元");
			}
		}
	};

	/**
	 * Lists stored balance cards, ticking them from each bean's selected flag and overlaying rows
	 * that cannot be ticked.
	 */
	public class BalanceCardsAdapter extends BaseAdapter {
		private List<PetCardInfoBean> balanceCards;
		private int layoutId;
		
		public BalanceCardsAdapter(List<PetCardInfoBean> balanceCards){
			super();
			this.balanceCards = balanceCards;
			// Orientation 1 is the landscape case, as in judgeOrientation.
			if(MzwApiFactory.getInstance().getConfig(getApplicationContext()).getOrientation() == MzwApiFactory.ORIENTATION_HORIZONTAL){
				layoutId = ResourceUtils.getLayoutID(activity, "mzw_sdk_pay_remaindmoney_item_land_v2");
			}else{
				layoutId = ResourceUtils.getLayoutID(activity, "mzw_sdk_pay_remaindmoney_item_v2");
			}
		}

		@Override
		public int getCount() {
			// A null or empty list reports zero rows.
			return (balanceCards != null && balanceCards.size() != 0) ? balanceCards.size() : 0;
		}
		
		@Override
		public Object getItem(int position) {
			return balanceCards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				// The holder is cached in the row's tag so recycled rows skip the lookups.
				convertView = getLayoutInflater().inflate(layoutId, null);
				holder = new ViewHolder();
				holder.cardType = (TextView) convertView.findViewById(ResourceUtils.getID(activity, "petCardType"));
				holder.cardIcon = (ImageView) convertView.findViewById(ResourceUtils.getID(activity, "petCardIcon"));
				holder.cardNo = (TextView) convertView.findViewById(ResourceUtils.getID(activity, "petCardNo"));
				holder.cardAmt = (TextView) convertView.findViewById(ResourceUtils.getID(activity, "yueNum"));
				holder.fakeOverlay = convertView.findViewById(ResourceUtils.getID(activity, "fake_overlay"));
				holder.cardCheckbox = (ImageView) convertView.findViewById(ResourceUtils.getID(activity, "yueSelectImage"));
				holder.pastTime = (TextView) convertView.findViewById(ResourceUtils.getID(activity, "balanceCardPastTime"));
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			PetCardInfoBean bean = balanceCards.get(position);
			holder.cardNo.setText(balanceCards.get(position).getCardno());
			holder.cardAmt.setText(balanceCards.get(position).getCardamt() + "元");
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			// Expires must be a numeric string of epoch milliseconds; SimpleDateFormat formats the
			// Long as a date, and a non-numeric value throws NumberFormatException.
			String dateString = formatter.format(Long.valueOf(bean.getExpires()));
			holder.pastTime.setText(dateString + " 过期");
			
			if(bean.isSelected()){
				holder.cardCheckbox.setImageResource(ResourceUtils.getDrawableID(activity, "mzw_sdk_pay_yue_check"));
			}else{
				holder.cardCheckbox.setImageResource(ResourceUtils.getDrawableID(activity, "mzw_sdk_pay_yue_uncheck"));
			}
			
			String frpId = bean.getFrpid();
			// A frp code outside the current card kind's arrays has no entry, so the type text is
			// set to null.
			String cardName = cardNameMap.get(frpId);
			holder.cardType.setText(cardName);
			// 使用frpid的小写设置示意图片
			holder.cardIcon.setImageResource(ResourceUtils.getDrawableID(activity, frpId.toLowerCase()));
			
			// 优先判断currentBalanceFrpId
			if(bean.getFrpid().equals(currentBalanceFrpId)){
				holder.fakeOverlay.setVisibility(View.GONE);
				convertView.setFocusable(false);
			}else if(currentBalanceFrpId.equals("")){
				// 还没有选中任何卡
				holder.fakeOverlay.setVisibility(View.GONE);
				convertView.setFocusable(false);
			}else{
				// 已选中其他frp的卡, 不可再选
				holder.fakeOverlay.setVisibility(View.VISIBLE);
				convertView.setFocusable(true);
			}
			
			// 金额已足够时未选中的卡不可再选
			if(currentPrice >= orderPrice && !bean.isSelected()){
				holder.fakeOverlay.setVisibility(View.VISIBLE);
				convertView.setFocusable(true);
			}
			
			// The bean tag is what onItemClick reads back for this row.
			holder.cardCheckbox.setTag(bean);
			return convertView;
		}
	} 
	
	/**
	 * Cached child views of one balance card row.
	 */
	public class ViewHolder{
		ImageView cardIcon;
		TextView cardType;
		TextView cardNo;
		TextView cardAmt;
		ImageView cardCheckbox;
		View fakeOverlay;
		TextView pastTime;
	}

	@Override
	public void onPayPrepare(OrderBean bean) {
		payLoadingDialog.show();
	}

	@Override
	public void onPaySuccess(OrderBean bean) {
		payLoadingDialog.dismiss();
		GeneralUtils.gotoSuccess(order, activity);
		try {
			ResponseBean responseBeans = (ResponseBean) bean.getTag();
			List<PetCardInfoBean> extraBeans = responseBeans.getExtraBean();
			PetCardBlanceQuery.clean(activity);
			PetCardBlanceQuery.save(extraBeans);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.setResult(30);
		finish();
	}

	@Override
	public void onPayFailed(OrderBean bean) {
		payLoadingDialog.dismiss();
		if(bean.getOrderStatus() == 1999){
			messageDialog.show();
			MzwPayChargeCardFlag.removeFlag(activity);
		}else{
			errorDialog.show();
		}
	}
}
