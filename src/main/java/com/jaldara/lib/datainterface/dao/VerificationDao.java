/*
 * Sends a verification-code request and reports its progress to an optional OnLoadListener. The
 * setters fill in the phone number, code, type and uid. prepare sends the type and uid every time
 * and adds the phone number and code only when they are set. Response items are read as
 * Verification. The listener gets onStart when the request is prepared, onError with the failure
 * code, and onLoaded with the response's "code" extra.
 */
package com.jaldara.lib.datainterface.dao;

import com.jaldara.lib.datainterface.domain.Verification;
import com.jaldara.lib.network.ExecuteRequest;
import com.jaldara.lib.network.PostRequest;
import com.jaldara.lib.utils.OnLoadListener;
import com.jaldara.lib.view.common.DataView;

public class VerificationDao extends AbstractItemDao<Verification>{
	private static final String PHONENUM = "phonenum";
	private static final String CODE = "code";
	private static final String TYPE = "type";
	private static final String UID = "uid";
	private String mCode;
	public String getCode() {
		return mCode;
	}
	public void setCode(String mCode) {
		this.mCode = mCode;
	}
	private OnLoadListener mLoadListener;
	private String mPhonenum;
	private int mType;
	private long mUid;
	public VerificationDao(DataView dataView, PostRequest postRequest) {
		super(dataView, postRequest);
	}
	public VerificationDao(DataView dataView, String url) {
		super(dataView, url);
	}
	public void setType(int type) {
		this.mType = type;
	}
	public void setUid(long uid) {
		this.mUid = uid;
	}
	public void setPhonenum(String phonenum) {
		mPhonenum = phonenum;
	}
	@Override
	protected String getIconPath(int pos) {
		return null;
	}
	@Override
	protected boolean needEncrypt() {
		// Returns false, so this request opts out of the base class's encryption step.
		return false;
	}
	@Override
	protected String getCountTag() {
		return null;
	}
	@Override
	public boolean needLoadCache() {
		return false;
	}
	public void setLoadListener(OnLoadListener loadListener) {
		this.mLoadListener = loadListener;
	}
	@Override
	protected void prepare(ExecuteRequest request) {
			request.putInExtends("class", Verification.class);
			// type and uid are sent even if never set, in which case both go out as 0.
			putParam(TYPE, mType);
			putParam(UID, mUid);
			if (mPhonenum != null) {
				putParam(PHONENUM, mPhonenum);
			}
			if (mCode != null) {
				putParam(CODE, mCode);
			}
	}
	@Override
	protected Class getItemClass() {
		return Verification.class;
	}
	@Override
	public void onError(int code, Throwable ex, Object obj) {
		super.onError(code, ex, obj);
		if (mLoadListener!=null) {
			mLoadListener.onError(code);
		}
	}
	@Override
	public void onPrepare() {
		super.onPrepare();
		if (mLoadListener!=null) {
			mLoadListener.onStart();
		}
	}
	@Override
	public void onComplete(Object resultData) {
		super.onComplete(resultData);
		if (mLoadListener!=null) {
			// The response's "code" extra is read only when a listener exists and is passed to
			// onLoaded with a fixed 0 as the second argument.
			Integer code = (Integer) ((ExecuteRequest)resultData).getOutExtends("code");
			mLoadListener.onLoaded(code, 0);
		}
	}
}
