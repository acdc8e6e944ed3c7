/*
 * AutoValue type pairing a library name with its version; create returns the generated
 * implementation.
 */
package heartbeat;

import com.google.auto.value.AutoValue;

@AutoValue
abstract class HeartbeatEntry {

    static HeartbeatEntry create(final String libraryName, final String version) {
        return new AutoValue_HeartbeatEntry(libraryName, version);
    }

    public abstract String getLibraryName();

    public abstract String getVersion();

}
