/*
 * Inflates one list row and caches its child views by id, so repeated binding of a recycled row
 * skips findViewById. The holder is stored as the row's tag, and get returns it when the adapter
 * passes the row back. The setters look a child up, change one property and return this, so calls
 * can be chained.
 */
package com.selneto.chehangjinfu.api.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * 列表子项的控件缓存
 */
public class ViewHolder {
    /**
     * Cache of child views by id, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row view back to its holder for reuse in get.
        convertView.setTag(this);
    }

    /**
     * A non-null convertView is assumed to come from this class with the same layout. Otherwise
     * the tag cast fails or the cached children are the wrong ones.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The cast is unchecked here, so asking for the wrong type fails with ClassCastException at
     * the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // An id that isn't found stores null, so that id is looked up again on every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColors(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setTextBackgroundDr(int viewId, Drawable drawable) {
        getView(viewId).setBackgroundDrawable(drawable);
        return this;
    }

    public ViewHolder setTextType(int viewId, int drawableRes, String text) {
        TextView view = getView(viewId);
        view.setBackgroundResource(drawableRes);
        view.setText(text);
        return this;
    }

    public ViewHolder setButtonType(int viewId, int drawableRes, String text) {
        Button view = getView(viewId);
        view.setBackgroundResource(drawableRes);
        view.setText(text);
        return this;
    }

    public ViewHolder setButtonColor(int viewId, int color) {
        Button view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Hands the url and loader to Volley's NetworkImageView, which fetches and shows the image.
     */
    public ViewHolder setNetworkImage(int viewId, String url, ImageLoader loader) {
        NetworkImageView view = getView(viewId);
        view.setImageUrl(url, loader);
        return this;
    }

    public ViewHolder setshowButton(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder setshowText(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder sethideText(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    public ViewHolder setProgressBarPlan(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * Identical to setTextOnclick. The listener receives no view or position, so callers capture
     * those themselves.
     */
    public ViewHolder setOnclick(int viewId, final onImageLoaderListener listener) {
        return setTextOnclick(viewId, listener);
    }

    public ViewHolder setTextOnclick(int viewId, final onImageLoaderListener listener) {
        // Each call replaces the view's previous listener, which matters on recycled rows.
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Onclick();
            }
        });
        return this;
    }

    public interface onImageLoaderListener {
        void Onclick();
    }
}
