// Stand-in for the map engine's decoded protocol-buffer message with nested messages (the engine itself is not bundled).
package com.google.android.m4b.maps.proto;

public class ProtoBuf extends ProtoMessage {
    public String getString(int tag) {
        return (String) get(tag, 0);
    }

    public int getInt(int tag) {
        return (Integer) get(tag, 0);
    }

    public boolean getBool(int tag) {
        return (Boolean) get(tag, 0);
    }

    public ProtoBuf getProtoBuf(int tag) {
        return (ProtoBuf) get(tag, 0);
    }

    public ProtoBuf getRepeatedProtoBuf(int tag, int i) {
        return (ProtoBuf) get(tag, i);
    }

    public void setString(int tag, String value) {
        set(tag, value);
    }
}
