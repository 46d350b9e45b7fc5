/*
 * Shows a full-screen popup listing payment amounts read from a string-array resource and reports
 * the one the user taps. onPopInitView inflates the layout, sizes an inner panel to a share of the
 * screen by orientation, loads the amounts into Money rows, and wires the list to the adapter and
 * to this click listener. The adapter draws each amount with a 元 suffix and shows the check icon
 * only on the selected row. onItemClick keeps one row selected and passes the raw amount string to
 * the MzwPopImpl given to the constructor. onPopInitView must run before the list or adapter is
 * used, since it sets the context they read.
 */
package com.jaldara.sdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.lib.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MzwPayMoneyPopup extends PopupWin implements AdapterView.OnItemClickListener {

    /**
     * Set in onPopInitView; the adapter's getView reads it, so rows cannot be drawn before that
     * call.
     */
    private Context context;

    private MzwPopImpl pop;

    /**
     * Holds one Money per entry of moneyArray, in the same order, so a list position and an array
     * index name the same amount.
     */
    private List<Money> list;

    private View view;

    private ListView mListView;
    private String[] moneyArray;

    public MzwPayMoneyPopup(MzwPopImpl pop) {
        this.pop = pop;
        list = new ArrayList<Money>();
    }

    private int width;
    private int height;

    @Override
    public void onPopInitView(Context context) {
        // Must run first: the superclass creates the PopupWindow that setContentView, setWidth and
        // setHeight below write to.
        super.onPopInitView(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(
                ResourceUtils.getLayoutID(context, "mzw_sdk_pay_money_pop"),
                null);

        int orientation = MzwApiFactory.getInstance().getConfig(context)
                .getOrientation(); // 横竖屏
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // 1 means landscape, as in the activities; anything else is portrait. E.g. a 1080x1920
        // portrait screen gives 648x1493; a 1920x1080 landscape screen gives 1664x617.
        if (orientation != MzwApiFactory.ORIENTATION_HORIZONTAL) {
            // 竖屏
            width = screenWidth * 3 / 5;
            height = screenHeight * 7 / 9;

        } else {
            width = (int) (screenWidth * 7.8 / 9);
            height = screenHeight * 4 / 7;
        }

        View popView = view.findViewById(ResourceUtils.getID(context,
                "popMoneySelectedLayout"));
        // Only this inner panel gets the computed share of the screen; the popup window itself is
        // set to the full screen size below.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, height);
        popView.setLayoutParams(lParams);

        this.setContentView(view);
        this.setWidth(screenWidth);
        this.setHeight(screenHeight);

        // Must run before setAdapter, because the adapter's getCount and getItem read moneyArray.
        initData();
        mListView = (ListView) view.findViewById(ResourceUtils.getID(context,
                "moneyList"));
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    private void initData() {

        // Amounts are kept as plain strings, and every row starts unselected.
        moneyArray = context.getResources().getStringArray(
                ResourceUtils.getArrayID(context, "moneySpinner"));

        for (int i = 0; i < moneyArray.length; i++) {
            Money money = new Money(moneyArray[i], false);
            list.add(money);
        }

    }

    /**
     * Created along with the object, but it only works once initData has filled moneyArray and
     * list.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the view lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        ResourceUtils.getLayoutID(
                                context, "mzw_title_list_item"), null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(ResourceUtils
                        .getID(context,
                                "title_list_item"));

                holder.iv = (ImageView) convertView
                        .findViewById(ResourceUtils.getID(
                                context, "moneyRadioButton"));
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Money money = list.get(position);
            // The suffix is for display only; onItemClick passes the bare array string to the
            // listener.
            holder.tv.setText(money.getMoneyText() + "元");
            if (money.isSelected()) {
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                holder.iv.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the raw amount string from moneyArray, not the Money row.
            return moneyArray[position];
        }

        @Override
        public int getCount() {
            return moneyArray.length;
        }
    };

    class Money {

        private String moneyText;
        private boolean isSelected;

        public Money(String text, boolean isSelected) {
            this.moneyText = text;
            this.isSelected = isSelected;
        }

        public String getMoneyText() {
            return moneyText;
        }

        public void setMoneyText(String moneyText) {
            this.moneyText = moneyText;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        int len = list.size();
        // Clears every other row so that exactly the tapped one is selected; for example, tapping
        // position 2 after position 0 leaves only row 2 checked.
        for (int i = 0; i < len; i++) {
            if (i == position) {
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);
            }
        }

        // Redraws the visible rows so the check icon moves, and only then tells the listener.
        adapter.notifyDataSetChanged();
        pop.onChange(moneyArray[position]);
    }

    class ViewHolder {
        public TextView tv;
        public ImageView iv;
    }
}
