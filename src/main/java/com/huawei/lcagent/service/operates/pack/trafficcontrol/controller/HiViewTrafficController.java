/*
 * Keeps upload traffic budgets for four log categories (event, running log, private log, UE log)
 * for one network type chosen by a subclass. Callers open a transmission with startTransmission,
 * which zeroes the session counters and computes each remainder as configured quota minus the used
 * total persisted in shared preferences. During packaging they check isRemainsQuotaEnough and
 * record with used or undo with revert. commitTransmission adds the session used counts to the
 * persisted totals, while rollbackTransmission discards them. Subclasses supply the quota type,
 * which picks the preference keys, and the configured quota item.
 */
package com.huawei.lcagent.service.operates.pack.trafficcontrol.controller;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.IHiViewTrafficController;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficControlQuotaConfig;
import com.huawei.lcagent.utils.FileOperateUtil;

/**
 * 描述 流量控制实现抽象类<br>
 */
abstract class HiViewTrafficController implements IHiViewTrafficController {
    // 当前事件流量剩余大小
    protected long remainsEventIdBytes;

    // 当前运行日志流量剩余大小
    protected long remainsRunningLogBytes;

    // 当前私有日志流量剩余大小
    protected long remainsPrivateLogBytes;

    // 当前Ue日志流量剩余大小
    protected long remainsUeLogBytes;

    // 当前事件已使用流量大小
    private long usedEventIdBytes;

    // 当前运行日志已使用流量大小
    private long usedRunningLogBytes;

    // 当前私有日志已使用流量大小
    private long usedPrivateLogBytes;

    // 当前Ue日志已使用流量大小
    private long usedUeLogBytes;

    // 流量管控器工作状态
    private boolean isTransmissionStarted = false;

    // 日志tag
    private final String tag = getClass().getSimpleName();

    /**
     * Calling it twice without commit or rollback throws; session counters are zeroed before the
     * remainders are recomputed so no bytes from an earlier session carry over.
     */
    @Override
    public final void startTransmission() throws HiViewException {
        if (isTransmissionStarted) {
            throw new HiViewException("the traffic control transmission has already started");
        }
        resetTmpCounter();
        initRemainsTraffic();
        isTransmissionStarted = true;
    }

    @Override
    public final void commitTransmission() throws HiViewException {
        if (!isTransmissionStarted) {
            throw new HiViewException("the traffic control transmission not started");
        }
        // Persisting must come before resetTmpCounter, which zeroes the used counts being added.
        updateCachedTrafficQuota();
        resetTmpCounter();
        isTransmissionStarted = false;
    }

    /**
     * Needs no open transmission; it only drops the session counts and leaves persisted totals
     * untouched, so bytes recorded with used are not saved.
     */
    @Override
    public final void rollbackTransmission() {
        resetTmpCounter();
        isTransmissionStarted = false;
    }

    /**
     * Zeroes the remainders too, so between transmissions they read as zero until hasQuota or a
     * new start recomputes them.
     */
    private void resetTmpCounter() {
        usedEventIdBytes = usedRunningLogBytes = usedPrivateLogBytes = usedUeLogBytes = remainsEventIdBytes =
                remainsRunningLogBytes = remainsPrivateLogBytes = remainsUeLogBytes = 0L;
    }

    /**
     * Each category's new total is the stored total plus this session's used count, floored at
     * zero because revert can push the session count below zero; e.g. stored 100 and session -150
     * gives -50, saved as 0. All four sums are computed before any key is written.
     */
    protected void updateCachedTrafficQuota() throws HiViewException {
        long tmpCurrentEvtIdTrafficUsedBytes =
                SharedPrefOperate.getLong(getTrafficQuotaType().getEvtIdSharedPrefTag(), 0L) + usedEventIdBytes;
        tmpCurrentEvtIdTrafficUsedBytes = tmpCurrentEvtIdTrafficUsedBytes < 0 ? 0 : tmpCurrentEvtIdTrafficUsedBytes;
        long tmpCurrentRunningLogTrafficUsedBytes =
                SharedPrefOperate.getLong(getTrafficQuotaType().getRunningLogSharedPrefTag(), 0L)
                        + usedRunningLogBytes;
        tmpCurrentRunningLogTrafficUsedBytes =
                tmpCurrentRunningLogTrafficUsedBytes < 0 ? 0 : tmpCurrentRunningLogTrafficUsedBytes;
        long tmpCurrentPrivateLogTrafficUsedBytes =
                SharedPrefOperate.getLong(getTrafficQuotaType().getPrivateLogSharedPrefTag(), 0L) + usedPrivateLogBytes;
        tmpCurrentPrivateLogTrafficUsedBytes =
                tmpCurrentPrivateLogTrafficUsedBytes < 0 ? 0 : tmpCurrentPrivateLogTrafficUsedBytes;
        long tmpCurrentUeLogTrafficUsedBytes =
                SharedPrefOperate.getLong(getTrafficQuotaType().getUeLogSharedPrefTag(), 0L) + usedUeLogBytes;
        tmpCurrentUeLogTrafficUsedBytes =
                tmpCurrentUeLogTrafficUsedBytes < 0 ? 0 : tmpCurrentUeLogTrafficUsedBytes;
        SharedPrefOperate.putLong(getTrafficQuotaType().getEvtIdSharedPrefTag(),
                tmpCurrentEvtIdTrafficUsedBytes);
        SharedPrefOperate.putLong(getTrafficQuotaType().getRunningLogSharedPrefTag(),
                tmpCurrentRunningLogTrafficUsedBytes);
        SharedPrefOperate.putLong(getTrafficQuotaType().getPrivateLogSharedPrefTag(),
                tmpCurrentPrivateLogTrafficUsedBytes);
        SharedPrefOperate.putLong(getTrafficQuotaType().getUeLogSharedPrefTag(), tmpCurrentUeLogTrafficUsedBytes);
        Logger.info(tag, "after packaged, remains event info:", remainsEventIdBytes,
                ",remains running log:", remainsRunningLogBytes, ", remains private log:", remainsPrivateLogBytes,
                ", remains ue log:", remainsUeLogBytes,
                "; used event info:", usedEventIdBytes,
                ", used running log:", usedRunningLogBytes,
                ", used private log:", usedPrivateLogBytes,
                ", used ue log:", usedUeLogBytes);
    }

