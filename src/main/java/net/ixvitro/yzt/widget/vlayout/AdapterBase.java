/*
 * RecyclerView adapter base that holds a context, an inflater and the list of rows. Subclasses
 * create and bind the holders and call super.onBindViewHolder, so each holder gets the current
 * click listener. The list methods change the list directly and send no notification, so callers
 * must notify the adapter afterwards.
 */
package net.ixvitro.yzt.widget.vlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.ixvitro.yzt.widget.recyclerview.AdapterRecyclerBase;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;

/**
 * RecyclerView adapter over a live list of items; callers change the list and notify.
 */
public abstract class AdapterBase<VH extends BaseViewHolder, T> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Never null: it starts as an empty list and setList replaces null with a new one, so
     * getItemCount can always call size.
     */
    private List<T> mList = new ArrayList<>();
    private AdapterRecyclerBase.OnRecyclerItemClickListener mRecyclerItemClickListener;

    /**
     * @param item a first row, or null for none
     */
    public AdapterBase(Context context, T item) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        if (item != null) mList.add(item);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // The given list is kept as is, not copied, so later changes the caller makes to it show
        // in the adapter.
        mList = list != null ? list : new ArrayList<>();
    }

    public void addAll(Collection<? extends T> items) {
        // Appends at the end without notifying.
        mList.addAll(items);
    }

    public void clear() {
        mList.clear();
    }

    public void setOnItemClickListener(AdapterRecyclerBase.OnRecyclerItemClickListener listener) {
        mRecyclerItemClickListener = listener;
    }

    public AdapterRecyclerBase.OnRecyclerItemClickListener getRecyclerItemClickListener() {
        return mRecyclerItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Set again on every bind, so a listener set after rows were shown reaches them when they
        // are next bound.
        holder.setItemClickListener(mRecyclerItemClickListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
