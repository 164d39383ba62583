package app.net;

import app.protocol.FrameType;

import java.net.Proxy;

public final class ProxyTypeMap {
    /**
     * The table is indexed by Proxy.Type ordinal: DIRECT maps to 1, HTTP to 2, and the rest stay
     * 0.
     */
    public static final int[] $SwitchMap$java$net$Proxy$Type = new int[Proxy.Type.values().length];

    // Switch tables mapping enum ordinals to case indices
    static {
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.DIRECT.ordinal()] = 1;
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.HTTP.ordinal()] = 2;
        int[] frameTypeMap = new int[FrameType.values().length];
        frameTypeMap[4] = 1;
        frameTypeMap[5] = 2;
    }
}