    /**
     * A null or unhandled type is ignored; bytes are not checked against the remainder here, so a
     * remainder may go negative.
     */
    @Override
    public void used(long bytes, FileOperateUtil.LogFileType logType) {
        if (logType == null) {
            return;
        }

        switch (logType) {
            case EVENT_INFO_LOG_TYPE:
                usedEventIdBytes += bytes;
                remainsEventIdBytes -= bytes;
                break;
            case RUNNING_LOG_TYPE:
                usedRunningLogBytes += bytes;
                remainsRunningLogBytes -= bytes;
                break;
            case PRIVATE_LOG_TYPE:
                usedPrivateLogBytes += bytes;
                remainsPrivateLogBytes -= bytes;
                break;
            case UE_LOG_TYPE:
                usedUeLogBytes += bytes;
                remainsUeLogBytes -= bytes;
                break;
            default:
                break;
        }
    }

    /**
     * Exact inverse of used for the same type; e.g. used(300) then revert(300) restores both
     * counters.
     */
    @Override
    public void revert(long bytes, FileOperateUtil.LogFileType logType) {
        if (logType == null) {
            return;
        }
        switch (logType) {
            case EVENT_INFO_LOG_TYPE:
                usedEventIdBytes -= bytes;
                remainsEventIdBytes += bytes;
                break;
            case RUNNING_LOG_TYPE:
                usedRunningLogBytes -= bytes;
                remainsRunningLogBytes += bytes;
                break;
            case PRIVATE_LOG_TYPE:
                usedPrivateLogBytes -= bytes;
                remainsPrivateLogBytes += bytes;
                break;
            case UE_LOG_TYPE:
                usedUeLogBytes -= bytes;
                remainsUeLogBytes += bytes;
                break;
            default:
                break;
        }
    }

    /**
     * Outside a transmission the remainders are first recomputed from storage, overwriting the
     * fields; if that fails the error is logged and the current field values, zero after a commit
     * or rollback, decide the answer.
     */
    @Override
    public boolean hasQuota() {
        if (!isTransmissionStarted) {
            try {
                initRemainsTraffic();
            } catch (HiViewException ex) {
                Logger.error(tag, "failed to init remains traffic");
            }
        }
        // True when any single category still has a positive remainder, even if the others are
        // used up.
        return remainsEventIdBytes > 0 || remainsRunningLogBytes > 0 || remainsPrivateLogBytes > 0
                || remainsUeLogBytes > 0;
    }

    @Override
    public boolean isRemainsQuotaEnough(long bytes, FileOperateUtil.LogFileType logType) {
        if (logType == null) {
            return false;
        }
        switch (logType) {
            case EVENT_INFO_LOG_TYPE:
                return remainsEventIdBytes >= bytes;
            case RUNNING_LOG_TYPE:
                return remainsRunningLogBytes >= bytes;
            case PRIVATE_LOG_TYPE:
                return remainsPrivateLogBytes >= bytes;
            case UE_LOG_TYPE:
                return remainsUeLogBytes >= bytes;
            default:
                return false;
        }
    }

