// Stand-in for the contacts app's log service com.huawei.contacts.logCollect.LogCollectService
// (bound with the action of the same name). Its binder writes the report of deleted raw contacts
// into the folder it is given (submitDeletedRawContactsReport), one line per contact it was told
// of through deleteContact, and returns the count. The host hands its binder to binders of the
// service: the tests register it with ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
package com.huawei.contacts.logCollect;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.huawei.contacts.logCollect.client.ILogCollect;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogCollectService extends Service {
    private static final String TAG = "ContactsLogCollect";

    private static final List<String> DELETED = new ArrayList<>();

    private final ILogCollect.Stub binder = new ILogCollect.Stub() {
        @Override
        public int submitDeletedRawContactsReport(String path) {
            synchronized (DELETED) {
                File dir = new File(path);
                dir.mkdirs();
                File report = new File(dir, "deleted_contacts_report.txt");
                try (FileWriter writer = new FileWriter(report)) {
                    for (String line : DELETED) {
                        writer.write(line + "\n");
                    }
                } catch (IOException e) {
                    Log.e(TAG, "cannot write report in " + path);
                    return -1;
                }
                Log.i(TAG, "report of " + DELETED.size() + " deleted contacts written to " + report);
                return DELETED.size();
            }
        }
    };

    /** Records that a raw contact was deleted, as the contacts app does when one is removed. */
    public static void deleteContact(long rawContactId, String accountType) {
        synchronized (DELETED) {
            DELETED.add(rawContactId + "," + accountType);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
