// Stand-in for the device's ping tool, which this host doesn't have: InternetChecker's ping of a fixed public
// address gets no reply and no process is started, so its online check goes on to the HTTP request that the
// hosts file points at the server stand-in.
package hostshadows;

import com.ixbeno.pocketguide.network.InternetChecker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InternetChecker.class)
public class ShadowInternetChecker {
    @Implementation
    protected static boolean pingGoogleDns() {
        return false;
    }
}
