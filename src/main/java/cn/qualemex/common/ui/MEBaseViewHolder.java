/*
 * Lets an adapter reuse list rows. get either inflates a new row and tags it with its holder, or
 * returns the holder already tagged on a recycled row. getView caches child lookups by id.
 */
package cn.qualemex.common.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表行的 ViewHolder：复用 convertView，并缓存按 id 找到的子 View
 */
public class MEBaseViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private MEBaseViewHolder(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot is false: the parent supplies layout params, but the adapter adds the row
		// itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static MEBaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new MEBaseViewHolder(context, parent, layoutId);
		}
		// convertView must have been created by this class, because its tag is cast to the holder.
		return (MEBaseViewHolder) convertView.getTag();
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
