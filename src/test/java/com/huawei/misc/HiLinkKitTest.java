/*
 * Parses JSON with fastjson into the kit entities and checks the order Collections.sort gives
 * devices and the map a service builds from its data text.
 */
package com.huawei.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.SubsystemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Client kit: entities parsed from JSON sort devices by name, unnamed last, then by id; service
 * data text reads as a map.
 */
@RunWith(RobolectricTestRunner.class)
public class HiLinkKitTest {
    @Test
    public void devicesSortByNameThenIdAndServiceDataParses() {
        List<HiLinkDeviceEntity> devices = JSON.parseArray("[{\"devId\":\"c\"},{\"devId\":\"b\",\"devName\":\"Lamp\"},"
            + "{\"devId\":\"a\",\"devName\":\"Lamp\"},{\"devId\":\"d\",\"devName\":\"Camera\"}]", HiLinkDeviceEntity.class);
        Collections.sort(devices);
        List<String> ids = new ArrayList<>();
        for (HiLinkDeviceEntity device : devices) {
            ids.add(device.getDeviceId());
        }
        // Camera sorts before Lamp; the two Lamps tie on name, so a comes before b by id; c has no
        // devName and goes last.
        assertEquals(List.of("d", "a", "b", "c"), ids);

        SubsystemEntity subsystem = JSON.parseObject(
            "{\"services\":[{\"sid\":\"switch\",\"data\":\"{\\\"on\\\":1}\"},{\"sid\":\"bad\",\"data\":\"x\"}]}",
            SubsystemEntity.class);
        // The data text {"on":1} becomes a map whose "on" value equals the Integer 1.
        assertEquals(1, subsystem.getServices().get(0).getDataMap().get("on"));
        // Data that is not JSON, here "x", gives a null map rather than an exception.
        assertNull(subsystem.getServices().get(1).getDataMap());
    }
}
