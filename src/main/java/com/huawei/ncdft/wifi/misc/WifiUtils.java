/*
 * Reads Wi-Fi, Bluetooth, telephony, power and network state from Android system services, system
 * properties, a Bluetooth sharing content provider and reflective calls, and reduces it to small
 * ints or strings. Frequency helpers classify 2.4 GHz and 5 GHz values, convert them to channel
 * numbers and back the concurrency check in isDbac. A masking group hides parts of MAC and IP
 * strings; getDftIp runs each address through getDftNum and then getDftResult. The only mutable
 * shared state is sLastDnsFailCnt, which getDnsFailCnt reads and overwrites on every call, so its
 * result depends on how often and by whom it is called. Most methods report failure as 0, -1, null
 * or an empty string instead of throwing.
 */
package com.huawei.ncdft.wifi.misc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.net.wifi.WifiManagerCommonEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;
import com.huawei.ncdft.bt.NcBtDftManager;
import com.huawei.ncdft.util.InnerReflect;
import com.huawei.ncdft.util.NcLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Base64;
import java.util.BitSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class WifiUtils {
    /**
     * Indexes returned by convertInterfaceName; WLAN0_INDEX is also its fallback for any name
     * other than the two matched interfaces.
     */
    public static final int WLAN0_INDEX = 0;

    public static final int WLAN1_INDEX = 1;

    public static final int WLAN2_INDEX = 2;

    private static final String TAG = "WifiUtils";

    /**
     * STATUS_OFF and STATUS_ON are the two results of getVpn, getBtScanState and getBtOppStatus.
     */
    private static final int STATUS_OFF = 0;

    private static final int STATUS_ON = 1;

    /**
     * hasWifi6Feature needs an exact, case-sensitive match of this value against the chip-type
     * property below.
     */
    private static final String CHIP_TYPE_HI1105 = "hi1105";

    private static final String CONNECTIVITY_CHIP_TYPE_PROPERTY = "ro.connectivity.sub_chiptype";

    // freq for channel 1
    private static final int FREQ_CH1 = 2412;

    // freq for channel 14
    private static final int FREQ_CH14 = 2484;

    // freq difference per channel
    private static final int FREQ_DIFF_PER_CH = 5;

    // min channelNumber for 2.4g
    private static final int CH_2G_MIN = 1;

    // min channelNumber for 5g
    private static final int CH_5G_BEGIN = 34;

    /**
     * Inclusive 5 GHz bounds shared by is5GChannel, isValidChannelFreq and
     * convertFrequencyToChannelNumber; MIN_5G_FREQ maps to CH_5G_BEGIN, so 5170 gives channel 34.
     */
    private static final int MIN_5G_FREQ = 5170;

    private static final int MAX_5G_FREQ = 5825;

    /**
     * Exclusive bounds used only by is5GHz, which is wider than is5GChannel: 5850 passes is5GHz
     * but fails is5GChannel.
     */
    private static final int LOW_FREQUENCY_5G = 4900;

    private static final int UPPER_FREQUENCY_5G = 5900;

    /**
     * The SECURITY_TYPE_* codes 0 to 6, together with NETWORK_TYPE_CERT, are the inputs
     * getStringEncryptedType turns into text.
     */
    private static final int SECURITY_TYPE_OPEN = 0;

    private static final int SECURITY_TYPE_WEP = 1;

    private static final int SECURITY_TYPE_PSK = 2;

    private static final int SECURITY_TYPE_EAP = 3;

    private static final int SECURITY_TYPE_SAE = 4;

    private static final int SECURITY_TYPE_EAP_SUITE_B = 5;

    private static final int SECURITY_TYPE_OWE = 6;

    /**
     * Key-management bit indexes tested by getAuthType and isEncryptedAuthType; they carry the
     * same numbers as the matching AuthType constants, so a getAuthType result can be named with
     * AuthType.getName.
     */
    private static final int WPA2_PSK = 4;

    private static final int FT_PSK = 6;

    /**
     * NETWORK_TYPE_CERT has the same value as FT_EAP, but the two are only read by different
     * methods, so they never meet in one switch.
     */
    private static final int NETWORK_TYPE_CERT = 7;

    private static final int FT_EAP = 7;
    private static final int SAE = 8;
    private static final int OWE = 9;
    private static final int SUITE_B_192 = 10;
    private static final int WPA_PSK_SHA256 = 11;

    /**
     * Two pairs of WAPI bit indexes, 16 to 19; getAuthType and isEncryptedAuthType check all four.
     */
    private static final int BCM_WAPI_PSK = 16;

    private static final int BCM_WAPI_CERT = 17;

    private static final int QUALCOMM_WAPI_PSK = 18;

    private static final int QUALCOMM_WAPI_CERT = 19;

    /**
     * Matched with equals in convertInterfaceName, so case and surrounding spaces must match
     * exactly.
     */
    private static final String WLAN1_IFACE = "wlan1";

    private static final String WLAN2_IFACE = "wlan2";

    /**
     * The byte-array overload of getDftMacAddress accepts only arrays of exactly this length.
     */
    private static final int ETHER_ADDR_LEN = 6;

    private static final int MIN_MAC_ADDRESS_LEN = 4;

    /**
     * Digest used by getEncryptMacAddress.
     */
    private static final String CRYPTO_NAME = "SHA-256";

    /**
     * Last counter value seen by getDnsFailCnt; it starts at 0, so the first call returns the
     * whole current counter.
     */
    private static int sLastDnsFailCnt;

    /**
     * Field names read by reflection from WifiConfiguration in getApBand and getApChannel.
     */
    private static final String AP_BAND = "apBand";

    private static final String AP_CHANNEL = "apChannel";

    /**
     * Method names invoked reflectively on WifiManager.
     */
    private static final String SET_WIFI_AP_CONFIGURATION = "setWifiApConfiguration";

    private static final String GET_WIFI_AP_CONFIGURATION = "getWifiApConfiguration";

    /**
     * Value getApBand returns when the field cannot be read.
     */
    private static final int AP_BAND_2GHZ = 0;

    /**
     * Returns -1 when the "ncdft_bt" module may not be started, 0 when the manager or the key is
     * absent, otherwise the value stored under the key, which must match the manager's key string
     * exactly.
     */
    public static int getHighPowerState() {
        if (!HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted("ncdft_bt")) {
            return -1;
        }
        int ret = 0;
        NcBtDftManager btDftManager = NcBtDftManager.getInstance();
        if (btDftManager != null) {
            Map<String, Integer> map = btDftManager.getHighPowerState();
            if (map.containsKey("HightPowerState")) {
                ret = map.get("HightPowerState");
            }
        }
        return ret;
    }

    public static int getIpMask(Context context) {
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            return dhcpInfo != null ? Integer.bitCount(dhcpInfo.netmask) : 0;
        }
        return 0;
    }

    public static int getVpn(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // 17 is the VPN network type
                NetworkInfo ni = connectivity.getNetworkInfo(17);
                // Only CONNECTED counts; a VPN that is still connecting or disconnecting reports
                // STATUS_OFF.
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                    return STATUS_ON;
                }
            }
        }
        return STATUS_OFF;
    }

    /**
     * Same gate and fallbacks as getHighPowerState, but reads the duration key from the same map.
     */
    public static int getHighPowerDura() {
        if (!HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted("ncdft_bt")) {
            return -1;
        }
        int ret = 0;
        NcBtDftManager btDftManager = NcBtDftManager.getInstance();
        if (btDftManager != null) {
            Map<String, Integer> map = btDftManager.getHighPowerState();
            if (map.containsKey("HightPowerDura")) {
                ret = map.get("HightPowerDura");
            }
        }
        return ret;
    }

    /**
     * Counts bonded devices, and gives 0 when there is no adapter or the set is null.
     */
    public static int getBondState() {
        int ret = 0;
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null) {
            Set<BluetoothDevice> deviceSet = btAdapter.getBondedDevices();
            if (deviceSet != null) {
                ret = deviceSet.size();
            }
        }
        return ret;
    }

    public static int getBtScanState() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null || !btAdapter.isDiscovering()) {
            return STATUS_OFF;
        }
        return STATUS_ON;
    }

    /**
     * Returns the adapter's own state constant, and STATE_OFF when the device has no adapter.
     */
    public static int getBluetoothState() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null) {
            return btAdapter.getState();
        } else {
            return BluetoothAdapter.STATE_OFF;
        }
    }

    // OPP is bluetooth sharing; returns STATUS_ON while a transfer is running.
    public static int getBtOppStatus(Context context) {
        int ret = STATUS_OFF;
        // Skips the provider query entirely while Bluetooth is off.
        if (context != null && getBluetoothState() != BluetoothAdapter.STATE_OFF) {
            Cursor cursor = null;
            try {
                Uri uri = Uri.parse("content://com.android.bluetooth.opp/btopp");
                ContentResolver cr = context.getContentResolver();
                cursor = cr.query(uri, null, null, null, null);

                if (cursor == null) {
                    return ret;
                }

                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing;
                // the catch below then returns STATUS_OFF.
                int totalBytesColId = cursor.getColumnIndexOrThrow("total_bytes");
                int currentBytesColId = cursor.getColumnIndexOrThrow("current_bytes");
                int statusColId = cursor.getColumnIndexOrThrow("status");
                // On an empty cursor, isAfterLast is already true after this call, so the loop
                // body never runs.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    // 192 is the running transfer status
                    if (cursor.getLong(totalBytesColId) > 0
                            && cursor.getLong(currentBytesColId) > 0
                            && cursor.getInt(statusColId) == 192) {
                        ret = STATUS_ON;
                        break;
                    }
                    cursor.moveToNext();
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "IllegalArgumentException e1");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ret;
    }

    /**
     * Reports STATE_CONNECTED if any of the four profiles is connected. Otherwise it reports 8
     * while discovering, and disconnected when nothing is connected or the adapter is off.
     * BluetoothAdapter.STATE_DISCONNECTED and BluetoothProfile.STATE_DISCONNECTED are both 0,
     * which is why the check below works.
     */
    public static int getBluetoothConnectionState() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        int connectionState = BluetoothAdapter.STATE_DISCONNECTED;
        if (btAdapter != null && btAdapter.isEnabled()) {
            int a2dpState = btAdapter.getProfileConnectionState(
                    BluetoothProfile.A2DP);
            int headsetState = btAdapter.getProfileConnectionState(
                    BluetoothProfile.HEADSET);
            int healthState = btAdapter.getProfileConnectionState(
                    BluetoothProfile.HEALTH);
            int gattState = btAdapter.getProfileConnectionState(
                    BluetoothProfile.GATT);
            if (a2dpState == BluetoothProfile.STATE_CONNECTED
                    || headsetState == BluetoothProfile.STATE_CONNECTED
                    || healthState == BluetoothProfile.STATE_CONNECTED
                    || gattState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = BluetoothProfile.STATE_CONNECTED;
            }

            if (connectionState == BluetoothProfile.STATE_DISCONNECTED
                    && btAdapter.isDiscovering()) {
                // 8 reports that the adapter is discovering
                connectionState = 8;
            }
        }
        return connectionState;
    }

    /**
     * Maps a counter index to its name. For example index 2 gives "BTTRIGCNT"; negative or
     * out-of-range indexes give "".
     */
    public static String getTriggerRoamingReason(int index) {
        String[] roamingTriggerReason = {"RSSITRIGCNT", "APPTRIGCNT", "BTTRIGCNT",
                "TRIG11VCNT", "M2STRIGCNT", "OTHERTRIGCNT"};
        if (index >= 0 && index < roamingTriggerReason.length) {
            return roamingTriggerReason[index];
        }
        return "";
    }

    /**
     * Index 0 gives "SUCCESS" and 4 gives "TIMEOUTFAILCNT"; anything outside 0 to 4 gives "".
     */
    public static String getTriggerRoamingFailReason(int index) {
        String[] roamingResultInTriggerRoam = {"SUCCESS", "SCANFAILCNT",
                "HANDSHAKEFAILCNT", "NORESPFAILCNT", "TIMEOUTFAILCNT"};
        if (index >= 0 && index < roamingResultInTriggerRoam.length) {
            return roamingResultInTriggerRoam[index];
        }
        return "";
    }

    /**
     * Picks one auth type from the key-management bits by fixed priority, and the first set bit in
     * the chain wins. For example, with bits 1 and 8 set the result is SAE (8). With no listed bit
     * set, including only bit 11, the result is 0. wifiBitSet must not be null.
     */
    public static int getAuthType(BitSet wifiBitSet) {
        int retAuthType = 0;
        if (wifiBitSet.get(SAE)) {
            retAuthType = SAE;
        } else if (wifiBitSet.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            retAuthType = WifiConfiguration.KeyMgmt.WPA_PSK;
        } else if (wifiBitSet.get(WPA2_PSK)) {
            retAuthType = WPA2_PSK;
        } else if (wifiBitSet.get(SUITE_B_192)) {
            retAuthType = SUITE_B_192;
        } else if (wifiBitSet.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
            retAuthType = WifiConfiguration.KeyMgmt.WPA_EAP;
        } else if (wifiBitSet.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            retAuthType = WifiConfiguration.KeyMgmt.IEEE8021X;
        } else if (wifiBitSet.get(OWE)) {
            retAuthType = OWE;
        } else if (wifiBitSet.get(BCM_WAPI_PSK)) {
            retAuthType = BCM_WAPI_PSK;
        } else if (wifiBitSet.get(BCM_WAPI_CERT)) {
            retAuthType = BCM_WAPI_CERT;
        } else if (wifiBitSet.get(QUALCOMM_WAPI_PSK)) {
            retAuthType = QUALCOMM_WAPI_PSK;
        } else if (wifiBitSet.get(QUALCOMM_WAPI_CERT)) {
            retAuthType = QUALCOMM_WAPI_CERT;
        } else if (wifiBitSet.get(FT_PSK)) {
            retAuthType = FT_PSK;
        } else if (wifiBitSet.get(FT_EAP)) {
            retAuthType = FT_EAP;
        }
        return retAuthType;
    }

    /**
     * Get DNS failure count since the last call.
     *
     * @return number of DNS failures
     */
    public static int getDnsFailCnt() {
        // Returns the increase of the system-property counter since the previous call. If the
        // counter went down, it is treated as restarted and its current value is returned whole.
        // For example last 5 and now 8 gives 3, while last 8 and now 2 gives 2.
        int absDnsFailCnt = 0;
        int curDnsFailCnt;
        int result = 0;
        curDnsFailCnt = SystemPropertiesEx.getInt("hw.wifipro.dns_fail_count", 0);
        if (curDnsFailCnt < sLastDnsFailCnt) {
            absDnsFailCnt = curDnsFailCnt;
        } else {
            absDnsFailCnt = curDnsFailCnt - sLastDnsFailCnt;
        }
        // Storing the current value here means any two callers share one baseline and split the
        // counts between them.
        sLastDnsFailCnt = curDnsFailCnt;
        result = absDnsFailCnt;
        return result;
    }

    /**
     * Obtains the non-blank lines of a file as a List of Strings.
     *
     * @param fileName the file to read.
     * @return the file contents, if the file was successfully read.
     */
    public static List<String> getFileResult(String fileName) {
        // Null or empty names give an empty list; read or open errors give the lines collected so
        // far.
        List<String> result = new ArrayList<String>();
        if (TextUtils.isEmpty(fileName)) {
            return result;
        }
        BufferedReader reader = null;
        FileInputStream fis = null;
        String line;
        try {
            fis = new FileInputStream(fileName);
            // Lines are decoded as US-ASCII.
            reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.US_ASCII));
            while ((line = reader.readLine()) != null) {
                // Lines that are empty or only whitespace are skipped, and kept lines are stored
                // untrimmed.
                if (!line.trim().equals("")) {
                    result.add(line);
                    // The size check runs after adding, so up to 1025 lines are kept before the
                    // loop stops.
                    if (result.size() > 1024) {
                        break;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "file not found");
        } catch (IOException e) {
            Log.e(TAG, "read fail");
        } finally {
            // Closing the reader also closes the underlying stream; the second close on fis then
            // has no further effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "close reader fail");
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "close stream fail");
                }
            }
        }
        return result;
    }

    /**
     * Determine whether the phone is in a call.
     *
     * @return calling status result
     */
    public static boolean isCallingStatus(Context context) {
        if (context == null) {
            return false;
        }
        boolean isCallingState = false;
        // Any state other than idle, that is ringing or off-hook, counts as a call.
        int state = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getCallState();
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            isCallingState = true;
        }
        return isCallingState;
    }

    /**
     * Convert int to string Internet address.
     *
     * @param ipInt for transform ip
     * @return string ip address
     */
    public static String intToInetAddress(int ipInt) {
        int[] ipNums = new int[4];
        ipNums[0] = ipInt & 0xFF;
        ipNums[1] = ((ipInt >> 8) & 0xFF);
        ipNums[2] = ((ipInt >> 16) & 0xFF);
        ipNums[3] = ((ipInt >> 24) & 0xFF);
        return ipNums[0] + "." + ipNums[1] + "." + ipNums[2] + "." + ipNums[3];
    }

    /**
     * Get encrypted MAC address.
     *
     * @param mac plain MAC address
     * @return encrypted MAC address
     */
    public static String getEncryptMacAddress(String mac) {
        // A null MAC gives "". The SHA-256 digest is 32 bytes, which Base64-encodes to 44
        // characters, and the first 20 are kept. If hashing fails, the result is "".
        if (mac == null) {
            return "";
        }
        String macCipher = "";
        try {
            MessageDigest sha = MessageDigest.getInstance(CRYPTO_NAME);
            byte[] digit = sha.digest(mac.getBytes("UTF-8"));
            macCipher = Base64.getEncoder().encodeToString(digit).substring(0, 20);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException exception) {
            NcLog.E(TAG, "getEncryptMacAddress error occurred when encrypting.");
        }
        return macCipher;
    }

    /**
     * Get screen on/off status.
     *
     * @param ctx context of application
     * @return if screen is on.return true, else return false
     */
    public static boolean isScreenOn(Context ctx) {
        boolean screenOn = false;
        if (ctx != null) {
            // A null context gives false; otherwise the result follows PowerManager.isInteractive.
            PowerManager power = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            screenOn = power.isInteractive();
        }
        return screenOn;
    }

    /**
     *
     * get ssid without double quotes.
     *
     * @param ssid with double quotes.
     * @return ssid without double quotes.
     */
    public static String removeDoubleQuotes(String ssid) {
        // Returns "" rather than the input when the SSID is not wrapped in quotes. For example
        // "\"home\"" gives "home", "home" gives "", and "\"\"" gives "".
        if (!TextUtils.isEmpty(ssid)) {
            int length = ssid.length();
            if ((length > 1) && (ssid.charAt(0) == '"') && (ssid.charAt(length - 1) == '"')) {
                return ssid.substring(1, length - 1);
            }
        }
        return "";
    }

    /**
     *
     * get ssid frequency statistics key string.
     *
     * @param ssid wifi ssid
     * @param freq wifi frequency
     * @return ssid frequency statistics key
     */
    public static String getSsidStatKey(String ssid, int freq) {
        // Frequencies of 5000 or more get "@5G", 2400 to 4999 get "@24G", and lower values are
        // logged and give "". For example ("net", 2437) gives "net@24G". An empty SSID gives "".
        String ssidStatKey = "";
        if (!TextUtils.isEmpty(ssid)) {
            if (freq >= 5000) {
                ssidStatKey = ssid + "@5G";
            } else if (freq >= 2400) {
                ssidStatKey = ssid + "@24G";
            } else {
                NcLog.E(TAG, "getSsidStatKey fail invalid freq:" + freq);
            }
        }
        return ssidStatKey;
    }

    /**
     *
     * get desensitization macAddress based on macAddress.
     *
     * @param macAddress need desensitization.
     * @return macAddress after desensitization.
     */
    public static String getDftMacAddress(String macAddress) {
        String dftMacAddress = macAddress;
        if (macAddress != null) {
            // The first three parts and the last part are kept. Example: "aa:bb:cc:dd:ee:ff" gives
            // "aa:bb:cc:*:*:ff".
            // Null and inputs with fewer than four parts come back unchanged.
            String[] buf = macAddress.split(":");
            int macAddressLen = 4;
            if (buf.length < macAddressLen) {
                return dftMacAddress;
            }
            // Everything between the third part and the last one collapses into a fixed "*:*", so
            // "a:b:c:d:e:f:g" gives "a:b:c:*:*:g".
            dftMacAddress = String.format(Locale.ENGLISH, "%s:%s:%s:*:*:%s",
                    buf[0], buf[1], buf[2], buf[buf.length - 1]);
        }
        return dftMacAddress;
    }

    /**
     *
     * get desensitization macAddress based on macAddress.
     *
     * @param macByteArr need desensitization.
     * @return macAddress after desensitization.
     */
    public static String getDftMacAddress(byte[] macByteArr) {
        // Only the first three bytes are shown, as two upper-case hex digits each. Formatter adds
        // 256 to a negative byte, so (byte) 0xAB prints as "AB".
        if (macByteArr == null || macByteArr.length != ETHER_ADDR_LEN) {
            return "";
        }
        return String.format(Locale.ENGLISH, "%02X:%02X:%02X:*:*:*",
                macByteArr[0], macByteArr[1], macByteArr[2]);
    }

    /**
     *
     * get desensitization ipAddresses based on ipAddresses.
     *
     * @param ipAddresses need desensitization.
     * @return IpAddresses after desensitization.
     */
    public static String getDftIp(String ipAddresses) {
        String dftIpAddresses = ipAddresses;
        if (ipAddresses == null) {
            return dftIpAddresses;
        }
        StringBuffer sb = new StringBuffer(ipAddresses.length());
        String[] addreArray = ipAddresses.split(";");
        for (int i = 0; i < addreArray.length; i++) {
            String address = addreArray[i];
            if (i > 0) {
                sb.append(';');
            }
            sb.append(WifiUtils.getDftResult(address, WifiUtils.getDftNum(address)));
        }
        dftIpAddresses = sb.toString();
        return dftIpAddresses;
    }

    // get number of letters and digits in the input.
    public static int getDftNum(String result) {
        // Counts Character.isLetterOrDigit matches, and null gives 0. For example "fe80::1" counts
        // 5.
        int num = 0;
        if (result == null) {
            return num;
        }
        for (int i = 0; i < result.length(); i++) {
            if (Character.isLetterOrDigit(result.charAt(i))) {
                ++num;
            }
        }
        return num;
    }

    // get desensitization result based on input parameter.
    public static String getDftResult(String result, int dftNum) {
        // Replaces the first dftNum/3 + 1 letters or digits with '*' and keeps every other
        // character. Because flag starts at 0, a dftNum of 1 or 2 still masks one character, so
        // "ab" with 2 gives "*b". Null input or dftNum 0 returns the input unchanged.
        if (result == null || dftNum == 0) {
            return result;
        }
        StringBuffer mf = new StringBuffer(result.length());
        int flag = 0;
        int mfNum = dftNum / 3;
        for (int i = 0; i < result.length(); ++i) {
            char c = result.charAt(i);
            if (Character.isLetterOrDigit(c) && mfNum >= flag) {
                mf.append('*');
                ++flag;
            } else {
                mf.append(c);
            }
        }
        return mf.toString();
    }

    /**
     *
     * judge HiNet chip has wifi6 feature.
     *
     * @return if has wifi6 feature.
     */
    public static boolean hasWifi6Feature() {
        // A missing property reads as "", so the result is false.
        return CHIP_TYPE_HI1105.equals(SystemPropertiesEx.get(
                CONNECTIVITY_CHIP_TYPE_PROPERTY, ""));
    }

    /**
     * Get the package name of the last resumed activity.
     */
    public static String getTopPackageName() {
        // Returns "" when no resumed activity is reported.
        ActivityInfo activityInfo = ActivityManagerEx.getLastResumedActivity();
        if (activityInfo == null) {
            return "";
        }
        return activityInfo.packageName;
    }

    /**
     * Calls the WifiManager method by reflection through InnerReflect and casts the result; null
     * is returned when the class lookup fails.
     */
    public static WifiConfiguration getWifiApConfiguration(WifiManager wifiManager) {
        WifiConfiguration config;
        try {
            config = (WifiConfiguration) InnerReflect.on(wifiManager)
                    .call(GET_WIFI_AP_CONFIGURATION)
                    .get();
        } catch (ClassNotFoundException e) {
            config = null;
            NcLog.E(TAG, "err Reflect " + GET_WIFI_AP_CONFIGURATION + " value");
        }

        return config;
    }

    /**
     * A failure is only logged, so the caller gets no signal that the configuration was not
     * applied.
     */
    public static void setWifiApConfiguration(WifiManager wifiManager,
            WifiConfiguration configuration) {
        try {
            InnerReflect.on(wifiManager)
                    .callMethod(SET_WIFI_AP_CONFIGURATION, configuration);
        } catch (ClassNotFoundException e) {
            NcLog.E(TAG, "err Reflect " + SET_WIFI_AP_CONFIGURATION + " value");
        }
    }

    /**
     * Returns -1 when the field is missing or cannot be accessed. setAccessible is done inside
     * doPrivileged. configuration must not be null, because getClass is called on it.
     */
    public static int getApChannel(WifiConfiguration configuration) {
        int apChannel = -1;
        try {
            final Field channel = configuration.getClass().getDeclaredField(AP_CHANNEL);
            AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
                channel.setAccessible(true);
                return Optional.empty();
            });
            apChannel = (int) channel.get(configuration);
        } catch (NoSuchFieldException e) {
            NcLog.E(TAG, "getApChannel: NoSuchFieldException.");
        } catch (IllegalAccessException e) {
            NcLog.E(TAG, "getApChannel: IllegalAccessException.");
        } catch (SecurityException e) {
            NcLog.E(TAG, "getApChannel: SecurityException.");
        }

        NcLog.I(TAG, "getApChannel apChannel: " + apChannel);
        return apChannel;
    }

    /**
     * Returns AP_BAND_2GHZ (0) when the field is missing or inaccessible. Unlike getApChannel, a
     * SecurityException from setAccessible is not caught and reaches the caller.
     */
    public static int getApBand(WifiConfiguration configuration) {
        int apBand = AP_BAND_2GHZ;
        try {
            final Field bond = configuration.getClass().getDeclaredField(AP_BAND);
            bond.setAccessible(true);
            apBand = (int) bond.get(configuration);
        } catch (NoSuchFieldException e) {
            NcLog.E(TAG, "getApBand: NoSuchFieldException.");
        } catch (IllegalAccessException e) {
            NcLog.E(TAG, "getApBand: IllegalAccessException.");
        }

        NcLog.I(TAG, "getApBand apBand: " + apBand);
        return apBand;
    }

    /**
     * Identify when p2p start whether will cause dbac state based details select channel fre.
     *
     * @return true for dbac state, false for not dbac state.
     */
    public static boolean isDbac(Context context, int channelFre) {
        // Returns false when there is no connection info or the station frequency is outside both
        // valid bands. It also returns false when the P2P frequency equals the station frequency,
        // or when RSDB is supported and exactly one of the two is on 5 GHz. Otherwise it returns
        // true and logs. For example STA 2437 and P2P 5180 give false with RSDB and true without
        // it.
        boolean staDbac = true;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        boolean isValidChannel = wifiInfo != null
                ? WifiUtils.isValidChannelFreq(wifiInfo.getFrequency()) : false;
        if (wifiInfo != null && isValidChannel) {
            // if current device support rsdb feature
            boolean isSupportStaP2pConcurrent = WifiManagerCommonEx.isRSDBSupported();
            if (wifiInfo.getFrequency() == channelFre) {
                // STA and P2P on the same frequency
                staDbac = false;
            } else if (isSupportStaP2pConcurrent && WifiUtils.is5GChannel(channelFre)
                    && !WifiUtils.is5GChannel(wifiInfo.getFrequency())) {
                // rsdb supported, P2P on 5G and STA on 2.4G: does not cause dbac state.
                staDbac = false;
            } else if (isSupportStaP2pConcurrent && !WifiUtils.is5GChannel(channelFre)
                    && WifiUtils.is5GChannel(wifiInfo.getFrequency())) {
                // rsdb supported, P2P on 2.4G and STA on 5G: does not cause dbac state.
                staDbac = false;
            } else {
                NcLog.I(TAG, "into dbac state sta freq:" + wifiInfo.getFrequency()
                        + " P2P freq:" + channelFre);
                staDbac = true;
            }
        } else {
            staDbac = false;
        }
        return staDbac;
    }

    /**
     * Both ranges are inclusive: 2412 to 2484 and 5170 to 5825. Anything else, such as 5900 or -1,
     * is logged and rejected.
     */
    public static boolean isValidChannelFreq(int channelFre) {
        if (FREQ_CH1 <= channelFre && channelFre <= FREQ_CH14) {
            return true;
        }
        if (MIN_5G_FREQ <= channelFre && channelFre <= MAX_5G_FREQ) {
            return true;
        }
        NcLog.I(TAG, "isValidChannelFreq:" + channelFre);
        return false;
    }

    public static int convertFrequencyToChannelNumber(int frequency) {
        int channelNumber = -1;
        // Channel 14 needs its own case, because the 5 MHz formula would give (2484 - 2412) / 5 +
        // 1 = 15.
        if (frequency == FREQ_CH14) {
            channelNumber = 14;
        } else if (frequency >= FREQ_CH1 && frequency <= FREQ_CH14) {
            // For example 2437 gives 25 / 5 + 1 = 6. Frequencies between channel centres truncate
            // down.
            channelNumber = (frequency - FREQ_CH1) / FREQ_DIFF_PER_CH + CH_2G_MIN;
        } else if (frequency >= MIN_5G_FREQ && frequency <= MAX_5G_FREQ) {
            // For example 5180 gives 10 / 5 + 34 = 36. Values outside both ranges keep -1.
            channelNumber = (frequency - MIN_5G_FREQ) / FREQ_DIFF_PER_CH + CH_5G_BEGIN;
        }
        return channelNumber;
    }

    /**
     * Calls the public getDhcpServerAddress by reflection. Null input, a missing method or an
     * invocation failure all give null.
     */
    public static Inet4Address getDhcpServerAddress(LinkProperties linkProperties) {
        Inet4Address address = null;
        if (linkProperties == null) {
            return address;
        }
        try {
            Method method = linkProperties.getClass().getMethod("getDhcpServerAddress");
            if (method != null) {
                address = (Inet4Address) method.invoke(linkProperties);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            NcLog.E(TAG, "err Reflect getDhcpServerAddress value");
        }
        return address;
    }

    /**
     * Convert interface name from "wlan1" or "wlan2" to index 1 or 2.
     * Any other name gives WLAN0_INDEX.
     * @return converted interface index
     */
    public static int convertInterfaceName(String interfaceName) {
        if (interfaceName == null) {
            NcLog.W(TAG, "mInterfaceName invalid");
        }
        // "wlan0" and every other unmatched name also fall through to the else branch, log an
        // error and return WLAN0_INDEX; a null name logs both messages.
        int ret = WifiUtils.WLAN0_INDEX;
        if (WifiUtils.WLAN1_IFACE.equals(interfaceName)) {
            ret = WifiUtils.WLAN1_INDEX;
        } else if (WifiUtils.WLAN2_IFACE.equals(interfaceName)) {
            ret = WifiUtils.WLAN2_INDEX;
        } else {
            NcLog.E(TAG, "interface name invalid");
        }
        return ret;
    }

    /**
     * get calibration band width
     *
     * @param frequency connected ap frequency.
     * @param bandWidth connected ap band width
     * @return calibration result
     */
    public static int getApCaliBandWidth(int frequency, int bandWidth) {
        // On 2.4 GHz, widths above ScanResult.CHANNEL_WIDTH_40MHZ give -1; for example 2437 with
        // CHANNEL_WIDTH_80MHZ (2) returns -1. Values from any other band pass through unchanged.
        if (WifiUtils.is24GChannel(frequency) && bandWidth > ScanResult.CHANNEL_WIDTH_40MHZ) {
            NcLog.W(TAG, "getApCaliBandWidth frequency =" + frequency + "bandWidth = " + bandWidth);
            return -1;
        }
        return bandWidth;
    }

    /**
     * get string of encryptedType, which legal value is 0~7.
     *
     * @param encryptedType the encrypted type of wlan
     * @return corresponding string
     */
    public static String getStringEncryptedType(int encryptedType) {
        String encryptedTypeString = "";

        // Values outside 0 to 7 fall to default and return "".
        switch (encryptedType) {
            case SECURITY_TYPE_OPEN:
                encryptedTypeString = "SECURITY_TYPE_OPEN";
                break;
            case SECURITY_TYPE_WEP:
                encryptedTypeString = "SECURITY_TYPE_WEP";
                break;
            case SECURITY_TYPE_PSK:
                encryptedTypeString = "SECURITY_TYPE_PSK";
                break;
            case SECURITY_TYPE_EAP:
                encryptedTypeString = "SECURITY_TYPE_EAP";
                break;
            case SECURITY_TYPE_SAE:
                encryptedTypeString = "SECURITY_TYPE_SAE";
                break;
            case SECURITY_TYPE_EAP_SUITE_B:
                encryptedTypeString = "SECURITY_TYPE_EAP_SUITE_B";
                break;
            case SECURITY_TYPE_OWE:
                encryptedTypeString = "SECURITY_TYPE_OWE";
                break;
            case NETWORK_TYPE_CERT:
                encryptedTypeString = "NETWORK_TYPE_CERT";
                break;
            default:
                break;
        }

        return encryptedTypeString;
    }

    /**
     * Same inclusive range as the first check in isValidChannelFreq.
     */
    private static boolean is24GChannel(int frequency) {
        return frequency >= FREQ_CH1 && frequency <= FREQ_CH14;
    }

    public static boolean is5GChannel(int frequency) {
        return frequency >= MIN_5G_FREQ && frequency <= MAX_5G_FREQ;
    }

    public static boolean is5GHz(int frequency) {
        return frequency > LOW_FREQUENCY_5G && frequency < UPPER_FREQUENCY_5G;
    }

    /**
     * Determination according to accesslayer layer encryption mode.
     *
     * @param auth kind of encryption
     * @return true : encrypted
     */
    public static boolean isEncryptedAuthType(int auth) {
        // PSK, SAE and WAPI methods count as encrypted; EAP, IEEE8021X, OWE, SUITE_B_192, FT_EAP,
        // open (0) and unknown values do not. WPA_PSK_SHA256 (11) returns true here even though
        // getAuthType never produces 11.
        switch (auth) {
            case WifiConfiguration.KeyMgmt.WPA_PSK:
            case WPA2_PSK:
            case FT_PSK:
            case SAE:
            case WPA_PSK_SHA256:
            case BCM_WAPI_PSK:
            case BCM_WAPI_CERT:
            case QUALCOMM_WAPI_PSK:
            case QUALCOMM_WAPI_CERT:
                return true;
            default:
                return false;
        }
    }

    /**
    Mss scenario id list, String.
     */
    public enum MssScene {
        /**
         * DEFAULT scenid is 10000.
         */
        DEFAULT(10000, "default_config"),
        /**
         * BROWSER scenid is 10001.
         */
        BROWSER(10001, "browser_app"),
        /**
         * GAME3D scenid is 10002.
         */
        GAME3D(10002, "3D_game"),
        /**
         * GAME2D scenid is 10011.
         */
        GAME2D(10011, "2D_game"),
        /**
         * EBOOK scenid is 10003.
         */
        EBOOK(10003, "ebook"),
        /**
         * CAMERA scenid is 10007.
         */
        CAMERA(10007, "camera"),
        /**
         * VIDEO scenid is 10009.
         */
        VIDEO(10009, "video");
        /**
         * Scenario label returned by getName, paired with the numeric id it is looked up by.
         */
        private String name;
        private int id;

        /**
        construction with id and name.
         */
        MssScene(int id, String name) {
            this.name = name;
            this.id = id;
        }

        /**
        get enum name by id.
         */
        public static String getName(int id) {
            // Linear scan over all constants. For example 10011 gives "2D_game", and an unknown id
            // gives "white_list" rather than "".
            for (MssScene c : MssScene.values()) {
                if (c.id == id) {
                    return c.name;
                }
            }
            return "white_list";
        }
    }

    /**
     * Maps numeric EAP method ids to display names; the constant AKA_PRIMEt carries the text
     * "AKA_PRIME", so the returned name differs from the constant's Java name.
     */
    public enum EapMethod {
        /**
         * NONE id is -1.
         */
        NONE(-1, "NONE"),
        /**
         * PEAP id is 0.
         */
        PEAP(0, "PEAP"),
        /**
         * TLS id is 1.
         */
        TLS(1, "TLS"),
        /**
         * TTLS id is 2.
         */
        TTLS(2, "TTLS"),
        /**
         * PWD id is 3.
         */
        PWD(3, "PWD"),
        /**
         * SIM id is 4.
         */
        SIM(4, "SIM"),
        /**
         * AKA id is 5.
         */
        AKA(5, "AKA"),
        /**
         * AKA_PRIMEt id is 6.
         */
        AKA_PRIMEt(6, "AKA_PRIME"),
        /**
         * UNAUTH_TLS id is 7.
         */
        UNAUTH_TLS(7, "UNAUTH_TLS");

        private String name;
        private int id;

        /**
         * ctor
         *
         * @param id Eap method id.
         * @param name Eap method name.
         */
        EapMethod(int id, String name) {
            this.name = name;
            this.id = id;
        }

        /**
         * get name by id
         *
         * @param id Eap method id.
         * @return Eap method name.
         */
        public static String getName(int id) {
            // Returns the stored name field, not name(), so id 6 gives "AKA_PRIME". Unknown ids,
            // including -2, give "".
            for (EapMethod c : EapMethod.values()) {
                if (c.id == id) {
                    return c.name;
                }
            }
            return "";
        }
    }

    /**
     * Ids 0 to 10 line up with the key-management numbers used by getAuthType. The WAPI values 16
     * to 19 have no constant here.
     */
    public enum AuthType {
        /**
         * NONE id is 0.
         */
        NONE(0),
        /**
         * WPA_PSK id is 1.
         */
        WPA_PSK(1),
        /**
         * WPA_EAP id is 2.
         */
        WPA_EAP(2),
        /**
         * IEEE8021X id is 3.
         */
        IEEE8021X(3),
        /**
         * WPA2_PSK id is 4.
         */
        WPA2_PSK(4),
        /**
         * OSEN id is 5.
         */
        OSEN(5),
        /**
         * FT_PSK id is 6.
         */
        FT_PSK(6),
        /**
         * FT_EAP id is 7.
         */
        FT_EAP(7),
        /**
         * SAE id is 8.
         */
        SAE(8),
        /**
         * OWE id is 9.
         */
        OWE(9),
        /**
         * SUITE_B_192 id is 10.
         */
        SUITE_B_192(10);

        private int id;

        /**
         * ctor
         *
         * @param id Auth type id.
         */
        AuthType(int id) {
            this.id = id;
        }

        /**
         * get name by id.
         *
         * @param id Auth type id.
         * @return Auth type name.
         */
        public static String getName(int id) {
            // Returns the Java constant name through name(), for example 8 gives "SAE"; an
            // unmatched id gives "".
            for (AuthType c : AuthType.values()) {
                if (c.id == id) {
                    return c.name();
                }
            }
            return "";
        }
    }

    /**
     * No ids are stored, so the numbers in the comments are the ordinals; reordering or inserting
     * constants changes them.
     */
    public enum WifiSettings {
        /**
         * WIFI_SCAN_ALWAYS_ENABLED is 0.
         */
        WIFI_SCAN_ALWAYS_ENABLED,
        /**
         * WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON is 1.
         */
        WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON,
        /**
         * WIFI_TO_PDP is 2.
         */
        WIFI_TO_PDP,
        /**
         * WIFI_PRO is 3.
         */
        WIFI_PRO
    }
}
