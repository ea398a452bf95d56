/*
 * Shows the user's consignee addresses in swipeable rows and forwards taps on a row, or on its
 * edit, delete and set-default buttons, to an AddressActionListener. The adapter itself is the
 * click listener for all four views. Each view's tag holds its row position, which onClick reads
 * back to find the address. A default label is shown only when the address's is_default value is
 * "1". Each bind closes the row's swipe menu, so a recycled row starts closed.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.ConsigneeAddress;
import com.zentezo.lizhimobileshop.view.SwipeMenuLayout;

import java.util.List;

/**
 * Describe:收货地址适配器
 */
public class ConsigneeAddressAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;

    private List<ConsigneeAddress> addresses;

    private AddressActionListener listener;

    /**
     * Kept as a field rather than a local: it refers to the holder of the row most recently bound
     * by getView, and onClick closes that holder's swipe menu.
     */
    private ViewHolder holder;

    /**
     * Each callback receives the address of the row acted on. With no listener set, taps only
     * close the swipe menu.
     */
    public interface AddressActionListener {
        /**
         * 选择地址
         *
         * @param address
         */
        void onSelect(ConsigneeAddress address);

        /**
         * 编辑地址
         *
         * @param address
         */
        void onEdit(ConsigneeAddress address);

        /**
         * 设置默认地址
         *
         * @param address
         */
        void onSetDefault(ConsigneeAddress address);

        /**
         * 删除地址
         *
         * @param address
         */
        void onDelete(ConsigneeAddress address);
    }

    public ConsigneeAddressAdapter(Context context, AddressActionListener listener) {
        this.context = context;
        this.listener = listener;

    }

    /**
     * A null list is ignored. A non-null list is held by reference, so later outside changes show
     * up after the next notify.
     */
    public void setAddresses(List<ConsigneeAddress> addresses) {
        if (addresses != null) {
            this.addresses = addresses;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses == null ? null : addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The address id serves as the row id rather than the position.
        return addresses == null ? -1 : Long.valueOf(addresses.get(i).getAddress_id());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout, parent, false);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.consigneeaddress_name_iv);
            holder.phone = (TextView) convertView.findViewById(R.id.consigneeaddress_phone_tv);
            holder.info = (TextView) convertView.findViewById(R.id.consigneeaddress_info_tv);
            holder.defaultTag = (TextView) convertView.findViewById(R.id.default_address);
            holder.defaultButton = (Button) convertView.findViewById(R.id.consigneeaddress_default);
            holder.editButton = (Button) convertView.findViewById(R.id.consigneeaddress_edit);
            holder.deleteButton = (Button) convertView.findViewById(R.id.consigneeaddress_delete);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.consigneeaddress_ll);
            holder.swipeLayout = (SwipeMenuLayout)convertView.findViewById(R.id.close_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners and position tags are set again on every bind, because a recycled view may
        // still carry the position of an earlier row.
        holder.editButton.setOnClickListener(this);
        holder.editButton.setTag(position);


        holder.itemLayout.setOnClickListener(this);
        holder.itemLayout.setTag(position);
        holder.deleteButton.setOnClickListener(this);
        holder.deleteButton.setTag(position);
        holder.defaultButton.setOnClickListener(this);
        holder.defaultButton.setTag(position);

        // A recycled view may have been left swiped open, so the menu is closed before it shows a
        // new address.
        holder.swipeLayout.closeMenu();
        ConsigneeAddress address = addresses.get(position);
        // is_default must not be null, since equals is called on it; any value other than "1"
        // hides the label.
        if (address.getIs_default().equals("1")) {
            holder.defaultTag.setVisibility(View.VISIBLE);
        } else {
            holder.defaultTag.setVisibility(View.GONE);
        }
        holder.name.setText(address.getConsignee());
        holder.phone.setText(address.getMobile());
        holder.info.setText(address.getAddress());

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Reads back the position that getView stored in the tag. toString then parse turns the
        // boxed Integer into an int.
        int position = Integer.valueOf(view.getTag().toString());
        ConsigneeAddress address = addresses.get(position);
        // The view id tells which action was tapped. Each branch calls the listener first, if one
        // is set, then closes the swipe menu.
        switch (view.getId()) {
            case R.id.consigneeaddress_ll:
                if (listener != null) {
                    listener.onSelect(address);
                }
                holder.swipeLayout.closeMenu();
                break;
            case R.id.consigneeaddress_edit:
                if (listener != null) {
                    listener.onEdit(address);
                }
                holder.swipeLayout.closeMenu();
                break;
            case R.id.consigneeaddress_delete:
                if (listener != null) {
                    listener.onDelete(address);
                }
                holder.swipeLayout.closeMenu();
                break;
            case R.id.consigneeaddress_default:
                if (listener != null) {
                    listener.onSetDefault(address);
                }
                holder.swipeLayout.closeMenu();
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        TextView name;
        TextView phone;
        TextView info;
        TextView defaultTag;
        Button defaultButton;
        Button editButton;
        Button deleteButton;
        SwipeMenuLayout swipeLayout;
        RelativeLayout itemLayout;
    }
}