    /**
     * Each remainder is configured quota minus the persisted used total; e.g. quota 1000 and
     * stored 400 gives 600. It goes negative when earlier sessions overran the quota.
     */
    protected void initRemainsTraffic() throws HiViewException {
        long tmpCurrentEvtIdTrafficUsedBytes =
                SharedPrefOperate.getLong(getTrafficQuotaType().getEvtIdSharedPrefTag(), 0L);
        long tmpCurrentRunningLogTrafficUsedBytes =
                SharedPrefOperate.getLong(getTrafficQuotaType().getRunningLogSharedPrefTag(), 0L);
        long tmpCurrentPrivateLogTrafficUsedBytes =
                SharedPrefOperate.getLong(getTrafficQuotaType().getPrivateLogSharedPrefTag(), 0L);
        // Read after the three stored totals but before any field is assigned, so a config failure
        // throws with the remainders unchanged.
        TrafficControlQuotaConfig.TrafficConfigItem item = getConfiguredTrafficQuota();
        long tmpEvtIdTrafficQuotaBytes = item.getEventIdTrafficQuotaBytes();
        long tmpRunningLogTrafficQuotaBytes = item.getRunningLogTrafficQuotaBytes();
        long tmpPrivateLogTrafficQuotaBytes = item.getPrivateLogTrafficQuotaBytes();
        remainsEventIdBytes = tmpEvtIdTrafficQuotaBytes - tmpCurrentEvtIdTrafficUsedBytes;
        remainsRunningLogBytes = tmpRunningLogTrafficQuotaBytes - tmpCurrentRunningLogTrafficUsedBytes;
        remainsPrivateLogBytes = tmpPrivateLogTrafficQuotaBytes - tmpCurrentPrivateLogTrafficUsedBytes;
        long tmpUeLogTrafficQuotaBytes = item.getUeLogTrafficQuotaBytes();
        long tmpCurrentUeLogTrafficUsedBytes =
                SharedPrefOperate.getLong(getTrafficQuotaType().getUeLogSharedPrefTag(), 0L);
        remainsUeLogBytes = tmpUeLogTrafficQuotaBytes - tmpCurrentUeLogTrafficUsedBytes;
        Logger.info(tag, "current remains event info traffic bytes:", remainsEventIdBytes,
                ", remains running log bytes:", remainsRunningLogBytes,
                ", remains private log bytes:", remainsPrivateLogBytes,
                ", remains ue log bytes:", remainsUeLogBytes);
    }

    /**
     * Clears this quota type's persisted used totals and the exceed counters; the exceed keys are
     * fixed strings, so every controller subclass shares them.
     */
    @Override
    public void resetTrafficCount() {
        SharedPrefOperate.putLong(getTrafficQuotaType().getEvtIdSharedPrefTag(), 0L);
        SharedPrefOperate.putLong(getTrafficQuotaType().getRunningLogSharedPrefTag(), 0L);
        SharedPrefOperate.putLong(getTrafficQuotaType().getPrivateLogSharedPrefTag(), 0L);
        SharedPrefOperate.putLong(getTrafficQuotaType().getUeLogSharedPrefTag(), 0L);
        SharedPrefOperate.putLong("evtIdExceedBytes", 0L);
        SharedPrefOperate.putLong("runningLogExceedBytes", 0L);
        SharedPrefOperate.putLong("privateLogExceedBytes", 0L);
        SharedPrefOperate.putLong("ueLogExceedBytes", 0L);
        // Mid-transmission the remainders are rebuilt to the full configured quotas; the session
        // used counts are kept and will be added to the zeroed totals on commit.
        if (isTransmissionStarted) {
            try {
                initRemainsTraffic();
            } catch (HiViewException ex) {
                Logger.error(tag, "failed to reset remains traffic quota");
            }
        }
    }

    /**
     * Accumulates over-quota bytes per category straight into storage, outside the session
     * counters, so the counts persist even if the transmission is rolled back; they do not change
     * any remainder.
     */
    @Override
    public void exceed(long bytes, FileOperateUtil.LogFileType logType) {
        if (logType == null) {
            return;
        }
        Logger.info(tag, "exceed:bytes: ", bytes, ",LogFileType=", logType.name());
        switch (logType) {
            case EVENT_INFO_LOG_TYPE:
                SharedPrefOperate.putLong("evtIdExceedBytes",
                        SharedPrefOperate.getLong("evtIdExceedBytes", 0L) + bytes);
                break;
            case RUNNING_LOG_TYPE:
                SharedPrefOperate.putLong("runningLogExceedBytes",
                        SharedPrefOperate.getLong("runningLogExceedBytes", 0L) + bytes);
                break;
            case PRIVATE_LOG_TYPE:
                SharedPrefOperate.putLong("privateLogExceedBytes",
                        SharedPrefOperate.getLong("privateLogExceedBytes", 0L)
                                + bytes);
                break;
            case UE_LOG_TYPE:
                SharedPrefOperate.putLong("ueLogExceedBytes",
                        SharedPrefOperate.getLong("ueLogExceedBytes", 0L)
                                + bytes);
                break;
            default:
                break;
        }
    }

    /**
     * Supplies the per-network quota item from which initRemainsTraffic subtracts the stored used
     * totals.
     */
    protected abstract TrafficControlQuotaConfig.TrafficConfigItem getConfiguredTrafficQuota()
            throws HiViewException;
}
