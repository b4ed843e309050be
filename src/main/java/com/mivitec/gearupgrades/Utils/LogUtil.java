/*
 * Wraps one shared SLF4J logger. Each call logs at info, warn or error only when forceLog is true
 * and does nothing otherwise; the overloads with arguments fill the "{}" placeholders in msg from
 * obj.
 */
package com.mivitec.gearupgrades.Utils;

import com.mojang.logging.LogUtils;

import javax.annotation.Nullable;

import org.slf4j.Logger;

public class LogUtil {
    private static final Logger log = LogUtils.getLogger();

    public static void info(String msg, boolean forceLog) {
        if (forceLog)
            log.info(msg);
    }

    public static void info(String msg, boolean forceLog, @Nullable Object... obj) {
        if (forceLog)
            log.info(msg, obj);
    }

    public static void warn(String msg, boolean forceLog) {
        if (forceLog)
            log.warn(msg);
    }

    public static void warn(String msg, boolean forceLog, @Nullable Object... obj) {
        if (forceLog)
            log.warn(msg, obj);
    }

    public static void error(String msg, boolean forceLog) {
        if (forceLog)
            log.error(msg);
    }

    public static void error(String msg, boolean forceLog, @Nullable Object... obj) {
        if (forceLog)
            log.error(msg, obj);
    }
}
