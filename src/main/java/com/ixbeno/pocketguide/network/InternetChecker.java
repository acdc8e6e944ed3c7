/*
 * Decides online status with two blocking probes. First it runs a one-packet ping to a fixed host
 * through the system ping binary. Only if that fails does it open an HTTP connection that must
 * answer exactly 200. Any exception in either probe counts as offline.
 */
package com.ixbeno.pocketguide.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class InternetChecker {

    public static boolean isOnline() {
        if(pingGoogleDns()){
            return true;
        }
        return canReachGoogle();
    }

    public static boolean canReachGoogle() {
        HttpURLConnection urlc = null;
        boolean res;
        try {
            // Only the connect step is bounded, at one second; any response code other than 200
            // reports false.
            urlc = (HttpURLConnection) (new URL("http://google.com/").openConnection());
            urlc.setConnectTimeout(1000);
            urlc.connect();
            res = urlc.getResponseCode() == 200;
        } catch (IOException e) {
            res = false;
        } finally {
            if (urlc != null) {
                urlc.disconnect();
            }
        }
        return res;
    }

    public static boolean pingGoogleDns() {
        Runtime runtime = Runtime.getRuntime();
        Process mIpAddrProcess = null;
        try
        {
            mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            // Exit code 0 means a reply came back. waitFor blocks until ping exits, and the
            // finally block destroys the process on every path.
            return mIpAddrProcess.waitFor() == 0;
        }
        catch (Exception ignore) {}
        finally {
            if (mIpAddrProcess != null) mIpAddrProcess.destroy();
        }
        return false;
    }
}
