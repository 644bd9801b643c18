/*
 * Lists the user-installed apps, lets the user tick some, and uninstalls the ticked ones one after
 * another, with an optional reboot at the end. A background task fills the shared app list, which
 * backs the list adapter; item clicks and the menu then flip check flags and keep a running count
 * for the action bar badge. Confirming the exit dialog fills a queue and starts a worker thread
 * that deletes one package per message. The delete observer either posts the next message or, once
 * the queue is empty, tells the main-thread handler to reload the list, stop the worker and reboot
 * if asked.
 */
package com.huawei.erecovery;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.app.ActionBarEx;
import com.huawei.android.content.pm.IPackageDeleteObserverEx;
import com.huawei.android.content.pm.PackageManagerEx;
import com.huawei.android.os.ServiceManagerEx;
import com.huawei.erecovery.ui.NoMessageView;
import com.huawei.erecovery.util.AppInfo;
import com.huawei.erecovery.util.HweRecoveryData;
import com.huawei.erecovery.util.LogHelper;
import com.huawei.hiview.R;

import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Also serves as the item click listener for its own list view, so tapping a row toggles that
 * app's check flag.
 */
public class UninstallPkgActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final String BLANK = " ";
    /**
     * Initial capacity for the app lists built here; lists still grow past it.
     */
    private static final int DEFAULT_CAPACITY = 16;
    private static final String NO_STYLE_EXCEPTION = "no style exceptipn";
    private static final int SELECT_COUNT = 10;
    /**
     * Returned by the comparator when the first app is newer, so that app sorts earlier.
     */
    private static final int SMALLER_COMPORATOR = -1;
    private static final String TAG = "UNINSTALL_PKG_ACTIVITY";
    private ActionBar mActionBar;
    private TextView mActionBarTextView;
    private MenuItem mAllCheckMenuItem;
    private ApplicationInfoAdapter mApplicationsAdapter;
    private CheckBox mCheckBox;
    /**
     * Running count of checked apps, kept by hand rather than recounted; the badge, the dialog
     * text and the plural form all read it.
     */
    private int mCheckItemNumber = 0;
    private Context mContext;
    private NoMessageView mEmptyView;
    private AlertDialog mExitDialog;
    /**
     * Runs on the main thread and only receives the message posted when the last queued deletion
     * has been reported, whatever its what value.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            UninstallPkgActivity.this.updateListViewUi();
            // The worker thread has no work left once the queue is empty, so its looper is stopped
            // here; quitSafely lets already queued messages finish first.
            if (UninstallPkgActivity.this.mUninstallThread != null && UninstallPkgActivity.this.mUninstallThread.isAlive()) {
                LogHelper.d("eRecovery", "mUninstallThread is quit");
                UninstallPkgActivity.this.mUninstallThreadLooper.quitSafely();
                UninstallPkgActivity.this.mUninstallThread.quitSafely();
            }
            // The dialog checkbox is read only now, after all deletions, so its state at confirm
            // time decides whether the reboot runs.
            if (!UninstallPkgActivity.this.mCheckBox.isChecked()) {
                return;
            }
            // Reboot through the hidden IPowerManager service when the dialog checkbox was ticked.
            try {
                // Wraps the binder returned for "power" with the stub's asInterface, so the reboot
                // can be called through reflection without compile-time access to the interface.
                Object temppower = Class.forName("android.os.IPowerManager$Stub").getMethod("asInterface", IBinder.class).invoke(null, ServiceManagerEx.getService("power"));
                // Each reflection failure below is only logged, so a failed reboot leaves the
                // device running with the refreshed list.
                temppower.getClass().getMethod("reboot", Boolean.TYPE, String.class, Boolean.TYPE).invoke(temppower, false, null, false);
            } catch (ClassNotFoundException e) {
                LogHelper.e(UninstallPkgActivity.TAG, "class not found exception");
            } catch (NoSuchMethodException e) {
                LogHelper.e(UninstallPkgActivity.TAG, "no such method exception");
            } catch (InvocationTargetException e) {
                LogHelper.e(UninstallPkgActivity.TAG, "invocation target exception");
            } catch (IllegalAccessException e) {
                LogHelper.e(UninstallPkgActivity.TAG, "illegal access exception");
            } catch (SecurityException e) {
                LogHelper.e(UninstallPkgActivity.TAG, " security exception");
            } catch (IllegalArgumentException e) {
                LogHelper.e(UninstallPkgActivity.TAG, "illegal argument exception");
            }
        }
    };
    /**
     * Shared by the adapter, the menu logic and the uninstall queue builder; the query task
     * replaces the whole object, while updateListViewUi refills it in place.
     */
    private ArrayList<AppInfo> mListAppInfos;
    private ListView mListView;
    private View mLoadingContainer;
    /**
     * Start-icon click listener for the action bar; it only logs.
     */
    private View.OnClickListener mActionBarListener = new View.OnClickListener() {

        public void onClick(View view) {
            LogHelper.d(UninstallPkgActivity.TAG, "onClick");
        }
    };
    private View mHeadView;
    /**
     * True while the all-check menu item means "select all"; false once every app is checked and
     * the item means "deselect all".
     */
    private boolean mIsSelectMenuStatus = true;
    private PackageDeleteObserver mPackageDeleteObserver;
    private PackageManager mPm;
    private TextView mTextView;
    /**
     * Bound to the worker looper, so package deletions run off the main thread.
     */
    private Handler mUninstallHanlder;
    private MenuItem mUninstallMenuItem;
    private String mUninstallAppNumber;
    /**
     * Apps still to delete; filled on the main thread and drained one entry per worker message.
     */
    private Queue<AppInfo> mUninstallPkgQueue;
    private HandlerThread mUninstallThread;
    private Looper mUninstallThreadLooper;
    private View mTitleContainer;
    private RelativeLayout mTitleLayout;
    private TextView mTitleNumView;
    private View mView;

    /**
     * Title views are inflated before initActionBar because it writes to the action bar text view;
     * setContentView must come before initView so its findViewById calls find the layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        this.mListAppInfos = new ArrayList<>(DEFAULT_CAPACITY);
        this.mUninstallPkgQueue = new LinkedList<>();
        this.mContext = this;
        this.mPackageDeleteObserver = new PackageDeleteObserver();
        this.mTitleLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.erecovery_actionbar_title, null, false);
        this.mTitleContainer = this.mTitleLayout.findViewById(R.id.titleContainer);
        this.mTitleNumView = (TextView) this.mTitleContainer.findViewById(R.id.num);
        this.mActionBarTextView = (TextView) this.mTitleContainer.findViewById(R.id.text);
        initActionBar();
        setContentView(R.layout.erecovery_list_applications_apps);
        initView();
    }

    /**
     * The app query starts only when the list container exists; until the task finishes, the
     * adapter and header view are still null.
     */
    private void initView() {
        this.mLoadingContainer = findViewById(R.id.loading_container);
        this.mEmptyView = (NoMessageView) findViewById(R.id.no_app_screen_layout);
        if (this.mEmptyView != null) {
            this.mEmptyView.resetMarginTop(getResources().getConfiguration().orientation);
        }
        View container = findViewById(R.id.list_container);
        if (container != null) {
            this.mListView = (ListView) container.findViewById(android.R.id.list);
            this.mListView.setOnItemClickListener(this);
            new QueryAppInfoTask().execute(new Void[0]);
        }
    }

    /**
     * Only portrait and landscape move the empty view's top margin; any other orientation is just
     * logged.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                LogHelper.e("eRecovery", NO_STYLE_EXCEPTION);
            } else {
                this.mEmptyView.resetMarginTop(Configuration.ORIENTATION_LANDSCAPE);
            }
        } else {
            this.mEmptyView.resetMarginTop(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The header is added as not selectable, so it sits at index 0 and data rows start at 1:
     * tapping index 3 toggles list entry 2.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Position 0 is the list header.
        int position = index - 1;
        // A negative position leaves the flags alone, but the badge, menus and adapter are still
        // refreshed.
        if (position >= 0) {
            if (this.mListAppInfos.get(position).isCheck()) {
                this.mListAppInfos.get(position).setIsCheck(false);
                this.mCheckItemNumber--;
            } else {
                this.mListAppInfos.get(position).setIsCheck(true);
                this.mCheckItemNumber++;
            }
        }
        setActionBarNumber(this.mCheckItemNumber);
        updateAllCheckMenuItem();
        updateUninstallMenuItem();
        this.mApplicationsAdapter.notifyDataSetChanged();
    }

    /**
     * The uninstall item is enabled only when the menu exists and at least one app is checked;
     * otherwise it is disabled if present.
     */
    private void updateUninstallMenuItem() {
        if (!isSomeSelected() || this.mUninstallMenuItem == null) {
            if (this.mUninstallMenuItem != null) {
                this.mUninstallMenuItem.setEnabled(false);
                return;
            }
            return;
        }
        this.mUninstallMenuItem.setEnabled(true);
    }

    /**
     * An empty list counts as all selected, so the menu would offer deselect-all.
     */
    private boolean isAllSelected() {
        Iterator<AppInfo> it = this.mListAppInfos.iterator();
        while (it.hasNext()) {
            if (!it.next().isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty list returns false, which keeps uninstall disabled.
     */
    private boolean isSomeSelected() {
        Iterator<AppInfo> it = this.mListAppInfos.iterator();
        while (it.hasNext()) {
            if (it.next().isCheck()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps the all-check item between its two labels and icons and keeps mIsSelectMenuStatus in
     * step, even when the menu is not yet created.
     */
    private void updateAllCheckMenuItem() {
        if (isAllSelected()) {
            if (this.mAllCheckMenuItem != null) {
                this.mAllCheckMenuItem.setIcon(R.drawable.deselect);
                this.mAllCheckMenuItem.setTitle(R.string.menu_disselect_all);
            }
            this.mIsSelectMenuStatus = false;
            return;
        }
        if (this.mAllCheckMenuItem != null) {
            this.mAllCheckMenuItem.setTitle(R.string.menu_select_all);
            this.mAllCheckMenuItem.setIcon(R.drawable.select_all);
        }
        this.mIsSelectMenuStatus = true;
    }

    /**
     * Any value other than the checked constant decreases the count. The menu items are refreshed
     * from the flags before the count changes, so they do not depend on the count.
     */
    public void checkMenuStatus(int checked) {
        updateAllCheckMenuItem();
        updateUninstallMenuItem();
        if (checked == HweRecoveryData.LIST_CHECK_STATUS_CHECKED) {
            this.mCheckItemNumber++;
        } else {
            this.mCheckItemNumber--;
        }
        setActionBarNumber(this.mCheckItemNumber);
        this.mApplicationsAdapter.notifyDataSetChanged();
    }

    /**
     * Also stores the package manager in mPm, which the uninstall handler and getAppInfo use
     * later. It runs on the task's background thread at start-up and on the main thread after
     * uninstalling.
     */
    private List<AppInfo> queryFilterAppInfo() {
        this.mPm = this.mContext.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
        // data.
        List<PackageInfo> pkgList = this.mPm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<AppInfo> resultAppInfoList = new ArrayList<>(DEFAULT_CAPACITY);
        if (pkgList != null) {
            for (PackageInfo packageInfo : pkgList) {
                // System apps are never listed for uninstall.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    resultAppInfoList.add(getAppInfo(packageInfo));
                }
            }
        }
        Collections.sort(resultAppInfoList, new AppInfoComparator());
        return resultAppInfoList;
    }

    /**
     * A label is kept only when loadLabel returns a plain String; any other CharSequence type
     * becomes an empty label.
     */
    private AppInfo getAppInfo(PackageInfo packageInfo) {
        AppInfo appInfo = new AppInfo();
        if (packageInfo.applicationInfo.loadLabel(this.mPm) instanceof String) {
            appInfo.setAppLabel((String) packageInfo.applicationInfo.loadLabel(this.mPm));
        } else {
            appInfo.setAppLabel("");
        }
        appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(this.mPm));
        appInfo.setPkgName(packageInfo.applicationInfo.packageName);
        appInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
        appInfo.setFirstInstallTime(packageInfo.firstInstallTime);
        LogHelper.d("eRecovery", "addAppName :" + appInfo.getAppLabel());
        return appInfo;
    }

    /**
     * Starts with the "none selected" text and a hidden badge, and installs the custom title
     * layout into the action bar.
     */
    private void initActionBar() {
        this.mActionBar = getActionBar();
        if (this.mActionBar != null) {
            this.mActionBarTextView.setText(R.string.no_selected);
            setCustomTitle(0);
            ActionBarEx.setStartIcon(this.mActionBar, true, null, this.mActionBarListener);
            ActionBarEx.setCustomTitle(this.mActionBar, this.mTitleLayout);
        }
    }

    /**
     * A positive count touches the views only if an action bar exists; zero or less resets the
     * text and hides the badge whether or not there is an action bar.
     */
    private void setActionBarNumber(int num) {
        if (num > 0) {
            if (this.mActionBar != null) {
                this.mActionBarTextView.setText(R.string.has_selected);
                ActionBarEx.setStartIcon(this.mActionBar, true, null, this.mActionBarListener);
                ActionBarEx.setCustomTitle(this.mActionBar, this.mTitleLayout);
                LogHelper.i("eRecovery", "setActionBarNumber mCheckItemNumber" + this.mCheckItemNumber);
                setCustomTitle(this.mCheckItemNumber);
                return;
            }
            return;
        }
        this.mActionBarTextView.setText(R.string.no_selected);
        setCustomTitle(this.mCheckItemNumber);
        ActionBarEx.setStartIcon(this.mActionBar, true, null, this.mActionBarListener);
        ActionBarEx.setCustomTitle(this.mActionBar, this.mTitleLayout);
    }

    /**
     * Counts below 10 are padded with a space on each side to keep the badge width: 3 shows " 3 ",
     * 12 shows "12". Zero or less hides the badge.
     */
    private void setCustomTitle(int num) {
        if (this.mTitleNumView == null) {
            return;
        }
        if (num > 0) {
            this.mTitleNumView.setFocusable(true);
            NumberFormat numberFormat = NumberFormat.getInstance();
            if (num < SELECT_COUNT) {
                this.mTitleNumView.setText(BLANK + numberFormat.format(num) + BLANK);
                this.mTitleNumView.setContentDescription(BLANK + numberFormat.format(num) + BLANK);
            } else {
                this.mTitleNumView.setText("" + numberFormat.format(num));
                this.mTitleNumView.setContentDescription("" + numberFormat.format(num));
            }
            this.mTitleNumView.setVisibility(View.VISIBLE);
            return;
        }
        this.mTitleNumView.setVisibility(View.GONE);
    }

    /**
     * The two menu items are cached so that later selection changes can update them; before this
     * runs, those fields are null.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.erecovery_menu, menu);
        this.mAllCheckMenuItem = menu.findItem(R.id.menu_allcheck);
        this.mUninstallMenuItem = menu.findItem(R.id.menu_uninstall);
        if (!isSomeSelected() || this.mUninstallMenuItem == null) {
            if (this.mUninstallMenuItem != null) {
                this.mUninstallMenuItem.setEnabled(false);
            }
        } else {
            this.mUninstallMenuItem.setEnabled(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The all-check item selects or deselects depending on mIsSelectMenuStatus; items other than
     * the two handled here go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_allcheck) {
            if (this.mIsSelectMenuStatus) {
                btnSelectAllApp();
            } else {
                btnDeselectAllApp();
            }
            return true;
        } else if (itemId != R.id.menu_uninstall) {
            return super.onOptionsItemSelected(item);
        } else {
            uninstallAppClick();
            return true;
        }
    }

    /**
     * The confirm dialog opens only when something is checked; otherwise the uninstall item is
     * simply disabled again.
     */
    private void uninstallAppClick() {
        if (isSomeSelected()) {
            showDialog(HweRecoveryData.DIALOG_TYPE_EXIT);
        } else {
            this.mUninstallMenuItem.setEnabled(false);
        }
    }

    /**
     * Only the exit and progress ids produce dialogs; other ids return null. The progress dialog
     * cannot be cancelled, so it stays until updateListViewUi dismisses it.
     */
    protected Dialog onCreateDialog(int id) {
        ViewGroup dialogView = null;
        if (id != HweRecoveryData.DIALOG_TYPE_EXIT) {
            if (id != HweRecoveryData.DIALOG_TYPE_PROGRESS) {
                return null;
            }
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setIconAttribute(android.R.attr.alertDialogIcon);
            progressDialog.setMessage(getResources().getString(R.string.text_uninstallapps));
            progressDialog.setCancelable(false);
            return progressDialog;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = insertDialogView(getResources().getString(R.string.tip_Mainview03));
        // If the inflated view already has a parent, that parent is emptied so that setView can
        // attach the view.
        if (view.getParent() instanceof ViewGroup) {
            dialogView = (ViewGroup) view.getParent();
        }
        if (dialogView != null) {
            dialogView.removeAllViews();
        }
        builder.setView(view);
        this.mExitDialog = paintDialogTwoButtons(builder);
        // The exit dialog cannot be cancelled, so it closes only through one of its two buttons.
        this.mExitDialog.setCancelable(false);
        return this.mExitDialog;
    }

    /**
     * The positive button starts the uninstall run; the negative button only closes the dialog.
     */
    private AlertDialog paintDialogTwoButtons(AlertDialog.Builder builder) {
        return builder.setPositiveButton(R.string.uninstall_app, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                UninstallPkgActivity.this.uninstallSelectedApk();
            }
        }).setNegativeButton(R.string.crash_app_dialog_cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
    }

    /**
     * onCreateDialog builds each dialog id only once, so the message text and the checkbox are
     * refreshed here on every show. The positive button is coloured red. This also runs for the
     * progress dialog. It relies on the exit dialog having been created first, which holds because
     * the progress dialog is only shown after the exit dialog is confirmed.
     */
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        this.mExitDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
        if (id != HweRecoveryData.DIALOG_TYPE_EXIT) {
            LogHelper.e("eRecovery", NO_STYLE_EXCEPTION);
        } else {
            this.mTextView = (TextView) this.mView.findViewById(R.id.text_msg);
            if (this.mTextView != null && isAllSelected()) {
                this.mTextView.setText(R.string.content_Mainview04);
            } else if (!isAllSelected() && this.mTextView != null) {
                this.mUninstallAppNumber = getResources().getQuantityString(R.plurals.content_Mainview03, this.mCheckItemNumber, Integer.valueOf(this.mCheckItemNumber));
                this.mTextView.setText(this.mUninstallAppNumber);
            }
            this.mCheckBox.setChecked(true);
        }
        super.onPrepareDialog(id, dialog, args);
    }

    /**
     * Shows the progress dialog, then snapshots the checked apps into the queue in list order. A
     * fresh worker thread is started for every run.
     */
    private void uninstallSelectedApk() {
        showDialog(HweRecoveryData.DIALOG_TYPE_PROGRESS);
        this.mUninstallPkgQueue.clear();
        if (this.mListAppInfos.size() > 0) {
            for (AppInfo appInfo : this.mListAppInfos) {
                if (appInfo.isCheck()) {
                    this.mUninstallPkgQueue.add(appInfo);
                }
            }
        }
        this.mUninstallThread = new HandlerThread("Uninstall-Thread");
        this.mUninstallThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler below
        // always gets a live looper.
        this.mUninstallThreadLooper = this.mUninstallThread.getLooper();
        // Deletes one queued package per message; the delete observer posts the next one.
        this.mUninstallHanlder = new Handler(this.mUninstallThreadLooper) {

            public void handleMessage(Message msg) {
                if (msg.what != HweRecoveryData.MSG_UNINSTALL_APP) {
                    LogHelper.e("eRecovery", UninstallPkgActivity.NO_STYLE_EXCEPTION);
                } else if (!UninstallPkgActivity.this.mUninstallPkgQueue.isEmpty()) {
                    AppInfo appInfo = UninstallPkgActivity.this.mUninstallPkgQueue.poll();
                    if (appInfo != null) {
                        // The flags argument is 0, and the shared observer receives the result of
                        // every deletion.
                        PackageManagerEx.deletePackage(UninstallPkgActivity.this.mPm, appInfo.getPkgName(), UninstallPkgActivity.this.mPackageDeleteObserver, 0);
                        LogHelper.d("eRecovery", "delete package" + appInfo.getPkgName());
                    }
                }
            }
        };
        // This first message starts the chain; later ones come from PackageDeleteObserver.
        Message msg = this.mUninstallHanlder.obtainMessage(HweRecoveryData.MSG_UNINSTALL_APP);
        this.mUninstallHanlder.sendMessage(msg);
    }

    /**
     * Called on the main thread after the last deletion. It re-queries the installed apps, refills
     * the shared list in place so the adapter sees the change, and refreshes the menus.
     */
    private void updateListViewUi() {
        dismissDialog(HweRecoveryData.DIALOG_TYPE_PROGRESS);
        List<AppInfo> appInfos = queryFilterAppInfo();
        this.mListAppInfos.clear();
        this.mListAppInfos.addAll(appInfos);
        updateUninstallMenuItem();
        updateAllCheckMenuItem();
        // With no apps left, the header and rows are removed, the empty view is shown and both
        // menu items are hidden.
        if (appInfos.isEmpty()) {
            this.mListView.removeHeaderView(this.mHeadView);
            this.mListView.removeAllViewsInLayout();
            if (this.mEmptyView != null) {
                this.mEmptyView.setVisibility(View.VISIBLE);
            }
            this.mUninstallMenuItem.setVisible(false);
            this.mAllCheckMenuItem.setVisible(false);
        }
        this.mApplicationsAdapter.notifyDataSetChanged();
        // The reloaded entries replace the old ones, so the count starts again at zero and the
        // badge is hidden.
        this.mCheckItemNumber = 0;
        LogHelper.i("eRecovery", "updateListViewUi" + this.mCheckItemNumber);
        setActionBarNumber(this.mCheckItemNumber);
    }

    /**
     * Builds the exit dialog body: a message that depends on the selection and a checkbox, ticked
     * by default, that requests the reboot. Its view, text and checkbox are kept in fields for
     * onPrepareDialog and for the handler.
     */
    private View insertDialogView(CharSequence checkBoxText) {
        this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.erecovery_dialog_checkbox, null);
        this.mTextView = (TextView) this.mView.findViewById(R.id.text_msg);
        if (this.mTextView != null && isAllSelected()) {
            this.mTextView.setText(R.string.content_Mainview04);
        } else if (!isAllSelected() && this.mTextView != null) {
            // The count picks the plural form: 1 gives the singular text and 3 gives the plural
            // text with 3 filled in.
            this.mUninstallAppNumber = getResources().getQuantityString(R.plurals.content_Mainview03, this.mCheckItemNumber, Integer.valueOf(this.mCheckItemNumber));
            this.mTextView.setText(this.mUninstallAppNumber);
        }
        this.mCheckBox = (CheckBox) this.mView.findViewById(R.id.checkbox_dialog);
        this.mCheckBox.setChecked(true);
        this.mCheckBox.setText(checkBoxText);
        return this.mView;
    }

    /**
     * Checks every entry and sets the count to the list size. With 5 apps the badge shows " 5 "
     * and uninstall becomes enabled.
     */
    private void btnSelectAllApp() {
        if (this.mAllCheckMenuItem != null) {
            this.mAllCheckMenuItem.setIcon(R.drawable.deselect);
            this.mAllCheckMenuItem.setTitle(R.string.menu_disselect_all);
        }
        for (AppInfo appInfo : this.mListAppInfos) {
            appInfo.setIsCheck(true);
        }
        this.mIsSelectMenuStatus = false;
        this.mCheckItemNumber = this.mListAppInfos.size();
        if (this.mCheckItemNumber >= 0) {
            setActionBarNumber(this.mCheckItemNumber);
        }
        this.mUninstallMenuItem.setEnabled(true);
        this.mApplicationsAdapter.notifyDataSetChanged();
    }

    /**
     * Clears every flag, resets the count to zero (which hides the badge) and disables uninstall.
     */
    private void btnDeselectAllApp() {
        Iterator<AppInfo> it = this.mListAppInfos.iterator();
        while (it.hasNext()) {
            it.next().setIsCheck(false);
        }
        this.mIsSelectMenuStatus = true;
        if (this.mAllCheckMenuItem != null) {
            this.mAllCheckMenuItem.setIcon(R.drawable.select_all);
            this.mAllCheckMenuItem.setTitle(R.string.menu_select_all);
        }
        this.mCheckItemNumber = 0;
        LogHelper.i("eRecovery", "checknumber" + this.mCheckItemNumber);
        setActionBarNumber(this.mCheckItemNumber);
        this.mUninstallMenuItem.setEnabled(false);
        this.mApplicationsAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the app list off the main thread. On success it replaces mListAppInfos itself, and
     * onPostExecute then uses that field rather than its result argument.
     */
    private class QueryAppInfoTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {
        private QueryAppInfoTask() {
        }

        protected ArrayList<AppInfo> doInBackground(Void... args) {
            List<AppInfo> applicationListInfos = UninstallPkgActivity.this.queryFilterAppInfo();
            if (applicationListInfos instanceof ArrayList) {
                UninstallPkgActivity.this.mListAppInfos = (ArrayList<AppInfo>) applicationListInfos;
                return UninstallPkgActivity.this.mListAppInfos;
            }
            return new ArrayList<>(DEFAULT_CAPACITY);
        }

        /**
         * Hides the loading view, builds the adapter over the shared list and adds a
         * non-selectable header and footer around it. The header is what shifts click positions by
         * one in onItemClick.
         */
        protected void onPostExecute(ArrayList<AppInfo> result) {
            super.onPostExecute(result);
            LogHelper.d("eRecovery", "onPostExecute");
            UninstallPkgActivity.this.mLoadingContainer.clearAnimation();
            UninstallPkgActivity.this.mLoadingContainer.setVisibility(View.GONE);
            UninstallPkgActivity.this.mApplicationsAdapter = new ApplicationInfoAdapter(UninstallPkgActivity.this.mListAppInfos, UninstallPkgActivity.this.mContext);
            UninstallPkgActivity.this.mHeadView = UninstallPkgActivity.this.getLayoutInflater().inflate(R.layout.erecovery_list_head_view, null);
            ((TextView) UninstallPkgActivity.this.mHeadView.findViewById(R.id.msg_functionInfo)).setText(R.string.inline_Mainview02);
            View footView = UninstallPkgActivity.this.getLayoutInflater().inflate(R.layout.erecovery_list_foot_view, UninstallPkgActivity.this.mListView, false);
            UninstallPkgActivity.this.mListView.addHeaderView(UninstallPkgActivity.this.mHeadView, null, false);
            UninstallPkgActivity.this.mListView.setAdapter(UninstallPkgActivity.this.mApplicationsAdapter);
            UninstallPkgActivity.this.mListView.setFooterDividersEnabled(false);
            UninstallPkgActivity.this.mListView.addFooterView(footView, null, false);
            UninstallPkgActivity.this.mApplicationsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports each deletion. It posts messages instead of touching state directly, so the next
     * deletion runs on the worker thread and the UI refresh runs on the main thread.
     */
    class PackageDeleteObserver extends IPackageDeleteObserverEx {
        PackageDeleteObserver() {
        }

        /**
         * The return code is not checked, so a failed deletion still moves on to the next package,
         * and the last report triggers the refresh.
         */
        public void packageDeleted(String packageName, int returnCode) {
            if (!mUninstallPkgQueue.isEmpty()) {
                LogHelper.d("eRecovery", "callback delepackageName :" + packageName);
                Message msg = mUninstallHanlder.obtainMessage(HweRecoveryData.MSG_UNINSTALL_APP);
                if (msg != null) {
                    mUninstallHanlder.sendMessage(msg);
                }
            } else {
                LogHelper.d("eRecovery", "MSG_UPDATE_UI");
                Message msgUpdateUi = mHandler.obtainMessage(HweRecoveryData.MSG_UPDATE_UI);
                if (msgUpdateUi != null) {
                    mHandler.sendMessage(msgUpdateUi);
                }
            }
        }
    }

    // Orders apps by their latest install or update time, newest first.
    private static class AppInfoComparator implements Comparator<AppInfo> {
        /**
         * Each app's time is the later of its first install and its last update. An app installed
         * at 100 and updated at 300 counts as 300, so it sorts before an app installed at 200 and
         * never updated.
         */
        public int compare(AppInfo app1, AppInfo app2) {
            long latestTime1;
            long latestTime2;
            if (app1.getFirstInstallTime() < app1.getLastUpdateTime()) {
                latestTime1 = app1.getLastUpdateTime();
            } else {
                latestTime1 = app1.getFirstInstallTime();
            }
            if (app2.getFirstInstallTime() < app2.getLastUpdateTime()) {
                latestTime2 = app2.getLastUpdateTime();
            } else {
                latestTime2 = app2.getFirstInstallTime();
            }
            if (latestTime1 == latestTime2) {
                return 0;
            }
            if (latestTime1 < latestTime2) {
                return 1;
            }
            return SMALLER_COMPORATOR;
        }
    }
}
