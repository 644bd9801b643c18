/*
 * Runs a command, after CommonUtils.checkCmdStyle vets it, and appends its standard output and
 * error output to a file. Two WriteThread instances copy the two streams line by line into one
 * shared writer. The calling thread optionally waits for the timeout, destroying the process if it
 * overruns, then joins both copiers before finally closes the writer and destroys the process. The
 * method is synchronized on the class, so concurrent calls run one at a time.
 */
package com.huawei.lcagent.service.operates.pack.metricpackager.generator;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.TimeUnit;

/**
 * GenerateDumpsysUtil
 */
public final class GenerateDumpsysUtil {
    private static final String CHARSET_NAME = "utf-8";

    private static final String TAG = "GenerateDumpsysUtil";

    private GenerateDumpsysUtil() {
    }

    /**
     * generateDumpsysFiles
     *
     * @param file file
     * @param cmd cmd
     * @param timeOut timeOut
     */
    public static synchronized void generateDumpsysFiles(String file, String cmd,
            int timeOut) {
        Process process = null;
        OutputStreamWriter mOut = null;
        FileOutputStream fos = null;
        WriteThread ebThread = null;
        WriteThread ibThread = null;

        try {
            File dumpFile = new File(file);
            // Creates missing parent directories; if that fails the command is never started.
            if (!dumpFile.getParentFile().exists()
                    && !(dumpFile.getParentFile().mkdirs())) {
                Logger.error(TAG, "Could not make dir");
                return;
            }
            // A null result means the command was rejected, and the method returns without writing
            // anything.
            String tmp = CommonUtils.checkCmdStyle(cmd,false);
            if (tmp != null) {
                process = Runtime.getRuntime().exec(tmp);
            }
            if (process == null) {
                return;
            }

            // Opened in append mode, so repeated calls with the same path accumulate output.
            fos = new FileOutputStream(dumpFile,true);
            mOut = new OutputStreamWriter(fos, CHARSET_NAME);

            InputStream is = process.getErrorStream();
            InputStream in = process.getInputStream();
            // Both copiers share mOut, so error and normal lines land in the file in whatever
            // order the threads write them.
            ebThread = new WriteThread(mOut, new BufferedReader(
                    new InputStreamReader(is, CHARSET_NAME)));
            ibThread = new WriteThread(mOut, new BufferedReader(
                    new InputStreamReader(in, CHARSET_NAME)));
            ebThread.start();
            ibThread.start();
            boolean isNotOverTime = false;
            // dumpsys commands are never cut off by the timeout
            if (timeOut > 0 && !tmp.startsWith("dumpsys")) {
                isNotOverTime = process.waitFor(timeOut, TimeUnit.MILLISECONDS);
                Logger.info(TAG, "cmd is not overTime:", isNotOverTime);
                if (!isNotOverTime) {
                    // Destroying the process ends both streams, so the joins below return instead
                    // of hanging.
                    process.destroy();
                }
            }
            // Joining before finally runs ensures the writer is not closed while a copier is still
            // writing.
            ebThread.join();
            ibThread.join();
        } catch (IOException e) {
            Logger.error(TAG, "cancel grab bugfile or occur error");
        } catch (InterruptedException e) {
            Logger.error(TAG, "execute the command InterruptedException");
            // End the process so both readers reach end of input, and wait for them before the
            // writer is closed in finally.
            closeProcessQuitely(process);
            joinUninterruptibly(ebThread);
            joinUninterruptibly(ibThread);
            Thread.currentThread().interrupt();
        } finally {
            // Closing the writer first flushes its encoder buffer into fos before fos itself is
            // closed.
            CommonUtils.closeQuitely(mOut);
            CommonUtils.closeQuitely(fos);
            closeProcessQuitely(process);
        }
    }

    private static void closeProcessQuitely(Process process) {
        if(process != null) {
            process.destroy();
        }
    }

    /**
     * Keeps waiting for the thread through repeated interrupts, then restores the caller's
     * interrupt flag once the thread has ended.
     */
    private static void joinUninterruptibly(Thread thread) {
        if (thread == null) {
            return;
        }
        boolean interrupted = false;
        while (true) {
            try {
                thread.join();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    private static class WriteThread extends Thread {
        OutputStreamWriter outputStreamWriter;

        BufferedReader bufferedReader;

        WriteThread(OutputStreamWriter ow, BufferedReader reader) {
            outputStreamWriter = ow;
            bufferedReader = reader;
        }

        @Override
        public void run() {
            String tmpString;
            try {
                tmpString = bufferedReader.readLine();
                while (tmpString != null) {
                    outputStreamWriter.write(tmpString);
                    outputStreamWriter.write(System.lineSeparator());
                    tmpString = bufferedReader.readLine();
                }
            } catch (IOException e) {
                Logger.warn(TAG, "write error IOException");
            }
        }
    }
}
