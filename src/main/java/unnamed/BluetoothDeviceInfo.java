package unnamed;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/**
 * Serializable wrapper for a scanned Bluetooth device with link state, RSSI and a type code.
 */
public final class BluetoothDeviceInfo implements Serializable {
    // 静态常量
    private static final long serialVersionUID = 926014135610245467L;

    // 实例变量
    public BluetoothDevice device;
    public boolean isConnected = false;
    public int rssi;
    public int deviceType;
}
