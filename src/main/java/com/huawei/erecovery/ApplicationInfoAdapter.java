/*
 * Binds a list of AppInfo entries to reusable list rows, each showing an icon, a label, a
 * formatted install or update date and a check box. Rows come from AppViewHolder.createOrRecycle,
 * and getView fills them on every bind. Clicking a check box flips the entry's own check flag and
 * reports the new state to the owning UninstallPkgActivity through checkMenuStatus. The checked
 * state therefore lives in the AppInfo objects, not in the views.
 */
package com.huawei.erecovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.erecovery.util.AppInfo;
import com.huawei.erecovery.util.HweRecoveryData;
import com.huawei.erecovery.util.LogHelper;
import com.huawei.hiview.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ApplicationInfo adapter.
 *
 */
public class ApplicationInfoAdapter extends BaseAdapter {
    private LayoutInflater mInfater;

    /**
     * Starts as an empty list so that counting and lookups work when the constructor receives
     * null.
     */
    private List<AppInfo> mListAppInfos = new ArrayList<AppInfo>(16);

    private UninstallPkgActivity mMainActivity;

    /**
     * The given list is kept by reference, so changes made to it elsewhere show up on the next
     * notify or redraw.
     */
    ApplicationInfoAdapter(List<AppInfo> listAppInfos, Context context) {
        mInfater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (listAppInfos != null) {
            mListAppInfos = listAppInfos;
        }

        // getView reads mMainActivity without a null check, so rows can only be bound when the
        // context is that activity.
        if (context instanceof UninstallPkgActivity) {
            mMainActivity = (UninstallPkgActivity) context;
        }
    }

    /**
     * count the app number.
     */
    public int getCount() {
        LogHelper.d("eRecovery", "listAppInfo size :" + mListAppInfos.size());
        return mListAppInfos.size();
    }

    /**
     * get the app item.
     */
    public Object getItem(int position) {
        return mListAppInfos.get(position);
    }

    /**
     * get the id of the app.
     */
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    /**
     * get the view of the app.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder = AppViewHolder.createOrRecycle(mInfater, convertView);
        View view = holder.getRootView();

        final AppInfo appInfo = (AppInfo) getItem(position);
        // A null entry returns the row as it is, so a recycled row keeps the content of the entry
        // it showed before.
        if (appInfo == null) {
            return view;
        }

        if (holder.getAppIcon() != null) {
            holder.getAppIcon().setImageDrawable(appInfo.getAppIcon());
        }

        // Equal first-install and last-update times mean the app was never updated, so the install
        // line is shown; otherwise the update date is shown.
        if (appInfo.getFirstInstallTime() == appInfo.getLastUpdateTime()) {
            String installTime = mMainActivity.getResources().getString(R.string.secondline_install,
                    transferLongToDate("yyyy.MM.dd", appInfo.getFirstInstallTime()));
            holder.getTimeInfo().setText(installTime);
        } else {
            String updateTime = mMainActivity.getResources().getString(R.string.secondline_update,
                    transferLongToDate("yyyy.MM.dd", appInfo.getLastUpdateTime()));
            holder.getTimeInfo().setText(updateTime);
        }
        holder.getAppName().setText(appInfo.getAppLabel());
        holder.getUninstallcheckBox().setChecked(appInfo.isCheck());
        // The listener is set again on every bind, replacing the old one, so a recycled row
        // toggles the entry it now shows and not its earlier one.
        holder.getUninstallcheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appInfo.isCheck()) {
                    appInfo.setIsCheck(false);
                    mMainActivity.checkMenuStatus(HweRecoveryData.LIST_CHECK_STATUS_UN_CHECKED);
                } else {
                    appInfo.setIsCheck(true);
                    mMainActivity.checkMenuStatus(HweRecoveryData.LIST_CHECK_STATUS_CHECKED);
                }
            }
        });

        return view;
    }

    /**
     * Format a time in milliseconds as a medium date; the value 1 means now.
     */
    private String transferLongToDate(String dateFormat, long millSec) {
        Date date;
        // For example, 1 formats today's date, while any other value, including 0, is taken as
        // epoch milliseconds; the dateFormat argument has no effect on the output.
        if (millSec != 1) {
            date = new Date(millSec);
        } else {
            date = new Date(System.currentTimeMillis());
        }
        DateFormat formatterValue = DateFormat.getDateInstance(DateFormat.MEDIUM);
        return formatterValue.format(date);
    }
}
