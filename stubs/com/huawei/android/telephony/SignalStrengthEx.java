// Stand-in for the device maker's framework class SignalStrengthEx: the 5G NR signal level (0..4),
// read from SignalStrength's CellSignalStrengthNr; 0 without NR.
package com.huawei.android.telephony;

import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;

import java.util.List;

public final class SignalStrengthEx {
    private SignalStrengthEx() {
    }

    public static int getNrLevel(SignalStrength signalStrength) {
        List<CellSignalStrengthNr> nr = signalStrength.getCellSignalStrengths(CellSignalStrengthNr.class);
        return nr.isEmpty() ? 0 : nr.get(0).getLevel();
    }
}
