/*
 * Joins the registered library entries into a user-agent style string once, at construction.
 * getHeartbeatHeader serves that string, appending the entries HeartbeatController reports at call
 * time. createComponent declares the dependency on the set of HeartbeatEntry components and hands
 * construction to HeartbeatInfoFactory.
 */
package heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class HeartbeatInfoImpl implements HeartbeatInfo {

    private final String userAgent;

    private final HeartbeatController heartbeatController;

    HeartbeatInfoImpl(final Set<HeartbeatEntry> heartbeats,
            final HeartbeatController heartbeatController) {
        this.userAgent = joinHeartbeats(heartbeats);
        this.heartbeatController = heartbeatController;
    }

    public static Component<HeartbeatInfo> createComponent() {
        final Component.Builder builder = Component.builder(HeartbeatInfo.class);
        builder.add(Dependency.setOf(HeartbeatEntry.class));
        builder.factory(HeartbeatInfoFactory.getInstance());
        return builder.build();
    }

    /**
     * Writes name/version pairs separated by single spaces with none trailing, in the set's
     * iteration order. For example, entries (a, 1.0) and (b, 2) give "a/1.0 b/2", and an empty set
     * gives an empty string.
     */
    private static String joinHeartbeats(final Set<HeartbeatEntry> heartbeats) {
        final StringBuilder builder = new StringBuilder();

        final Iterator<HeartbeatEntry> iterator = heartbeats.iterator();
        while (iterator.hasNext()) {
            final HeartbeatEntry entry = iterator.next();
            builder.append(entry.getLibraryName());
            builder.append('/');
            builder.append(entry.getVersion());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    @Override
    public String getHeartbeatHeader() {
        final Set<HeartbeatEntry> persistedHeartbeats = heartbeatController.getHeartbeats();
        // With no persisted heartbeats only the static string is returned; otherwise a space and
        // the joined persisted entries follow it.
        if (persistedHeartbeats.isEmpty()) {
            return userAgent;
        }

        return userAgent + " " + joinHeartbeats(heartbeatController.getHeartbeats());
    }

}
