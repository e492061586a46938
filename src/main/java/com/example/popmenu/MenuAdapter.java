/*
 * Binds a list of MenuItem labels to rows inflated from rt_menu_item and reports taps to one
 * optional listener by adapter position. The list is kept by reference, so a new list should go
 * through setData, which also rebuilds the rows.
 */
package com.example.popmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 右键菜单列表的适配器，每行显示一个MenuItem的文字
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Must not be null once the list is laid out, because getItemCount calls size() on it
     * directly.
     */
    private List<MenuItem> mMenuItems;
    private RightTopMenu.OnMenuItemClickListener mOnMenuItemClickListener;

    public MenuAdapter(Context context, List<MenuItem> menuItems) {
        this.mContext = context;
        this.mMenuItems = menuItems;
    }

    public void setData(List<MenuItem> menuItems) {
        this.mMenuItems = menuItems;
        notifyDataSetChanged();
    }

    public void setOnMenuItemClickListener(RightTopMenu.OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rt_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.text.setText(mMenuItems.get(position).getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Builder可以不设置点击事件
                if (mOnMenuItemClickListener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items shift. It can be -1 (NO_POSITION) if the row was
                    // removed before the click is handled.
                    mOnMenuItemClickListener.onMenuItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMenuItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must itself be a TextView, or this cast throws.
            text = (TextView) itemView;
        }
    }
}
