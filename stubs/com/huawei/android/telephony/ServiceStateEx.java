// Stand-in for the device maker's framework class ServiceStateEx: network types of a ServiceState,
// handed on to its hidden getters. The maker's NSA (5G non-standalone) state is not in the plain
// ServiceState, so it is 0 (none).
package com.huawei.android.telephony;

import android.telephony.ServiceState;

public final class ServiceStateEx {
    private ServiceStateEx() {
    }

    public static int getVoiceNetworkType(ServiceState state) {
        return state.getVoiceNetworkType();
    }

    public static int getDataNetworkType(ServiceState state) {
        return state.getDataNetworkType();
    }

    public static int getNsaState(ServiceState state) {
        return 0;
    }

    /** The network type of the configured data radio technology. */
    public static int getConfigRadioTechnology(ServiceState state) {
        return state.getDataNetworkType();
    }
}
