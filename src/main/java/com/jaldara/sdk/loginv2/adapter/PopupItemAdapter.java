/*
 * List adapter that shows the saved accounts loaded from the account manager, one row per account
 * with a login-type icon, the user name and a delete button. The list is loaded once in the
 * constructor and loaded again after every deletion, and notifyDataSetChanged then redraws the
 * rows. Rows are recycled through a ViewHolder kept in each row view's tag, so the child views are
 * looked up only when a row is first inflated.
 */
package com.jaldara.sdk.loginv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldara.libs.accounts.UserData;
import com.jaldara.libs.accounts.impl.MzwAccountManager;
import com.jaldara.lib.utils.ResourceUtils;

import java.util.List;

public class PopupItemAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<UserData> list;
	
	private LayoutInflater inflater;
	
	private class ViewHolder {
		public ImageView loginType;
		public TextView userName;
		public ImageView delBtn;
		public int position;
	}
	
	
	public PopupItemAdapter(Context context) {
		this.context = context;
		// initData runs before the inflater is created; it only needs the context, which is
		// already set.
		initData();
		inflater = LayoutInflater.from(context);
	}

	private void initData() {
		list = MzwAccountManager.getInstance().loadUserDatas(context);
	}
	
	public List<UserData> getData() {
		return list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter shows nothing instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (list.size() == 0) {
			return convertView;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			// Layout and view ids are resolved by name at run time through ResourceUtils, not
			// through a generated R class.
			convertView = inflater.inflate(ResourceUtils.getLayoutID(context, "mzw_online_loginv2_pop_item"), null);
			holder = new ViewHolder();
			holder.loginType = (ImageView)convertView.findViewById(ResourceUtils.getID(context, "loginType"));
			holder.userName = (TextView)convertView.findViewById(ResourceUtils.getID(context, "userName"));
			holder.delBtn = (ImageView)convertView.findViewById(ResourceUtils.getID(context, "delBtn"));
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so the views are not looked up
			// again.
			holder = (ViewHolder)convertView.getTag();
		}
		
		bindData(holder,position);
		return convertView;
	}
	
	private void bindData(ViewHolder holder, int position) {
		final UserData data = list.get(position);
		holder.userName.setText(data.getUserName());
		// fromId "1" gets the drawable named mzw_sdk_login_qq_icon, "2" gets
		// mzw_sdk_login_weibo_icon, and any other value clears the icon so a recycled row does not
		// keep the previous account's image.
		if ("1".equals(data.getFromId())) {
			holder.loginType.setImageDrawable(context.getResources().getDrawable(ResourceUtils.getDrawableID(context, "mzw_sdk_login_qq_icon")));
		} else if ("2".equals(data.getFromId())) {
			holder.loginType.setImageDrawable(context.getResources().getDrawable(ResourceUtils.getDrawableID(context, "mzw_sdk_login_weibo_icon")));
		} else {
			holder.loginType.setImageBitmap(null);
		}
		// The listener is replaced on every bind, so it always captures the account currently
		// shown in this row.
		holder.delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The account is deleted by user name, openid and fromId together; afterwards the
				// whole list is reloaded from storage instead of one item being removed locally.
				MzwAccountManager.getInstance().deleteUserData(PopupItemAdapter.this.context, data.getUserName(), data.getOpenid(), data.getFromId());
				PopupItemAdapter.this.initData();
				PopupItemAdapter.this.notifyDataSetChanged();
			}
		});
	}
}
