/*
 * Static entry points that forward typed parameter lookups by key to RemoteParamReader, or to
 * RemoteParamDefaults for the int default and the plain string lookup. None of them adds logic of
 * its own.
 */
package util.params;

import org.jetbrains.annotations.NotNull;

public final class RemoteParamsKt {
    public static final int getIntDefault() {
        return RemoteParamDefaults.defaultInt();
    }

    public static final int getIntParam(@NotNull String key, int i, int i2, int i3) {
        return RemoteParamReader.readInt(key, i, i2, i3);
    }

    public static final long getLongParam(@NotNull String key, long j, long j2, long j3) {
        return RemoteParamReader.readLong(key, j, j2, j3);
    }

    public static final String getStringParam(@NotNull String key) {
        return RemoteParamDefaults.findString(key);
    }

    @NotNull
    public static final String getStringParamOr(@NotNull String key, @NotNull String defValue) {
        return RemoteParamReader.readString(key, defValue);
    }

    public static final boolean getBoolParam(@NotNull String key, boolean z) {
        return RemoteParamReader.readBoolean(key, z);
    }

    /**
     * The extra int and Object arguments are forwarded untouched to readIntWithDefaults, which
     * decides how they are used.
     */
    public static int getIntParamExt(String str, int i, int i2, int i3, int i4, Object obj) {
        return RemoteParamReader.readIntWithDefaults(str, i, i2, i3, i4, obj);
    }

    public static long getLongParamExt(String str, long j, long j2, long j3, int i, Object obj) {
        return RemoteParamReader.readLongWithDefaults(str, j, j2, j3, i, obj);
    }
}
