package com.mibenia.paysdk.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's address that a charge request reports as client_ip.
 */
public class IpUtil {

    /**
     * The first IPv4 address that is not a loopback one, else "127.0.0.1".
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger.log(IpUtil.class, "no network interface: " + e);
        }
        return "127.0.0.1";
    }
}
