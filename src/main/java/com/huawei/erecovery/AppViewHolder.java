package com.huawei.erecovery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hiview.R;

/**
 * AppViewHolder, check box and text view, image view binding.
 *
 */
public class AppViewHolder {
    private View rootView;

    private TextView appName;

    private ImageView appIcon;

    private TextView timeInfo;

    private CheckBox uninstallcheckBox;

    /**
     * get the root view.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * set the root view.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * get the app name view.
     */
    public TextView getAppName() {
        return appName;
    }

    /**
     * set the app name view.
     */
    public void setAppName(TextView appName) {
        this.appName = appName;
    }

    /**
     * get the app icon.
     */
    public ImageView getAppIcon() {
        return appIcon;
    }

    /**
     * set the app icon.
     */
    public void setAppIcon(ImageView appIcon) {
        this.appIcon = appIcon;
    }

    /**
     * get the install/update time.
     */
    public TextView getTimeInfo() {
        return timeInfo;
    }

    /**
     * set the install/update time.
     */
    public void setTimeInfo(TextView timeInfo) {
        this.timeInfo = timeInfo;
    }

    /**
     * get the uninstallcheckBox.
     */
    public CheckBox getUninstallcheckBox() {
        return uninstallcheckBox;
    }

    /**
     * set the uninstallcheckBox.
     */
    public void setUninstallcheckBox(CheckBox uninstallcheckBox) {
        this.uninstallcheckBox = uninstallcheckBox;
    }

    /**
    * Inflate a new holder, or reuse the one tagged on the given view.
    */
    public static AppViewHolder createOrRecycle(LayoutInflater inflater, View convertView) {
        // A new row inflates its layout, then fills widget_frame, binds the child views and tags
        // the holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.erecovery_preference_app, null);
            // This must run before widget_text1 is looked up, because that view exists only after
            // this second inflate.
            inflater.inflate(R.layout.erecovery_widget_text_views, (ViewGroup) convertView
                    .findViewById(android.R.id.widget_frame));
            AppViewHolder holder = new AppViewHolder();
            holder.setRootView(convertView);
            holder.setAppName((TextView) convertView.findViewById(android.R.id.title));
            holder.setAppIcon((ImageView) convertView.findViewById(R.id.icon));
            holder.setTimeInfo((TextView) convertView.findViewById(R.id.widget_text1));
            holder.setUninstallcheckBox((CheckBox) convertView.findViewById(R.id.checkbox_operate_data));
            // The tag lets a recycled view give back this same holder without repeating the
            // lookups.
            convertView.setTag(holder);
            return holder;
        } else {
            if (convertView.getTag() instanceof AppViewHolder) {
                return (AppViewHolder) convertView.getTag();
            } else {
                // A view whose tag is not a holder gets an empty one, with the root view and every
                // child view null.
                return new AppViewHolder();
            }
        }
    }
}
