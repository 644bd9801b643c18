/*
 * Builds a map from metric id to the dumpsys command sets that capture_log_config.xml lists for
 * that metric. Loading runs in the singleton constructor: loadDumpSysCmd first reads the
 * DumpsysCmdDefine section into sets keyed by id. loadGenerateMetricMap then resolves each
 * GenerateMetricLog entry's dumpsysId references against those sets. getConfiguredDumpsysOpts
 * reads the finished map.
 */
package com.huawei.lcagent.service.operates.pack.xmlparser;

import com.huawei.lcagent.service.operates.pack.FilePathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CaptureLogXmlConfigParser {

    private static final String TAG_DUMPSYS_CMD_DEFINE = "DumpsysCmdDefine";

    private static final String TAG_GEN_METRIC_LOG = "GenerateMetricLog";

    private static volatile CaptureLogXmlConfigParser instance;

    private Map<String, List<DumpSysCmd>> generateMetricMap;

    private CaptureLogXmlConfigParser() {
        loadCaptureLogConfigData();
    }

    public static synchronized CaptureLogXmlConfigParser getInstance() {
        if (instance == null) {
            instance = new CaptureLogXmlConfigParser();
        }
        return instance;
    }

    /**
     * Public, so it can be run again to reload; if either section is missing it returns before
     * touching generateMetricMap, leaving the earlier map, or null on the first load.
     */
    public void loadCaptureLogConfigData() {
        XmpParserGenerator xmlParserGenerator = new XmpParserGenerator(
                FilePathUtils.getConfigXmlByName("capture_log_config.xml"));
        XmlItem dumpsysCmdDefine = xmlParserGenerator
                .getChildItem(TAG_DUMPSYS_CMD_DEFINE);
        XmlItem generateMetricLog = xmlParserGenerator
                .getChildItem(TAG_GEN_METRIC_LOG);
        if (dumpsysCmdDefine == null || generateMetricLog == null) {
            return;
        }
        loadGenerateMetricMap(loadDumpSysCmd(dumpsysCmdDefine), generateMetricLog);
    }

    private Map<String, DumpSysCmd> loadDumpSysCmd(
            XmlItem dumpsysCmdDefine) {
        Map<String, DumpSysCmd> result = new HashMap<String, DumpSysCmd>();
        List<XmlItem> dumpsysCmds = dumpsysCmdDefine.getChildItemList();
        if (dumpsysCmds == null) {
            return result;
        }
        for (XmlItem dumpsysCmd : dumpsysCmds) {
            // Each child of DumpsysCmdDefine becomes one command set; each of its param children
            // adds a command and may raise the wait and protect times, which DumpSysCmd keeps at
            // their maximum.
            DumpSysCmd cmd = new DumpSysCmd(dumpsysCmd.getProp("path"));
            List<XmlItem> cmdParams = dumpsysCmd.getChildItemList();
            if (cmdParams != null) {
                for (XmlItem param : cmdParams) {
                    cmd.addCmd(param.getProp("value"));
                    cmd.setWaitTime(param.getProp("waitTime"));
                    cmd.setProtectTime(param.getProp("protectTime"));
                }
            }
            // A repeated id replaces the earlier entry.
            result.put(dumpsysCmd.getProp("id"), cmd);
        }
        return result;
    }

    private void loadGenerateMetricMap(Map<String, DumpSysCmd> dumpsysCmdDefine,
            XmlItem generateMetricLog) {
        generateMetricMap = new HashMap<String, List<DumpSysCmd>>();
        if (dumpsysCmdDefine.isEmpty()) {
            return;
        }
        List<XmlItem> generateMetricLogs = generateMetricLog.getChildItemList();
        if (generateMetricLogs == null) {
            return;
        }
        for (XmlItem metric : generateMetricLogs) {
            List<DumpSysCmd> dumpsysCmds = new ArrayList<DumpSysCmd>();
            List<XmlItem> dumpsysLogItem = metric.getChildItemList();
            if (dumpsysLogItem != null) {
                for (XmlItem cmd : dumpsysLogItem) {
                    // References to unknown dumpsysId values are dropped without logging, and the
                    // same DumpSysCmd object can appear under several metrics.
                    DumpSysCmd dumpsysCmd = dumpsysCmdDefine
                            .get(cmd.getProp("dumpsysId"));
                    if (dumpsysCmd != null) {
                        dumpsysCmds.add(dumpsysCmd);
                    }
                }
            }
            generateMetricMap.put(metric.getProp("metricId"), dumpsysCmds);
        }
    }

    /**
     * Returns an empty list when nothing was loaded, but null when the map exists and has no entry
     * for this metric, so callers must handle both.
     */
    public List<DumpSysCmd> getConfiguredDumpsysOpts(final int metricId) {
        if (generateMetricMap == null) {
            return new ArrayList<DumpSysCmd>();
        }

        return generateMetricMap.get(String.valueOf(metricId));
    }

}
