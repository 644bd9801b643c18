/*
 * Holds one connectivity DFT report as a mutable value: a scenario name, a numeric event id and a
 * message. Only code in this package can construct it, but any caller can change each field
 * through its setter.
 */
package com.huawei.ncdft;

public class NcConnectivityDftEvent {
    private String scenario;
    private int eventId;
    private String eventMsg;

    /**
     * connectivity dft event report
     * @param scenario scenario name
     * @param eventId eventID
     * @param eventMsg eventMessage
     */
    NcConnectivityDftEvent(String scenario, int eventId, String eventMsg) {
        this.scenario = scenario;
        this.eventId = eventId;
        this.eventMsg = eventMsg;
    }

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getEventMsg() {
        return eventMsg;
    }

    public void setEventMsg(String eventMsg) {
        this.eventMsg = eventMsg;
    }
}
