/*
 * Shows a list of permission entries, each as a row with a title and a description.
 * onCreateViewHolder and onBindViewHolder forward to the typed helpers createPermissionViewHolder
 * and bindPermissionViewHolder. These helpers inflate the row layout and copy a PermissionItem's
 * text into it.
 */
package com.misaza.editvideo.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.entity.PermissionItem;

import java.util.List;

/**
 * Describe: 权限adapter
 */

public class PermissionAdapter extends RecyclerView.Adapter {

    private List<PermissionItem> permissions;

    /**
     * The list is held by reference, not copied, and a null list shows as empty.
     */
    public PermissionAdapter(List<PermissionItem> permissions) {
        this.permissions = permissions;
    }

    /**
     * Inflates with the parent's context and attachToRoot set to false, leaving the RecyclerView
     * to attach the row itself.
     */
    @NonNull
    public PermissionViewHolder createPermissionViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        return new PermissionViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_permission_item, parent, false));
    }

    static class PermissionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView descView;

        PermissionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.permission_title);
            descView = itemView.findViewById(R.id.permission_desc);
        }
    }

    /**
     * Only called for positions below getItemCount, so the list is non-null here.
     */
    public void bindPermissionViewHolder(@NonNull PermissionViewHolder holder, int position) {
        PermissionItem item = permissions.get(position);
        holder.titleView.setText(item.getPermissionTitle());
        holder.descView.setText(item.getPermissionDescription());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPermissionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPermissionViewHolder((PermissionViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is requested for it.
        return permissions == null ? 0 : permissions.size();
    }
}
