/*
 * Binds a list of delivery addresses to rows showing the receiver, the phone and the detail text,
 * and reuses inflated rows through ViewHolder. In normal mode, each row gets a red or gray hook by
 * comparing its address with the one saved in preferences under SAVE_ADDRESS_ADDRESS2. After
 * setFlag(true), the hook image is hidden instead.
 */
package biz.norlezo.cloudsee.dingding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;

import com.garmetro.cloudsee.service.biz.domain.DeliverAddress;

import java.util.ArrayList;
import java.util.List;

public class AddressLvAdapter extends BaseAdapter {
    private Thread thread;
    private List<DeliverAddress> listDeliverAddresses = new ArrayList<DeliverAddress>();
    private Context context;

    /**
     * Holds -1 for no selection; setSelectPosition maps any negative input to -1.
     */
    private int selectPosition = -1;

    /**
     * A boxed Boolean that the if in getView unboxes, so it must not be set to null.
     */
    private Boolean flag = false;

    public AddressLvAdapter(Context mContext, List<DeliverAddress> listDeliverAddresses) {
        this.context = mContext;
        this.listDeliverAddresses = listDeliverAddresses;

    }

    public void setSelectPosition(int positon) {
        if (positon < 0) {
            selectPosition = -1;
        } else {
            selectPosition = positon;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return listDeliverAddresses == null ? 0 : listDeliverAddresses.size();
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    @Override
    public Object getItem(int position) {
        return listDeliverAddresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {

            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.address_listview_item, parent, false);

            // 布局控件
            mHolder.imageView_address_state = (ImageView) convertView.findViewById(R.id.imageView_address_state);
            mHolder.textView_address_name = (TextView) convertView.findViewById(R.id.textView_address_name);
            mHolder.textView_address_tel = (TextView) convertView.findViewById(R.id.textView_address_tel);
            mHolder.textView_address_address = (TextView) convertView.findViewById(R.id.textView_address_address);

            // The holder is stored in the tag so that a recycled row skips the findViewById
            // lookups.
            convertView.setTag(mHolder);
        } else {


            mHolder = (ViewHolder) convertView.getTag();
        }


        // 获取当前item对应的地址对象
        DeliverAddress deliverAddress = listDeliverAddresses.get(position);
        // 将地址信息设置于控件上
        String province = deliverAddress.getProvince();
        String street = deliverAddress.getStreet();
        String address = deliverAddress.getDetail();
        String strDtails = address;
        // The full text joins province, street and detail only when the first two are both
        // present, so A, B and C give ABC; otherwise it is the detail alone.
        if (province != null && street != null) {
            strDtails = province + street + address;
        }

        mHolder.textView_address_name.setText(deliverAddress.getReceiver());
        mHolder.textView_address_tel.setText(deliverAddress.getPhone());
        // The row shows only the detail, while strDtails is used just for the match against the
        // saved address below.
        mHolder.textView_address_address.setText(deliverAddress.getDetail());

        if (flag) {
            mHolder.imageView_address_state.setVisibility(View.GONE);                            //设置初始状态

        } else {

            String detail = PreferenceHelper.readString(context, AppConfig.SAVE_ADDRESS_ADDRESS2, "detail");
            String name = PreferenceHelper.readString(context, AppConfig.SAVE_ADDRESS_ADDRESS2, "name");
            String phone =
                    PreferenceHelper.readString(context, AppConfig.SAVE_ADDRESS_ADDRESS2, "phone");
            // A row is marked only when detail, receiver and phone all equal the saved values, so
            // two entries that differ in any one field are not both marked.
            if (detail.equals(strDtails) && name.equals(deliverAddress.getReceiver())
                    && phone.equals(deliverAddress.getPhone())) {
                mHolder.imageView_address_state.setImageResource(R.drawable.redhook);                            //标记已保存的地址
            } else {
                mHolder.imageView_address_state.setImageResource(R.drawable.grayhook);
            }

        }


        return convertView;

    }

    public static class ViewHolder {
        private ImageView imageView_address_state;
        private TextView textView_address_name;
        private TextView textView_address_tel;
        private TextView textView_address_address;

    }
}
