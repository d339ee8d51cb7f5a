/*
 * Shows a list of Address rows, each with its detail address, name and phone, and opens
 * AddAddressActivity with the tapped Address. BaseAdapter creates and binds holders through the
 * two overrides, which only forward to createAddressViewHolder and bindAddress.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.Address;
import com.raltevel.wishtree.databinding.ItemAddressBinding;
import com.raltevel.wishtree.ui.AddAddressActivity;

public class AddressAdapter extends BaseAdapter<Address, AddressAdapter.AddressViewHolder> {

    public AddressAdapter(Context context) {
        super(context);
    }

    public AddressViewHolder createAddressViewHolder(int viewType) {
        View itemView = inflateView(R.layout.item_address);
        return new AddressViewHolder(itemView);
    }

    public void bindAddress(AddressViewHolder holder, final Address address) {
        holder.binding.addressDetail.setText(address.detailAddress);
        holder.binding.name.setText(address.name);
        holder.binding.phone.setText(address.phone);

        // A new listener is set on every bind, so a reused row always opens the address it is
        // showing now, not one it showed before.
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                // The whole Address object goes in under the key address, so Address has to be
                // Serializable or Parcelable for this putExtra call to compile.
                intent.putExtra("address", address);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public AddressViewHolder createViewHolder(int viewType) {
        return createAddressViewHolder(viewType);
    }

    @Override
    public void bindItem(AddressViewHolder holder, Address item) {
        bindAddress(holder, item);
    }

    class AddressViewHolder extends BaseViewHolder<ItemAddressBinding> {

        AddressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
