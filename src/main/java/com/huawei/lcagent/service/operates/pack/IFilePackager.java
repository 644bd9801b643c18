/*
 * Contract for the packagers FilePackManager caches per type name; a null list from execute makes
 * the manager throw.
 */
package com.huawei.lcagent.service.operates.pack;

import com.huawei.lcagent.common.HiViewException;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public interface IFilePackager {
    void clearFiles();

    LinkedList<UploadFileInfo> execute() throws HiViewException;

    List<File> getUnpackedFiles();
}
